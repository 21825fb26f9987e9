/*
 * Lays out the text with StaticLayout and, past three lines, replaces what is shown with a
 * shortened or full version that ends in a clickable toggle span. Every entry point (setText, both
 * updateForRecyclerView overloads, width changes and toggle taps) stores the source text or the
 * state and then goes through applyState. applyState picks a width, measures the text and writes
 * the result through super.setText, so the stored original is never replaced by the decorated
 * text. isReady covers the time inside the TextView constructor, when setText is called before
 * this class's fields are initialized.
 */
package com.ha.cjy.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ha.cjy.common.R;

/**
 * 可收起的文本：超过MAX_LINES_ON_SHRINK行时收起，末尾显示"…展开"，点击展开后末尾显示"收起"。
 * 设置了ClickSpanCallback时，点击"展开"回调onClickSpanCallback(true)而不在原地展开，
 * 点击正文回调onClickSpanCallback(false)。
 * 控件还没有宽度时（例如列表里刚创建的项）按updateForRecyclerView传入的宽度排版，都没有时先完整显示，量出宽度后再排版
 */
public class ExpandableTextView extends TextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    /** 收起时最多显示的行数 */
    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "\u2026";

    /**
     * False while the TextView constructor runs, because field initializers have not executed yet;
     * during that time setText passes straight to super.
     */
    private boolean isReady;
    /**
     * The unmodified text last passed to setText; every re-layout starts from it, never from the
     * displayed text.
     */
    private CharSequence mOrigText;
    private BufferType mBufferType = BufferType.NORMAL;
    private int mExpandState = STATE_SHRINK;
    /**
     * Width in px used while getWidth() is still 0; only updateForRecyclerView sets it.
     */
    private int mFutureTextViewWidth;
    private OnExpandListener mExpandListener;
    private ClickSpanCallback mClickSpanCallback;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public interface ClickSpanCallback {
        /**
         * @param isMore true为点击了"展开"，false为点击了正文
         */
        void onClickSpanCallback(boolean isMore);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ClickableSpan taps are delivered only with a movement method like this one; the
        // transparent highlight hides the selection color on tap.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        isReady = true;
        // 布局文件里写的文字在构造时已设置，这里按收起状态重排
        if (getText() != null && getText().length() > 0) {
            // Text from XML was set while isReady was false, so it was shown as is. Passing it
            // through setText again stores it and applies the collapsed layout.
            setText(getText());
        }
    }

    public void setExpandListener(OnExpandListener listener) {
        this.mExpandListener = listener;
    }

    public void setClickSpanCallback(ClickSpanCallback callback) {
        this.mClickSpanCallback = callback;
    }

    /**
     * STATE_SHRINK或STATE_EXPAND
     */
    public int getExpandState() {
        return mExpandState;
    }

    /**
     * 列表中使用：按给定宽度（px，控件还没量出宽度时用）和状态显示文字
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        mFutureTextViewWidth = futureTextViewWidth;
        // The state is set before setText, so applyState lays out in the requested state.
        mExpandState = expandState;
        setText(text);
    }

    /**
     * 列表中使用：按给定宽度显示文字，保持当前状态
     */
    public void updateForRecyclerView(CharSequence text, BufferType type, int futureTextViewWidth) {
        mFutureTextViewWidth = futureTextViewWidth;
        setText(text, type);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!isReady) {
            super.setText(text, type);
            return;
        }
        // Null is stored as an empty string, so later length and subSequence calls always have
        // text to work on.
        mOrigText = text == null ? "" : text;
        mBufferType = type;
        applyState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change can alter line breaks; height changes are ignored.
        if (w != oldw && mOrigText != null) {
            // 不在布局过程中改文字
            post(new Runnable() {
                @Override
                public void run() {
                    applyState();
                }
            });
        }
    }

    private void applyState() {
        // The real width is used when there is one; the future width is only a fallback for a view
        // that has not been measured.
        int width = getWidth() > 0 ? getWidth() : mFutureTextViewWidth;
        int available = width - getPaddingLeft() - getPaddingRight();
        // With no usable width the raw text is shown; once a width arrives, onSizeChanged runs
        // applyState again.
        if (available <= 0) {
            super.setText(mOrigText, mBufferType);
            return;
        }
        Layout layout = createLayout(mOrigText, available);
        // Text of three lines or fewer needs no toggle and is shown whole, with the body span if a
        // callback is set.
        if (layout.getLineCount() <= MAX_LINES_ON_SHRINK) {
            super.setText(withBodySpan(mOrigText), BufferType.SPANNABLE);
            return;
        }
        SpannableStringBuilder builder;
        if (mExpandState == STATE_SHRINK) {
            String hint = " " + getContext().getString(R.string.common_txt_expand);
            // Character offset where the third line ends; for example, 120 if the first three
            // lines hold 120 characters.
            int end = layout.getLineEnd(MAX_LINES_ON_SHRINK - 1);
            // Trailing line breaks are removed so the ellipsis is not pushed onto a new line.
            CharSequence shown = trimEnd(mOrigText.subSequence(0, end));
            // 去掉尾部的字，直到"…展开"能放进最后一行
            while (shown.length() > 0 && createLayout(new SpannableStringBuilder(shown).append(ELLIPSIS).append(hint), available).getLineCount() > MAX_LINES_ON_SHRINK) {
                shown = trimEnd(shown.subSequence(0, shown.length() - 1));
            }
            // The body span covers only the kept prefix; the ellipsis and the hint are outside it.
            builder = new SpannableStringBuilder(withBodySpan(shown)).append(ELLIPSIS);
            appendToggle(builder, hint);
        } else {
            // In the expanded state the full text is shown, followed by the collapse hint.
            builder = new SpannableStringBuilder(withBodySpan(mOrigText));
            appendToggle(builder, " " + getContext().getString(R.string.common_txt_shrink));
        }
        super.setText(builder, BufferType.SPANNABLE);
    }

    private Layout createLayout(CharSequence text, int width) {
        // Uses the view's own paint, line spacing and font padding so the line count matches what
        // TextView will draw.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    /**
     * Strips only trailing '\n' and '\r'; for example, "abc\n\r" becomes "abc", while trailing
     * spaces stay.
     */
    private static CharSequence trimEnd(CharSequence text) {
        int end = text.length();
        while (end > 0 && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
            end--;
        }
        return text.subSequence(0, end);
    }

    /**
     * 设置了ClickSpanCallback时，正文可点击（外观不变）
     */
    private CharSequence withBodySpan(CharSequence text) {
        // With no callback, or with empty text, no span is added and the text is returned
        // unchanged.
        if (mClickSpanCallback == null || text.length() == 0) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (mClickSpanCallback != null) {
                    mClickSpanCallback.onClickSpanCallback(false);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 保持正文原样
            }
        }, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void appendToggle(SpannableStringBuilder builder, String hint) {
        int start = builder.length();
        builder.append(hint);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                clickToggle();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The hint color comes from a resource, and the default link underline is turned
                // off.
                ds.setColor(getResources().getColor(R.color.common_color_expand_hint));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void clickToggle() {
        if (mClickSpanCallback != null) {
            // With a callback set, the state is never changed here: the callback receives true for
            // a tap on the expand hint and false for a tap on the collapse hint.
            mClickSpanCallback.onClickSpanCallback(mExpandState == STATE_SHRINK);
            return;
        }
        if (mExpandState == STATE_SHRINK) {
            // The state changes before applyState so the rebuilt text matches it; the listener
            // runs after the text is updated.
            mExpandState = STATE_EXPAND;
            applyState();
            if (mExpandListener != null) {
                mExpandListener.onExpand(this);
            }
        } else {
            mExpandState = STATE_SHRINK;
            applyState();
            if (mExpandListener != null) {
                mExpandListener.onShrink(this);
            }
        }
    }
}
