package cn.priladex.common_base.service;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.priladex.common_base.bean.RxBusMsgObj;
import cn.priladex.common_base.util.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AVD video engine (a device/renderer and a vendor server): checks the camera and
 * microphone permissions that the engine needs and posts the result on RxBus (tag Permission).
 * When one is missing it asks the user for it and posts DENIED; a later start sees the answer.
 */
public class RequestPermissions {
    private static final int REQUEST_CODE = 0x3e;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final Activity activity;

    private RequestPermissions(Activity activity) {
        this.activity = activity;
    }

    public static RequestPermissions getInstance(Activity activity) {
        return new RequestPermissions(activity);
    }

    public enum PermissionCode {
        GRANTED, DENIED
    }

    /**
     * 检查权限并报告结果
     */
    public void init() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Permission, PermissionCode.GRANTED));
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Permission, PermissionCode.DENIED));
        }
    }
}
