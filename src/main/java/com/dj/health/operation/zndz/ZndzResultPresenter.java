/*
 * Fetches a result for one symptom and hands the list to a NewZndzResultActivity view. Only
 * bindData(GetZndzRequestInfo) does any work; the other contract methods are empty, so this
 * presenter neither loads parts nor receives body section events.
 */
package com.dj.health.operation.zndz;

import android.app.Activity;
import android.content.Context;

import com.dj.health.bean.zndz.GetZndzRequestInfo;
import com.dj.health.bean.zndz.ZndzSymptomInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.NewZndzResultActivity;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import rx.Subscriber;

public class ZndzResultPresenter implements IZndzContract.IPresenter {
    private GetZndzRequestInfo requestInfo = new GetZndzRequestInfo();

    private Context mContext;
    private IZndzContract.IView mView;

    public ZndzResultPresenter(Context context, IZndzContract.IView view) {
        mContext = context;
        mView = view;
        initData();
    }

    private void initData() {

    }

    @Override
    public void bindData(String gender) {
    }

    @Override
    public void bindData(String gender, ZndzSymptomInfo symptomInfo) {
    }

    @Override
    public void bindData(GetZndzRequestInfo requestInfo) {
        // Each call replaces the request and issues a new network call; a null request returns
        // without one.
        this.requestInfo = requestInfo;
        requestResultData();
    }

    @Override
    public void clickSubmit() {
    }

    @Override
    public void clickSection(String id) {
    }

    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private void requestResultData() {
        try {
            if (requestInfo == null) {
                return;
            }

            LoadingDialog.showDialog(mContext);
            // Sends only gender and symptom_id; part_id and content_ids in the request are not
            // used here.
            HttpUtil.getZndzResult(requestInfo.gender, requestInfo.symptom_id).subscribe(new Subscriber() {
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

                    List list = (List) ((ResultInfo) o).result;
                    // An empty result shows a no-data toast and leaves the screen as it was.
                    if (Util.isCollectionEmpty(list)) {
                        ToastUtil.showToast(mContext, "暂无数据");
                    } else {
                        // A view of any other type silently drops the result.
                        if (mView != null && mView instanceof NewZndzResultActivity) {
                            ((NewZndzResultActivity) mView).setResult(list);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {

    }


}
