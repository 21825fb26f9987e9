/*
 * Department list screen: the presenter binds an origin code, a preselected department, a consult
 * type and an IM type; the view offers parent, child and disease adapters and an empty state.
 */
package com.dj.health.operation.inf;

import android.support.v7.widget.RecyclerView;

import com.dj.health.adapter.DeptDiseasesListAdapter;
import com.dj.health.adapter.DeptListAdapter;
import com.dj.health.bean.DepartmentInfo;

public interface IDeptContract {
    interface IView{
        void showEmpty(boolean isEmpty);
        RecyclerView getParentView();
        DeptListAdapter getParentAdapter();
        DeptListAdapter getChildAdapter();
        DeptDiseasesListAdapter getChildDiseaseAdapter();
    }
    interface IPresenter{
        void bindData(int from, DepartmentInfo selectedDepartmentInfo, String consultType, String imType);
    }
}
