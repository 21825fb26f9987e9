/*
 * Shows diagnosis results as a card-style ViewPager with one ZndzResultFragment per disease entry.
 * initData passes the request extra to ZndzPresenter. createViews takes a disease list, builds the
 * fragments and adapter, creates one dot per page and marks page 0. After that, the page-change
 * listener added in initListener keeps the dots in step through refreshTabUI, which iterates over
 * the dots held in tabViews.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aohanyao.transformer.library.CardPageTransformer;
import com.aohanyao.transformer.library.conf.OnPageTransformerListener;
import com.dj.health.R;
import com.dj.health.adapter.PartListAdapter;
import com.dj.health.adapter.SymptomsListAdapter;
import com.dj.health.bean.zndz.GetZndzRequestInfo;
import com.dj.health.bean.zndz.ZndzDiseasesInfo;
import com.dj.health.operation.zndz.IZndzContract;
import com.dj.health.operation.zndz.ZndzPresenter;
import com.dj.health.ui.fragment.ZndzResultFragment;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.FragmentPagerAdapter;
import com.ha.cjy.common.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ZndzResultActivity extends BaseActivity implements View.OnClickListener, IZndzContract.IView {

    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView ivTitleRight;
    private TextView btnAction;
    private ViewPager viewPager;
    private LinearLayout mLayoutTab;
    /**
     * The dots are kept in page order, so index i matches pager position i. createTabIndicator
     * appends to this list and refreshTabUI reads it.
     */
    private List<View> tabViews = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;


    private IZndzContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zndz_result);
    }

    @Override
    public void initData() {
        GetZndzRequestInfo data = getIntent().getParcelableExtra("data_info");
        presenter = new ZndzPresenter(this, this);
        presenter.bindData(data);
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivTitleRight = (ImageView) findViewById(R.id.btn_action);
        ivTitleRight.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.txt_zndz_result));
        btnAction = (TextView) findViewById(R.id.tv_right_text);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText("");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The transformer is installed before any adapter exists. mLayoutTab is bound after this
        // call, and createViews needs it to be set.
        intiViewPager();

        mLayoutTab = (LinearLayout) findViewById(R.id.layout_tab);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                refreshTabUI(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void intiViewPager() {
        // Passing true asks the pager for reverse drawing order, so earlier pages are drawn on top
        // of later ones.
        viewPager.setPageTransformer(true, CardPageTransformer.getBuild()
                //设置整个view Item的旋转角度
                .addAnimationType(98).setRotation(-45)
                //设置页面的显示模式
                .addAnimationType(97).setViewType(1)
                //页面回调
                .setOnPageTransformerListener(new OnPageTransformerListener() {
                    @Override
                    public void onPageTransformerListener(View view, float position) {

                    }
                })
                .setTranslationOffset(80)
                .setScaleOffset(80)
                .create(viewPager));
    }

    /**
     * An empty list changes nothing. Otherwise a single result hides the dot row and more results
     * show it; for example, 4 results give four dots with the first one red.
     */
    public void createViews(List<ZndzDiseasesInfo> dataList) {
        if (!Util.isCollectionEmpty(dataList)) {
            int count = dataList.size();

            if (count <= 1) {
                mLayoutTab.setVisibility(View.GONE);
            } else {
                mLayoutTab.setVisibility(View.VISIBLE);
            }

            initFragments(dataList);
            createTabIndicator(count);
            // Page 0 is painted by hand because the pager does not fire onPageSelected for the
            // initial page when an adapter is set.
            refreshTabUI(0);
        }
    }

    private void initFragments(List<ZndzDiseasesInfo> dataList) {
        List<Fragment> fmList = new ArrayList<>();

        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            Fragment fm = ZndzResultFragment.newInstance(dataList.get(i));
            fmList.add(fm);
        }

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fmList);
        // The limit is twice the page count, so every fragment stays created while swiping. For 3
        // results the limit is 6, even though at most 2 pages are ever off screen.
        viewPager.setOffscreenPageLimit(fmList.size() * 2);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Removes earlier dots from the row. Then, for more than one page, it inflates one dot per
     * page and adds it to both the row and tabViews.
     */
    private void createTabIndicator(int count) {
        if (mLayoutTab != null) {
            if (mLayoutTab.getChildCount() > 0) {
                mLayoutTab.removeAllViews();
            }
        }

        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View tabView = createTabIndicationView();
                tabViews.add(tabView);
                mLayoutTab.addView(tabView);
            }
        }
    }

    private View createTabIndicationView() {
        View indicationView = LayoutInflater.from(this).inflate(R.layout.question_viewpager_tab_item, null);

        ImageView ivIndicator = (ImageView) indicationView.findViewById(R.id.iv_indicator);
        // Dots here are 10dp square with 10 raw pixels of right padding.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 10));
        ivIndicator.setLayoutParams(params);
        ivIndicator.setPadding(0, 0, 10, 0);

        return indicationView;
    }

    /**
     * Paints the dot at the given position with the red selected drawable and all other dots with
     * the normal one. For example, with 3 dots and position 1, dot 1 is red and dots 0 and 2 are
     * normal. With no dots, as for a single result, nothing happens, and any exception is printed
     * and ignored.
     */
    private void refreshTabUI(int position) {
        try {
            if (!Util.isCollectionEmpty(tabViews)) {
                int count = tabViews.size();
                for (int i = 0; i < count; i++) {
                    View tabView = tabViews.get(i);
                    ImageView ivIndicator = (ImageView) tabView.findViewById(R.id.iv_indicator);

                    if (i == position) {
                        ivIndicator.setImageResource(R.drawable.bg_indicator_viewpager_selected_red);
                    } else {
                        ivIndicator.setImageResource(R.drawable.bg_indicator_viewpager_normal);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No part or symptom list exists on this screen, so these IView members return null and
     * showList is empty.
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
