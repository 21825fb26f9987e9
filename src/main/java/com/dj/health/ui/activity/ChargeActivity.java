/*
 * Recharge screen: the user picks a preset amount or types one, chooses Alipay or WeChat as the
 * pay type, and starts the charge, while a ChargePresenter holds the logic. The activity forwards
 * each click and each edit of the amount field to the presenter. The presenter drives the screen
 * back through the IView methods, which set the field text, highlight a chip, mark a pay type and
 * show the remaining balance. selectTag is the only selection state kept here: the id of the
 * highlighted amount chip.
 */
package com.dj.health.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.ChoosePatientAdapter;
import com.dj.health.bean.response.GetMoneyUrlRespInfo;
import com.dj.health.operation.inf.IChargeContract;
import com.dj.health.operation.presenter.ChargePresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

public class ChargeActivity extends BaseActivity implements View.OnClickListener, IChargeContract.IView {


    /**
     * View id of the highlighted amount chip, or -1 while none is highlighted, so refreshSelectUI
     * knows which chip to reset before marking the new one.
     */
    private int selectTag = -1;

    private IChargeContract.IPresenter presenter;


    //============== 视图控件 ===============//
    private TextView btnBack;
    private RecyclerView patientListView;
    private ChoosePatientAdapter patientAdapter;
    private Button btnCharge;
    private EditText etMoney;
    private TextView tvRestMoney;
    private TextView tvNumber50;
    private TextView tvNumber100;
    private TextView tvNumber200;
    private TextView tvNumber500;
    private TextView tvNumber1000;
    private TextView tvNumber2000;
    private TextView tvNumber3000;
    private TextView tvNumber5000;
    private TextView btnPayWx;
    private TextView btnPayZfb;

