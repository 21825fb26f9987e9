/*
 * Shows a ViewPager with a row of dot indicators underneath and passes the pages to
 * ViewPageViewHelp, which calls back to set each dot's selected look and to report page changes.
 * initView must run before initViewPagerData, because the indicator container it fills is looked
 * up there. Subclasses implement initRequestData to load content for whichever page becomes
 * selected.
 */
package com.ha.cjy.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ha.cjy.common.R;
import com.ha.cjy.common.ui.base.BaseView;
import com.ha.cjy.common.util.ScreenUtil;
import com.ha.cjy.common.util.viewpager.ViewPageViewHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 带圆点指示器的ViewPager视图
 */

public abstract class DefaultIndicatorViewPagerView extends BaseView implements
		ViewPageViewHelp.IViewpageViewHelpCallBack {

	private ViewPager mViewPager;
	private LinearLayout mLayoutTab;
	private ViewPageViewHelp viewPageViewHelp;
	private List<View> listViews;

	public DefaultIndicatorViewPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DefaultIndicatorViewPagerView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		// Inflating with this as the root attaches the layout directly to this view, so the
		// children are found through contentView.
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.default_indicator_viewpager_tab_view, this);
		mViewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		mLayoutTab = (LinearLayout) contentView.findViewById(R.id.layout_tab);
	}

	public void initViewPagerData(List<View> viewList) {
		this.listViews = viewList;
		List<View> tabViews = createTabIndicator();
		viewPageViewHelp = new ViewPageViewHelp();
		// Page 0 is passed as the starting index, and this view acts as the callback for selection
		// and page changes.
		viewPageViewHelp.setData(mViewPager, listViews, tabViews, 0, this);
	}

	private List<View> createTabIndicator() {
		List<View> tabIndicator = new ArrayList<View>();
		int size = listViews.size();
		// Dots from an earlier call are cleared, so calling initViewPagerData again does not
		// duplicate them.
		if (mLayoutTab != null && mLayoutTab.getChildCount() > 0) {
			mLayoutTab.removeAllViews();
		}
		// With zero or one page no dots are built and an empty list is returned.
		if (size > 1) {
			for (int i = 0; i < size; i++) {
				View view = createTabIndicationView();
				tabIndicator.add(view);
			}
		}
		return tabIndicator;
	}

	private View createTabIndicationView() {
		View inflate = LayoutInflater.from(mContext).inflate(
				R.layout.defatlt_indicator_viewpager_tab_item, null);
		ImageView iv_indicator = (ImageView) inflate.findViewById(R.id.iv_indicator);
		// Each dot is a 10 dp square; the right padding of 10 is in raw pixels, not dp.
		iv_indicator.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(getContext(), 10.0F),
				ScreenUtil.dip2px(getContext(), 10.0F)));
		iv_indicator.setPadding(0, 0, 10, 0);
		// mLayoutTab is not null-checked here, so initView must already have run.
		mLayoutTab.addView(iv_indicator);
		return inflate;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public void setSelected(View view, int position, boolean selected) {
		// The selected state and the drawable are updated together, so a dot's appearance follows
		// the current page.
		view.setSelected(selected);
		if (selected) {
			((ImageView) view).setImageResource(R.drawable.bg_indicator_viewpager_selected);
		} else {
			((ImageView) view).setImageResource(R.drawable.bg_indicator_viewpager_normal);
		}
	}

	public abstract void initRequestData(int position);

	@Override
	public void onSelectedPage(View currentPageView, int position) {
		// Each page selection triggers a request for that page's data in the subclass.
		initRequestData(position);
	}
}
