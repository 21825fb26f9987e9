/*
 * Confirms payment for one or more orders: it shows the total, lets the user choose how medicine
 * is obtained and how to pay, and forwards each choice to an IConfirmFastPayContract presenter.
 * initData reads the patient id, amount, order numbers and a has-drug flag from the launching
 * Intent. It shows the medicine-collection section only when drugs are included, then binds the
 * presenter. Radio-group listeners turn each choice into a presenter call carrying a code or a
 * label. The presenter writes back through showAddress, showAddressRootLayout and setAddress.
 * initData uses tvTotal and rgSelectGetType, so it needs the views from initView first.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.AddressInfo;
import com.dj.health.operation.inf.IConfirmFastPayContract;
import com.dj.health.operation.presenter.ConfirmFastPayPresenter;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.ExpandableTextView;

public class ConfirmFastPayActivity extends BaseActivity implements View.OnClickListener, IConfirmFastPayContract.IView {

    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView btnAction;
    private TextView tvWarn;
    private ExpandableTextView tvHint;
    private TextView tvTotal;
    private Button btnPay;


    /**
     * 配送方式
     */
    private LinearLayout layoutGetType;
    private RadioGroup rgSelectGetType;
    /**
     * 配送地址
     */
    private RelativeLayout layoutPostAddress;
    private TextView tvPatient;
    private TextView tvAddress;
    /**
     * 支付类型
     */
    private RadioGroup rgPayWay;
    private LinearLayout layoutPayType;

    /**
     * 提示语
     */
    private TextView tvZiquHint;


    private IConfirmFastPayContract.IPresenter presenter;
    /**
     * Gate for the post option. When it is false, choosing post is undone back to hospital pickup
     * and a toast is shown.
     */
    private boolean isOpenPost = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_fast_pay);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String patientId = intent.getStringExtra("data_patient_id");
        String money = intent.getStringExtra("data_money");
        String orderNos = intent.getStringExtra("data_order_nos");
        // A missing data_has_drug extra defaults to false, which hides the whole collection-method
        // section.
        boolean hasDrug = intent.getBooleanExtra("data_has_drug", false);

        showAddressRootLayout(hasDrug);

        // The amount is formatted into txt_pay_price exactly as passed, without any parsing.
        tvTotal.setText(getString(R.string.txt_pay_price, money));

        presenter = new ConfirmFastPayPresenter(this, this);
        presenter.subscribe();
        presenter.bindData(patientId, money, orderNos, hasDrug);

        // Only when drugs are included: hospital pickup is preselected and the presenter is told
        // code "1" directly. This way it learns the default without depending on the group
        // listener.
        if (hasDrug) {
            rgSelectGetType.check(R.id.rb_hosiptal); //默认自取方式
            presenter.clickTakeMedWay("1");
        }
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_settle_pay));
        btnAction = (ImageView) findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);
        tvWarn = (TextView) findViewById(R.id.tv_warn);
        tvWarn.setText(Html.fromHtml(getString(R.string.txt_pay_countdown_hint)));
        tvHint = (ExpandableTextView) findViewById(R.id.tv_hint);
        tvHint.setText(Html.fromHtml(getString(R.string.txt_fast_pay_hint)));
        tvTotal = (TextView) findViewById(R.id.tv_total_money);
        btnPay = (Button) findViewById(R.id.btn_pay);

        layoutGetType = (LinearLayout) findViewById(R.id.layout_get_type); //取药方式整体的布局
        rgSelectGetType = (RadioGroup) findViewById(R.id.rg_get_type);
        layoutPostAddress = (RelativeLayout) findViewById(R.id.layout_post_address);
        tvPatient = (TextView) findViewById(R.id.tv_patient);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        rgPayWay = (RadioGroup) findViewById(R.id.rg_pay_way);
        layoutPayType = (LinearLayout) findViewById(R.id.layout_pay_type);

        // Util.isCzyy hides the whole pay-type block; in all other cases the block is shown.
        if(Util.isCzyy(this)){
            layoutPayType.setVisibility(View.GONE);
        }else {
            layoutPayType.setVisibility(View.VISIBLE);
        }

        // When the flavor name contains hxyy, the layout_yjj and layout_ybk rows are hidden and
        // layout_pay_zfb is shown. Other flavors keep the layout's own visibility.
        if(Util.getFlavorName(this).contains("hxyy")) {
            findViewById(R.id.layout_yjj).setVisibility(View.GONE);
            findViewById(R.id.layout_ybk).setVisibility(View.GONE);
            findViewById(R.id.layout_pay_zfb).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        layoutPostAddress.setOnClickListener(this);

        rgSelectGetType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Codes sent to the presenter are "1" for hospital pickup and "2" for home
                // delivery. When post is not open, the handler re-checks rb_hosiptal and returns.
                // That check fires this listener again with the hospital id, so the presenter
                // still receives "1" and the address row stays hidden.
                if (checkedId == R.id.rb_hosiptal) {
                    showAddress(false); //到院自取
                    presenter.clickTakeMedWay("1");
                } else if (checkedId == R.id.rb_post) {
                    if (!isOpenPost) {
                        showAddress(false);
                        ToastUtil.showToast(ConfirmFastPayActivity.this, "暂未开通");
                        rgSelectGetType.check(R.id.rb_hosiptal);
                        return;
                    }
                    showAddress(true); //快递到家
                    presenter.clickTakeMedWay("2");
                }
            }
        });

        rgPayWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The pay type is sent as its Chinese label rather than an id. An id matching none
                // of the four sends nothing.
                if (checkedId == R.id.rb_yujiaojin) {
                    presenter.clickPayType("预交金支付");
                } else if (checkedId == R.id.rb_yibaoka) {
                    presenter.clickPayType("医保支付");
                } else if (checkedId == R.id.rb_zhifubao) {
                    presenter.clickPayType("支付宝支付");
                } else if (checkedId == R.id.rb_weixin) {
                    presenter.clickPayType("微信支付");
                }
            }
        });
    }

    @Override
    public void showAddress(boolean show) {
        if (show) {
            layoutPostAddress.setVisibility(View.VISIBLE);
        } else {
            layoutPostAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_back: {
                finish();
            }
            break;
            case R.id.btn_pay: {
                presenter.clickPay();
            }
            break;
            case R.id.layout_post_address: {
                presenter.clickAddress();
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }


    /**
     * addressInfo must not be null. Name and phone fill txt_item_patient_address as HTML, and
     * getFullAddress supplies the text of tvAddress.
     */
    @Override
    public void setAddress(AddressInfo addressInfo) {
        tvPatient.setText(Html.fromHtml(getString(R.string.txt_item_patient_address, addressInfo.name, addressInfo.phone)));
        tvAddress.setText(addressInfo.getFullAddress());
    }

    /**
     * Toggles the whole collection-method section. showAddress, by contrast, toggles only the
     * delivery-address row.
     */
    @Override
    public void showAddressRootLayout(boolean show) {
        if (show) {
            layoutGetType.setVisibility(View.VISIBLE);
        } else {
            layoutGetType.setVisibility(View.GONE);
        }
    }
}
