/*
 * Detects the soft keyboard on every global layout by comparing the root view's height with the
 * bottom of the window's visible frame. It registers itself in the constructor and tells the
 * optional listener only about changes between shown and hidden.
 */
package com.dj.health.tools.softinput;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：比较窗口可见区域与根视图高度，差值超过根视图高度的 1/4 视为键盘弹出
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mRootView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowing;

    public interface KeyBoardListener {
        /**
         * @param isShow         键盘是否显示
         * @param keyboardHeight 键盘高度，收起时为 0
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        // Listening starts here. Changes seen before setKeyBoardListener still update mShowing but
        // notify no one.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        mKeyBoardListener = listener;
    }

    /**
     * 只在显示状态变化时通知
     */
    @Override
    public void onGlobalLayout() {
        int rootHeight = mRootView.getRootView().getHeight();
        // Skips layouts before the root has been measured.
        if (rootHeight == 0) return;
        Rect rect = new Rect();
        mRootView.getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = rootHeight - rect.bottom;
        // Example: a root of 1920 px with a visible bottom of 1100 gives 820, which is over 480,
        // so the keyboard counts as shown. A 130 px gap stays hidden.
        boolean isShow = keyboardHeight > rootHeight / 4;
        if (isShow == mShowing) return;
        mShowing = isShow;
        if (mKeyBoardListener != null) {
            mKeyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
        }
    }
}
