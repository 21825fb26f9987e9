/*
 * Reads the bill action labels from app resources: it looks up an array resource by name at run
 * time and hands its id to the shared Util, which returns the string resource ids.
 */
package com.dj.drawbill.tools;

import android.content.Context;

import com.ha.cjy.common.util.Util;

/**
 * 医嘱申请的配置文字
 */
public class ApplyTypeUtil {
    /**
     * 开单操作文字的数组资源名
     */
    private static final String APPLY_ACTION_TEXTS = "apply_action_texts";

    /**
     * 开单操作（更多操作弹框）的文字，每项是字符串资源id。
     * 取名为apply_action_texts的数组资源；资源中没有它时为空数组
     */
    public static int[] getApplyActionTexts(Context context) {
        // The lookup runs in the package of the context passed in, so the result depends on which
        // app's context is given.
        int arrayId = context.getResources().getIdentifier(APPLY_ACTION_TEXTS, "array", context.getPackageName());
        if (arrayId == 0) {
            return new int[0];
        }
        return getStringConfig(context, arrayId);
    }

    /**
     * 数组资源里的字符串资源id
     */
    public static int[] getStringConfig(Context context, int arrayId) {
        return Util.getStringConfig(context, arrayId);
    }
}
