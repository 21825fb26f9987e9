/*
 * Checks and requests Android runtime permissions without the screen handling the results itself.
 * requestPermission first finds the permissions still missing; if there are none, it calls back at
 * once. Otherwise it commits a fresh PermissionFragment that holds the callback and the requested
 * names, and asks the system through that fragment. When the answer arrives, the fragment sorts
 * each refused permission into denied or never-ask-again, reports through the callback ending with
 * isFinish, then drops the callback and removes itself.
 */
package com.ha.cjy.common.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。界面不用转发onRequestPermissionsResult：申请通过加到界面上的一个无界面Fragment发出，
 * 结果由它收到后回调PermissionCallback。界面须为FragmentActivity
 */
public class PermissionsUtil {
    /**
     * Each request's fragment is tagged with this prefix followed by its request code.
     */
    private static final String FRAGMENT_TAG = "com.ha.cjy.common.util.permission.PermissionsUtil";

    /**
     * 是否还有权限未授予（需要申请时返回true）
     */
    public boolean checkPermissions(Activity activity, String... permissions) {
        return !getDeniedPermissions(activity, permissions).isEmpty();
    }

    public void requestPermission(Activity activity, String permission, int requestCode, PermissionCallback callback) {
        requestPermission(activity, requestCode, callback, permission);
    }

    /**
     * 已全部授予时立即回调grantPermission，否则弹出系统申请框，结果回调到callback
     */
    public void requestPermission(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        // An empty permission list also lands here and is reported as granted.
        if (getDeniedPermissions(activity, permissions).isEmpty()) {
            callback.grantPermission(permissions);
            callback.isFinish(true);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        // Committed synchronously so the fragment is attached before requestPermissions, which
        // needs the fragment to have a host.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG + requestCode).commitNowAllowingStateLoss();
        // FragmentActivity只允许Fragment使用低16位的请求码
        fragment.requestPermissions(permissions, requestCode & 0xffff);
    }

    /**
     * Returns the permissions not currently granted, in input order; duplicates in the input are
     * kept.
     */
    private static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 接收申请结果的无界面Fragment，回调后移除自己
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Both are set right after construction by requestPermission; neither survives the system
         * recreating the fragment, because recreation builds it with empty fields.
         */
        private PermissionCallback callback;
        private String[] permissions;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 界面重建后回调已丢失，不再保留
            if (savedInstanceState != null && callback == null) {
                remove();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (callback != null) {
                List<String> denied = new ArrayList<>();
                List<String> notRemind = new ArrayList<>();
                if (grantResults.length == 0) {
                    // 申请被打断，结果为空，算作拒绝
                    for (String permission : this.permissions) {
                        denied.add(permission);
                    }
                }
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }
                    // A refused permission for which no rationale should be shown is taken as
                    // never-ask-again; without an activity it counts as plainly denied.
                    if (getActivity() != null && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                        notRemind.add(permissions[i]);
                    } else {
                        denied.add(permissions[i]);
                    }
                }
                // Example: camera granted and location refused with never-ask-again gives denied
                // empty and notRemind [location], so only denyNotRemindPermission and then
                // isFinish(false) run.
                boolean granted = denied.isEmpty() && notRemind.isEmpty();
                if (granted) {
                    callback.grantPermission(permissions);
                }
                if (!denied.isEmpty()) {
                    callback.denyPermission(denied.toArray(new String[0]));
                }
                if (!notRemind.isEmpty()) {
                    callback.denyNotRemindPermission(notRemind.toArray(new String[0]));
                }
                callback.isFinish(granted);
                // Cleared so a second result delivered to this fragment cannot call back twice.
                callback = null;
            }
            remove();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                // Allowing state loss lets the removal still happen when the result arrives after
                // the activity has saved its state.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
