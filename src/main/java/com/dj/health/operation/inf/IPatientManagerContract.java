/*
 * Patient management screen: the view exposes a generic adapter, and the presenter takes an int
 * origin code, loads data and handles adding.
 */
package com.dj.health.operation.inf;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.base.IBasePresenter;

public interface IPatientManagerContract {
    interface IView{
        BaseQuickAdapter getAdapter();
    }
    interface IPresenter extends IBasePresenter{
        void setFrom(int from);
        void initData();
        void clickAdd();
    }
}
