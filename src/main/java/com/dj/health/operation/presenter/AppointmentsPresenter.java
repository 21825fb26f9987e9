/*
 * Lists exam appointments for the user's default patient and keeps the list current through
 * EventBus. Construction fetches the patient list. The first patient flagged isDefault becomes
 * mDefaultPatientInfo and triggers requestData, which queries by startDate, endDate and that
 * patient's id. The result either fills the adapter or shows the empty view. Events for patient
 * selection, list updates and cancellation re-query or cancel in place, and they arrive only
 * between subscribe and unsubscribe.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dj.health.adapter.AppointmentsAdapter;
import com.dj.health.bean.ExamAppointsInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IAppointmensContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class AppointmentsPresenter implements IAppointmensContract.IPresenter {
	/**
	 * Sent as they are; empty strings go out until something assigns these public fields.
	 */
	public String startDate = "";
	public String endDate = "";
	private Context mContext;
	private PatientInfo mDefaultPatientInfo;
	private IAppointmensContract.IView mView;

	public AppointmentsPresenter(Context context, IAppointmensContract.IView view) {
		this.mContext = context;
		this.mView = view;
		initData();
	}

	private void initData() {
		getMyPatientList();
		// A tapped row opens the report screen only when its appointmentState is "2"; taps on any
		// other row are ignored.
		mView.getAdapter().setCallback(new AppointmentsAdapter.ClickCallback() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
				ExamAppointsInfo info = mView.getAdapter().getItem(position);
				if (("2").equals(info.appointmentState)) {
					IntentUtil.startExamAppointmentReport(mContext, info);
				}
			}
		});
	}

	private void getMyPatientList() {
		try {
			LoadingDialog.showDialog(mContext);
			HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(), "").subscribe(new GetMyPatientListSubscriber());
		} catch (Exception e) {
			LoadingDialog.dismissDialog();
			e.printStackTrace();
		}
	}

	@Override
	public void clickChoosePatient() {
		IntentUtil.startChoosePatient(mContext, 1);
	}

	private void finish() {
		if (mContext != null && mContext instanceof Activity) {
			((Activity) mContext).finish();
		}
	}

	@Override
	public void requestData() {
		try {
			starRefresh();
			// Needs mDefaultPatientInfo. If it is still null, the dereference throws inside the
			// try and the catch only clears the spinner and dialog.
			HttpUtil.getExamRequests(startDate, endDate, String.valueOf(mDefaultPatientInfo.id)).subscribe(new Subscriber() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					stopRefresh();
					e.printStackTrace();
					mView.setEmptyView(true);
				}

				@Override
				public void onNext(Object o) {
					stopRefresh();
					// Also dismisses the loading dialog that getMyPatientList showed, since the
					// first list load follows that call.
					LoadingDialog.dismissDialog();

					ResultInfo resultInfo = (ResultInfo) o;
					// A null ResultInfo changes neither the empty view nor the list.
					if (resultInfo != null) {
						// Unchecked cast: the result is assumed to be a list of ExamAppointsInfo.
						List<ExamAppointsInfo> list = (List<ExamAppointsInfo>) resultInfo.result;
						if (Util.isCollectionEmpty(list)) {
							mView.setEmptyView(true);// 显示空布局
						} else {
							mView.setEmptyView(false);// 隐藏空布局
							refreshData(list);
						}
					}
				}
			});
		} catch (Exception e) {
			stopRefresh();
			LoadingDialog.dismissDialog();
			e.printStackTrace();
		}
	}

	/**
	 * 取消检查预约
	 *
	 * @param info
	 */
	private void cancelReservation(final ExamAppointsInfo info) {
		if (info == null) return;

		try {
			HttpUtil.cancelExamAppointment(info.scheduleDate, info.scheduleScope, info.requestId,info.hospitalCode).subscribe(new Subscriber() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
				}

				@Override
				public void onNext(Object o) {
					ToastUtil.showToast(mContext, "取消预约成功");
					// Updates the row locally instead of refetching the list.
					List<ExamAppointsInfo> list = mView.getAdapter().getData();
					if (!Util.isCollectionEmpty(list)) {
						// indexOf matches through ExamAppointsInfo.equals, so the event's object
						// must equal an adapter item. Setting the state to "0" also makes the row
						// ignore taps, because only "2" opens the report.
						int index = list.indexOf(info);
						if (index >= 0 && index < list.size()) {
							ExamAppointsInfo temp = list.get(index);
							temp.appointmentState = "0";
							mView.getAdapter().notifyItemChanged(index);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void testData() {
		List<ExamAppointsInfo> infos = new ArrayList<>();
		ExamAppointsInfo info = new ExamAppointsInfo();
		info.examClass = "超声";
		info.canAppointment = "1";
		infos.add(info);

		mView.getAdapter().setData(infos);
		mView.getAdapter().notifyDataSetChanged();
	}

	private void starRefresh() {
		if (mView.getRefreshLayout() != null) {
			mView.getRefreshLayout().setRefreshing(true);
		}
	}

	private void stopRefresh() {
		if (mView.getRefreshLayout() != null) {
			mView.getRefreshLayout().setRefreshing(false);
		}
	}

	private void refreshData(List<ExamAppointsInfo> list) {
		mView.getAdapter().setData(list);
		mView.getAdapter().notifyDataSetChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateAppointmentsEvent(Event.UpdateAppointmentsEvent event) {
		if (event != null) {
			requestData();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectedPatientEvent(Event.SelectedPatientEvent event) {
		if (event != null) {
			// Replaces the default patient for this screen only. The next requestData uses the new
			// id.
			mDefaultPatientInfo = event.info;
			mView.setPatient(mDefaultPatientInfo.name);
			requestData();//更改就诊人后刷新列表
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateSettleListEvent(Event.UpdateSettleListEvent event) {
		if (event != null) {
			requestData();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCancelAppointmentsEvent(Event.CancelAppointmentsEvent event) {
		if (event != null) {
			cancelReservation(event.info);
		}
	}

	@Override
	public void subscribe() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void unsubscribe() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * An inner class rather than a static one, so it can reach mView and set mDefaultPatientInfo.
	 */
	class GetMyPatientListSubscriber extends Subscriber {
		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			LoadingDialog.dismissDialog();
			e.printStackTrace();
			mView.setEmptyView(true);
		}

		@Override
		public void onNext(Object o) {
			LoadingDialog.dismissDialog();

			ResultInfo resultInfo = (ResultInfo) o;
			if (resultInfo != null) {
				List<PatientInfo> infos = (List<PatientInfo>) resultInfo.result;
				if (!Util.isCollectionEmpty(infos)) {
					for (PatientInfo info : infos) {
						// Only the first patient flagged isDefault is used. If none is flagged, no
						// patient is set and requestData is never called.
						if (info.isDefault) {
							mDefaultPatientInfo = info;
							mView.setPatient(mDefaultPatientInfo.name);
							requestData();
							break;
						}
					}

				} else {
					// An empty list and a null result both give the same toast.
					ToastUtil.showToast(mContext, "暂无就诊人数据");
				}
			} else {
				ToastUtil.showToast(mContext, "暂无就诊人数据");
			}
		}
	}
}
