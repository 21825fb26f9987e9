/*
 * Lets a LinearLayout switch between its content height and a fixed collapsed height. clickArrow
 * flips isExpand, rewrites the height in the current layout params, rotates the bound arrow and
 * then notifies the callback. A tap on an arrow bound through bindExpandButton reaches clickArrow
 * through onClick.
 */
package com.ha.cjy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 可收起的LinearLayout：收起时高度限制为limitHeight（dp），展开时恢复为内容高度。
 * 初始为展开；绑定的箭头按钮点击切换，展开时箭头朝下（转90度），收起时朝右
 */
public class ExpandLinearLayout extends LinearLayout implements View.OnClickListener {
    private boolean isExpand = true;
    private int limitHeight;
    private ImageView ivArrow;
    private onExpandCallback callback;

    public interface onExpandCallback {
        /**
         * @param expand 切换后是否为展开
         */
        void onExpand(boolean expand);
    }

    public ExpandLinearLayout(Context context) {
        super(context);
    }

    public ExpandLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定展开/收起按钮
     *
     * @param arrowResId 按钮图片（朝右的箭头）
     */
    public void bindExpandButton(ImageView arrow, int arrowResId) {
        this.ivArrow = arrow;
        arrow.setImageResource(arrowResId);
        arrow.setOnClickListener(this);
        // Matches the new arrow to the current state, so binding works whether the layout is
        // collapsed or expanded.
        refreshArrow();
    }

    /**
     * 收起时的高度（dp）
     */
    public void setLimitHeight(int limitHeight) {
        this.limitHeight = limitHeight;
    }

    public void setCallback(onExpandCallback callback) {
        this.callback = callback;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 切换展开/收起
     */
    public void clickArrow() {
        isExpand = !isExpand;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view has layout params, only the flag, the arrow and the callback change; the
        // height does not.
        if (params != null) {
            if (isExpand) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                float density = getResources().getDisplayMetrics().density;
                // Converts dp to px with rounding: 60dp at density 3.0 gives 180 px. If
                // limitHeight was never set, it is 0 and the layout collapses to zero height.
                params.height = (int) (limitHeight * density + 0.5f);
            }
            setLayoutParams(params);
        }
        refreshArrow();
        if (callback != null) {
            callback.onExpand(isExpand);
        }
    }

    private void refreshArrow() {
        if (ivArrow != null) {
            ivArrow.setRotation(isExpand ? 90 : 0);
        }
    }

    @Override
    public void onClick(View v) {
        clickArrow();
    }
}
