/*
 * Hosts a camera QR scanner and turns each decoded text into navigation or a follow request. A
 * CaptureFragment is put into rl_qr_content with analyzeCallback, so a successful decode goes
 * through onAnalyzeSuccess into onSuccess. onSuccess first tries to read the text as a
 * ScanResultInfo JSON object; when that yields null, the raw text is handed to the e-license
 * screen instead. Camera access is checked from initData through showDialog, and a denied request
 * closes the screen. Most successful routes finish the activity, but an addDoctor result and an
 * unknown type leave the scanner open.
 */
package com.dj.health.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.DocrotFriend;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ScanResultInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.DialogUtil;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.permission.PermissionCallback;
import com.ha.cjy.common.util.permission.PermissionsUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import rx.Subscriber;

public class ScanQrCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnBack;
    private TextView tvTtile;
    /**
     * Nothing in this class sets this to true, so onCreate always takes the default-camera branch
     * below.
     */
    private boolean isOpenFront=false;
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Removes surrounding spaces and every CR or LF, so the JSON parse and the split in
            // onSuccess see one line; for example, "abc\r\n" becomes "abc".
            result = result.trim().replaceAll("\r|\n", "");
            onSuccess(result);
        }

        @Override
        public void onAnalyzeFailed() {
            ToastUtil.showToast(ScanQrCodeActivity.this,"解析二维码失败");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        /**
         * 执行扫面Fragment的初始化操作
         */
        try {
            CaptureFragment captureFragment = new CaptureFragment();
            // 为二维码扫描界面设置定制化界面
            if(isOpenFront){
                CodeUtils.setFragmentArgs(captureFragment,
                        R.layout.default_qrcode_camera,1);
            }else {
                CodeUtils.setFragmentArgs(captureFragment,
                        R.layout.default_qrcode_camera);
            }

            // The callback must be set before the commit, or decoded results would never reach
            // onSuccess.
            captureFragment.setAnalyzeCallback(analyzeCallback);
            getSupportFragmentManager().beginTransaction().replace(R.id.rl_qr_content, captureFragment).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onSuccess(String result) {
        CLog.e("二维码解析结果",result);
       try {
           ScanResultInfo data= JsonUtil.parsData(result, ScanResultInfo.class);
           // A null result means the text did not parse as a ScanResultInfo. String.split always
           // returns at least one element, even for an empty string, so this branch always opens
           // the e-license screen with the unsplit text.
           if(data==null){
               String[] temData= result.split(":");
               if(temData.length>=1){
                   IntentUtil.startElicenseInfo(this,result);
                   finish();
               }
           }else {
               String type=data.type;
               if("find_doctor".equals(type)){ //根据医生id跳转到医生详情
                   DoctorInfo doctorInfo=new DoctorInfo();
                   // Integer.valueOf throws on a null or non-numeric doctor_id; the catch below
                   // swallows it and the scanner stays open without navigating.
                   doctorInfo.id=Integer.valueOf(data.doctor_id);
                   IntentUtil.startDoctorDetail(this,doctorInfo);
                   finish();

               }else if("find_dept".equals(type)){//根据科室id跳转到医生列表
                   DepartmentInfo bean=new DepartmentInfo();
                   bean.id=Integer.valueOf(data.dept_id);
                   IntentUtil.startDoctorList(this,bean,"");
                   finish();
               }else if("addDoctor".equals(type)){
                   addFriend(data.doctor_id);
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setText("");
        tvTtile = (TextView) findViewById(R.id.tv_title);
        tvTtile.setText("二维码扫描");
    }

    @Override
    public void initData() {
        showDialog();
    }
    /**
     * The confirm dialog appears only when checkPermissions returns true, and only its confirm
     * button goes on to request the camera permission; a false result shows nothing.
     */
    private void showDialog() {
        boolean isRequired = new PermissionsUtil().checkPermissions(this, Manifest.permission.CAMERA);
        if (isRequired) {
            DialogUtil.showConfirmDialog(this,0,"提示", "扫描二维码需要相机功能，请先开启！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            requestPermission();
                        }
                    },"知道了",null,null);
        }

    }

    /**
     * 申请相机权限
     */
    private void requestPermission() {
        new PermissionsUtil().requestPermission(this, Manifest.permission.CAMERA, 0, new PermissionCallback() {
            @Override
            public void grantPermission(@NonNull String[] permission) {

            }

            @Override
            public void denyPermission(@NonNull String[] permission) {
                // Refusal shows a toast and closes the screen, because scanning cannot work
                // without the camera.
                ToastUtil.showToast(ScanQrCodeActivity.this, "没有相机权限，扫描不了二维码的哦！");
                finish();
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permission) {

            }

            @Override
            public void isFinish(boolean isFinish) {

            }
        });
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
    @Override
    public void onClickLoadFailed() {

    }

    @Override
    public void onClickLoadEmpty() {

    }
    /**
     * Wraps the scanned doctor id in a DocrotFriend and sends it through HttpUtil.addFriend. Each
     * onNext opens the "my doctors" list. Errors are ignored silently, and the scanner is not
     * finished here.
     */
    private void addFriend( String doctor_id) {
        DocrotFriend bean=new DocrotFriend();
        bean.doctor_id=doctor_id;
        try {
            HttpUtil.addFriend(bean).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object objectResponse) {
                    IntentUtil.startMyFocus(ScanQrCodeActivity.this,"我的医生");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
