/*
 * Declares the view and presenter contract for a doctor chat screen. The view exposes its tab
 * group, sliding view pager, fragment list, time text and title action view, and can switch to a
 * finished state or restyle a tab. The presenter takes room info through bindData and handles
 * clicks, tab checks, activity results and teardown.
 */
package com.dj.health.operation.inf.doctor;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.ViewPagerSlide;

import java.util.List;

public interface IDoctorChatCntract {
    interface IView{
        RadioGroup getTabGroup();
        ViewPagerSlide getViewpager();
        List<BaseFragment> getFragments();
        TextView getTimeView();
        View getTitleAction();
        void setFinishView(boolean isFinish);
        /**
         * Restyles one tab according to whether it is the selected one.
         */
        void refreshTabUI(RadioButton tab,boolean select);
    }

    interface IPresenter extends IBasePresenter{
        List<BaseFragment> getFragments();
        void bindData(GetRoomInfoRespInfo info);
        void clickDoctor();
        void clickAction(View view);
        void clickBack();
        /**
         * Receives a tab position to check.
         */
        void check(int position);
        void clickWriteMedical();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void clickFinish();
        void clickPatient();

        void onDestory();
    }
}
