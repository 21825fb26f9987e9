/*
 * Shows a doctor's electronic license as front and back images, plus name, sex and ID number, with
 * a back button that closes the screen. The images are first loaded from the DoctorInfo parcelable
 * passed in the intent. They can later be replaced when the contract's view callbacks deliver an
 * ELicenseInfo or DoctorEditInfo. setDoctorText fills the text fields, hands the license to
 * setElicenseInfo for the images, and then asks the presenter for a QR code. The QR code's image
 * view is exposed through getPhotoImageView.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.DoctorEditInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ELicenseInfo;
import com.dj.health.bean.LicenseDataInfo;
import com.dj.health.operation.inf.doctor.IElicenseContract;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.GlideUtil;

public class ELicensePhotoActivity extends BaseActivity implements IElicenseContract.IView,View.OnClickListener {
    /**
     * Intent extra key under which callers pass the DoctorInfo parcelable that initData reads.
     */
    public static String DOCTOR_INFO = "doctor_info";

    private TextView btnBack;

    private TextView tvTitle;

    private ImageView ivQrcode;

    private ImageView ivFront;

    private ImageView ivBack;

    private TextView tvName;

    private TextView tvSex;

    private TextView tvIdno;

    /**
     * Presenter that setDoctorText asks for the QR code; the field name is kept as it stands.
     */
    private IElicenseContract.IPresenter presneter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elicense_photo);
    }

    @Override
    public void initData() {
        // Needs initView to have run first, because the two image views it loads into are assigned
        // there.
        DoctorInfo doctorInfo = getIntent().getParcelableExtra(DOCTOR_INFO);
        GlideUtil.glide(this, ivFront, doctorInfo.eLicenseFrontUrl);
        GlideUtil.glide(this, ivBack, doctorInfo.eLicenseBackUrl);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_elicense_title));
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        ivFront = (ImageView) findViewById(R.id.iv_front);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvIdno = (TextView) findViewById(R.id.tv_idno);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Left empty: sex is shown through setValue and setDoctorText instead.
     */
    @Override
    public void setSex(String sex) {

    }

    @Override
    public ImageView getPhotoImageView() {
        // Gives the QR image view to the contract's caller, which decides what is drawn into it.
        return ivQrcode;
    }

    @Override
    public void setElicenseInfo(ELicenseInfo eLicenseInfo) {
        // A null license leaves the current images and text untouched.
        if(eLicenseInfo == null) {
            return;

        }
        GlideUtil.glide(this, ivFront, eLicenseInfo.licenseFrontUrl);
        GlideUtil.glide(this, ivBack, eLicenseInfo.licenseBackUrl);
        LicenseDataInfo licenseData = eLicenseInfo.licenseData;
        // Text fields change only when license data is present; without it the images are replaced
        // but the previous name, sex and ID stay.
        if(licenseData != null) {
            setValue(licenseData);
        }
    }

    private void setValue(LicenseDataInfo data) {
        tvName.setText(data.name);
        tvSex.setText(data.sex);
        tvIdno.setText(data.idno);
    }

    @Override
    public void setDoctorText(DoctorEditInfo doctorEditInfo) {
        // The edit info's values are written first; if its eLicense carries license data, setValue
        // then overwrites all three fields.
        tvName.setText(doctorEditInfo.getName());
        tvSex.setText(doctorEditInfo.getSex());
        tvIdno.setText(doctorEditInfo.idCard.idCardNo);
        setElicenseInfo(doctorEditInfo.eLicense);
        // The QR code is requested only after the fields and images are set, with "0" passed as
        // given.
        presneter.getElicenseQrcode("0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
