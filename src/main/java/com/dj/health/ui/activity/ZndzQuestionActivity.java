/*
 * Runs a step-by-step symptom questionnaire in a ViewPager. initData hands the chosen symptom and
 * the "data_type" extra to ZndzPresenter, and createViews takes a question list and builds one
 * page per question. Each page holds checkbox options whose checked state is written straight into
 * the option beans. A row of dot indicators and the previous/next buttons move between pages
 * through ViewPageViewHelp. The helper reports page changes back via setSelected and
 * onSelectedPage, which restyle the dots and show the submit action only on the last page, where a
 * tap goes to presenter.clickSubmit.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.PartListAdapter;
import com.dj.health.adapter.SymptomsListAdapter;
import com.dj.health.bean.zndz.ZndzQuestionInfo;
import com.dj.health.bean.zndz.ZndzSymptomInfo;
import com.dj.health.operation.zndz.IZndzContract;
import com.dj.health.operation.zndz.ZndzPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.ScreenUtil;
import com.ha.cjy.common.util.viewpager.ViewPageViewHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 症状检查问题
 */

public class ZndzQuestionActivity extends BaseActivity implements View.OnClickListener, ViewPageViewHelp.IViewpageViewHelpCallBack, IZndzContract.IView {

    /**
     * These are the pages given to the pager. The field is set only in initViewPagerData, so it
     * stays null until createViews receives a non-empty list.
     */
    private List<View> listViews;
    private IZndzContract.IPresenter presenter;
    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView ivTitleRight;
    private TextView btnAction;
    private LinearLayout mLayoutTab;
    private ViewPager mViewPager;
    private LinearLayout layoutBottom;
    private TextView btnPre;
    private TextView btnNext;

