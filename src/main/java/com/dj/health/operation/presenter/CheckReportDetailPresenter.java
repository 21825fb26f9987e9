/*
 * Loads one check report's detail and opens its original file. bindData stores the request and
 * immediately fetches the detail by report code and patient id. A successful result is cached in
 * respInfo and pushed to CheckReportDetailActivity when the context is one. findReportFile reads
 * only respInfo, so it does nothing until a request has succeeded.
 */
package com.dj.health.operation.presenter;

import android.content.Context;

import com.dj.health.bean.request.ReportRequestInfo;
import com.dj.health.bean.response.GetCheckReportDetailRespInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.CheckReportDetailActivity;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class CheckReportDetailPresenter {

    private Context mContext;
    private ReportRequestInfo reportRequestInfo;

    private GetCheckReportDetailRespInfo respInfo;

    public CheckReportDetailPresenter(Context context) {
        mContext = context;
    }

    public void bindData(ReportRequestInfo reportRequestInfo) {
        this.reportRequestInfo = reportRequestInfo;
        requestReportDetail();
    }

    /**
     * 获取报告详情
     */
    private void requestReportDetail() {
        try {
            // A null request returns before the loading dialog is shown.
            if(reportRequestInfo==null){
                return;
            }
            LoadingDialog.showDialog(mContext);
            HttpUtil.getCheckReportDetail(reportRequestInfo.report_code,reportRequestInfo.patient_id).subscribe(new Subscriber() {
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
                    ResultInfo resultInfo = (ResultInfo) o;
                    GetCheckReportDetailRespInfo info = (GetCheckReportDetailRespInfo) resultInfo.result;
                    // A null result shows a toast and keeps any earlier respInfo.
                    if(info==null){
                        ToastUtil.showToast(mContext,"查找不到数据");
                        return;
                    }

                    respInfo =info;

                    if(mContext==null){
                        return;
                    }

                    // The result reaches the screen only when the context is
                    // CheckReportDetailActivity; any other context only caches it.
                    if(mContext instanceof CheckReportDetailActivity){
                        ((CheckReportDetailActivity)mContext).refreshUI(info);
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    /**
     * An "image" type opens the viewer with a single URL at index 0, skipped if the URL is empty.
     * A "pdf" type opens the PDF viewer. Any other type does nothing.
     */
    public void findReportFile(){
        if(respInfo!=null){
            String type = respInfo.originalFileType;

            if("image".equals(type)){
                List<String> pdfs = new ArrayList<>();
                if(!StringUtil.isEmpty(respInfo.originalFileUrl)){
                    pdfs.add(respInfo.originalFileUrl);
                }

                if(!Util.isCollectionEmpty(pdfs)){
                    IntentUtil.startShowImage(mContext,pdfs ,0);
                }
            }else if("pdf".equals(type)){
                IntentUtil.startShowPdf(mContext,respInfo.originalFileUrl);
            }

        }


    }

}
