/*
 * Quick consultation chat screen: the view exposes footer, title, text input, list, a question
 * adapter and a chat adapter and toggles voice input; the presenter binds data, sends text,
 * handles back, plus, voice, send, action, detail, doctor, patient and prescription clicks, and
 * tears down in onDestory.
 */
package com.dj.health.operation.inf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dj.health.adapter.CustomServiceQuestionAdapter;
import com.dj.health.adapter.FastChatAdapter;
import com.dj.health.base.IBasePresenter;

public interface IFastChatContract {
    interface IView{
        View getFooterView();
        View getTitleView();
        void setVoiceView();
        void openVoiceView(boolean isOpen);
        EditText getEtView();
        RecyclerView getRecyclerView();
        CustomServiceQuestionAdapter getQuestionAdapter();
        FastChatAdapter getAdapter();
    }
    interface IPresenter extends IBasePresenter{
        void bindData();
        void sendMsg(String msg);
        void clickBack();
        void clickPlus();
        void clickVoice();
        void clickSend();
        void onDestory();
        void clickAction(View v);
        void clickDetail();
        void clickDoctor();
        void clickPatient();
        void clickPerscription();
    }
}