    /**
     * A new helper is created on each initViewPagerData call; it links the pages to their tab
     * views and drives the selection callbacks below.
     */
    private ViewPageViewHelp viewPageViewHelp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zndz_question);
    }

    @Override
    public void initData() {
        ZndzSymptomInfo data = getIntent().getParcelableExtra("data_info");
        String type = getIntent().getStringExtra("data_type");

        // tvTitle must already be bound by initView; the symptom name then replaces the generic
        // questionnaire title.
        tvTitle.setText(data.name);

        presenter = new ZndzPresenter(this, this);
        presenter.bindData(type, data);
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivTitleRight = (ImageView) findViewById(R.id.btn_action);
        ivTitleRight.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.txt_zndz));
        btnAction = (TextView) findViewById(R.id.tv_right_text);
        // The submit label is set here, but its visibility is switched per page in onSelectedPage.
        btnAction.setText(getString(R.string.txt_submit));

        mLayoutTab = (LinearLayout) findViewById(R.id.layout_indicator);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        btnPre = (TextView) findViewById(R.id.btn_pre);
        btnNext = (TextView) findViewById(R.id.btn_next);

    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPre.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_pre:
                clickPreNext(true);
                break;
            case R.id.btn_next:
                clickPreNext(false);
                break;
            case R.id.tv_right_text:
                presenter.clickSubmit();
                break;
        }
    }

    /**
     * Moves one page back or forward by handing the tab view at the target index to the helper's
     * onClick, rather than setting the pager item directly. For example, at index 1 of 3 pages,
     * previous targets index 0 and next targets index 2. Any exception from the index lookup or
     * the helper is printed and swallowed.
     */
    private void clickPreNext(boolean isPre) {
        try {
            int posision = mViewPager.getCurrentItem();
            if (isPre) {
                // Previous is ignored on the first page.
                if (posision > 0) {
                    posision--;
                    View selectedView = viewPageViewHelp.getTabViews().get(posision);
                    viewPageViewHelp.onClick(selectedView);
                }
            } else {
                if (posision <= listViews.size() - 1) {
                    posision++;
                    View selectedView = viewPageViewHelp.getTabViews().get(posision);
                    viewPageViewHelp.onClick(selectedView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When Util.isCollectionEmpty reports the list empty, nothing is built and the pager keeps
     * whatever it had before.
     */
    public void createViews(List<ZndzQuestionInfo> dataList) {
        List<View> listViews = new ArrayList<>();
        if (!Util.isCollectionEmpty(dataList)) {
            int count = dataList.size();

            // A single question needs no paging, so both the dot row and the previous/next bar are
            // hidden. A count of 1 hides them, and a count of 3 shows them.
            if (count <= 1) {
                mLayoutTab.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.GONE);
            } else {
                mLayoutTab.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < count; i++) {
                listViews.add(createQuestionView(count, dataList.get(i)));
            }

            initViewPagerData(listViews);
        }
    }

    /**
     * Inflates the question layout with no parent and adds one option row for each entry in
     * info.options, in list order.
     */
    private View createQuestionView(int total, ZndzQuestionInfo info) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.view_zndz_question, null);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        LinearLayout layoutOptions = (LinearLayout) rootView.findViewById(R.id.layout_options);
        tvTitle.setText(info.title);

        List<ZndzQuestionInfo.OptionsBean> options = info.options;
        int count = options.size();
        for (int i = 0; i < count; i++) {
            layoutOptions.addView(createQuestionOptionView(options.get(i)));
        }

        return rootView;
    }

    private View createQuestionOptionView(ZndzQuestionInfo.OptionsBean optionsInfo) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.item_zndz_question, null);
        CheckBox cbOption = (CheckBox) rootView.findViewById(R.id.cb_option);
        cbOption.setText(optionsInfo.name);
        // The checkbox writes its state back into the option bean, so the answers live in the
        // beans of the question list rather than in the views.
        cbOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                optionsInfo.isSelected = isChecked;
            }
        });
        return rootView;
    }

    /**
     * The field must be assigned before createTabIndicator runs, because that method sizes the
     * indicators from this.listViews. The helper then starts on page 0.
     */
    public void initViewPagerData(List<View> views) {
        this.listViews = views;
        List<View> tabViews = createTabIndicator();
        viewPageViewHelp = new ViewPageViewHelp();
        viewPageViewHelp.setData(mViewPager, listViews, tabViews, 0, this);
    }

    /**
     * Clears any dots left from an earlier call, then makes one indicator per page. With one page
     * or fewer it returns an empty list and adds no dots.
     */
    private List<View> createTabIndicator() {
        List<View> listViews = new ArrayList<>();
        int count = this.listViews.size();

        if (mLayoutTab != null) {
            if (mLayoutTab.getChildCount() > 0) {
                mLayoutTab.removeAllViews();
            }
        }

        if (count > 1) {
            for (int i = 0; i < count; i++) {
                listViews.add(createTabIndicationView());
            }
        }
        return listViews;
    }

    private View createTabIndicationView() {
        View indicationView = LayoutInflater.from(this).inflate(R.layout.question_viewpager_tab_item, null);

        ImageView ivIndicator = (ImageView) indicationView.findViewById(R.id.iv_indicator);
        // The dot is 20dp square, while the right padding of 20 is in raw pixels because it does
        // not go through dip2px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.dip2px(this, 20), ScreenUtil.dip2px(this, 20));
        ivIndicator.setLayoutParams(params);
        ivIndicator.setPadding(0, 0, 20, 0);

        // Only the inner ImageView is added to the dot row, while the inflated root is what gets
        // returned as the tab view.
        mLayoutTab.addView(ivIndicator);
        return indicationView;
    }

    @Override
    public void setSelected(View tabView, int position, boolean selected) {
        // Swaps the dot drawable between the selected and normal images. The cast requires the tab
        // view passed by the helper to be an ImageView.
        tabView.setSelected(selected);
        if (selected) {
            ((ImageView) tabView).setImageResource(R.drawable.bg_indicator_viewpager_selected);
        } else {
            ((ImageView) tabView).setImageResource(R.drawable.bg_indicator_viewpager_normal);
        }
    }

    @Override
    public void onSelectedPage(View tabView, int position) {
        // On the last page, next is disabled and submit appears; on other pages submit is hidden.
        // With 3 pages, position 2 disables next and shows submit, position 0 disables previous,
        // and position 1 enables both buttons.
        if (listViews.size() - 1 == position) {
            btnNext.setEnabled(false);
            btnAction.setVisibility(View.VISIBLE);
        } else {
            btnAction.setVisibility(View.GONE);
            btnNext.setEnabled(true);
        }

        if (position == 0) {
            btnPre.setEnabled(false);
        } else {
            btnPre.setEnabled(true);
        }
    }

    /**
     * This screen shows no part or symptom lists, so these IView members return null and showList
     * does nothing.
     */
    @Override
    public PartListAdapter getParentAdater() {
        return null;
    }

    @Override
    public SymptomsListAdapter getChildAdater() {
        return null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void showList(boolean showParent) {

    }
}
