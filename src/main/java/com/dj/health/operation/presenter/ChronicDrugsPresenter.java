/*
 * Shows and submits a chronic-prescription request. bindData shows the request's disease names as
 * one comma-separated line and its drug orders. clickSubmit takes the current order list from the
 * view, writes it into the request and sends it. On success it posts SubmitChronicEvent and closes
 * the hosting Activity.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;

import com.dj.health.bean.SubmitChronicPrescReqInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChronicDrugsContract;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ChronicDrugsPresenter implements IChronicDrugsContract.IPresenter {
    private IChronicDrugsContract.IView mView;
    private Context mContext;
    private SubmitChronicPrescReqInfo mRequestInfo;



    public ChronicDrugsPresenter(IChronicDrugsContract.IView view,Context context){
        mView = view;
        mContext = context;
    }

    @Override
    public void bindData(SubmitChronicPrescReqInfo info) {
        // A null info renders nothing. A later clickSubmit then throws when it writes the orders,
        // and the catch only closes the dialog.
        mRequestInfo = info;
        if(mRequestInfo != null){
            setDiseasesData();
            mView.setDrugs(info.orders);
        }
    }

    private void finish(){
        if(mContext != null && mContext instanceof Activity){
            ((Activity)mContext).finish();
        }
    }

    @Override
    public void clickSubmit() {
        try{
            // The view keeps the edited order list as the tag of the drug layout. It replaces the
            // orders that came in through bindData. A tag that is not a List throws into the catch
            // and nothing is sent.
            List orders = (List)mView.getLayoutDrugs().getTag();
            mRequestInfo.orders = orders;
            LoadingDialog.showDialog(mContext).bindData("提交中...");
            HttpUtil.submitChronicPresc(mRequestInfo).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();

                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(mContext,"提交成功");
                    EventBus.getDefault().post(new Event.SubmitChronicEvent());
                    // Closes only when the context is an Activity, after the event has been
                    // posted.
                    finish();
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Joins the disease names with commas and no trailing separator, so names A, B and C become
     * "A,B,C". With no diseases the view text is left unchanged.
     */
    private void setDiseasesData() {
        try{
            StringBuffer stringBuffer = new StringBuffer();
            if(mRequestInfo != null && !Util.isCollectionEmpty(mRequestInfo.diseases)){
                int size = mRequestInfo.diseases.size();
                for(int i=0;i<size;i++){
                    stringBuffer.append(mRequestInfo.diseases.get(i).name);
                    if(i != size-1){
                        stringBuffer.append(",");
                    }
                }
                mView.setDiseases(stringBuffer.toString());
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }


}
