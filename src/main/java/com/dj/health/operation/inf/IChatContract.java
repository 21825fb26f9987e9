/*
 * Couples a chat screen's view and presenter. The view exposes its RecyclerView, ChatAdapter,
 * input EditText, footer, title, countdown and user-joined views and a root view id, and it
 * accepts patient and doctor info. The presenter handles navigation and panel clicks, sends typed
 * text, toggles voice input and releases resources through onDestory.
 */
package com.dj.health.operation.inf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.health.adapter.ChatAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;

public interface IChatContract {

    interface IView {
        RecyclerView getRecyclerView();

        ChatAdapter getAdapter();
        EditText getEtView();

        View getFooterView();
        View getTitleView();
        TextView getCountdownView();
        TextView getUserJoinedView();
        /**
         * Returns the root view's id as an int rather than the View itself.
         */
        int getRootViewId();
        void openVoiceView(boolean open);
        void setVoiceView();
        void setPatientInfo(GetRoomInfoRespInfo info);
        void setDoctorInfo(DoctorInfo info);

    }

    interface IPresenter extends IBasePresenter {


        void clickBack();
        void clickPatient();
        void clickDoctor();

        void clickPlus();

        /**
         * clickAction receives the clicked View, so one handler can branch on which view was
         * tapped.
         */
        void clickAction(View v);

        void sendMsg(String msg);

        void clickSend();
        void clickDetail();
        void clickVoice();
        void clickPerscription();
        void clickPhrase();
        /**
         * bindData is overloaded: this form takes a ReservationInfo, and the next takes a
         * GetRoomInfoRespInfo, the same type the view's setPatientInfo accepts.
         */
        void bindData(ReservationInfo info);
        void bindData(GetRoomInfoRespInfo info);
        void onDestory();
    }
}
