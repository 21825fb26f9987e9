/*
 * Marks a stretch of text as clickable, painted in a color the caller gives and without the usual
 * link underline, and passes clicks to an optional listener.
 */
package com.dj.health.widgets;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 无下划线的可点击文字，颜色由构造参数给出，如 "#cc4464"
 */
public class NoLineClickSpan extends ClickableSpan {

    private final String colorHex;
    private ClickListener listener;

    public interface ClickListener {
        void onClick();
    }

    public NoLineClickSpan(String colorHex) {
        this.colorHex = colorHex;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color string is parsed on every draw. A string that Color.parseColor cannot read
        // throws here when the text is drawn, not in the constructor.
        ds.setColor(Color.parseColor(colorHex));
        ds.setUnderlineText(false);
    }

    /**
     * 没设监听时点击无反应
     */
    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick();
        }
    }
}
