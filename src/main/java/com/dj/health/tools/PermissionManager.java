/*
 * Static helpers that request fixed groups of runtime permissions through a new PermissionsUtil
 * for each call. Every group uses the same request code, 1000, so the callback passed in, not the
 * code, tells the caller which request answered.
 */
package com.dj.health.tools;

import android.Manifest;
import android.app.Activity;

import com.ha.cjy.common.util.permission.PermissionCallback;
import com.ha.cjy.common.util.permission.PermissionsUtil;

public class PermissionManager {
    /**
     * 权限请求码：调用权限管理器时的请求码
     */
    public static final int REQUEST_PERMISSION_CODE = 1000;


    /**
     * Requests the widest set: storage read and write, microphone and camera.
     */
    public static void requestPermission(Activity activity, PermissionCallback callback){
        new PermissionsUtil().requestPermission(activity, REQUEST_PERMISSION_CODE, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /**
     * 请求相机，麦克风权限
     * @param activity
     * @param callback
     */
    public static void requestCamera(Activity activity, PermissionCallback callback){
        // Requests only microphone and camera.
        new PermissionsUtil().requestPermission(activity, REQUEST_PERMISSION_CODE, callback, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /**
     * 请求内存卡，相机权限
     * @param activity
     * @param callback
     */
    public static void requestStorage(Activity activity, PermissionCallback callback){
        // Requests storage read and write together with camera, but not the microphone.
        new PermissionsUtil().requestPermission(activity, REQUEST_PERMISSION_CODE, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * 请求内存卡，麦克风权限
     * @param activity
     * @param callback
     */
    public static void requestStorageAudio(Activity activity, PermissionCallback callback){
        // Requests storage read and write with the microphone, but not the camera.
        new PermissionsUtil().requestPermission(activity, REQUEST_PERMISSION_CODE, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }


    /**
     * 拨打电话权限
     * @param activity
     * @param callback
     */
    public static void requestCallPhone(Activity activity, PermissionCallback callback){
        // Requests only CALL_PHONE, which PhoneTools needs before it dials.
        new PermissionsUtil().requestPermission(activity, REQUEST_PERMISSION_CODE, callback, Manifest.permission.CALL_PHONE);
    }
}
