/*
 * Shows a person's electronic health card or lets them apply for one, switching between a card
 * layout and a form layout. With action "view", requestQrcode(true) fetches the identity QR code
 * and then analysisQrcode turns its content into card details; any missing or failed step falls
 * back to the form. A successful submit shows the returned card, or the submitted data if none
 * comes back, and then calls requestQrcode(false) only for the QR image. cardInfo is shared across
 * these callbacks: once it is set, a later QR failure no longer hides the card.
 */
package com.dj.health.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.EHealthCardInfo;
import com.dj.health.bean.UserInfo;
import com.dj.health.bean.response.GetELicenseQrcodeRespInfo;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.ImageUtils;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import rx.Subscriber;

/**
 * 电子健康卡：申领表单（姓名、性别、身份证号、手机号、地址）和已有卡的显示（二维码、姓名、性别、卡号）。
 * 入口 "action" 为 "view" 时先查已有的卡，查不到再显示申领表单；其它值直接显示表单。
 */
public class ApplyEHealthCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value of the "action" intent extra that starts with a lookup of the existing card instead of
     * the empty form.
     */
    public static final String ACTION_VIEW = "view";
    private TextView btnBack;
    private TextView tvTitle;
    private LinearLayout layoutCard;
    private ImageView ivQrcode;
    private TextView tvCardName;
    private TextView tvCardSex;
    private TextView tvCardNo;
    private LinearLayout layoutApply;
    private EditText etName;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private EditText etIdno;
    private EditText etPhone;
    private EditText etAddress;
    private Button btnSubmit;
    /** 当前显示的卡，没有卡时为 null */
    private EHealthCardInfo cardInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_ehealth_card);
    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("电子健康卡");
        layoutCard = findViewById(R.id.layout_card);
        ivQrcode = findViewById(R.id.iv_qrcode);
        tvCardName = findViewById(R.id.tv_card_name);
        tvCardSex = findViewById(R.id.tv_card_sex);
        tvCardNo = findViewById(R.id.tv_card_no);
        layoutApply = findViewById(R.id.layout_apply);
        etName = findViewById(R.id.et_name);
        rbMale = findViewById(R.id.rb_male);
        rbFemale = findViewById(R.id.rb_female);
        etIdno = findViewById(R.id.et_idno);
        etPhone = findViewById(R.id.et_phone);
        etAddress = findViewById(R.id.et_address);
        btnSubmit = findViewById(R.id.btn_submit);
        ImageChangeUtil.changeBackIcon(this, btnBack);
    }

    @Override
    public void initData() {
        // The form is prefilled even on the view path, so it is ready if the lookup falls back to
        // it.
        fillUserInfo();
        String action = getIntent().getStringExtra("action");
        if (ACTION_VIEW.equals(action)) {
            // 先查已有的卡：取身份二维码，再解析出卡信息
            requestQrcode(true);
        } else {
            // Any other action, including none, goes straight to the application form.
            showCard(false);
        }
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * 表单先填上登录用户的姓名、身份证号和手机号
     */
    private void fillUserInfo() {
        // With no logged-in user the form fields stay blank.
        UserInfo user = LoginManager.getInstance().getUser();
        if (user != null) {
            etName.setText(user.name);
            etIdno.setText(user.idNo);
            etPhone.setText(user.phoneNumber);
        }
    }

    /**
     * true 显示卡，false 显示申领表单
     */
    private void showCard(boolean show) {
        // The two layouts are always toggled together, so exactly one of them is visible after
        // each call.
        layoutCard.setVisibility(show ? View.VISIBLE : View.GONE);
        layoutApply.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void setCardInfo(EHealthCardInfo info) {
        // Recording the card here lets requestQrcode's error paths know a card is already on
        // screen.
        cardInfo = info;
        tvCardName.setText(info.name);
        tvCardSex.setText(info.sex);
        tvCardNo.setText(info.card_no);
        showCard(true);
    }

    /**
     * 提交申领：姓名、性别、身份证号、手机号必填，地址可空
     */
    private void submit() {
        // Name, ID number and phone are trimmed, so input made only of spaces counts as empty.
        String name = etName.getText().toString().trim();
        String idno = etIdno.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入姓名");
            return;
        }
        // Neither radio button is checked by default in code, so the person must pick one.
        if (!rbMale.isChecked() && !rbFemale.isChecked()) {
            ToastUtil.showToast(this, "请选择性别");
            return;
        }
        if (StringUtil.isEmpty(idno)) {
            ToastUtil.showToast(this, "请输入身份证号");
            return;
        }
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        final EHealthCardInfo requestInfo = new EHealthCardInfo();
        requestInfo.name = name;
        // The check above guarantees one is checked, so "女" means the female button is checked.
        requestInfo.sex = rbMale.isChecked() ? "男" : "女";
        requestInfo.idno = idno;
        requestInfo.phone = phone;
        // Address is the only optional field and may be sent as an empty string.
        requestInfo.address = etAddress.getText().toString().trim();
        try {
            // The dialog is dismissed in onError, in onNext and in the catch below, so every
            // outcome closes it.
            LoadingDialog.showDialog(this);
            HttpUtil.getEHealth(requestInfo).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // 出错提示由 HttpUtil 的转换器统一处理，表单保留
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    // The raw Subscriber hands over Object, so the result is cast to ResultInfo
                    // and its payload to EHealthCardInfo.
                    EHealthCardInfo result = resultInfo == null ? null : (EHealthCardInfo) resultInfo.result;
                    ToastUtil.showToast(ApplyEHealthCardActivity.this, "申领成功");
                    // 服务器没回卡信息时先显示提交的内容
                    setCardInfo(result != null ? result : requestInfo);
                    // 卡信息已有，只取二维码图片
                    requestQrcode(false);
                }
            });
        } catch (Exception e) {
            // A synchronous failure while building or subscribing the request is only logged, and
            // the form stays filled.
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 获取电子健康卡的身份二维码并显示；analysis 为 true 时再解析二维码得到卡信息。
     * 还没有卡（没有二维码或请求失败）时显示申领表单。
     */
    private void requestQrcode(final boolean analysis) {
        try {
            // On the view path analysisQrcode opens the dialog again after this one is dismissed
            // in onNext.
            LoadingDialog.showDialog(this);
            HttpUtil.getEHealthQrcode("0").subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                    // After a successful submit cardInfo is set, so a failed QR fetch keeps the
                    // card visible.
                    if (cardInfo == null) {
                        showCard(false);
                    }
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    GetELicenseQrcodeRespInfo result = resultInfo == null ? null : (GetELicenseQrcodeRespInfo) resultInfo.result;
                    // No QR content is read as "no card yet"; the image is not touched in that
                    // case.
                    if (result == null || StringUtil.isEmpty(result.content)) {
                        if (cardInfo == null) {
                            showCard(false);
                        }
                        return;
                    }
                    // The QR image is decoded from the img string of the response; if decoding
                    // yields null the view keeps its previous image.
                    Bitmap qrImg = ImageUtils.stringToBitmap(result.img);
                    if (qrImg != null) {
                        ivQrcode.setImageBitmap(qrImg);
                    }
                    // After a submit analysis is false, because the card details are already
                    // shown.
                    if (analysis) {
                        analysisQrcode(result.content);
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 解析身份二维码得到卡信息；解析不出时显示申领表单
     */
    private void analysisQrcode(String qrcode) {
        try {
            LoadingDialog.showDialog(this);
            HttpUtil.analysisEHealthQrcode(qrcode).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                    // Unlike requestQrcode, a failed parse shows the form even if cardInfo is set.
                    showCard(false);
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    EHealthCardInfo result = resultInfo == null ? null : (EHealthCardInfo) resultInfo.result;
                    // A null payload means the QR content did not resolve to a card, so the form
                    // is shown.
                    if (result != null) {
                        setCardInfo(result);
                    } else {
                        showCard(false);
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }
}
