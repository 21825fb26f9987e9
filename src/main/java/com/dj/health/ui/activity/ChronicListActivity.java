/*
 * Shows the list of chronic-disease purchase applications and hands each user action to an
 * IChronicListContract presenter, which drives the screen back through the IView setters and
 * getters. initView builds the views and the adapter. initData creates the presenter, subscribes
 * it and binds it with an empty string. initListener routes clicks and pull-to-refresh into
 * presenter calls. The presenter reaches the adapter, the refresh layout and the filter bar
 * through the getters, and writes the chosen patient, status and dates back as text. initListener
 * needs the views from initView, and the presenter must exist before any click, refresh, back key
 * or onDestroy.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.ChronicListAdapter;
import com.dj.health.operation.inf.IChronicListContract;
import com.dj.health.operation.presenter.ChronicListPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 慢病详细申请列表
 */
public class ChronicListActivity extends BaseActivity implements View.OnClickListener, IChronicListContract.IView {

    private TextView btnBack;
    private TextView tvTitle;
    private android.support.v4.widget.SwipeRefreshLayout layoutRefresh;
    private LinearLayout layoutSort;
    private RelativeLayout btnSelectStatus;
    private TextView tvSelectStatus;
    private RelativeLayout btnSelectPatient;
    private TextView tvSelectPatient;
    private RelativeLayout btnSelectDate;
    private TextView tvSelectStartDate;
    private TextView tvSelectEndDate;
    private Button btnApply;
    private android.support.v7.widget.RecyclerView recyclerView;

    /**
     * Created in initData; clicks, refresh, the back-key check and onDestroy all call it, so it
     * must be set before any of those run.
     */
    private IChronicListContract.IPresenter presenter;
    private ChronicListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chronic_list);
    }

    @Override
    public void initData() {
        // The activity is passed in both argument positions, since it is both the Activity and the
        // IView.
        presenter = new ChronicListPresenter(this, this);
        presenter.subscribe();
        presenter.bindData("");
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        //标题设置
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("申请记录");
        layoutRefresh = (android.support.v4.widget.SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        Util.setRefreshColor(layoutRefresh);

        layoutSort = (LinearLayout) findViewById(R.id.layout_time);

        btnSelectStatus = (RelativeLayout) findViewById(R.id.btn_select_status);
        tvSelectStatus = (TextView) findViewById(R.id.tv_select_status);

        btnSelectPatient = (RelativeLayout) findViewById(R.id.btn_select_patient);
        tvSelectPatient = (TextView) findViewById(R.id.tv_select_patient);

        btnSelectDate = (RelativeLayout) findViewById(R.id.btn_select_time);
        tvSelectStartDate = (TextView) findViewById(R.id.tv_start_time);
        tvSelectEndDate = (TextView) findViewById(R.id.tv_end_time);

        btnApply = (Button) findViewById(R.id.btn_apply);
        recyclerView = (android.support.v7.widget.RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new ChronicListAdapter();
        // The adapter is bound to the RecyclerView, given the empty view (text 暂无购药申请) and has
        // load-more switched off before setAdapter attaches it for display.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(createEmptyView());
        adapter.setEnableLoadMore(false); //取消加载更多
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置列表为空时显示的视图
     *
     * @return View
     */
    private View createEmptyView() {
        // Inflated with a null parent; the text and icon are set on its child views before the
        // adapter receives it.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty_text)).setText("暂无购药申请");
        ((ImageView) emptyView.findViewById(R.id.iv_empty_icon)).setImageResource(R.drawable.icon_no_medicals);
        return emptyView;
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        tvSelectStartDate.setOnClickListener(this);
        tvSelectEndDate.setOnClickListener(this);
        btnSelectStatus.setOnClickListener(this);
        btnSelectPatient.setOnClickListener(this);
        btnApply.setOnClickListener(this);

        // A pull-down gesture only asks the presenter to reload. This activity never stops the
        // spinner itself; the presenter can reach the layout through getRefreshLayout.
        layoutRefresh.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each control maps to one presenter call, except back, which finishes here directly. The
        // two date texts carry the listeners, not their parent btnSelectDate, so start and end
        // dates are picked separately.
        switch (viewId) {
            case R.id.btn_apply: {
                presenter.clickApply();
            }
            break;
            case R.id.btn_back: {
                finish();
            }
            break;
            case R.id.btn_select_patient: {
                presenter.clickSelectPatient();
            }
            break;
            case R.id.btn_select_status: {
                presenter.clickSelectType();
            }
            break;
            case R.id.tv_end_time: {
                presenter.clickSelectEndDate();
            }
            break;
            case R.id.tv_start_time: {
                presenter.clickSelectStartDate();
            }
            break;
        }
    }

    @Override
    public ChronicListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void setPatient(String patientName) {
        tvSelectPatient.setText(patientName);
    }

    @Override
    public void setEndDate(String endDate) {
        tvSelectEndDate.setText(endDate);
    }

    @Override
    public void setStartDate(String startDate) {
        tvSelectStartDate.setText(startDate);
    }

    @Override
    public void setType(String type) {
        tvSelectStatus.setText(type);
    }

    @Override
    public View getDropDownView() {
        return layoutSort;
    }

    /**
     * selectTag picks which filter text turns red: 0 patient, 1 status, 2 start date, 3 end date;
     * every other text goes black. Red appears only while showDropDown is true. For example,
     * selectTag 2 with showDropDown true colours only the start date red. The same tag with false
     * resets all four to black, and so does any tag outside 0 to 3.
     */
    @Override
    public void refreshSelectUI(int selectTag, boolean showDropDown) {
        //重置顶部的四个按钮，选中状态，显示
        int colorBlack = getResources().getColor(R.color.color_black);
        int colorRed = getResources().getColor(R.color.color_home_red);
        tvSelectPatient.setTextColor(selectTag == 0 && showDropDown ? colorRed : colorBlack);
        tvSelectStatus.setTextColor(selectTag == 1 && showDropDown ? colorRed : colorBlack);
        tvSelectStartDate.setTextColor(selectTag == 2 && showDropDown ? colorRed : colorBlack);
        tvSelectEndDate.setTextColor(selectTag == 3 && showDropDown ? colorRed : colorBlack);
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return layoutRefresh;
    }

    @Override
    protected void onDestroy() {
        // The presenter is unsubscribed before super.onDestroy, while the activity is still
        // intact.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the presenter is asked isCheckCompleted. When it returns false, the
        // method returns false without calling super, so the base back handling does not run and
        // the screen stays open. Other keys, and back once the check is done, go to super as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean checkResult = presenter.isCheckCompleted();
            if (checkResult) {
                return super.onKeyDown(keyCode, event);
            } else {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
