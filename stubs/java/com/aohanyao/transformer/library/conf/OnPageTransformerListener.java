/* Stand-in for the ViewPager card transformer library by aohanyao (not served): the per-page callback. */
package com.aohanyao.transformer.library.conf;

import android.view.View;

/**
 * 每个页面每次变换时回调：view 为页面，position 为它相对当前页的位置（当前页 0，右边一页 1）。
 */
public interface OnPageTransformerListener {
    void onPageTransformerListener(View view, float position);
}
