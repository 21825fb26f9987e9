/*
 * Shows hospital news as swipeable pages, one per information type, with a keyword search over the
 * current page. initData asks MetadataManager for the information types, and the result arrives as
 * a GetMetedataResultEvent on the main thread. That handler prepends an "all" entry, builds one
 * NewsListView per type plus matching tabs, and hands both to ViewPageViewHelp. Selecting a page
 * or submitting a search reloads only the list at currentPosition, passing the current keyword
 * through that type's BaseKeyVauleInfo. While the keyword field has focus the tabs are disabled,
 * and cancel clears the keyword and resets the current list.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.tools.MetadataManager;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.NewsListView;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.ui.widget.ViewPagerSlide;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.viewpager.ViewPageViewHelp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, ViewPageViewHelp.IViewpageViewHelpCallBack {

    private TextView btnBack;
    private TextView btnCancel;
    private TextView tvTitle;
    private EditText etKeyword;
    private ViewPagerSlide viewPager;
    private LinearLayout mLayoutTab;
    private ViewPageViewHelp viewPageViewHelp;
    /**
     * listViews and typeDatas share indexes, so position i in each refers to the same information
     * type. tabViews uses the same indexes when it is not empty.
     */
    private List<View> listViews;
    private List<View> tabViews;
    private List<BaseKeyVauleInfo> typeDatas;

    /**
     * Index of the page last reported by onSelectedPage. Refresh and reset use it to pick both the
     * list view and its type entry.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
    }

    @Override
    public void initData() {
        requestTypes();
    }

    private void requestTypes() {
        // The return value is not used; the types are read in onGetTypesEvent once the metadata
        // event arrives.
        MetadataManager.getInstance().getMetadata(Constants.InformationType, false);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setText("");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_news_hosiptal));
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        etKeyword.setHint(getString(R.string.txt_input_keyword_search));
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        viewPager = (ViewPagerSlide) findViewById(R.id.viewpager);
        mLayoutTab = (LinearLayout) findViewById(R.id.layout_indicator);

        // Registration here is undone in onDestroy, so events are received only while the activity
        // exists.
        EventBus.getDefault().register(this);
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
                // Both the keyboard search action and a matching key event submit the search. An
                // empty keyword shows a toast asking for a keyword instead of searching. Either
                // way the event is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == 66)) {
                    if (StringUtil.isEmpty(getKeyword())) {
                        ToastUtil.showToast(NewsListActivity.this, "请输入关键字搜索");
                    } else {
                        refreshData();
                    }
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
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_cancel:
                // Leaving search mode re-enables tabs and clears focus. The keyword is then
                // emptied before resetData, so the reset list gets an empty keyword.
                showSearchUI(false);
                etKeyword.setText("");
                resetData();
                break;
            case R.id.btn_clear:
                etKeyword.setText("");
                break;
            case R.id.et_keyword:
                showSearchUI(true);
                break;
        }

    }

    public void showSearchUI(boolean isSearch) {
        btnCancel.setVisibility(isSearch ? View.VISIBLE : View.GONE);
        if (!isSearch) {
            etKeyword.clearFocus();
        }

        // Tabs are disabled while searching and enabled again afterwards. Before tabs exist, or
        // when none were built, only the cancel button changes.
        if (!Util.isCollectionEmpty(tabViews)) {
            int len = tabViews.size();
            for (int i = 0; i < len; i++) {
                tabViews.get(i).setEnabled(!isSearch);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        showSearchUI(hasFocus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTypesEvent(Event.GetMetedataResultEvent event) {
        if (event != null) {
            LoadingDialog.dismissDialog();
            typeDatas = createTypeData(MetadataManager.getInstance().getData(event.tag));

            initViewData();
        }
    }

    private void initViewData() {
        listViews = createNewsListView(typeDatas);

        initViewPagerData();
    }

    private List<BaseKeyVauleInfo> createTypeData(List<BaseKeyVauleInfo> datas) {
        // A null result still yields a one-item list, so the "all" entry with an empty code always
        // sits at index 0. For types [A, B] the result is [all, A, B].
        if (datas == null) {
            datas = new ArrayList<>();
        }

        BaseKeyVauleInfo info = new BaseKeyVauleInfo();
        info.code = "";
        info.name = "全部";
        datas.add(0, info);
        return datas;
    }

    /**
     * One NewsListView is created per type entry, in the same order, so page i shows type i.
     */
    public List<View> createNewsListView(List<BaseKeyVauleInfo> datas) {
        List<View> views = new ArrayList<>();
        View view = null;
        for (int i = 0; i < datas.size(); i++) {
            view = new NewsListView(this);
            ((NewsListView) view).setVauleInfo(datas.get(i));
            views.add(view);
        }
        return views;
    }

    /**
     * 根据返回的数据初始化滑动界面
     */
    public void initViewPagerData() {
        tabViews = createTabIndicator(typeDatas);
        viewPageViewHelp = new ViewPageViewHelp();
        viewPageViewHelp.setData(viewPager, listViews, tabViews, 0, this);

    }

    /**
     * 设置上面滑动选择条
     */
    private List<View> createTabIndicator(List<BaseKeyVauleInfo> datas) {
        List<View> indications = new ArrayList<>();
        // Tabs are sized from listViews, so initViewData must create the pages first. With one
        // page or fewer no tabs are made, and any old tabs are removed from mLayoutTab either way.
        int count = listViews.size();

        if (mLayoutTab != null && mLayoutTab.getChildCount() > 0) {
            mLayoutTab.removeAllViews();
        }
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                indications.add(createTabIndicationView(datas.get(i).name));
            }
        }
        return indications;
    }

    private View createTabIndicationView(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.news_viewpager_tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tab_item);
        tv.setText(content);
        // Each tab gets zero width and weight 1, so all tabs share the bar's width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mLayoutTab.addView(tv, params);
        return view;
    }

    @Override
    public void setSelected(View indicatr, int position, boolean isSelected) {
        indicatr.setSelected(isSelected);
        if (isSelected) {
            ((TextView) indicatr).setTextColor(getResources().getColor(R.color.color_home_red));
        } else {
            ((TextView) indicatr).setTextColor(getResources().getColor(R.color.color_gray_99));
        }
    }

    @Override
    public void onSelectedPage(View indicator, int position) {
        // Selecting a page reloads it with whatever keyword is currently typed.
        currentPosition = position;
        refreshData();
    }

    private void refreshData() {
        // Before the type metadata has arrived both lists are null, so a search or page change
        // does nothing.
        if (listViews == null || typeDatas == null) {
            return;
        }
        View view = listViews.get(currentPosition);
        NewsListView listView = (NewsListView) view;
        BaseKeyVauleInfo info = typeDatas.get(currentPosition);
        // The keyword is stored on the shared type entry, so it stays with that type until the
        // next refresh or reset overwrites it.
        info.keyword = getKeyword();
        listView.setVauleInfo(info);
        listView.requestData();
    }

    /**
     * Works like refreshData but asks the list view to reset rather than request. It is called
     * after the keyword was cleared, so the entry's keyword becomes empty.
     */
    private void resetData() {
        if (listViews == null || typeDatas == null) {
            return;
        }
        View view = listViews.get(currentPosition);
        NewsListView listView = (NewsListView) view;
        BaseKeyVauleInfo info = typeDatas.get(currentPosition);
        info.keyword = getKeyword();
        listView.setVauleInfo(info);
        listView.resetData();
    }

}
