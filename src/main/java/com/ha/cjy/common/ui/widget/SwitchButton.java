/*
 * Draws a toggle switch as a rounded track with a circular thumb. A tap goes through performClick
 * to toggle, which calls setChecked. setChecked ignores a value equal to the current one, stores
 * the new state, requests a redraw and then notifies the listener. The isReturnOriginalState flag
 * is not read here; it is only passed on.
 */
package com.ha.cjy.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换，状态改变时回调OnCheckedChangeListener
 */
public class SwitchButton extends View {
    private static final int COLOR_TRACK_ON = Color.parseColor("#4CD964");
    private static final int COLOR_TRACK_OFF = Color.parseColor("#DDDDDD");
    private static final int COLOR_THUMB = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isChecked;
    private OnCheckedChangeListener listener;
    private int defaultWidth;
    private int defaultHeight;

    public interface OnCheckedChangeListener {
        /**
         * @param isChecked             新状态
         * @param isReturnOriginalState 为true时是程序把开关恢复成原来的状态（例如设置失败后回退），不是一次新的改动
         */
        void onCheckedChanged(SwitchButton view, boolean isChecked, boolean isReturnOriginalState);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        defaultWidth = (int) (48 * density + 0.5f);
        defaultHeight = (int) (28 * density + 0.5f);
        // Lets the view receive taps, so performClick, and with it toggle, runs on each tap.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // A change made in code is reported as a new change, not as a revert.
        setChecked(checked, false);
    }

    /**
     * 设置状态；状态有变化时回调监听
     *
     * @param isReturnOriginalState 是否是恢复原来的状态，原样传给监听
     */
    public void setChecked(boolean checked, boolean isReturnOriginalState) {
        // Setting the current value does nothing, so the listener fires only on real changes, and
        // a listener that sets the same value again does not loop.
        if (isChecked == checked) {
            return;
        }
        isChecked = checked;
        invalidate();
        // The state is already updated when the listener runs, so isChecked() inside it returns
        // the new value.
        if (listener != null) {
            listener.onCheckedChanged(this, isChecked, isReturnOriginalState);
        }
    }

    public void toggle() {
        setChecked(!isChecked, false);
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so an OnClickListener sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is 48x28 dp plus padding; at density 2.0 that is 96x56 px.
        int width = defaultWidth + getPaddingLeft() + getPaddingRight();
        int height = defaultHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right <= left || height <= 0) {
            return;
        }
        // A corner radius of half the height makes both track ends semicircles.
        float radius = height / 2f;
        rect.set(left, top, right, bottom);
        paint.setColor(isChecked ? COLOR_TRACK_ON : COLOR_TRACK_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 开时圆点在右，关时在左
        float inset = height * 0.08f;
        // The thumb is inset by 8% of the height: at a height of 56, the radius is 28, the inset
        // 4.48 and the thumb radius 23.52.
        float thumbRadius = radius - inset;
        // The thumb center sits one track radius in from the chosen end, so it shares a center
        // with that end's rounded cap.
        float cx = isChecked ? right - radius : left + radius;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }
}
