/*
 * Base class for fragments that builds its root view only on the first onCreateView and reuses it
 * when the fragment's view is created again. The root comes from getContentView, or from
 * getFragmentLayoutId when that returns null. getBundleData, initView, initData and initListener
 * then run once, in that order. Later calls detach the kept root from its old parent before
 * returning it, because a view can have only one parent.
 */
package com.ha.cjy.common.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：根视图只创建一次，依次执行getBundleData、initView、initData、initListener
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, which comes before onCreateView, so every hook can use it.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = getContentView();
            if (mRootView == null) {
                // attachToRoot is false because the framework adds the returned view to the
                // container itself.
                mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            }
            getBundleData(getArguments());
            initView();
            initData();
            initListener();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    public <T extends View> T findViewById(int id) {
        // Returns null before the root exists. The cast is unchecked, so a wrong T fails at the
        // caller with a ClassCastException.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    public abstract int getFragmentLayoutId();

    /** 参数可能为null */
    public abstract void getBundleData(Bundle bundle);

    /** 代码创建的根视图，为null时用getFragmentLayoutId */
    public View getContentView() {
        return null;
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public void onClickLoadFailed() {
    }

    public void onClickLoadEmpty() {
    }
}
