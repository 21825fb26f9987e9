/*
 * Loads the full detail of one exam appointment and lets the user go on to sign it. bindData
 * stores the passed summary and fetches the detail by its requestId. A successful response
 * replaces the stored info, and clickSign then reads that. Signing opens only when examState is
 * "2"; in any other state the tap does nothing.
 */
package com.dj.health.operation.presenter;

import android.content.Context;

import com.dj.health.bean.ExamAppointsInfo;
import com.dj.health.operation.inf.IAppointmentReportContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import rx.Subscriber;

public class AppointmentReportPresenter implements IAppointmentReportContract.IPresenter {
	private Context mContext;
	private IAppointmentReportContract.IView mView;
	private ExamAppointsInfo info;

	public AppointmentReportPresenter(Context context, IAppointmentReportContract.IView view) {
		this.mContext = context;
		this.mView = view;
	}

	@Override
	public void bindData(ExamAppointsInfo examAppointsInfo) {
		this.info = examAppointsInfo;
		// examAppointsInfo is dereferenced here, so it must be non-null.
		getAppointmentDetail(examAppointsInfo.requestId);
	}

	@Override
	public void clickSign() {
		// The constant goes first, so a null examState gives false instead of throwing.
		if (("2").equals(info.examState)) {
			IntentUtil.startExamAppointmentSign(mContext, info);
		}
	}

	private void getAppointmentDetail(String requestId) {
		try {
			LoadingDialog.showDialog(mContext);
			HttpUtil.getExamRequestDetail(requestId).subscribe(new Subscriber() {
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

					ResultInfo info = (ResultInfo) o;
					if (info != null) {
						// Replaces the summary from bindData, so clickSign checks the detail's
						// examState. With a null ResultInfo the summary stays and is shown.
						AppointmentReportPresenter.this.info = (ExamAppointsInfo) info.result;
					}

					mView.setData(AppointmentReportPresenter.this.info);
				}
			});
		} catch (Exception e) {
			LoadingDialog.dismissDialog();
			e.printStackTrace();
		}
	}

}
