/*
 * Opens the system chooser to share plain text.
 */
package com.dj.health.tools;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：系统分享面板
 */
public class ShareUtil {

    /**
     * 分享一段文字，title 作主题和面板标题
     */
    public static void share(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the intent in a chooser makes the picker appear every time, with title as its
        // heading.
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
