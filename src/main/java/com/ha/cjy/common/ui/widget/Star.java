/*
 * Draws a row of five rating stars from a score clamped to 0–5. onMeasure asks for five
 * default-size stars plus gaps and padding. onDraw works out the star size from the actual bounds,
 * draws each star in the unlit color, then clips to the lit fraction and draws it again in the lit
 * color. buildStarPath rebuilds one shared Path for each star, so a draw uses only one Path and
 * one Paint.
 */
package com.ha.cjy.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分星星：5颗星，按分数（0-5，可为小数）从左到右点亮
 */
public class Star extends View {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_MARKED = Color.parseColor("#FFB300");
    private static final int COLOR_NORMAL = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float mark;
    /** 默认星星大小与间距（px） */
    private int defaultStarSize;
    private int defaultSpace;

    public Star(Context context) {
        this(context, null);
    }

    public Star(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 a star is (int) 28.5 = 28 px and the gap is (int) 4.5 = 4 px.
        defaultStarSize = (int) (14 * density + 0.5f);
        defaultSpace = (int) (2 * density + 0.5f);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置分数，超出0-5时取边界值
     */
    public void setMark(float mark) {
        // Values outside the range are clamped before storing, so onDraw always sees a score from
        // 0 to 5.
        if (mark < 0) {
            mark = 0;
        } else if (mark > STAR_COUNT) {
            mark = STAR_COUNT;
        }
        this.mark = mark;
        invalidate();
    }

    public float getMark() {
        return mark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred width is 5 stars and 4 gaps; at density 2.0 that is 5*28 + 4*4 = 156 px plus
        // padding. resolveSize lets an exact or at-most spec from the parent override it.
        int width = defaultStarSize * STAR_COUNT + defaultSpace * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight();
        int height = defaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float space = defaultSpace;
        // Largest square that fits both the height and each star's share of the width. For 156 px
        // by 28 px with a 4 px gap: min(28, (156 - 12) / 5 = 28.8) = 28.
        float size = Math.min(contentHeight, (contentWidth - space * (STAR_COUNT - 1)) / STAR_COUNT);
        // Bounds too small for a star draw nothing.
        if (size <= 0) {
            return;
        }
        // Centers the row vertically when the height is larger than the star size.
        float top = getPaddingTop() + (contentHeight - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Stars are packed from the left edge, so any extra width stays on the right.
            float left = getPaddingLeft() + i * (size + space);
            buildStarPath(left, top, size);
            paint.setColor(COLOR_NORMAL);
            canvas.drawPath(starPath, paint);
            // 该星点亮的比例，例如3.5分时第4颗亮一半
            float fill = Math.min(1f, Math.max(0f, mark - i));
            if (fill > 0) {
                canvas.save();
                // Clips from the star's left edge to size*fill, so only that part of the lit copy
                // shows.
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(COLOR_MARKED);
                canvas.drawPath(starPath, paint);
                // Restored so the clip does not carry over to the next star.
                canvas.restore();
            }
        }
    }

    /**
     * 五角星，外接于以(left,top)为左上角、边长size的正方形
     */
    private void buildStarPath(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        // Inner corners sit at 40% of the outer radius.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting at -90 degrees (straight up). Even indices are
            // the five outer tips and odd indices the inner corners.
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
