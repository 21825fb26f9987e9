/*
 * Shows courier tracking for a medicine order. initData takes the express order id from the order
 * parcelable in the intent and requests the route info, or shows a toast and closes when the order
 * or its express info is missing. A reply fills the route list through the adapter, and refreshUI
 * writes the header views from the stored expressRouteInfo. refreshUI also saves the courier phone
 * in a field, which the call icon's click handler later reads. The views found in initView must
 * exist by the time a reply arrives.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.ExpressRouteAdapter;
import com.dj.health.base.BaseTitleActivity;
import com.dj.health.bean.ExpressInfo;
import com.dj.health.bean.ExpressRouteInfo;
import com.dj.health.bean.MedicineOrderInfo;
import com.dj.health.tools.PhoneTools;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Subscriber;

/**
 * 类名：快递物流详情
 */
public class OrderExpressInfoActivity extends BaseTitleActivity implements View.OnClickListener {

	private TextView tvExpressNo;
	private TextView tvStartAddress;
	private TextView tvEndAddress;
	private TextView tvExpressStatus;
	private TextView tvSignTag, tvSignTime;
	private TextView tvName;
	private RecyclerView recyclerView;
	private ImageView btnCall;
	private ExpressRouteAdapter adapter;
	/**
	 * Set only in initData from the order's express info, then sent as the single argument of the
	 * route request.
	 */
	private String expressOrderId;
	/**
	 * Stays null until refreshUI shows a reply; the call dialog receives whatever value is here at
	 * click time.
	 */
	private String phone;
	/**
	 * Last route reply received; refreshUI does nothing while it is null.
	 */
	private ExpressRouteInfo expressRouteInfo;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_detail);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		/** 数据对象*/
		MedicineOrderInfo orderInfo = intent.getParcelableExtra("data_info");
		// A missing order and an order without express info end the same way, with the toast and
		// finish, so no request is ever sent for them.
		if (orderInfo != null) {
			ExpressInfo expressInfo = orderInfo.express_info;
			if (expressInfo != null) {
				expressOrderId = expressInfo.express_order_id;
				requestData();
			} else {
				ToastUtil.showToast(this, "快递订单号为空");
				finish();
			}
		} else {
			ToastUtil.showToast(this, "快递订单号为空");
			finish();
		}
	}

	@Override
	public void initView() {
		super.initView();
		tvTitle.setText(getString(R.string.txt_wuliu_detail));
		tvExpressNo = (TextView) findViewById(R.id.tv_express_no);
		tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
		tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
		tvExpressStatus = (TextView) findViewById(R.id.tv_express_status);
		tvSignTag = (TextView) findViewById(R.id.tv_order_sign_time_tag);
		tvSignTime = (TextView) findViewById(R.id.tv_order_sign_time);
		tvName = (TextView) findViewById(R.id.tv_kdy_name);
		btnCall = (ImageView) findViewById(R.id.iv_phone);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ExpressRouteAdapter();
		adapter.bindToRecyclerView(recyclerView);
		adapter.setEmptyView(R.layout.view_empty);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		btnCall.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_phone) {
			PhoneTools.showPhoneDialog(this, R.layout.activity_express_detail, phone);
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		try {
			LoadingDialog.showDialog(this);
			// onError and onNext both close the loading dialog; onCompleted does nothing. The
			// catch only covers exceptions thrown while building or subscribing, and closes the
			// dialog there too.
			HttpUtil.getExpressRouteInfo(expressOrderId)
					.subscribe(new Subscriber() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							LoadingDialog.dismissDialog();
						}

						@Override
						public void onNext(Object o) {
							LoadingDialog.dismissDialog();
							// The result is cast straight to ExpressRouteInfo. A null result
							// leaves the list and header as they were, with the dialog already
							// closed.
							ResultInfo resultInfo = (ResultInfo) o;
							expressRouteInfo = (ExpressRouteInfo) resultInfo.result;
							if (expressRouteInfo != null) {
								// The routes are cast to ArrayList and shown in the order the
								// reply gives them.
								ArrayList<ExpressInfo.ExpressRouteBean> routes = (ArrayList<ExpressInfo.ExpressRouteBean>) expressRouteInfo.routes;
								adapter.setNewData(routes);
								refreshUI();
							}
						}
					});
		} catch (Exception e) {
			LoadingDialog.dismissDialog();
			e.printStackTrace();
		}
	}

	/**
	 * 时间排序
	 */
	private ArrayList<ExpressInfo.ExpressRouteBean> sortByDate(
			final ArrayList<ExpressInfo.ExpressRouteBean> arrayList, final boolean reverse) {
		// Sorts the given list in place and returns that same list. With reverse false, an entry
		// whose accept_time is an hour earlier comes first; with reverse true it comes last.
		final DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Collections.sort(arrayList, new Comparator<ExpressInfo.ExpressRouteBean>() {
			public int compare(ExpressInfo.ExpressRouteBean dpd1, ExpressInfo.ExpressRouteBean dpd2) {

				// Both accept_time strings are parsed on every comparison. A string that does not
				// match the pattern becomes an IllegalArgumentException, which escapes
				// Collections.sort.
				try {
					if (reverse) {
						return sdf.parse(dpd2.accept_time).compareTo(sdf.parse(dpd1.accept_time));
					} else {
						return sdf.parse(dpd1.accept_time).compareTo(sdf.parse(dpd2.accept_time));
					}
				} catch (ParseException ex) {
					throw new IllegalArgumentException(ex);
				}
			}
		});
		return arrayList;
	}

	private void refreshUI() {
		if (expressRouteInfo == null) return;
		// 快递单号
		tvExpressNo.setText(expressRouteInfo.express_name + " " + expressRouteInfo.mail_no);
		// 地址
		tvStartAddress.setText(expressRouteInfo.sender_address);
		tvEndAddress.setText(expressRouteInfo.address);
		tvExpressStatus.setText(expressRouteInfo.status_name);
		// The sign-time label and value appear only when receive_time is non-empty; otherwise the
		// label is hidden and old text is cleared.
		if (StringUtil.isEmpty(expressRouteInfo.receive_time)){
			tvSignTag.setVisibility(View.GONE);
			tvSignTime.setText("");
		}else {
			tvSignTag.setVisibility(View.VISIBLE);
			tvSignTime.setText(expressRouteInfo.receive_time);
		}
		// 该配送员
		phone = expressRouteInfo.getDistributer_phone();
		tvName.setText(expressRouteInfo.getDistributer() + " " + phone);
		// With no phone the call icon is hidden, so the dialog can only be opened after a reply
		// that carries a phone.
		if (StringUtil.isEmpty(phone)){
			btnCall.setVisibility(View.GONE);
		}else {
			btnCall.setVisibility(View.VISIBLE);
		}
	}
}
