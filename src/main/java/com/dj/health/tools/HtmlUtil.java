/*
 * Shows HTML-formatted text in a TextView, using an empty string for null.
 */
package com.dj.health.tools;

import android.text.Html;
import android.widget.TextView;

/**
 * html 文字显示
 */
public class HtmlUtil {

    /**
     * 按 html 显示文字，null 显示为空
     */
    public static void setHtmlText(TextView textView, String html) {
        if (html == null) {
            textView.setText("");
            return;
        }
        textView.setText(Html.fromHtml(html));
    }
}
