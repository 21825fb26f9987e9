/*
 * Couples a view exposing a ChronicHistoryListAdapter with a presenter that binds a
 * SubmitChronicPrescReqInfo and handles a select click.
 */
package com.dj.health.operation.inf;

import com.dj.health.adapter.ChronicHistoryListAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.SubmitChronicPrescReqInfo;

public interface IChronicHistoryContract {
    interface IView{
        ChronicHistoryListAdapter getAdapter();
    }
    interface IPresenter extends IBasePresenter{
        void clickSelect();
        void bindData(SubmitChronicPrescReqInfo info);
    }
}
