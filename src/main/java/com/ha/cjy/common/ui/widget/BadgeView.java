/*
 * Shows a small red pill-shaped text label over a corner or the center of another view. The
 * constructor styles the label and hides it, then calls attachTo. attachTo swaps the target for a
 * FrameLayout in the same slot of its parent and puts the target and the label inside it.
 * applyPosition turns badgePosition and badgeMargin into FrameLayout gravity and margins, and each
 * setter calls it again, so position and margin can be changed in any order after construction. If
 * the target has no ViewGroup parent, nothing is attached and applyPosition does nothing.
 */
package com.ha.cjy.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：把目标View包进一个FrameLayout（占据目标原来的位置和布局参数），在它的一角叠加显示文字。
 * 创建后默认隐藏，调用show显示
 */
public class BadgeView extends TextView {
    /**
     * Position codes read by applyPosition; any other value falls into the top-right default case.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    /** 距目标边缘的距离（px） */
    private int badgeMargin;
    /**
     * Kept as a field so setBadgeBackgroundColor recolors the same drawable that is set as the
     * background.
     */
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: at density 2.0, 5dp gives (int) 10.5 = 10 px
        // horizontally and 1dp gives (int) 2.5 = 2 px vertically.
        int paddingH = (int) (5 * density + 0.5f);
        int paddingV = (int) (1 * density + 0.5f);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        background.setColor(Color.RED);
        // The radius is far larger than half the height of a one-line label, so both ends are
        // drawn fully rounded.
        background.setCornerRadius(100 * density);
        setBackgroundDrawable(background);
        // The badge stays hidden until show() is called.
        setVisibility(View.GONE);
        // Runs after the styling above. Adding this view to the container is what gives it the
        // FrameLayout.LayoutParams that applyPosition needs.
        attachTo(target);
    }

    /**
     * 目标有父布局时，用FrameLayout换下目标，再把目标和角标放进去
     */
    private void attachTo(View target) {
        // Without a ViewGroup parent there is no slot to take over, so the badge stays detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // The index and layout params are read before removal so the container takes exactly the
        // target's place and size rules in the parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        // The target fills the container, so the container sizes itself as the target did. The
        // badge is added after the target, so it is drawn on top of it.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This view now has FrameLayout.LayoutParams, so it can be placed using the current
        // position and margin.
        applyPosition();
    }

    /**
     * Takes effect at once if the badge is attached; otherwise the value is only stored.
     */
    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    public void setBadgeMargin(int margin) {
        this.badgeMargin = margin;
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void applyPosition() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                // Margins are set only on the two edges the badge touches; for example, margin 8
                // at top-left gives (8, 8, 0, 0).
                lp.setMargins(badgeMargin, badgeMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMargin, 0, 0, badgeMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMargin, badgeMargin);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
            // Unknown position codes also end up here.
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMargin, badgeMargin, 0);
                break;
        }
        // Setting the params again requests a new layout, so the changed gravity and margins take
        // effect.
        setLayoutParams(lp);
    }
}
