/*
 * Fills the view's adapter with a paged list of doctors from HttpUtil.getFocusList. It requests
 * page one on construction and on refresh, and the next page when the adapter asks for more. Row
 * taps open the doctor's details, and child-view taps go to clickFocus. An UpdateFocusStateEvent
 * removes the row with that id, which needs subscribe to have registered the presenter with
 * EventBus. currentPage, loadMore and refreshCount are shared by the request methods and their
 * response callbacks.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.response.GetDoctorListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IFocusContract;
import com.dj.health.tools.FocusUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 关注医生
 */

public class FocusPresenter implements IFocusContract.IPresenter {

	/**
	 * Page to ask for. requestData resets it to 1 and requestMoreData bumps it. A successful reply
	 * replaces it with the server's currentPage, and a failed load-more steps it back.
	 */
	private int currentPage = 1;
	/**
	 * Captured when a request starts to choose the branch in its onNext and onError: true appends
	 * to the list, false replaces it and drives the refresh spinner.
	 */
	private boolean loadMore;
	/**
	 * Generation counter raised by every requestData. A load-more reply whose captured value
	 * differs is dropped. For example, a load-more starts at 1, a pull-to-refresh raises it to 2,
	 * and the late page-2 reply is ignored rather than appended to the new list.
	 */
	private int refreshCount;
	private IFocusContract.IView mView;
	private Context mContext;

	public FocusPresenter(Context context, IFocusContract.IView view) {
		mContext = context;
		mView = view;
		initData();
	}

	/**
	 * Wires the click listeners only when an adapter exists, but always starts the first-page
	 * request, so data loads as soon as the presenter is built.
	 */
	private void initData() {
		if (mView.getAdapter() != null) {
			mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					DoctorInfo item = (DoctorInfo) adapter.getItem(position);
					IntentUtil.startDoctorDetail(mContext, item);
				}
			});

			mView.getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
				@Override
				public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
					DoctorInfo item = (DoctorInfo) adapter.getItem(position);
					clickFocus(item, true);
				}
			});
		}
		requestData();
	}

	/**
	 * 点击关注
	 */
	public void clickFocus(DoctorInfo doctorInfo, boolean focus) {
		// The flag sent to FocusUtil is the inverse of focus. The rows are followed doctors, so the
		// child-click listener passes true and sends an unfollow.
		boolean isFocus = !focus;
		try {
			FocusUtil.focus(mContext, doctorInfo.id, isFocus);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateFocusStateEvent(Event.UpdateFocusStateEvent updateFocusStateEvent) {
		if (updateFocusStateEvent != null) {
			DoctorInfo doctorInfo = new DoctorInfo();
			doctorInfo.id = updateFocusStateEvent.id;
			// The probe carries only the id, so finding the row depends on DoctorInfo.equals
			// matching it; a miss gives -1 and nothing is removed.
			List<DoctorInfo> list = mView.getAdapter().getData();
			if (!Util.isCollectionEmpty(list)) {
				int index = list.indexOf(doctorInfo);
				if (index >= 0 && index < list.size()) {
					mView.getAdapter().remove(index);
				}
			}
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

	private void setLoadMoreListener() {
		// Set again after each first-page result that has more pages; the adapter then calls
		// requestMoreData when the list reaches its end.
		mView.getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				requestMoreData();
			}
		}, mView.getRecyclerView());
	}

	@Override
	public void requestData() {
		loadMore = false;
		currentPage = 1;
		refreshCount++;
		requestFocusList();
	}

	@Override
	public void requestMoreData() {
		currentPage = currentPage + 1;
		loadMore = true;
		requestFocusList();
	}

	@Override
	public void requestFocusList() {
		try {
			if (!loadMore) {
				starRefresh();
			}
			// Copied now so the callbacks judge this request by its own mode and generation, not
			// by fields a later call has changed.
			final boolean isLoadMore = loadMore;
			final int refresh = refreshCount;
			HttpUtil.getFocusList(currentPage, mView.getIntentTitle()).subscribe(new Subscriber() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					if (isLoadMore && refresh != refreshCount) {
						return;
					}
					stopRefresh();
					if (isLoadMore) {
						// Undoes requestMoreData's increment so the next load-more retries the
						// same page: page 3 fails and currentPage returns to 2.
						currentPage = currentPage - 1;
						mView.getAdapter().loadMoreFail();
					}
				}

				@Override
				public void onNext(Object o) {
					if (isLoadMore && refresh != refreshCount) {
						return;
					}
					ResultInfo resultInfo = (ResultInfo) o;
					if (resultInfo != null) {
						GetDoctorListRespInfo info = (GetDoctorListRespInfo) resultInfo.result;
						currentPage = info.currentPage;
						List<DoctorInfo> list = info.items;
						if (isLoadMore) {
							if (!Util.isCollectionEmpty(list)) {
								mView.getAdapter().addData(list);
								mView.getAdapter().loadMoreComplete();
							} else {
								mView.getAdapter().loadMoreEnd();
							}
						} else {
							mView.getRefreshLayout().setRefreshing(false);
							mView.getAdapter().setNewData(list);
							// Uses the server's page number, so load-more stays on only below
							// totalPages; page 1 of 1 turns it off.
							if (currentPage < info.totalPages) {
								mView.getAdapter().setEnableLoadMore(true);
								setLoadMoreListener();
							} else {
								mView.getAdapter().setEnableLoadMore(false);
							}
						}
					}
				}
			});
		} catch (Exception e) {
			// Reached when the request cannot be built or subscribed; the spinner is stopped and
			// any loading dialog closed.
			stopRefresh();
			LoadingDialog.dismissDialog();
			e.printStackTrace();
		}
	}

	private void finish() {
		if (mContext != null && mContext instanceof Activity) {
			((Activity) mContext).finish();
		}
	}
}
