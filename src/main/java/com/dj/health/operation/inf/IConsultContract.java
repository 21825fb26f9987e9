/*
 * Couples a doctor-search view and its presenter. The view exposes a RecyclerView, a
 * DoctorAdapter, a keyword EditText, a SwipeRefreshLayout and a drop-down anchor, and shows sort,
 * department, date and job-title choices. The presenter requests first and further pages, handles
 * each sort and choose click, takes IM and consult type strings, and runs search or clear.
 */
package com.dj.health.operation.inf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dj.health.adapter.DoctorAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DepartmentInfo;

import java.util.List;

public interface IConsultContract {
    interface IView{
        RecyclerView getRecyclerView();
        DoctorAdapter getAdapter();
        EditText getKeywordView();
        SwipeRefreshLayout getRefreshLayout();
        View getDropDownView();
        /**
         * setSortName takes an int type alongside the label text to show.
         */
        void setSortName(int type, String name);
        void setDeptText(String text);
        void setDateText(String text);
        void setKeyword(String keyword);
        void setDeptInfo(DepartmentInfo info);
        void setJobTitleData(List<BaseKeyVauleInfo> values);
        String getKeyword();
    }
    interface IPresenter extends IBasePresenter{
        void requestData();
        void requestMoreData();
        void clickSortDept();
        void clickSortJobtitle();
        void clickSortOrder();
        void clickChooseDept();
        void clickChooseDate();


        /**
         * Takes the chosen job title as a plain string, while the view's setJobTitleData is given
         * the choices as BaseKeyVauleInfo values.
         */
        void clickSelectedJobTitle(String jobTitle);
        void setImType(String type);
        void setConsultType(String type);

        /**
         * Takes a BaseKeyVauleInfo, whereas the view's setKeyword and getKeyword work with plain
         * strings.
         */
        void setDiseaseKeyword(BaseKeyVauleInfo keyword);
        void clickClear();

        void search();

    }
}
