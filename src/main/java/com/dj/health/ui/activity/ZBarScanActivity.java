/*
 * Scan screen with a back button and a fixed title that handles camera permission and acts on
 * decoded QR text. initData may show a notice whose button requests the camera permission; denial
 * closes the screen. onSuccess takes the decoded string as JSON. A "find_doctor" payload opens
 * that doctor's detail screen and finishes; any other result leaves the screen open.
 */
package com.dj.health.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ScanResultInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.DialogUtil;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.permission.PermissionCallback;
import com.ha.cjy.common.util.permission.PermissionsUtil;

public class ZBarScanActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ZBarScanActivity";
	private TextView tvTtile;
	private TextView btnBack;
	private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zbar_scan);
	}

	@Override public void initView() {
		btnBack = (TextView) findViewById(R.id.btn_back);
		btnBack.setText("");
		tvTtile = (TextView) findViewById(R.id.tv_title);
		tvTtile.setText("扫描");
	}

	@Override public void initData() {
		showDialog();
	}

	private void showDialog() {
		// A confirm dialog is shown only when checkPermissions returns true, and its button is
		// what triggers requestPermission.
		if (new PermissionsUtil().checkPermissions(this, Manifest.permission.CAMERA)) {
			DialogUtil.showConfirmDialog(this, 0, "提示", "扫描二维码需要相机功能，请先开启！", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					requestPermission();
				}
			}, "知道了", null, null);
		}
	}

	private void requestPermission() {
		new PermissionsUtil()
				.requestPermission(this, Manifest.permission.CAMERA, 0, new PermissionCallback() {

					@Override public void grantPermission(@NonNull String[] permissions) {
					}

					// Denial shows a toast and closes the scanner. The grant, no-remind and finish
					// callbacks do nothing here.
					@Override public void denyPermission(@NonNull String[] permissions) {
						ToastUtil.showToast(ZBarScanActivity.this, "没有相机权限，扫描不了二维码的哦！");
						finish();
					}

					@Override public void denyNotRemindPermission(@NonNull String[] permissions) {

					}

					@Override public void isFinish(boolean flag) {

					}
				});
	}

	@Override public void initListener() {
		btnBack.setOnClickListener(this);
	}

	@Override protected void onStart() {
		super.onStart();
	}

	@Override protected void onStop() {
		super.onStop();
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	/**
	 * 解析成功
	 */
	public void onSuccess(String result) {
		CLog.e("二维码解析结果", result);
		try {
			// For example, {"type":"find_doctor","doctor_id":"12"} opens the doctor with id 12. A
			// non-numeric doctor_id throws in Integer.valueOf, which is caught and printed, and
			// the screen stays open.
			ScanResultInfo info = JsonUtil.parsData(result, ScanResultInfo.class);
			if (info != null && "find_doctor".equals(info.type)) {
				DoctorInfo doctorInfo = new DoctorInfo();
				doctorInfo.id = Integer.valueOf(info.doctor_id);
				IntentUtil.startDoctorDetail(this, doctorInfo);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
