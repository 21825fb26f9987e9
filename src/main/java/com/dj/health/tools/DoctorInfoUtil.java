/*
 * Maps a doctor profile review status to a label and an edit permission. "0" gives the pending
 * label and blocks editing, "6" gives the failed label, and every other value, null included,
 * gives "" and allows editing.
 */
package com.dj.health.tools;

import android.content.Context;

import com.dj.health.R;

public class DoctorInfoUtil {
    public static String getStatusText(Context context, String status) {
        if ("0".equals(status)) {
            return context.getString(R.string.txt_checking_status);//待审核
        } else if ("6".equals(status)) {
            return context.getString(R.string.txt_checkfailed_status);//审核失败
        }else if ("0".equals(status)) {
            return "";
        }else {
            return "";
        }
    }
    public static boolean canEdit(Context context, String status) {
        if ("0".equals(status)) {
            return false;//不能修改
        } else if ("6".equals(status)) {
            return true;//可以修改
        }else if ("0".equals(status)) {
            return true;//可以修改
        }else {
            return true;//可以修改
        }
    }
}
