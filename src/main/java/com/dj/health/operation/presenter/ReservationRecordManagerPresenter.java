/*
 * Drives a screen that lists one patient's reservation records, with paging, pull-to-refresh and a
 * patient picker. bindData stores the record type and fetches the user's patients, then selects
 * the first one and loads its records through refreshData. refreshData restarts at page 1, and
 * loadMore asks for the next page of the same list. Both paths share mCurrentPage and the loadMore
 * flag, which GetReservationListSubscriber reads to choose between replacing rows and appending
 * them. EventBus events trigger reloads only between subscribe() and unsubscribe().
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.adapter.ReservationRecordAdapter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetMoneyUrlRespInfo;
import com.dj.health.bean.response.GetReservationListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IReservationRecordContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.ReservationUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.MyTransformerUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 预约记录管理
 *
 */

public class ReservationRecordManagerPresenter implements IReservationRecordContract.IPresenter {

	private Context mContext;
	private IReservationRecordContract.IView mView;
	/**
	 * Page to request next: refreshData resets it to 1, loadMore increments it, and every
	 * successful response overwrites it with the server's currentPage.
	 */
	private int mCurrentPage = 1;
	private String type;
	private PatientInfo mCurrentPatient;
	/**
	 * True while the pending request is a next-page fetch, so the subscriber appends rows instead
	 * of replacing them and handles failure differently.
	 */
	private boolean loadMore;
	/**
	 * Kept so refreshData can unsubscribe an in-flight list request before starting page 1, so a
	 * late older response is not delivered over the new list.
	 */
	private Subscriber mReservationListSubscriber;

	public ReservationRecordManagerPresenter(Context context , IReservationRecordContract.IView view) {
		mContext = context;
		mView = view;
		initData();
	}

