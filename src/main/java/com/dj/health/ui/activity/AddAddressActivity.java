/*
 * Form for adding or editing a delivery address, acting as the view for an AddressPresenter.
 * initData reads the edit flag, the data_type source and an AddressInfo from the Intent and hands
 * them to the presenter. The presenter can then fill the form through setArea and setAddressInfo,
 * and pulls it back through getAddress when clickSave runs. Clicks on the home, company and school
 * labels pass the label's text to the presenter and highlight only that label. The presenter is
 * subscribed in initData and unsubscribed in onDestroy.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.AddressAdapter;
import com.dj.health.bean.AddressInfo;
import com.dj.health.operation.inf.IAddAddressContract;
import com.dj.health.operation.presenter.AddressPresenter;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.SwitchButton;

/**
 * @Description: 添加地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener, IAddAddressContract.IView {
    /**
     * Intent extra keys read in initData; the source type uses the literal key "data_type"
     * instead.
     */
    public static final String DATA_ADDRESS = "data_address";
    public static final String DATA_IS_EDIT = "data_is_edit";
    private IAddAddressContract.IPresenter presenter;

    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView btnAction;

    private EditText etName;
    private EditText etPhone;
    private EditText etDetail;
    private TextView tvArea;
    private SwitchButton btnDefault;
    private Button btnSave;

    private TextView tvPhoneHint;

    private TextView tvHome,tvCompany,tvSchool;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
    }

    @Override
    public void initData() {
        Intent mIntent = getIntent();
        // Missing extras fall back to false, 0 and null, which gives add mode with no prefilled
        // address.
        boolean isEdit = mIntent.getBooleanExtra(DATA_IS_EDIT,false);
        int type = mIntent.getIntExtra("data_type",0);
        AddressInfo addressInfo = mIntent.getParcelableExtra(DATA_ADDRESS);
        if (isEdit){
            // tvTitle must already be bound by initView here; in add mode the title initView set
            // is kept.
            tvTitle.setText(getString(R.string.txt_edit_my_address));
        }
        presenter = new AddressPresenter(this,this);
        // Subscribed before setFrom and bindData; onDestroy calls the matching unsubscribe.
        presenter.subscribe();
        presenter.setFrom(type);
        presenter.bindData(isEdit,addressInfo);
    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_add_new_address));
        btnAction = findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);

        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        tvPhoneHint = findViewById(R.id.tv_phone_hint);
        etDetail = findViewById(R.id.et_detail);
        tvArea = findViewById(R.id.tv_area);
        btnDefault = findViewById(R.id.btn_switch);

        tvHome = findViewById(R.id.tv_home);
        tvCompany = findViewById(R.id.tv_company);
        tvSchool = findViewById(R.id.tv_school);

        btnSave = findViewById(R.id.btn_save);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        tvArea.setOnClickListener(this);

        tvSchool.setOnClickListener(this);
        tvCompany.setOnClickListener(this);
        tvHome.setOnClickListener(this);

        // No-op; the default flag is read from isChecked only when getAddress builds the address.
        btnDefault.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked, boolean fromUser) {
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The hint shows while fewer than 11 characters are entered, including an empty
                // field. At 11 or more it is cleared, e.g. 10 characters show it and 11 clear it.
                // Saving is not blocked here.
                if (editable!= null && editable.length()<11){
                    tvPhoneHint.setText("手机号码为11位!");
                }else{
                    tvPhoneHint.setText("");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) { // 返回
            finish();

        } else if (id == R.id.btn_save) { // 保存
            presenter.clickSave();

        } else if (id == R.id.tv_area) { // 地区
            presenter.clickSelectArea();

        } else if (id == R.id.tv_home) { // 家
            // The tag sent is the label's displayed text. The index passed to refreshTagUI (0
            // home, 1 company, 2 school) must match the label clicked.
            presenter.clickTag(tvHome.getText().toString());
            refreshTagUI(0);

        } else if (id == R.id.tv_company) { // 公司
            presenter.clickTag(tvCompany.getText().toString());
            refreshTagUI(1);

        } else if (id == R.id.tv_school) { // 学校
            presenter.clickTag(tvSchool.getText().toString());
            refreshTagUI(2);

        }
    }

    private void refreshTagUI(int type){
        // Highlights exactly one of the three labels and resets the other two; any other index
        // changes nothing.
        switch (type){
            case 0:
                setTag(true,tvHome);
                setTag(false,tvCompany);
                setTag(false,tvSchool);
                break;
            case 1:
                setTag(false,tvHome);
                setTag(true,tvCompany);
                setTag(false,tvSchool);
                break;
            case 2:
                setTag(false,tvHome);
                setTag(false,tvCompany);
                setTag(true,tvSchool);
                break;
            default:
                break;
        }
    }

    private void setTag(boolean isCheck,TextView view){

        if (isCheck){
            view.setBackground(getResources().getDrawable(R.drawable.bg_checktag_selected));
            view.setTextColor(getResources().getColor(R.color.color_white));
        }else{
            view.setBackground(getResources().getDrawable(R.drawable.bg_checktag_normal));
            view.setTextColor(getResources().getColor(R.color.color_gray_ae));
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the base class tears down.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void setArea(String region) {
        tvArea.setText(region);
    }

    @Override
    public void setAddressInfo(AddressInfo addressInfo) {
        // A null address leaves the form unchanged.
        if (addressInfo == null) return;

        etName.setText(addressInfo.name);
        etPhone.setText(addressInfo.phone);
        etDetail.setText(addressInfo.address);
        tvArea.setText(addressInfo.area);

        // Each label is compared with the tag by its text: a matching label is drawn selected, the
        // others normal. A null or unmatched tag leaves all three normal.
        initTag(addressInfo.tag,tvHome);
        initTag(addressInfo.tag,tvCompany);
        initTag(addressInfo.tag,tvSchool);

        btnDefault.setChecked(addressInfo.isDefault);
    }

    private void initTag(String tag,TextView view){
        if (view.getText().toString().equals(tag)){
            view.setBackground(getResources().getDrawable(R.drawable.bg_checktag_selected));
            view.setTextColor(getResources().getColor(R.color.color_white));
        }else{
            view.setBackground(getResources().getDrawable(R.drawable.bg_checktag_normal));
            view.setTextColor(getResources().getColor(R.color.color_gray_ae));
        }
    }

    @Override
    public AddressInfo getAddress() {
        // A new AddressInfo is built on each call from the current field values; its tag is not
        // set here.
        AddressInfo addressInfo = new AddressInfo();

        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String address = tvArea.getText().toString();
        String detail = etDetail.getText().toString();
        boolean isDefault = btnDefault.isChecked();

        addressInfo.name = name;
        addressInfo.phone = phone;
        addressInfo.area = address;
        addressInfo.address = detail;
        // Area and detail are joined with no separator, e.g. area "A" and detail "B" give "AB".
        addressInfo.fullAddress = address + detail;
        addressInfo.isDefault = isDefault;

        return addressInfo;
    }

    @Override
    public AddressAdapter getAdapter() {
        // This screen has no list or refresh layout, so both getters return null.
        return null;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return null;
    }

}
