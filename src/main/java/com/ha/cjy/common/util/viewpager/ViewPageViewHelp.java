/*
 * Drives a ViewPager whose pages are ready-made views, and keeps a row of tab views in step with
 * it. setData wires everything: a tab click opens the page at the same index, the pager gets a
 * ViewsPagerAdapter over the page list, and this helper becomes the pager's page listener in place
 * of any helper bound to that pager before. Each page selection redraws every tab through
 * setSelected and then reports the page through onSelectedPage.
 */
package com.ha.cjy.common.util.viewpager;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 用一组View作为ViewPager的页面，并联动一组指示器（tab）：点击指示器切换页面，切换页面时回调
 * setSelected刷新每个指示器、回调onSelectedPage通知当前页（设置数据时对起始页也回调一次）
 */
public class ViewPageViewHelp implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /** 每个ViewPager当前绑定的helper；同一ViewPager重新设置数据时，旧helper不再监听它 */
    private static final Map<ViewPager, ViewPageViewHelp> BOUND = new WeakHashMap<>();

    private ViewPager mViewPager;
    private List<View> mPageViews;
    private List<View> mTabViews;
    private IViewpageViewHelpCallBack mCallBack;

    public interface IViewpageViewHelpCallBack {
        /**
         * 刷新指示器的选中状态
         */
        void setSelected(View tabView, int position, boolean isSelected);

        /**
         * 切换到了position页
         *
         * @param currentPageView 当前页的View
         */
        void onSelectedPage(View currentPageView, int position);
    }

    /**
     * @param tabViews 指示器，可为null或空（不显示指示器）；有时须与页面一一对应
     * @param start    起始页
     */
    public void setData(ViewPager viewPager, List<View> pageViews, List<View> tabViews, int start, IViewpageViewHelpCallBack callBack) {
        this.mViewPager = viewPager;
        this.mPageViews = pageViews == null ? new ArrayList<View>() : pageViews;
        this.mTabViews = tabViews == null ? new ArrayList<View>() : tabViews;
        this.mCallBack = callBack;
        for (View tab : mTabViews) {
            tab.setOnClickListener(this);
        }
        // Registering in the weakly keyed map returns the previous helper, whose listener is
        // removed so the pager does not notify two helpers; a pager referenced nowhere else can
        // still be collected.
        ViewPageViewHelp old = BOUND.put(viewPager, this);
        if (old != null) {
            viewPager.removeOnPageChangeListener(old);
        }
        mViewPager.setAdapter(new ViewsPagerAdapter(mPageViews));
        // An out-of-range start falls back to the first page; for example, start 5 with three
        // pages becomes 0. With no pages it also becomes 0, and no selection is reported.
        if (start < 0 || start >= mPageViews.size()) {
            start = 0;
        }
        mViewPager.setCurrentItem(start, false);
        // 先跳到起始页再监听，起始页只回调一次
        mViewPager.addOnPageChangeListener(this);
        if (!mPageViews.isEmpty()) {
            onPageSelected(start);
        }
    }

    public List<View> getTabViews() {
        return mTabViews;
    }

    /**
     * 点击指示器：切换到对应的页面
     */
    @Override
    public void onClick(View v) {
        // Tabs are matched by their position in the tab list, so tab i opens page i; a view that
        // is not a tab is ignored.
        int index = mTabViews.indexOf(v);
        if (index >= 0) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mCallBack == null) {
            return;
        }
        // Tabs and pages may differ in count: every tab is refreshed, but position must still
        // index a page.
        for (int i = 0; i < mTabViews.size(); i++) {
            mCallBack.setSelected(mTabViews.get(i), i, i == position);
        }
        mCallBack.onSelectedPage(mPageViews.get(position), position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 以View为页面的适配器
     */
    private static class ViewsPagerAdapter extends PagerAdapter {
        private final List<View> views;

        ViewsPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            // A view can have only one parent, so it is detached from any earlier container before
            // being added here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            // The view itself is the key object, which isViewFromObject compares by identity.
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is only taken out of the container; it stays in the list and is added again
            // when its page comes back.
            container.removeView((View) object);
        }
    }
}
