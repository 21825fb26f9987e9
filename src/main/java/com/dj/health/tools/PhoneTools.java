/*
 * Shows a bottom popup for a phone number with two actions: dialing, which first asks for the call
 * permission, and copying the number to the clipboard.
 */
package com.dj.health.tools;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.dj.health.utils.SystemUtils;
import com.dj.health.utils.ToastUtil;
import com.dj.health.views.dialog.AppSettingsDialog;
import com.dj.health.views.dialog.PhonePopupWindow;
import com.ha.cjy.common.util.permission.PermissionCallback;

public class PhoneTools {
    /**
     * The context must be an Activity because it is cast to one. id is a layout resource that is
     * inflated only to give showAtLocation a view to anchor on.
     */
    public static PhonePopupWindow showPhoneDialog(final Context context, int id, final String phone) {
        PhonePopupWindow menuWindow = new PhonePopupWindow((Activity) context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials only after CALL_PHONE is granted. A plain denial shows a toast asking to
                // retry, and a "don't ask again" denial opens a dialog pointing to the app
                // settings.
                PermissionManager.requestCallPhone((Activity) context, new PermissionCallback() {
                    @Override
                    public void grantPermission(@NonNull String[] permissions) {
                        SystemUtils.callPhone(context, phone);
                    }

                    @Override
                    public void denyPermission(@NonNull String[] permissions) {
                        ToastUtil.showToast(context, "拨打电话需要打开权限，请重试并允许权限！");
                    }

                    @Override
                    public void denyNotRemindPermission(@NonNull String[] permissions) {
                        AppSettingsDialog.showDialog(context, false).bindData("拨打电话需要打开权限，请到应用设置去打开权限！");
                    }

                    @Override
                    public void isFinish(boolean isFinish) {
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying needs no permission, so it runs at once and confirms with a toast.
                SystemUtils.copyText(context, phone);
                ToastUtil.showToast(context, "复制成功");
            }
        });
        //显示窗口
        menuWindow.showAtLocation(LayoutInflater.from(context).inflate(id, null),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        // Returned so the caller can dismiss the popup later.
        return menuWindow;
    }
}
