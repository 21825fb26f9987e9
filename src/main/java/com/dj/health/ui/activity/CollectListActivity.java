/*
 * Shows the user's collected news items in a swipe pager with one NewsListView page per category,
 * and a keyword search box above it. initData builds the category list, one page per category and
 * the tab indicators, then hands pages and tabs to ViewPageViewHelp. That helper calls back
 * setSelected to style tabs and onSelectedPage when a page becomes current. Loads started here go
 * through refreshData or resetData. Both copy the current keyword and a collect flag of "1" into
 * the current category's BaseKeyVauleInfo before asking its page to load or reset. Focusing the
 * search box disables the tabs, and cancelling re-enables them, clears the keyword and resets the
 * current page.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.utils.ToastUtil;
import com.dj.health.views.NewsListView;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.ViewPagerSlide;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.viewpager.ViewPageViewHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息收藏列表
 */
public class CollectListActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, ViewPageViewHelp.IViewpageViewHelpCallBack {

    /**************顶部布局***************/
    private TextView btnBack;
    private TextView tvTitle;
    private EditText etKeyword;
    private TextView btnCancel;

    /**************中间布局***************/
    private ViewPagerSlide viewPager;
    private LinearLayout mLayoutTab;                                   //存放顶部的tab按钮

    /**************数据***************/
    private List<View> listViews;
    /**
     * Tab views built in initViewPagerData. showSearchUI walks this list, so it must exist before
     * the search box can gain focus or be cancelled.
     */
    private List<View> tabViews;
    private ViewPageViewHelp viewPageViewHelp;
    private List<BaseKeyVauleInfo> typeDatas;
    /**
     * Index into both listViews and typeDatas. It starts at page 0 and is changed only in
     * onSelectedPage.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_collect_list);
    }

    @Override
    public void initData() {
        // Order matters: createTabIndicator reads listViews, so the pages must exist before
        // initViewPagerData runs.
        typeDatas = createTypeData();
        listViews = createNewsListView(typeDatas);
        initViewPagerData();
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setText("");
        //标题设置
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_news_collect));

        etKeyword = (EditText) findViewById(R.id.et_keyword);
        etKeyword.setHint(getString(R.string.txt_input_keyword_search));
        btnCancel = (TextView) findViewById(R.id.btn_cancel);

        viewPager = (ViewPagerSlide) findViewById(R.id.viewpager);
        mLayoutTab = (LinearLayout) findViewById(R.id.layout_indicator);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        etKeyword.setOnClickListener(this);
        etKeyword.setOnFocusChangeListener(this);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for the keyboard search action or an Enter key event. event is
                // null-checked because IME actions can arrive without one. An empty keyword shows
                // a toast and is still reported as handled, so the action goes no further.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (StringUtil.isEmpty(getKeyword())) {
                        ToastUtil.showToast(CollectListActivity.this, "请输入关键字搜索");
                        return true;
                    }
                    refreshData();
                    return true;
                }
                return false;
            }
        });
    }

    public String getKeyword() {
        return etKeyword.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_back: {
                finish();
            }
            break;
            // Cancel leaves search mode, clears the text and then resets the current page, which
            // therefore receives an empty keyword.
            case R.id.btn_cancel: {
                showSearchUI(false);
                etKeyword.setText("");
                resetData();
            }
            break;
            case R.id.btn_clear: {
                etKeyword.setText("");
            }
            break;
            // A tap enters search mode even when the box already has focus, a case where the focus
            // listener would not fire again.
            case R.id.et_keyword: {
                showSearchUI(true);
            }
            break;
        }
    }

    /**
     * 显示搜索的UI效果
     */
    public void showSearchUI(boolean showUI) {
        // Cancel is visible only in search mode. Clearing focus on exit triggers
        // onFocusChange(false), which calls back here with the same value, so the repeat changes
        // nothing. Tabs are disabled while searching so tab taps are blocked.
        btnCancel.setVisibility(showUI ? View.VISIBLE : View.GONE);
        if (!showUI) {
            etKeyword.clearFocus();
        }
        int size = tabViews.size();
        for (int i = 0; i < size; i++) {
            tabViews.get(i).setEnabled(!showUI);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        showSearchUI(hasFocus);
    }

    /*******************Viewpager View的创建********************/
    private List<BaseKeyVauleInfo> createTypeData() {
        // Only one category is created: 全部 with an empty code. With one page, createTabIndicator
        // builds no tabs.
        List<BaseKeyVauleInfo> list = new ArrayList<>();
        BaseKeyVauleInfo vauleInfo = new BaseKeyVauleInfo();
        vauleInfo.code = "";
        vauleInfo.name = "全部";
        list.add(vauleInfo);
        return list;
    }

    /**
     * 为每个分类创建消息列表视图
     */
    public List<View> createNewsListView(List<BaseKeyVauleInfo> typeDatas) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < typeDatas.size(); i++) {
            NewsListView item = new NewsListView(this);

            item.setVauleInfo(typeDatas.get(i));
            views.add(item);
        }
        return views;
    }

    public void initViewPagerData() {
        tabViews = createTabIndicator(typeDatas);
        viewPageViewHelp = new ViewPageViewHelp();
        viewPageViewHelp.setData(viewPager, listViews, tabViews, 0, this);
    }

    /**
     * 创建tabView
     */
    private List<View> createTabIndicator(List<BaseKeyVauleInfo> datas) {
        // Any old tab children are removed first. Tabs are built only when there is more than one
        // page. For the single 全部 page, size is 1, so the returned list is empty and showSearchUI
        // has nothing to toggle.
        List<View> tabViews = new ArrayList<>();
        int size = listViews.size();
        if (this.mLayoutTab != null && this.mLayoutTab.getChildCount() > 0) {
            this.mLayoutTab.removeAllViews();
        }
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                tabViews.add(createTabIndicationView(datas.get(i).name));
            }
        }

        return tabViews;
    }

    private View createTabIndicationView(String indicationName) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.news_viewpager_tab_item, null);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_tab_item);
        textView.setText(indicationName);

        // Zero width with weight 1 splits the tab row evenly; for example, three tabs each take a
        // third.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        mLayoutTab.addView(textView, layoutParams);

        return rootView;
    }

    /**
     * Called by ViewPageViewHelp for a tab view: the current page's tab turns red and the others
     * gray. The cast requires the view passed in to be a TextView.
     */
    @Override
    public void setSelected(View view, int position, boolean isCurrentPage) {
        view.setSelected(isCurrentPage);
        if (isCurrentPage) {
            TextView textView = (TextView) view;
            textView.setTextColor(getResources().getColor(R.color.color_home_red));
        } else {
            TextView textView = (TextView) view;
            textView.setTextColor(getResources().getColor(R.color.color_gray_99));
        }
    }

    @Override
    public void onSelectedPage(View currentPageView, int currentPosition) {
        // The position is stored first so that refreshData acts on the newly shown page rather
        // than the previous one.
        this.currentPosition = currentPosition;
        refreshData();
    }

    private void refreshData() {
        // Reuses the category's BaseKeyVauleInfo object and overwrites keyword and collect each
        // time, so the latest search text is what the page fetches with.
        NewsListView currentView = (NewsListView) listViews.get(currentPosition);
        BaseKeyVauleInfo dataInfo = typeDatas.get(currentPosition);
        dataInfo.keyword = getKeyword();
        dataInfo.collect = "1";
        currentView.setVauleInfo(dataInfo);
        currentView.requestData();
    }

    /**
     * Prepares the data the same way as refreshData but calls resetData on the page instead of
     * requestData; its only caller is the cancel button.
     */
    private void resetData() {
        NewsListView currentView = (NewsListView) listViews.get(currentPosition);
        BaseKeyVauleInfo dataInfo = typeDatas.get(currentPosition);
        dataInfo.keyword = getKeyword();
        dataInfo.collect = "1";
        currentView.setVauleInfo(dataInfo);
        currentView.resetData();
    }
}
