/*
 * Shows the receipt for a charge after payment and polls until the settlement reply arrives.
 * initData reads the patient id, charge flow and order-button flag, then calls requestData. A
 * failed request opens a countdown dialog that re-requests periodically and once more when it
 * ends. A non-empty reply stops the countdown, posts an UpdateSettleListEvent and lists every
 * order item. It also appends a footer with the summed amount. countdownDialog is the polling
 * state: non-null while a countdown runs, cleared by stopCountdown.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.PayReceiptListAdapter;
import com.dj.health.base.BaseTitleActivity;
import com.dj.health.bean.SettleInfo;
import com.dj.health.bean.response.SettlementReplyRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.CountdownDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 类名：查看已支付报告
 */
public class PayReceiptActivity extends BaseTitleActivity implements View.OnClickListener {

	private TextView tvDate;
	private TextView tvTips;
	private TextView btnFindOrdeer;
	private LinearLayout layoutBtnOrder;
	private RecyclerView recyclerView;
	private ImageView imageStatus;
	private PayReceiptListAdapter adapter;
	/** 是否显示查看订单按钮 */
	private boolean isPost;
	/**
	 * Created only by startCountdown when null, so repeated errors during one countdown do not
	 * stack dialogs.
	 */
	private CountdownDialog countdownDialog;
	/**
	 * Read from the "data_info" extra and sent with every settlement request.
	 */
	private String chargeFlow;
	private String patientId;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payed_receipt);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		patientId = intent.getStringExtra("data_patient_id");
		chargeFlow = intent.getStringExtra("data_info");
		// The default is the field's initial value, false, so the order button stays hidden unless
		// the caller sets the flag.
		isPost = intent.getBooleanExtra("data_type", isPost);
		// Uses a view found in initView, so initView must have run before initData.
		layoutBtnOrder.setVisibility(isPost ? View.VISIBLE : View.GONE);
		requestData();
	}

	@Override
	public void initView() {
		super.initView();
		tvTitle.setText(getString(R.string.txt_payed_receipt));
		tvDate = (TextView) findViewById(R.id.tv_date);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		tvTips = (TextView) findViewById(R.id.tv_tips);
		layoutBtnOrder = (LinearLayout) findViewById(R.id.layout_btn_order);
		btnFindOrdeer = (TextView) findViewById(R.id.btn_find_order);
		imageStatus = (ImageView) findViewById(R.id.image_status);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new PayReceiptListAdapter();
		adapter.bindToRecyclerView(recyclerView);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		btnFindOrdeer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_find_order) {
			// 开启页面
			IntentUtil.startOrderManager(this);
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		try {
			LoadingDialog.showDialog(this);
			// Each call, including each poll, passes a new Util.getSimpleTime() value along with
			// the charge flow and patient id.
			HttpUtil.getSettlementReply(Util.getSimpleTime(), chargeFlow, patientId)
					.subscribe(new Subscriber() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							// 不报错
							startCountdown();
						}

						@Override
						public void onNext(Object o) {
							LoadingDialog.dismissDialog();
							ResultInfo info = (ResultInfo) o;
							List<SettlementReplyRespInfo> list = (List<SettlementReplyRespInfo>) info.result;
							// An empty reply returns before stopCountdown, so a running countdown
							// keeps polling.
							if (Util.isCollectionEmpty(list)) return;
							// 显示icon
							imageStatus.setVisibility(View.VISIBLE);
							// 更新数据
							EventBus.getDefault().post(new Event.UpdateSettleListEvent(false));
							// 结束轮询
							stopCountdown();
							// 显示列表
							List<SettleInfo> dataList = new ArrayList<>();
							String date = "";// 收费时间
							for (int i = 0, size = list.size(); i < size; i++) {
								SettlementReplyRespInfo replyRespInfo = list.get(i);
								// The charge time shown is taken from the first reply entry only.
								if (i == 0) date = replyRespInfo.charge_time;
								List<SettlementReplyRespInfo.OrdersBean> ordersBeanList = replyRespInfo.orders;
								// Replies, then their orders, then each order's items are
								// flattened into one list, skipping empty levels. Example: a reply
								// with orders of 2 and 1 items plus a reply with no orders gives 3
								// rows.
								if (Util.isCollectionEmpty(ordersBeanList)) continue;
								for (int j = 0, sizeJ = ordersBeanList.size(); j < sizeJ; j++) {
									List<SettleInfo> subList = ordersBeanList.get(j).items;
									if (Util.isCollectionEmpty(subList)) continue;
									dataList.addAll(subList);
								}
							}
							tvDate.setText(date);
							// When no items were found, the date is still shown but the list and
							// footer are left unchanged.
							if (Util.isCollectionEmpty(dataList)) return;
							// 设置列表
							adapter.setNewData(dataList);
							// 添加footer
							addFooterView(dataList);
						}
					});
		} catch (Exception e) {
			LoadingDialog.dismissDialog();
			e.printStackTrace();
		}
	}

	/**
	 * 倒计时显示对话框，等待轮询结果
	 */
	private void startCountdown() {
		if (countdownDialog == null) {
			countdownDialog = CountdownDialog.showDialog(PayReceiptActivity.this, true);
			// The countdown is bound to 30, and the content text asks the user to wait for the
			// payment result.
			countdownDialog.bindData(30);
			countdownDialog.setContent(R.string.txt_wait_pay_countdown);
			countdownDialog.setCallback(new CountdownDialog.CompleteCallback() {
				@Override
				public void onComplete() {
					// Clearing the field before requesting means a failure here starts a new
					// countdown, so polling repeats until a non-empty reply or until the screen is
					// destroyed.
					stopCountdown();
					requestData();
				}

				@Override
				public void onCallback(long currentTime) {
					// 每5秒请求一次轮询结果
					if (currentTime % 5 == 0) {
						requestData();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Closing the screen ends the polling and its dialog.
		stopCountdown();
		super.onDestroy();
	}

	/**
	 * 关闭倒计时对话框
	 */
	private void stopCountdown() {
		if (countdownDialog != null) {
			// The field is nulled after dismissing so the next startCountdown builds a new dialog.
			countdownDialog.dismiss();
			countdownDialog = null;
		}
	}

	/**
	 * 添加尾部
	 */
	private void addFooterView(List<SettleInfo> dataList) {
		// The footer reuses the item row layout, with a larger grey name in place of an item name.
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_payed_receipt_list, null);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);
		tvName.setTextSize(16);
		tvName.setTextColor(getResources().getColor(R.color.color_gray_80));
		tvName.setText("总金额");
		// 设置总金额
		int size = dataList.size();
		// Item amounts are summed exactly, keeping their decimals: "12.50" and "3.50" give "16.00".
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < size; i++) {
			total = total.add(new BigDecimal(dataList.get(i).amount));
		}
		tvMoney.setText(Html.fromHtml(getString(R.string.txt_medicine_total_amount, "" + total)));
		// Added after setNewData so the total row follows all item rows.
		adapter.addFooterView(view);
	}
}
