/*
 * Shows a patient's records as two pages, an EMR list at index 0 and a report list at index 1, in
 * a ViewPagerSlide driven by a two-button RadioGroup. One search box serves both pages: search,
 * cancel and show/hide requests go to whichever fragment `currentFragment` points at, chosen by
 * its runtime type. `initData` reads `viewpager` and `initView` sets it, so `initView` must run
 * before `initData`. After that, `check` keeps `currentFragment` in step with the visible page.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.ReportListAdapter;
import com.dj.health.adapter.SearchReportListAdapter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.operation.inf.IMyReportContract;
import com.dj.health.ui.fragment.EmrListFragment;
import com.dj.health.ui.fragment.ReportListFragment;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.FragmentPagerAdapter;
import com.ha.cjy.common.ui.widget.ViewPagerSlide;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.viewpager.CommonFragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全院病历
 */
public class FullEmrListActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, IMyReportContract.IView {
    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvPatient;
    private LinearLayout layoutPatient;
    private ImageView ivArrow;
    private RadioGroup tabGroup;
    private RadioButton tabEmr;
    private RadioButton tabReport;
    private ViewPagerSlide viewpager;
    private RelativeLayout layoutSearchView;
    private EditText etKeyword;
    private TextView btnCancel;

    private CommonFragmentViewPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;
    private PatientInfo patientInfo;
    /**
     * Search and cancel actions go to this fragment. `initData` sets it to page 0 and `check`
     * replaces it on every tab change.
     */
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_emr_list);
    }

    @Override
    public void initData() {
        // The patient is read from the "data_info" extra and passed on to both fragments. It is
        // null when the extra is absent.
        patientInfo = getIntent().getParcelableExtra("data_info");
        initFragments();
        // `viewpager` must already be assigned by `initView`, or this line throws a
        // NullPointerException.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        // Starting the tab group does not trigger `check`, so the current fragment is set here by
        // hand to match the pager's first page.
        currentFragment = fragments.get(0);

    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setText("");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layoutSearchView = (RelativeLayout) findViewById(R.id.layout_search_view);
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        layoutPatient = (LinearLayout) findViewById(R.id.layout_patient);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        tvPatient = (TextView) findViewById(R.id.tv_patient);
        tvTitle.setText(getString(R.string.txt_mz_history));
        // The patient header stays hidden, so text set through `setPatient` is not shown while
        // this is GONE.
        layoutPatient.setVisibility(View.GONE);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabEmr = (RadioButton) findViewById(R.id.tab_emr);
        tabReport = (RadioButton) findViewById(R.id.tab_report);
        viewpager = (ViewPagerSlide) findViewById(R.id.view_container);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        etKeyword.setOnClickListener(this);
        // A click on the field opens the search UI. A focus change opens it on gain and closes it
        // on loss, through `onFocusChange`.
        etKeyword.setOnFocusChangeListener(this);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // `event` is null for IME actions, so the Enter-key check guards it first. Either
                // the search action or Enter starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // The action is consumed even when the keyword is empty, so the keyboard gets
                    // no default handling for it.
                    result = true;
                    // An empty keyword only shows the hint toast, and no fragment is asked to
                    // search.
                    if (StringUtil.isEmpty(getKeyword())) {
                        ToastUtil.showToast(FullEmrListActivity.this, getString(R.string.txt_my_report_search_hint));
                    } else {
                        if (currentFragment != null) {
                            if (currentFragment instanceof EmrListFragment) {
                                ((EmrListFragment) currentFragment).searchData(false);
                            } else if (currentFragment instanceof ReportListFragment) {
                                ((ReportListFragment) currentFragment).searchData(false);
                            }
                        }
                    }
                }
                return result;
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                check(checkedId);
            }
        });
    }

    /**
     * 点击tab
     *
     * @param checkedId
     */
    public void check(int checkedId) {
        // An unknown id leaves `position` at 0. The pager stays where it is, but `currentFragment`
        // still becomes the EMR page.
        int position = 0;
        try {
            switch (checkedId) {
                case R.id.tab_emr:
                    // These page indexes must match the order `initFragments` adds: EMR first,
                    // report second.
                    viewpager.setCurrentItem(0, false);
                    refreshTabUI(tabEmr, true);
                    refreshTabUI(tabReport, false);
                    break;
                case R.id.tab_report:
                    position = 1;
                    viewpager.setCurrentItem(position, false);
                    refreshTabUI(tabEmr, false);
                    refreshTabUI(tabReport, true);
                    break;
            }
            currentFragment = fragments.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restyles one tab button. A selected tab gets the round background with white text, and an
     * unselected one gets the normal background with line-coloured text.
     */
    public void refreshTabUI(RadioButton tab, boolean isSelect) {
        if (isSelect) {
            tab.setBackground(getResources().getDrawable(R.drawable.bg_tab_round));
            tab.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            tab.setBackground(getResources().getDrawable(R.drawable.bg_tab_round_normal));
            tab.setTextColor(getResources().getColor(R.color.color_d8_line));
        }
    }

    /**
     * This appends to the list without clearing it. The indexes 0 and 1 that `check` relies on
     * only hold if the list starts empty.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // Both fragments get the same Bundle instance, carrying the patient under "data_info".
        Bundle data = new Bundle();
        data.putParcelable("data_info", patientInfo);
        EmrListFragment emrFragment = EmrListFragment.newInstance(data);
        fragments.add(emrFragment);
        ReportListFragment reportFragment = ReportListFragment.newInstance(data);
        fragments.add(reportFragment);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // This view supplies no list widgets or adapters, so these getters return null to any
        // caller using IMyReportContract.IView.
        return null;
    }

    @Override
    public ReportListAdapter getAdapter() {
        return null;
    }

    @Override
    public SearchReportListAdapter getSearchListAdapter() {
        return null;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return null;
    }

    @Override
    public String getKeyword() {
        // Returns the field text as typed, without trimming.
        return etKeyword.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_clear:
                etKeyword.setText("");
                break;
            case R.id.et_keyword:
                showSearchUI(true);
                break;
            case R.id.btn_cancel:
                // The keyword is cleared before `searchData(true)` runs, so a `getKeyword` call
                // made during that search returns an empty string.
                showSearchUI(false);
                etKeyword.setText("");
                if (currentFragment instanceof EmrListFragment) {
                    ((EmrListFragment) currentFragment).searchData(true);

                } else if (currentFragment instanceof ReportListFragment) {
                    ((ReportListFragment) currentFragment).searchData(true);

                }
                break;
        }
    }

    @Override
    public void setPatient(String name) {
        tvPatient.setText(name);
    }

    @Override
    public void showSearchUI(boolean isNeedChangeUI) {
        // The cancel button is visible only while the search UI is shown.
        btnCancel.setVisibility(isNeedChangeUI ? View.VISIBLE : View.GONE);
        if (currentFragment instanceof EmrListFragment) {
            ((EmrListFragment) currentFragment).showSearchUI(isNeedChangeUI);

        } else if (currentFragment instanceof ReportListFragment) {
            ((ReportListFragment) currentFragment).showSearchUI(isNeedChangeUI);

        }
        // Focus is dropped only when hiding the search UI, so the keyboard target leaves the
        // field.
        if (!isNeedChangeUI) etKeyword.clearFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the search UI and losing it hides it.
        showSearchUI(hasFocus);
    }
}
