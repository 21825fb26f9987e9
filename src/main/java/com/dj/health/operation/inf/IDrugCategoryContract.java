/*
 * Two-level drug category screen: the view exposes parent and child adapters, the parent list and
 * an empty-state switch, and the presenter binds data without arguments.
 */
package com.dj.health.operation.inf;

import android.support.v7.widget.RecyclerView;

import com.dj.health.adapter.DrugCategoryChildrenListAdapter;
import com.dj.health.adapter.DrugCategoryParentListAdapter;

public interface IDrugCategoryContract {
    interface IView{
        void showEmpty(boolean isShowEmpty);
        RecyclerView getParentView();
        DrugCategoryParentListAdapter getParentAdapter();
        DrugCategoryChildrenListAdapter getChildAdapter();
    }
    interface IPresenter{
        void bindData();
    }
}
