/*
 * Collects the details for a new patient and passes every user action to an AddPatientPresenter.
 * The presenter reads the typed values back through the getters and writes chosen values into the
 * labels through the setters. The view only binds widgets, routes clicks and shows text, while SMS
 * sending, the choosers and saving are handled by presenter calls. initView must run before
 * initListener and setData, because both use the widget fields it fills. The presenter is created
 * and subscribed in initData and released in onDestroy.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.UserInfo;
import com.dj.health.operation.inf.IAddPatientContract;
import com.dj.health.operation.presenter.AddPatientPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 *  新增就诊人界面
 */

public class AddPatientActivity extends BaseActivity implements View.OnClickListener, IAddPatientContract.IView {
    private TextView btnBack;
    private TextView tvTitle;

    private EditText etUserName;
    private EditText etPhonenumber;
    private RelativeLayout btnChooseCardType;
    private TextView tvCardType;
    private RelativeLayout btnChooseCard;
    private TextView tvCard;
    private EditText etCardNumber;
    private EditText etIdNo;
    private EditText etAddress;
    private TextView btnSend;
    private Button btnSave;
    private EditText etSmscode;
    private RelativeLayout btnChooseBaby;
    private RelativeLayout btnChooseRelation;
    private RelativeLayout btnChooseNation;
    private TextView tvBaby;
    private TextView tvRelation;
    private TextView tvNation;
    private RelativeLayout layoutSms;

    /**
     * Created in initData. onClick and onDestroy both call it, so they assume initData has already
     * run.
     */
    private IAddPatientContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);
    }

    @Override
    public void initData() {
        presenter = new AddPatientPresenter(this, this);
        presenter.subscribe();
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText(getString(R.string.txt_add_patient));
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etPhonenumber = (EditText) findViewById(R.id.et_phonenumber);
        etCardNumber = (EditText) findViewById(R.id.et_card_number);
        etIdNo = (EditText) findViewById(R.id.et_idno);
        etAddress = (EditText) findViewById(R.id.et_address);
        etSmscode = (EditText) findViewById(R.id.et_smscode);
        btnSend = (TextView) findViewById(R.id.btn_send);

        btnChooseCardType = (RelativeLayout) findViewById(R.id.btn_choose_card_type);
        btnChooseCard = (RelativeLayout) findViewById(R.id.btn_choose_card);

        tvCardType = (TextView) findViewById(R.id.tv_card_type);
        tvCard = (TextView) findViewById(R.id.tv_card);

        layoutSms = (RelativeLayout) findViewById(R.id.layout_sms);

        btnChooseNation = (RelativeLayout) findViewById(R.id.btn_choose_nation);
        btnChooseRelation = (RelativeLayout) findViewById(R.id.btn_choose_relation);
        btnChooseBaby = (RelativeLayout) findViewById(R.id.btn_choose_is_baby);

        tvBaby = (TextView) findViewById(R.id.tv_baby);
        tvRelation = (TextView) findViewById(R.id.tv_relation);
        tvNation = (TextView) findViewById(R.id.tv_nation);

        btnSave = (Button) findViewById(R.id.btn_save);

        // When Util.isZsy is true for this context, the SMS code row, the card-type chooser and
        // the baby chooser are hidden. Their widgets still exist and are still wired, so
        // getSmscode keeps returning the hidden field's text.
        if (Util.isZsy(this)) {
            layoutSms.setVisibility(View.GONE);
            btnChooseCardType.setVisibility(View.GONE);
            btnChooseBaby.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // The activity is the single listener for all of these views, and onClick tells them apart
        // by view id.
        btnSend.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        btnChooseCard.setOnClickListener(this);
        btnChooseCardType.setOnClickListener(this);
        btnChooseBaby.setOnClickListener(this);
        btnChooseRelation.setOnClickListener(this);
        btnChooseNation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button or chooser row maps to exactly one presenter call, and back just closes the
        // screen without telling the presenter. Ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case  R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_send:
                 presenter.sendSmscode();
                break;
            case R.id.btn_choose_card_type:
                presenter.clickChooseCardType();
                break;
            case R.id.btn_choose_card:
                presenter.clickChooseCard();
                break;
            case R.id.btn_choose_is_baby:
                presenter.clickChooseBaby();
                break;
            case R.id.btn_choose_relation:
                presenter.clickChooseRelation();
                break;

            case R.id.btn_choose_nation:
                presenter.clickChooseNation();
                break;

            case R.id.btn_save:
                presenter.clickSave();
                break;
            default:
                break;
        }
    }

    @Override
    public String getName() {
        // Returns the text exactly as typed, untrimmed, and an empty string when the field is
        // blank. The other text getters below behave the same way.
        return etUserName.getText().toString();
    }

    @Override
    public String getPhoneNumber() {
        return etPhonenumber.getText().toString();
    }

    @Override
    public String getCardNo() {
        return etCardNumber.getText().toString();
    }

    @Override
    public String getIdNo() {
        return etIdNo.getText().toString();
    }

    @Override
    public String getAddress() {
        return etAddress.getText().toString();
    }

    @Override
    public String getSmscode() {
        return etSmscode.getText().toString();
    }

    @Override
    public TextView getSendView() {
        // Returns the send-code button itself rather than its text, so the presenter can act on
        // that view directly.
        return btnSend;
    }

    @Override
    public void setCardTypeText(String txt) {
        // The presenter fills these chooser labels. The view keeps no copy of the chosen values
        // itself.
        tvCardType.setText(txt);
    }

    @Override
    public void setCardText(String txt) {
        tvCard.setText(txt);
    }

    @Override
    public void setBabyText(String txt) {
        tvBaby.setText(txt);
    }

    @Override
    public void setRelationText(String txt) {
        tvRelation.setText(txt);
    }

    @Override
    public void setNationText(String txt) {
        tvNation.setText(txt);
    }


    /**
     *  设置用户信息
     * @param userInfo 用户信息
     */
    @Override
    public void setData(UserInfo userInfo) {
        // A null userInfo leaves the form untouched. Only name, phone, card number and ID number
        // are filled, so the address, SMS code and chooser labels keep their current contents.
        if (null == userInfo) return;

        etUserName.setText(userInfo.name);
        etPhonenumber.setText(userInfo.phoneNumber);

        etCardNumber.setText(userInfo.cardNumber);
        etIdNo.setText(userInfo.idNo);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.onDestory();
        super.onDestroy();
    }

}
