/*
 * Draws coloured gaps between the cells of a RecyclerView grid. getItemOffsets reserves the space
 * beside and below each item, and onDraw fills that same space with the paint colour. Both find
 * the column as the adapter position modulo the span count, which is read from a GridLayoutManager
 * and is 1 for any other manager. Both also use isLastRow together with showLastLine to decide
 * whether an item gets a bottom gap. Instances come only from Builder, whose setters read pixel
 * sizes and the colour from resources; anything left unset stays 0 or false.
 */
package com.ha.cjy.common.ui.widget.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分隔线：列与列之间留horizontalSpan宽、行与行之间留verticalSpan高的间隙，并用颜色填充。
 * showLastLine为true时最后一行下面也留间隙。用Builder创建
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint = new Paint();

    private GridItemDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
        this.showLastLine = showLastLine;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * A non-grid manager gives 1, so every item is column 0 and its horizontal offsets are left 0
     * and right horizontalSpan - horizontalSpan = 0, leaving only row gaps.
     */
    private static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }

    private static boolean isLastRow(int position, int itemCount, int spanCount) {
        // Start of the last row. For itemCount 10 and spanCount 3, 10 % 3 = 1 gives start 9, so
        // only position 9 is in the last row. For itemCount 9, the remainder 0 counts as a full
        // row, giving start 6 for positions 6 to 8.
        int lastRowStart = itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
        return position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as one being removed, leave outRect as RecyclerView
        // passed it.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        int column = position % spanCount;
        // 每列分到的左右间隙之和相同，各列宽度一致
        int left = column * horizontalSpan / spanCount;
        // With horizontalSpan 30 and 3 spans, the (left, right) offsets are (0, 20), (10, 10) and
        // (20, 0). Every column loses 20 px, and each right offset plus the next column's left
        // offset is 30.
        int right = horizontalSpan - (column + 1) * horizontalSpan / spanCount;
        // Every row gets verticalSpan below it; the last row gets it only when showLastLine is
        // set, matching what onDraw fills.
        int bottom = (!isLastRow(position, itemCount, spanCount) || showLastLine) ? verticalSpan : 0;
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bounds include the layout margins, so the fill starts where the margin ends
            // rather than covering it.
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // 与右边一列之间的竖线（最后一列没有），宽度为本项右侧与下一项左侧的间隙之和
            if (position % spanCount != spanCount - 1) {
                // The rectangle runs on to bottom + verticalSpan, so the corner where this
                // vertical gap meets the horizontal gap below is filled as well.
                c.drawRect(right, top, right + horizontalSpan, bottom + verticalSpan, paint);
            }
            // 下方的横线
            if (!isLastRow(position, itemCount, spanCount) || showLastLine) {
                c.drawRect(left, bottom, right, bottom + verticalSpan, paint);
            }
        }
    }

    /**
     * Collects the settings from resources before building. Fields never set keep the Java
     * defaults of 0 and false when build passes them to the constructor.
     */
    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        private boolean showLastLine;

        public Builder(Context context) {
            this.context = context;
        }

        /** 列间隙 */
        public Builder setHorizontalSpan(@DimenRes int dimenId) {
            // getDimensionPixelSize converts the dimen resource to whole pixels, which
            // getItemOffsets needs for its integer arithmetic.
            this.horizontalSpan = context.getResources().getDimensionPixelSize(dimenId);
            return this;
        }

        /** 行间隙 */
        public Builder setVerticalSpan(@DimenRes int dimenId) {
            this.verticalSpan = context.getResources().getDimensionPixelSize(dimenId);
            return this;
        }

        /** 间隙的颜色 */
        public Builder setColorResource(@ColorRes int colorId) {
            this.color = context.getResources().getColor(colorId);
            return this;
        }

        /** 最后一行下面是否留间隙 */
        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(horizontalSpan, verticalSpan, color, showLastLine);
        }
    }
}