    //============== end ===============//


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);

    }

    @Override
    public void initData() {


        patientAdapter = new ChoosePatientAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Uses patientListView, so initView must already have run; the patient list scrolls
        // sideways, not down.
        patientListView.setLayoutManager(manager);
        patientListView.setAdapter(patientAdapter);

        // 获取充值链接地址
        GetMoneyUrlRespInfo info = (GetMoneyUrlRespInfo) getIntent().getParcelableExtra("data_info");
        // The charge details come from the "data_info" Parcelable extra, and "data_type" falls
        // back to 0 when the caller set none.
        int type = getIntent().getIntExtra("data_type", 0);

        // The click handlers and the text watcher call presenter without a null check, so it must
        // be set before the user can interact.
        presenter = new ChargePresenter(this,this);
        presenter.subscribe();
        // The intent data is bound first, then ALI_APP is passed as the starting pay type, so
        // Alipay stays chosen until the user taps WeChat.
        presenter.bindData(info, type);
        // 默认选中支付宝
        presenter.clickPayType("ALI_APP");

    }


    @Override
    public void initView() {

        btnBack = (TextView) findViewById(R.id.btn_back);
        patientListView = (RecyclerView) findViewById(R.id.patient_listview);
        btnCharge = (Button) findViewById(R.id.btn_charge);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvRestMoney = (TextView) findViewById(R.id.tv_money);
        tvNumber50 = (TextView) findViewById(R.id.tv_number_50);
        tvNumber100 = (TextView) findViewById(R.id.tv_number_100);
        tvNumber200 = (TextView) findViewById(R.id.tv_number_200);
        tvNumber500 = (TextView) findViewById(R.id.tv_number_500);
        tvNumber1000 = (TextView) findViewById(R.id.tv_number_1000);
        tvNumber2000 = (TextView) findViewById(R.id.tv_number_2000);
        tvNumber3000 = (TextView) findViewById(R.id.tv_number_3000);
        tvNumber5000 = (TextView) findViewById(R.id.tv_number_5000);
        btnPayWx = (TextView) findViewById(R.id.btn_pay_wx);
        btnPayZfb = (TextView) findViewById(R.id.btn_pay_zfb);



        // Each chip's tag is its own view id as an Integer; onClick casts the tag back and
        // refreshSelectUI finds the chip again by that id, so tag and id must stay equal.
        tvNumber50.setTag(R.id.tv_number_50);
        tvNumber100.setTag(R.id.tv_number_100);
        tvNumber200.setTag(R.id.tv_number_200);
        tvNumber500.setTag(R.id.tv_number_500);
        tvNumber1000.setTag(R.id.tv_number_1000);
        tvNumber2000.setTag(R.id.tv_number_2000);
        tvNumber3000.setTag(R.id.tv_number_3000);
        tvNumber5000.setTag(R.id.tv_number_5000);



        ImageChangeUtil.changeBackIcon(this, btnBack);

        // hxyy 渠道隐藏微信支付
        if (Util.getFlavorName(this).contains("hxyy")) {
            // Only the WeChat button is hidden for flavors whose name contains "hxyy"; Alipay, the
            // default pay type, stays available.
            btnPayWx.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnCharge.setOnClickListener(this);
        tvNumber50.setOnClickListener(this);
        tvNumber100.setOnClickListener(this);
        tvNumber200.setOnClickListener(this);
        tvNumber500.setOnClickListener(this);
        tvNumber1000.setOnClickListener(this);
        tvNumber2000.setOnClickListener(this);
        tvNumber3000.setOnClickListener(this);
        tvNumber5000.setOnClickListener(this);

        btnPayWx.setOnClickListener(this);
        btnPayZfb.setOnClickListener(this);



        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reaches the presenter, including text put in by setEtText, because
                // EditText.setText also fires this watcher.
                presenter.inputChange(s.toString());
            }
        });

    }

    @Override
    public void reset() {

    }

    @Override
    public void onClick(View v) {
        // Each preset chip first highlights itself and then passes its amount to the presenter.
        // For example, tapping the 500 chip calls refreshSelectUI(R.id.tv_number_500) and then
        // selectNumber(500).
        switch (v.getId()) {
            case R.id.btn_charge:
                presenter.clickCharge();
            break;

            case R.id.btn_back:
                finish();
            break;

            case R.id.tv_number_50:
                refreshSelectUI((Integer)v.getTag());
                presenter.selectNumber(50);
            break;
            case R.id.tv_number_100:
                refreshSelectUI((Integer)v.getTag());
                presenter.selectNumber(100);
            break;
            case R.id.tv_number_200:
                refreshSelectUI((Integer)v.getTag());
                presenter.selectNumber(200);
            break;
            case R.id.tv_number_500:
                refreshSelectUI((Integer)v.getTag());
                presenter.selectNumber(500);
            break;
            case R.id.tv_number_1000:
                refreshSelectUI((Integer)v.getTag());
                presenter.selectNumber(1000);
            break;
            case R.id.tv_number_2000:
                refreshSelectUI((Integer)v.getTag());
                presenter.selectNumber(2000);
            break;
            case R.id.tv_number_3000:
                refreshSelectUI((Integer)v.getTag());
                presenter.selectNumber(3000);
            break;
            case R.id.tv_number_5000:
                refreshSelectUI((Integer)v.getTag());
                presenter.selectNumber(5000);
            break;

            // Pay types travel as the strings "WX_APP" and "ALI_APP"; setSelectPay matches exactly
            // these two.
            case R.id.btn_pay_wx:
                presenter.clickPayType("WX_APP");
            break;
            case R.id.btn_pay_zfb:
                presenter.clickPayType("ALI_APP");
            break;
        }

    }



    @Override
    public ChoosePatientAdapter getPatientAdapter() {
        return patientAdapter;
    }

    @Override
    public String getInputMoney() {
        return etMoney.getText().toString();
    }

    @Override
    public void setSelectPay(String payType) {
        Drawable checkDrawable = ImageChangeUtil.getCheckDrawable(this);

        Drawable drawableZfb = getResources().getDrawable(R.drawable.icon_pay_zfb);
        Drawable drawableWx = getResources().getDrawable(R.drawable.icon_pay_wx);

        // payType must not be null; any code other than the two matched here leaves both buttons
        // as they were.
        if (payType.equals("ALI_APP")) {// 支付宝
            // The chosen button keeps its logo on the left and gets the check mark on the right,
            // while the other is redrawn with its logo only, so just one shows as selected.
            btnPayZfb.setCompoundDrawablesWithIntrinsicBounds(drawableZfb, null, checkDrawable, null);
            btnPayWx.setCompoundDrawablesWithIntrinsicBounds(drawableWx, null, null, null);

        } else if (payType.equals("WX_APP")) { // 微信
            btnPayWx.setCompoundDrawablesWithIntrinsicBounds(drawableWx, null, checkDrawable, null);
            btnPayZfb.setCompoundDrawablesWithIntrinsicBounds(drawableZfb, null, null, null);
        }
    }




    @Override
    public void setEtText(String text) {
        etMoney.setText(text);
    }

    @Override
    public void refreshSelectUI(int viewId) {

        // Reset the previously highlighted chip to the unselected look first; if its id is not
        // found in this layout, the lookup gives null and is skipped.
        if (selectTag != -1) {
            TextView tv = (TextView) findViewById(selectTag);
            if (tv != null) {
                tv.setBackground(getResources().getDrawable(R.drawable.bg_not_select_normal));
                tv.setTextColor(getResources().getColor(R.color.color_home_red));
            }

        }

        // Calling again with the same id resets that chip and at once marks it again, so it stays
        // selected. For example, refreshSelectUI(R.id.tv_number_100) twice leaves the 100 chip
        // highlighted.
        selectTag = viewId;

        TextView tv = (TextView) findViewById(selectTag);
        if (tv != null) {
            tv.setBackground(getResources().getDrawable(R.drawable.bg_selected));
            tv.setTextColor(getResources().getColor(R.color.color_white));
        }

    }

    @Override
    public void refreshRestMoney(String restMoney) {
        // The balance is inserted into the txt_money string resource and the result parsed as
        // HTML, so markup in that resource is rendered.
        tvRestMoney.setText(Html.fromHtml(getString(R.string.txt_money, restMoney)));
    }

    @Override
    protected void onDestroy() {
        // The presenter is unsubscribed before the activity's own teardown in super.onDestroy.
        presenter.unsubscribe();
        super.onDestroy();
    }
}
