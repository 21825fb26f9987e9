/*
 * Builds a list screen: a vertical RecyclerView whose adapter shows departments under four header
 * views. The headers are an image, a doctor section title, a doctor strip and a department section
 * title. requestData fires the doctor and department requests side by side. Each subscriber stops
 * the pull-to-refresh spinner and closes the loading dialog on its own, so whichever answers first
 * hides them. Department taps open the department list, and the search action posts a tab switch
 * over EventBus.
 */
package com.dj.health.operation.presenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.IndexDepartmentAdapter;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.response.GetDepartmentListRespInfo;
import com.dj.health.bean.response.GetDoctorListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IIndexFgPresenter;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.Util;
import com.dj.health.views.DoctorHeaderView;
import com.dj.health.views.FindMoreView;
import com.dj.health.views.ImageProcessView;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import rx.Subscriber;

public class IndexFgPresenter implements IIndexFgPresenter.IPresenter {
	/**
	 * Doctor strip header; GetDoctorListSubscriber sets its data and visibility.
	 */
	private DoctorHeaderView headerView;
	/**
	 * Title row above the doctor strip, hidden and shown together with it.
	 */
	private View headerDoctorMoreView;
	private Context mContext;
	private IIndexFgPresenter.IView mView;

	private IndexDepartmentAdapter adapter;

	/**
	 * True until the first requestData, so the blocking loading dialog appears on the first load
	 * only, not on later refreshes.
	 */
	private boolean isInit = true;

	public IndexFgPresenter(Context context, IIndexFgPresenter.IView view) {
		mContext = context;
		mView = view;
		initData();
	}

	public void initData() {
		// Must run before the headers are added, since headerView is added as the third header
		// below.
		createHeadView();
		final LinearLayoutManager manager = new LinearLayoutManager(mContext);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mView.getRecyclerView().setLayoutManager(manager);
		adapter = new IndexDepartmentAdapter();
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				DepartmentInfo departmentInfo = (DepartmentInfo) adapter.getData().get(position);
				IntentUtil.startDeptList(mContext, 1, departmentInfo, "");
			}
		});
		mView.getRecyclerView().setAdapter(adapter);
		// Headers appear in the order added: image, doctor title, doctor strip, department title.
		adapter.addHeaderView(createHeaderImage());
		headerDoctorMoreView = createFindMoreDoctorHeadView();
		adapter.addHeaderView(headerDoctorMoreView);
		adapter.addHeaderView(headerView);
		adapter.addHeaderView(createFindMoreSectionHeadView());
	}

	@Override
	public void requestData() {
		if (isInit) {
			LoadingDialog.showDialog(mContext);
			isInit = false;
		}
		requestDoctorList();
		requestDeptList();
	}

	@Override
	public void clickSearch() {
		// HomePresenter.onHomeTabSwitchEvent answers by checking the consult tab.
		EventBus.getDefault().post(new Event.HomeTabSwitchEvent(1, true));
	}

	private void requestDoctorList() {
		try {
			HttpUtil.getIndexDoctorList().subscribe(new GetDoctorListSubscriber());
		} catch (Exception e) {
			// Reached only when the request cannot be built or subscribed; the UI is released as
			// in onError.
			e.printStackTrace();
			LoadingDialog.dismissDialog();
			mView.getRefreshView().setRefreshing(false);
		}
	}

	private void requestDeptList() {
		try {
			HttpUtil.getIndexDepartmentList().subscribe(new GetDeptListSubscriber());
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialog.dismissDialog();
			mView.getRefreshView().setRefreshing(false);
		}
	}


	private class GetDoctorListSubscriber extends Subscriber {
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			e.printStackTrace();
			LoadingDialog.dismissDialog();
			mView.getRefreshView().setRefreshing(false);
		}

		@Override
		public void onNext(Object o) {
			LoadingDialog.dismissDialog();
			// The casts and field reads sit in a try, so a malformed result is only logged; the
			// dialog is already dismissed.
			try {
				mView.getRefreshView().setRefreshing(false);
				ResultInfo resultInfo = (ResultInfo) o;
				if (resultInfo != null) {
					GetDoctorListRespInfo info = (GetDoctorListRespInfo) resultInfo.result;
					List<DoctorInfo> listDoctor = info.items;
					headerView.setData(listDoctor);
					// An empty doctor list hides both the strip and its title so no empty section
					// shows; a non-empty one shows both again on a later refresh.
					if (Util.isCollectionEmpty(listDoctor)) {
						headerView.setVisibility(View.GONE);
						headerDoctorMoreView.setVisibility(View.GONE);
					} else {
						headerView.setVisibility(View.VISIBLE);
						headerDoctorMoreView.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class GetDeptListSubscriber extends Subscriber {
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			e.printStackTrace();
			LoadingDialog.dismissDialog();
			mView.getRefreshView().setRefreshing(false);
		}

		@Override
		public void onNext(Object o) {
			LoadingDialog.dismissDialog();
			try {
				mView.getRefreshView().setRefreshing(false);
				ResultInfo resultInfo = (ResultInfo) o;
				if (resultInfo != null) {
					GetDepartmentListRespInfo info = (GetDepartmentListRespInfo) resultInfo.result;
					List<DepartmentInfo> list = info.items;
					// Replaces the whole department list on every load, refresh included.
					adapter.setNewData(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private View createHeaderImage() {
		ImageProcessView view = new ImageProcessView(mContext);
		return view;
	}

	private View createFindMoreDoctorHeadView() {
		FindMoreView headView = new FindMoreView(mContext);
		// Type 1 marks the doctor section; the department title below uses type 2.
		headView.setType(1);
		headView.setTitleText(mContext.getString(R.string.txt_find_doctor));
		headView.setHintText(mContext.getString(R.string.txt_select_doctor_hint));
		headView.setMoreText(mContext.getString(R.string.txt_find_all));
		headView.setMoreShow(true);
		return headView;
	}

	private void createHeadView() {
		headerView = new DoctorHeaderView(mContext);
		headerView.onItemClick();
	}

	// 科室list
	private View createFindMoreSectionHeadView() {
		FindMoreView headView = new FindMoreView(mContext);
		headView.setType(2);
		headView.setTitleText(mContext.getString(R.string.txt_find_section));
		headView.setHintText(mContext.getString(R.string.txt_select_section_hint));
		headView.setMoreText(mContext.getString(R.string.txt_find_more));
		headView.setMoreShow(true);
		return headView;
	}

	@Override
	public void getUnFinishReservationList() {

	}

	@Override
	public void subscribe() {
		// This presenter only posts events and has no @Subscribe methods, so register may throw.
		try {
			EventBus.getDefault().register(this);
		} catch (EventBusException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void unsubscribe() {
		EventBus.getDefault().unregister(this);
	}

}
