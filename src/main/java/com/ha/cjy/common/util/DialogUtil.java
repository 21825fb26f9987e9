/*
 * Builds and shows a platform AlertDialog in one call, with a title, a message, a positive button
 * and an optional icon and negative button. It returns the dialog already showing, so the caller
 * can dismiss it later.
 */
package com.ha.cjy.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 系统确认框
 */
public class DialogUtil {

    /**
     * 显示确认框
     *
     * @param iconId       标题图标，0为不显示
     * @param negativeText 为null时不显示取消按钮
     */
    public static AlertDialog showConfirmDialog(Context context, int iconId, String title, String message,
                                                DialogInterface.OnClickListener positiveListener, String positiveText,
                                                DialogInterface.OnClickListener negativeListener, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A resource id of 0 means no icon, so setIcon is skipped.
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        // With no negative text, negativeListener is ignored as well.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.show();
    }
}
