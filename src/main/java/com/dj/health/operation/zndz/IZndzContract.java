/*
 * Declares the contract that both presenters below implement: bindData overloads start a load, the
 * click methods react to input, and the view hands over its part adapter, symptom adapter and
 * RecyclerView.
 */
package com.dj.health.operation.zndz;

import android.support.v7.widget.RecyclerView;

import com.dj.health.adapter.PartListAdapter;
import com.dj.health.adapter.SymptomsListAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.zndz.GetZndzRequestInfo;
import com.dj.health.bean.zndz.ZndzSymptomInfo;

public interface IZndzContract {

    interface IPresenter extends IBasePresenter {
        void bindData(String gender);

        void bindData(String gender, ZndzSymptomInfo symptomInfo);

        void bindData(GetZndzRequestInfo requestInfo);

        void clickSubmit();

        void clickSection(String id);
    }

    interface IView {

        SymptomsListAdapter getChildAdater();

        PartListAdapter getParentAdater();

        RecyclerView getRecyclerView();

        /**
         * ZndzPresenter passes true after a non-empty body section click, whether or not that
         * section was found among the loaded parts.
         */
        void showList(boolean result);

    }
}
