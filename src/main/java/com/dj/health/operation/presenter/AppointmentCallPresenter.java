/*
 * Shows the live exam waiting-queue info for one request. bindData fetches once right away, then
 * starts a WaitTimerTask whose callback fetches again each time it fires. A manual refresh spins
 * the view's refresh control and fetches at once; a response or an error stops the spin and hides
 * the loading dialog. onDestory has to be called to cancel the animation and stop the timer.
 */
package com.dj.health.operation.presenter;

import android.animation.ObjectAnimator;
import android.content.Context;

import com.dj.health.bean.response.GetExamWaitRespInfo;
import com.dj.health.operation.inf.IAppointmentCallContract;
import com.dj.health.tools.AnimUtil;
import com.dj.health.tools.WaitTimerTask;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.views.dialog.ExamCallSettingDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import rx.Subscriber;

public class AppointmentCallPresenter implements IAppointmentCallContract.IPresenter {
	private IAppointmentCallContract.IView mView;
	private GetExamWaitRespInfo info;
	private Context mContext;

	public AppointmentCallPresenter(Context context, IAppointmentCallContract.IView view) {
		mContext = context;
		mView = view;
	}

	@Override
	public void bindData(String requestId) {
		// Stored before anything else because the timer callback and clickRefresh read this field,
		// not the argument.
		this.requestId = requestId;
		getWaitInfo(requestId);
		// 定时刷新候诊信息
		timerTask = new WaitTimerTask();
		// The interval is 3000L, and the callback ignores the counter. It refetches with the
		// stored request id, so a later bindData call changes what each tick asks for.
		timerTask.startTimer(3000L, new WaitTimerTask.TimerCallback() {
			@Override
			public void callback(long counter) {
				getWaitInfo(AppointmentCallPresenter.this.requestId);
			}
		});
	}

	@Override
	public void clickRefresh() {
		startAnmi();
		getWaitInfo(requestId);
	}

	@Override
	public void clickAction() {
		ExamCallSettingDialog.showDialog(mContext);
	}

	@Override
	public void onDestory() {
		stopAnmi();
		if (timerTask != null) {
			timerTask.stopTimer();
		}
	}

	private void startAnmi() {
		// Cancels any spin still running, so repeated taps restart the animation instead of
		// stacking animators.
		stopAnmi();

		if (mView.getRefreshView() != null) {
			// If the view has no refresh control, the animator stays null after stopAnmi and
			// nothing starts.
			animator = AnimUtil.createRotationAnimator(mView.getRefreshView(), 500, 0, 360);
		}

		if (animator != null) {
			animator.start();
		}
	}

	private void stopAnmi() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	private ObjectAnimator animator;

	private void getWaitInfo(String requestId) {
		try {
			// Every fetch shows the loading dialog, timer ticks included, and every exit path
			// below dismisses it.
			LoadingDialog.showDialog(mContext);
			HttpUtil.waitExam(requestId).subscribe(new Subscriber() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					stopAnmi();
					LoadingDialog.dismissDialog();
					e.printStackTrace();
				}

				@Override
				public void onNext(Object o) {
					stopAnmi();
					LoadingDialog.dismissDialog();

					ResultInfo info = (ResultInfo) o;
					if (info != null) {
						// With a null ResultInfo the previous info is kept and passed to setData
						// again.
						AppointmentCallPresenter.this.info = (GetExamWaitRespInfo) info.result;
					}

					mView.setData(AppointmentCallPresenter.this.info);
				}
			});

		} catch (Exception e) {
			stopAnmi();
			LoadingDialog.dismissDialog();
			e.printStackTrace();
		}
	}

	private String requestId;

	private WaitTimerTask timerTask;

}
