/*
 * Arranges its children left to right and wraps to a new row whenever the next child no longer
 * fits the remaining width. onMeasure measures every child and, unless the height is fixed, sizes
 * itself with getDesiredHeight. onLayout then places children with the same fitting rule, so the
 * computed height and the actual rows agree only while both loops keep the same wrap test.
 */
package com.ha.cjy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局
 */
public class AutoLinefeedLayout extends ViewGroup {

	public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoLinefeedLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLinefeedLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The passed bounds are ignored; placement uses only this view's and the children's
		// measured sizes.
		layoutHorizontal();
	}

	/**
	 * 用于处理横向排列列自动换行的展示
	 */
	private void layoutHorizontal() {
		int count = getChildCount();
		int usefulLength = getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight();// 每一行摆放List的长度
		// tempWidth is the room left on the current row and may go negative when a child wider
		// than the whole row is placed.
		int tempWidth = usefulLength;
		int initX = getPaddingLeft();// 开始摆放x坐标
		int initY = getPaddingTop();// 开始摆放y坐标
		int maxHeight = 0;// 每一行里面最大高度的View的高度

		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v != null && v.getVisibility() != View.GONE) {
				int childW = v.getMeasuredWidth();
				int childH = v.getMeasuredHeight();
				// Example: with a usefulLength of 300 and widths 120, 120 and 100, the first two
				// fit and leave 60. The third child (100 > 60) wraps.
				if (tempWidth >= childW) {// 数据填充未满一行，继续填充
					setChildFrame(v, initX, initY, childW, childH);

					initX += childW;
					tempWidth -= childW;
					maxHeight = Math.max(maxHeight, childH);
				} else {// 不足一行
					initX = getPaddingLeft();
					tempWidth = usefulLength;
					// If the very first child is too wide, maxHeight is still 0, so it wraps
					// without moving down.
					initY += maxHeight;// 高度累加换行
					maxHeight = 0;

					// 以下代码在换行后，记得把当前元素加上
					setChildFrame(v, initX, initY, childW, childH);
					initX += childW;
					tempWidth -= childW;
					maxHeight = Math.max(maxHeight, childH);
				}
			}
		}
	}

	private void setChildFrame(View child, int left, int top, int width,
			int height) {
		child.layout(left, top, left + width, top + height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first so that getDesiredHeight can read their measured sizes.
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
		// An EXACTLY height is kept as given; the AT_MOST and UNSPECIFIED cases are replaced by
		// the wrapped content height.
		if (heightSpecMode != MeasureSpec.AT_MOST
				&& heightSpecMode != MeasureSpec.UNSPECIFIED) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
			int desiredHeight = getDesiredHeight(widthSpecSize);
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					desiredHeight, MeasureSpec.EXACTLY));
		}
	}

	private int getDesiredHeight(int widthSpecSize) {
		int usefulLength = widthSpecSize - getPaddingLeft() - getPaddingRight();// 每一行摆放List的长度
		int tempWidth = usefulLength;
		// Both paddings are counted up front, so the returned value is the full view height.
		int initY = getPaddingTop() + getPaddingBottom();// 开始摆放y坐标
		int maxHeight = 0;// 每一行里面最大高度的View的高度
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == View.GONE) {
				continue;
			}
			int w = v.getMeasuredWidth();
			int h = v.getMeasuredHeight();

			if (tempWidth >= w) {// 数据填充未满一行，继续填充
				tempWidth -= w;
				maxHeight = Math.max(h, maxHeight);
			} else {// 不足一行
				tempWidth = usefulLength;
				initY += maxHeight;// 高度累加换行
				maxHeight = 0;

				tempWidth -= w;
				maxHeight = Math.max(h, maxHeight);
			}
		}
		// The last row's height is added here, because the loop adds a row's height only when it
		// wraps.
		return initY + maxHeight;
	}
}
