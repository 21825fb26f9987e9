/*
 * Shows an indoor location guide web page in an X5 web view, asking for coarse location and
 * Bluetooth permissions and switching the Bluetooth adapter on while the screen is open. initView
 * first asks for the permissions. Either the grant callback or the already-granted path reaches
 * checkBleDevice, which turns Bluetooth on when it is off. initData then loads the page URL and
 * attaches a JavaScriptCall bridge to the view. onDestroy stops that bridge and turns Bluetooth
 * back off only if this screen was the one that turned it on.
 */
package com.dj.health.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.palmap.h5calllibpalmap.JavaScriptCall;
import cn.palmap.h5calllibpalmap.X5WebView;

import com.dj.health.R;
import com.dj.health.utils.CLog;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.base.BaseActivity;

public class LocationGuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnBack;
    private TextView tvTitle;
    private LinearLayout layoutContent;
    private X5WebView mX5WebView;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set only when checkBleDevice itself enabled the adapter, so onDestroy never disables
     * Bluetooth that was already switched on before this screen opened.
     */
    private boolean mEnabledBluetooth = false;


    private JavaScriptCall webCall = null;

    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1 ;

    /**
     * Default page; initData replaces it with the data_info extra when that extra is not blank.
     */
    private String url = "https://his.ipalmap.com/pandora/jining-native/index.html#/search";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_location);
    }

    @Override
    public void initData() {
        // A null extra, or one made only of spaces such as "  ", keeps the default URL.
        String params = getIntent().getStringExtra("data_info");
        if (params != null && !"".equals(params.trim())) {
            url = params;
        }
        // mX5WebView is assigned in initView, so this needs initView to have run first.
        mX5WebView.loadUrl(url);
        webCall = new JavaScriptCall(this, mX5WebView, 1);

    }

    private void checkPermissions() {
        // Only coarse location is checked, but when it is missing the two Bluetooth permissions
        // are requested in the same request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                    , Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN}
                    , REQUEST_CODE_ACCESS_COARSE_LOCATION);
        } else {
            checkBleDevice();
        }

    }

    @Override
    public void initView() {
        checkPermissions();
        btnBack = findViewById(R.id.btn_back);
        btnBack.setText("");
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_location_guide));
        layoutContent = findViewById(R.id.layout_content_info);
        mX5WebView = findViewById(R.id.x5_webview);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    private void checkBleDevice() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                // If enable() returns false, mEnabledBluetooth stays false, so onDestroy has
                // nothing to undo.
                if (!mBluetoothAdapter.enable()) {
                    CLog.i("tag", "蓝牙打开失败");
                } else {
                    mEnabledBluetooth = true;
                    CLog.i("tag", "蓝牙已打开");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            // Only the first result, the coarse location entry, decides the outcome; an empty
            // array, as from a cancelled request, is treated as a denial.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast(this, "请打开蓝牙使用权限用于定位");
            } else {
                checkBleDevice();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and leaves the screen only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mX5WebView != null && mX5WebView.canGoBack()) {
            mX5WebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webCall != null) {
            webCall.nativeBLEStop();
            webCall.destroy();
        }
        if (mEnabledBluetooth && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
        }
        super.onDestroy();
    }
}
