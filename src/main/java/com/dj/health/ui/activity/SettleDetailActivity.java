/*
 * Shows the line items and totals of one payment order. initData reads the patient id, type and
 * order numbers from the launching intent. It then chooses between the hint text and the pay
 * button, and creates a SettleDetailPresenter that is given those values through bindData. The
 * presenter supplies the loaded order through setOrderDetail, which fills the header and totals
 * and inflates one row per SettleInfo into layoutOrders. Pay clicks go back to the presenter.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.SettleInfo;
import com.dj.health.bean.response.GetUnsettledOrderDetailRespInfo;
import com.dj.health.operation.inf.ISettleDetailContract;
import com.dj.health.operation.presenter.SettleDetailPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

import java.util.List;

/**
 * 缴费详情 页面
 */
public class SettleDetailActivity extends BaseActivity implements View.OnClickListener,
        ISettleDetailContract.IView {

    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView btnAction;

    private TextView tvOrderTime;
    private TextView tvOrderName;
    private LinearLayout layoutOrders;
    private TextView tvMoney;
    private TextView tvTotalMoney;
    private TextView tvReadllyMoney;
    private TextView btnPay;
    private TextView tvHint;

    private ISettleDetailContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_detail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String patientId = intent.getStringExtra("data_patient_id");
        String type = intent.getStringExtra("data_type");
        String orderNos = intent.getStringExtra("data_order_nos");

        // Only the exact string "0" shows the hint and hides the pay button; any other value,
        // including a missing extra (null), shows the pay button.
        if ("0".equals(type)) {
            tvHint.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.GONE);
        } else {
            tvHint.setVisibility(View.GONE);
            btnPay.setVisibility(View.VISIBLE);
        }

        presenter = new SettleDetailPresenter(this, this);
        presenter.subscribe();
        // bindData is called after subscribe, with the same three intent values read above.
        presenter.bindData(type, patientId, orderNos);
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_pay_detail));

        btnAction = (ImageView) findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);
  
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvOrderName = (TextView) findViewById(R.id.tv_order_name);
        layoutOrders = (LinearLayout) findViewById(R.id.layout_content_info);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        tvReadllyMoney = (TextView) findViewById(R.id.tv_readlly_money);
        btnPay = (TextView) findViewById(R.id.btn_pay);
        tvHint = (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_pay:
                presenter.clickPay();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void setOrderDetail(GetUnsettledOrderDetailRespInfo orderDetail) {
        // A null detail is ignored, leaving the views as they were.
        if (orderDetail == null) return;
        tvOrderTime.setText(orderDetail.order_time);
        createDetailView(orderDetail.detail);
        // All three amount fields show order_amount, formatted through txt_pay_price.
        tvMoney.setText(getString(R.string.txt_pay_price, orderDetail.order_amount));
        tvTotalMoney.setText(getString(R.string.txt_pay_price, orderDetail.order_amount));
        tvReadllyMoney.setText(getString(R.string.txt_pay_price, orderDetail.order_amount));
    }

    private void createDetailView(List<SettleInfo> detail) {
        // A null or empty list adds no rows.
        if(Util.isCollectionEmpty(detail)) return;
        int len = detail.size();
        for(int i=0;i<len;i++) {
            // Inflating with a null parent means addView gives the row default LinearLayout params
            // instead of the row layout's own layout_ attributes.
            View view = LayoutInflater.from(this).inflate(R.layout.view_order_detail, null);
            SettleInfo info = detail.get(i);
            // These locals shadow the activity fields of the same names and refer to views inside
            // the inflated row.
            TextView tvOrderName = (TextView) view.findViewById(R.id.tv_order_name);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);

            // The content line is built from txt_price_unit_count with price, unit and quantity,
            // in that order.
            tvContent.setText(getString(R.string.txt_price_unit_count, info.price, info.unit, info.quantity));
            tvOrderName.setText(info.fee_type);
            tvName.setText(info.item_name);
            tvMoney.setText(getString(R.string.txt_pay_price, info.amount));
            // Rows are appended without removing existing children, so each call adds another full
            // set of rows.
            layoutOrders.addView(view);
        }
    }
}
