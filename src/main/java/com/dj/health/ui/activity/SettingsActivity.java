/*
 * Runs the settings screen and hands most of its actions to a PersonalCenterPresenter. It
 * implements the same view contract as the personal center, but returns null for every profile
 * view getter and exposes only the doctor-notify switch. initData shows the version, then creates
 * and subscribes the presenter, and onDestroy unsubscribes it. Row clicks map to presenter calls,
 * except the about row, which opens its screen directly. Switch changes are forwarded unless the
 * switch is only being restored to its previous state.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.operation.inf.IPersonalCenterFgPresenter;
import com.dj.health.operation.presenter.PersonalCenterPresenter;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.CLog;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.SwitchButton;
import com.ha.cjy.common.util.app.PackageUtil;

import java.util.List;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, IPersonalCenterFgPresenter.IView, SwitchButton.OnCheckedChangeListener {

    /**
     * Created in initData; onClick, onCheckedChanged and onDestroy all dereference it, so initData
     * must have run before any of them.
     */
    private IPersonalCenterFgPresenter.IPresenter presenter;

    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView btnAction;

    private TextView btnChangePwd;
    private TextView btnHelp;
    private TextView btnFeedback;
    private SwitchButton sbNotifyOpen;
    private Button btnLogout;
    private TextView tvVersion;
    private RelativeLayout layoutVersion;
    private TextView btnService;
    private TextView btnPrivate;
    private LinearLayout laoutAbout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void initData() {

        String versionStr = PackageUtil.getAppVersionName(this);
        // Needs tvVersion from initView, and runs before the presenter exists.
        setVersion(versionStr);

        presenter = new PersonalCenterPresenter(this, this);
        presenter.subscribe();
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_settings));

        btnAction = (ImageView) findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);

        sbNotifyOpen = (SwitchButton) findViewById(R.id.btn_switch);
        btnChangePwd = (TextView) findViewById(R.id.btn_change_password);
        btnHelp = (TextView) findViewById(R.id.btn_help);
        btnFeedback = (TextView) findViewById(R.id.btn_feedback);

        btnLogout = (Button) findViewById(R.id.btn_logout);

        tvVersion = (TextView) findViewById(R.id.tv_version);
        layoutVersion = (RelativeLayout) findViewById(R.id.layout_version);
        btnPrivate = (TextView) findViewById(R.id.btn_private);
        btnService = (TextView) findViewById(R.id.btn_service);
        laoutAbout=(LinearLayout)findViewById(R.id.layout_about);
        // The about row is made visible only when Util.isCzyy returns true; otherwise it keeps
        // whatever visibility the layout gives it.
        if(Util.isCzyy(this)){
            laoutAbout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnChangePwd.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        tvVersion.setOnClickListener(this);
        layoutVersion.setOnClickListener(this);
        btnService.setOnClickListener(this);
        btnPrivate.setOnClickListener(this);
        // The listener is registered even when the row may be hidden, so the click case below
        // matters only when the row is visible.
        laoutAbout.setOnClickListener(this);

        sbNotifyOpen.setOnCheckedChangeListener(this);
    }

    @Override
    public TextView getUserPhone() {
        return null;
    }

    @Override
    public TextView getCardno() {
        return null;
    }

    @Override
    public TextView getUserName() {
        return null;
    }

    @Override
    public void setCertifyText() {

    }

    @Override
    public ImageView getUserAvatar() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            
            case R.id.btn_change_password:
                presenter.clickChangePassword();
                break;
            
            case R.id.btn_help:
                presenter.clickHelp();
                break;
            
            case R.id.btn_feedback:
                presenter.clickFeedback();
                break;
            
            case R.id.btn_logout:
                presenter.clickLogout();
                break;
            
            // The version row and the version text lead to the same presenter action.
            case R.id.layout_version:
            case R.id.tv_version:
                presenter.clickVersion();
                break;

            case R.id.btn_private:
                presenter.clickPrivate();
                break;

            case R.id.btn_service:
                presenter.clickService();
                break;
            // Opens the about screen directly instead of going through the presenter.
            case R.id.layout_about:
                IntentUtil.startAbout(SettingsActivity.this);
                break;
        }
    }

    @Override
    public LinearLayout getLayoutContainer() {
        return null;
    }

    @Override
    public List<View> getLayoutViews() {
        return null;
    }

    /**
     * The notify switch is the only view this screen exposes to the presenter.
     */
    @Override
    public SwitchButton getDoctorNotifyButton() {
        return sbNotifyOpen;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked, boolean isReturnOriginalState) {
        CLog.e("SWITCH_BUTTON", "" + isChecked);
        // A switch set back after a failed save is not a new choice to send.
        if (isReturnOriginalState) {
            return;
        }
        // The new checked state is passed as the requested notify setting; for example, turning
        // the switch on sends true.
        presenter.openDoctorNotify(isChecked);
    }

    @Override
    public void setVersion(String version) {
        // Adds a "V" prefix to the version name; for example, "1.2.0" is shown as "V1.2.0".
        tvVersion.setText("V" + version);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base teardown runs.
        presenter.unsubscribe();
        super.onDestroy();
    }
}
