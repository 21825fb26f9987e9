/*
 * Shows a doctor's electronic license: the front and back images, the QR code image, and name, sex
 * and ID number. An ELicensePresenter either decodes a scanned QR string from the intent or loads
 * the current doctor's own information when the string is empty or absent. setDoctorText fills the
 * fields from the doctor record, then passes its license to setElicenseInfo and requests the
 * license QR code. The presenter is subscribed before either request and unsubscribed in
 * onDestroy.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.DoctorEditInfo;
import com.dj.health.bean.ELicenseInfo;
import com.dj.health.bean.LicenseDataInfo;
import com.dj.health.operation.inf.doctor.IElicenseContract;
import com.dj.health.operation.presenter.doctor.ELicensePresenter;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.GlideUtil;

public class ELicenseInfoActivity extends BaseActivity implements IElicenseContract.IView, View.OnClickListener {


    /**
     * Intent key for scanned QR content; when it is empty or absent, initData shows the signed-in
     * doctor's own license.
     */
    public static String QRCODE_CONTENT = "qrcode_content";

    private TextView tvTitle;
    private ImageView ivQrcode;
    private ImageView ivFront;
    private ImageView ivBack;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvIdno;
    private TextView btnBack;

    private IElicenseContract.IPresenter presneter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elicense_detail);
    }

    @Override
    public void initData() {

        String qrcodeContent = getIntent().getStringExtra(QRCODE_CONTENT);

        presneter = new ELicensePresenter(this, this);
        // subscribe comes before either request, so their results reach a presenter that is
        // already active.
        presneter.subscribe();

        if (TextUtils.isEmpty(qrcodeContent)) {

            presneter.getDoctorInfo();
        } else {

            presneter.analysisQrcode(qrcodeContent);
        }
    }

    @Override
    public void initView() {

        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);

        tvTitle.setText(getString(R.string.txt_elicense_title));
        ivQrcode = findViewById(R.id.iv_qrcode);
        ivFront = findViewById(R.id.iv_front);
        ivBack = findViewById(R.id.iv_back);

        tvName = findViewById(R.id.tv_name);
        tvSex = findViewById(R.id.tv_sex);
        tvIdno = findViewById(R.id.tv_idno);

    }

    @Override
    public void initListener() {

        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.btn_back) {

            finish();
        }
    }

    @Override
    public ImageView getPhotoImageView() {

        // The presenter gets the QR image view through this getter, the same view setElicenseInfo
        // loads licenseQRCodeImg into.
        return ivQrcode;
    }

    @Override
    public void setElicenseInfo(ELicenseInfo eLicenseInfo) {

        // A null license leaves the images and text unchanged; the text fields are set only when
        // licenseData is also present.
        if (eLicenseInfo != null) {

            GlideUtil.glide(this, ivFront, eLicenseInfo.licenseFrontUrl);
            GlideUtil.glide(this, ivBack, eLicenseInfo.licenseBackUrl);
            GlideUtil.glide(this, ivQrcode, eLicenseInfo.licenseQRCodeImg);

            LicenseDataInfo licenseDataInfo = eLicenseInfo.licenseData;

            if (licenseDataInfo != null) {
                setValue(licenseDataInfo);
            }
        }
    }

    private void setValue(LicenseDataInfo licenseDataInfo) {

        tvName.setText(licenseDataInfo.name);
        tvSex.setText(licenseDataInfo.sex);
        tvIdno.setText(licenseDataInfo.idno);
    }

    @Override
    public void setSex(String s) {

        //not use
    }

    @Override
    public void setDoctorText(DoctorEditInfo doctorEditInfo) {

        // These values can be replaced right away: if the license carries licenseData,
        // setElicenseInfo rewrites name, sex and ID number with the license's values.
        tvName.setText(doctorEditInfo.getName());
        tvSex.setText(doctorEditInfo.getSex());
        tvIdno.setText(doctorEditInfo.idCard.idCardNo);

        setElicenseInfo(doctorEditInfo.eLicense);

        // The QR code is requested only after the doctor's fields and license images are shown.
        presneter.getElicenseQrcode("0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presneter.unsubscribe();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
