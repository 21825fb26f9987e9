/*
 * Base class for the app's activities. It registers each instance with ActivitysManager for its
 * lifetime, runs the subclass setup hooks right after a content view is set, pads the content
 * below a translucent status bar, and hides the soft keyboard on touches outside the focused view.
 * onCreate calls initDataBeforeView, then installs getContentView when that is non-null. Either
 * setContentView overload then runs initView, initData and initListener in that order, so those
 * hooks can already find views. A subclass that calls setContentView more than once runs the hooks
 * each time.
 */
package com.ha.cjy.common.ui.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ha.cjy.common.ui.ActivitysManager;
import com.ha.cjy.common.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：子类在onCreate里setContentView之后，依次执行initView、initData、initListener
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** 点击这些view不算点击空白处 */
    private List<View> excludeViews = new ArrayList<>();
    private OnClickOutSideListener onClickOutSideListener;
    /** 透明状态栏时是否给内容留出状态栏的高度 */
    protected boolean calcuStatusBar = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any hook runs, so currentActivity already returns this activity during
        // setup; onDestroy removes it.
        ActivitysManager.getInstance().addActivity(this);
        initDataBeforeView();
        View contentView = getContentView();
        // When this is null the subclass calls setContentView(int) itself, which still triggers
        // initAll.
        if (contentView != null) {
            setContentView(contentView);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initAll();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initAll();
    }

    private void initAll() {
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS lets content draw under the status bar. It is checked in
        // onPostCreate, so flags set during onCreate count.
        boolean translucent = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (calcuStatusBar && translucent) {
            View content = findViewById(android.R.id.content);
            // Top padding equal to the status bar height pushes the content below the bar.
            // Subclasses turn this off by setting calcuStatusBar to false.
            content.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitysManager.getInstance().removeActivity(this);
    }

    /**
     * 点击空白处（输入框和排除的view之外）时收起软键盘，并回调监听
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so one gesture triggers at most one hide and one callback.
        // The event always goes on to super, so views still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            // With no focused view, isTouchIn returns false. Any touch outside the excluded views
            // then counts as outside, and the listener runs with no keyboard to hide.
            if (!isTouchIn(focus, ev) && !isTouchInExcludeViews(ev)) {
                if (focus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                if (onClickOutSideListener != null) {
                    onClickOutSideListener.onCallback();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInExcludeViews(MotionEvent ev) {
        for (View view : excludeViews) {
            if (isTouchIn(view, ev)) {
                return true;
            }
        }
        return false;
    }

    private boolean isTouchIn(View view, MotionEvent ev) {
        // A view that is invisible or gone never contains a touch.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Both sides use screen coordinates: the view position comes from getLocationOnScreen and
        // the touch from getRawX/getRawY. Example: a 300x50 view at (100, 200) gives the rect
        // (100, 200)-(400, 250). A touch at (150, 220) is inside; a touch at (150, 260) is not.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    public void addExcludeView(View view) {
        excludeViews.add(view);
    }

    public void setOnClickOutsideListener(OnClickOutSideListener listener) {
        this.onClickOutSideListener = listener;
    }

    /** 根布局id，没有时为0 */
    public int getRootViewId() {
        return 0;
    }

    /** 代码创建的内容视图，为null时由子类setContentView */
    public View getContentView() {
        return null;
    }

    /** 在设置内容视图之前执行 */
    public void initDataBeforeView() {
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public void onClickLoadFailed() {
    }

    public void onClickLoadEmpty() {
    }

    public interface OnClickOutSideListener {
        void onCallback();
    }
}
