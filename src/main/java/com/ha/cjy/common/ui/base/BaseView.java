/*
 * FrameLayout base class that runs initView, initData and initListener from its constructor, in
 * that order. The one-argument constructor delegates to the two-argument one, so both paths run
 * the hooks exactly once. The hooks run inside the superclass constructor, so a subclass's own
 * field initializers have not run yet when they execute.
 */
package com.ha.cjy.common.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 自定义视图基类：构造时依次执行initView、initData、initListener
 */
public abstract class BaseView extends FrameLayout {
    protected Context mContext;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
        initListener();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();
}