	private void initData() {
		//选择就诊人
		mView.getPatientAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Picking a patient switches mCurrentPatient and reloads from page 1 before
				// highlighting the chosen row.
				PatientInfo info = (PatientInfo) adapter.getData().get(position);
				mCurrentPatient = info;
				refreshData();
				mView.getPatientAdapter().setSelectPosition(position);
			}
		});

		//cell 点击事件
		mView.getRecordAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				ReservationInfo reservation = (ReservationInfo)adapter.getData().get(position);
				IntentUtil.startReservationDetail(mContext,reservation);
			}
		});

		//按钮点击事件
		mView.getRecordAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				ReservationInfo reservation = (ReservationInfo)adapter.getData().get(position);
				// The child view's tag must hold an Integer status set by the adapter;
				// ReservationUtil decides the action from it.
				int status = (Integer)view.getTag();
				ReservationUtil.clickAction(mContext , reservation ,status);
			}
		});

	}


	/**
	 * Installed only after a first page shows that more pages exist, so the adapter never asks for
	 * more before a refresh has run.
	 */
	private void setLoadMoreListener() {
		mView.getRecordAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadMore();
			}
		});
	}


	@Override
	public void bindData(String type) {
		this.type = type;
		requestPatientListData();
	}


	private void requestPatientListData() {
		try {
			LoadingDialog.showDialog(mContext);
			HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(), "")
					.subscribe(new GetMyPatientListSubscriber());
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialog.dismissDialog();
		}
	}

	@Override
	public void refreshData() {
		if(mReservationListSubscriber != null) {
			mReservationListSubscriber.unsubscribe();
		}
		mCurrentPage = 1;
		loadMore = false;
		requestReservationList();
	}

	@Override
	public void loadMore() {
		// The page moves forward before the request. On failure the subscriber steps it back: for
		// example, page 2 becomes 3, the request fails, and it returns to 2, so the next attempt
		// asks for 3 again.
		mCurrentPage++;
		loadMore = true;
		requestReservationList();
	}

	private void requestReservationList() {
		try {
			if(mCurrentPatient != null) {
				mReservationListSubscriber = new GetReservationListSubscriber();
				HttpUtil.getReservationList(mCurrentPatient.id, type, mCurrentPage).subscribe(mReservationListSubscriber);
			}else {
				if(mView.getRefreshLayout().isRefreshing()) {
					mView.getRefreshLayout().setRefreshing(false);
				}
				LoadingDialog.dismissDialog();
			}
		} catch (Exception e) {
			LoadingDialog.dismissDialog();
			e.printStackTrace();
			mView.getRecordAdapter().loadMoreComplete();
			mView.getRefreshLayout().setRefreshing(false);
		}
	}


	/**
	 * 刷新列表
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshListEvent(Event.RefreshRecordListEvent event) {
		refreshData();
	}

	/**
	 * 签到成功
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSigninEvent(Event.SigninEvent event) {
		refreshData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSubmitAppealEvent(Event.SubmitAppealEvent event) {
		if(event != null) {
			//多条数据刷新
			if(event.reservationId == 0) {
				refreshData();
			}else {
				//单条数据刷新
				refreshList(event.reservationId , 0);
			}

		}
	}


	private void refreshList(int reservationId , int appealStatus) {

		ReservationRecordAdapter adapter = mView.getRecordAdapter();
		if(adapter == null) {
			return;
		}
		List<ReservationInfo> list = adapter.getData();
		if(!Util.isCollectionEmpty(list)) {
			// Builds a probe holding only the id and relies on ReservationInfo.equals to find the
			// matching row through indexOf.
			ReservationInfo reservationInfo = new ReservationInfo();
			reservationInfo.id = reservationId;
			int index = list.indexOf(reservationInfo);
			if(index >= 0) {
				ReservationInfo info = list.get(index);
				if(appealStatus == 0) {
					info.setAppealStatus(appealStatus);
				}
				// Adapter positions count header views, so with one header the row at index 3 is
				// notified at position 4.
				adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount());
			}
		}
	}


	/**
	 * 预约更新后刷新列表
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateReservationEvent(Event.UpdateReservationEvent event) {
		if(event != null) {
			refreshData();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onErrorEvent(Event.ErrorEvent response) {
		if(response == null || mContext == null) {
			return;
		}
		int code = response.code;
		GetMoneyUrlRespInfo info = response.balance;
		//余额不足
		if(code == MyTransformerUtil.CODE_NO_BALANCE) {
			IntentUtil.startCharge(mContext , info , 2);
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



	class GetReservationListSubscriber extends Subscriber {

		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			e.printStackTrace();
			LoadingDialog.dismissDialog();
			// A failed refresh only stops the spinner; a failed load-more steps the page back and
			// shows the adapter's load-more failure state.
			if(!loadMore) {
				mView.getRefreshLayout().setRefreshing(false);
			}else {
				mCurrentPage--;
				mView.getRecordAdapter().loadMoreFail();
			}
		}

		@Override
		public void onNext(Object o) {
			LoadingDialog.dismissDialog();
			ResultInfo result = (ResultInfo) o;
			if(result != null) {
				GetReservationListRespInfo info = (GetReservationListRespInfo) result.result;
				if(info != null) {
					// The server's page number replaces the local one, so later loadMore calls
					// stay in step with what was actually returned.
					mCurrentPage = info.currentPage;
					List<ReservationInfo> list = info.items;
					if (!loadMore) {
						mView.setCount(info.totalRecords);
						mView.getRefreshLayout().setRefreshing(false);
						mView.getRecordAdapter().setNewData(list);
						// More pages remain when the returned page is below totalPages: page 1 of
						// 3 enables loading more, and page 3 of 3 disables it.
						if (mCurrentPage < info.totalPages) {
							mView.getRecordAdapter().setEnableLoadMore(true);
							setLoadMoreListener();
						} else {
							mView.getRecordAdapter().setEnableLoadMore(false);
						}
					} else {
						// An empty next page marks the end of the list instead of appending
						// nothing.
						if (!Util.isCollectionEmpty(info.items)) {
							mView.getRecordAdapter().addData(list);
							mView.getRecordAdapter().loadMoreComplete();
						} else {
							mView.getRecordAdapter().loadMoreEnd();
						}
					}
				}
			}
		}
	}



	class GetMyPatientListSubscriber extends Subscriber {

		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			e.printStackTrace();
			LoadingDialog.dismissDialog();
		}

		@Override
		public void onNext(Object object) {
			ResultInfo result = (ResultInfo) object;
			if(result != null) {
				List<PatientInfo> list = (List<PatientInfo>)result.result;
				mView.getPatientAdapter().setNewData(list);
				// With no patients nothing more loads, so the dialog is closed here. Otherwise the
				// first patient is selected, and refreshData leaves the dialog open until its list
				// response closes it.
				if(Util.isCollectionEmpty(list)) {
					LoadingDialog.dismissDialog();
				}else {
					mCurrentPatient = list.get(0);
					refreshData();
				}
			}

		}
	}



}
