/*
 * Fetches one test report's detail over HTTP and opens the report's original file. bindData stores
 * the request and starts the fetch; on success the response is kept in respInfo and handed to the
 * activity's refreshUI. findReportFile later reads respInfo to open an image viewer or a PDF
 * viewer, and does nothing until a response has arrived. The loading dialog is shown before the
 * request and dismissed on success, on error, and when the call throws synchronously.
 */
package com.dj.health.operation.presenter;

import android.content.Context;

import com.dj.health.bean.request.ReportRequestInfo;
import com.dj.health.bean.response.GetTestReportDetailRespInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.TestReportDetailActivity;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TestReportDetailPresenter {
    private Context mContext;
    private ReportRequestInfo reportRequestInfo;
    private GetTestReportDetailRespInfo respInfo;
    public TestReportDetailPresenter(Context context) {
        mContext = context;
    }

    public void bindData(ReportRequestInfo report) {
        reportRequestInfo = report;
        requestReportDetail();
    }

    private void requestReportDetail() {
        try {
            // A null request skips both the dialog and the fetch.
            if (reportRequestInfo == null) return;
            LoadingDialog.showDialog(mContext);
            HttpUtil.getTestReportDetail(reportRequestInfo.report_code, reportRequestInfo.patient_id)
                    .subscribe(new Subscriber() {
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
                            GetTestReportDetailRespInfo result = (GetTestReportDetailRespInfo) resultInfo.result;
                            // A response with no result shows a toast and leaves any earlier
                            // respInfo in place.
                            if (result == null) {
                                ToastUtil.showToast(mContext, "查找不到数据");
                                return;
                            }
                            respInfo = result;
                            // The UI is refreshed only when the context is the detail activity;
                            // otherwise the result is only stored.
                            if (mContext != null && mContext instanceof TestReportDetailActivity) {
                                ((TestReportDetailActivity) mContext).refreshUI(result);
                            }
                        }
                    });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    public void findReportFile() {
        if (respInfo != null) {
            String originalFileType = respInfo.originalFileType;//类型,可通过进行判断 pdf/image
            // Only the exact strings image and pdf are handled; any other or null type does
            // nothing.
            if ("image".equals(originalFileType)) {
                List<String> images = new ArrayList<>();
                if (!StringUtil.isEmpty(respInfo.originalFileUrl)) {
                    images.add(respInfo.originalFileUrl);
                }
                // An image report with an empty URL leaves the list empty, so no viewer is opened.
                if (!Util.isCollectionEmpty(images)){
                    IntentUtil.startShowImage(mContext, images, 0);
                }
            }else if ("pdf".equals(originalFileType)){
                IntentUtil.startShowPdf(mContext,respInfo.originalFileUrl);
            }
        }
    }
}
