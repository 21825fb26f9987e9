/*
 * Lists the items awaiting payment in a SettleAdapter, with an empty view when there are none and
 * pull-to-refresh reloading through FastPayPresenter. The right-hand text toggles an edit mode
 * through the presenter. In that mode a bottom bar shows the selected count and total and offers a
 * pay button. The patient name and arrow both open patient selection. The back key first leaves
 * edit mode and only closes the screen when not editing. The presenter is created and subscribed
 * in initData and unsubscribed in onDestroy.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.SettleAdapter;
import com.dj.health.operation.inf.IFastPayContract;
import com.dj.health.operation.presenter.FastPayPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

public class FastPayActivity extends BaseActivity implements View.OnClickListener,IFastPayContract.IView {
    private ImageView btnBack;

    private ImageView btnAction;

    private TextView tvTitle;
	
	private TextView btnRightText;
	
	private ImageView ivArrow;
	
	private TextView tvPatient;

    private RecyclerView recyclerView;

    private LinearLayout layoutEmpty;

    private SwipeRefreshLayout refreshLayout;

    private TextView tvCount;

    private TextView tvTotal;

    private TextView btnPayNow;

    private FrameLayout layoutBottom;

    private IFastPayContract.IPresenter presenter;

    private SettleAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_pay);
    }

    @Override
    public void initData() {
        // Relies on initView having run, since the adapter and refresh layout the presenter can
        // fetch are created there.
        presenter = new FastPayPresenter(this,this);
        presenter.subscribe();
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_fast_pay));
        btnAction = (ImageView) findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);
		
		btnRightText = (TextView) findViewById(R.id.tv_right_text);
		// Starts with the "pay together" label; the presenter can relabel it through setRightText.
		setRightText(getString(R.string.txt_pay_together));

        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
		
		tvPatient = (TextView) findViewById(R.id.tv_patient);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

        Util.setRefreshColor(refreshLayout);

        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        recyclerView = (RecyclerView) findViewById(R.id.listview);

        layoutBottom = (FrameLayout) findViewById(R.id.layout_bottom);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        btnPayNow = (TextView) findViewById(R.id.tv_pay_now);

        // The adapter is built in initView, before the presenter exists, so getAdapter never
        // returns null to it.
        adapter = new SettleAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
		btnRightText.setOnClickListener(this);
		tvPatient.setOnClickListener(this);
		ivArrow.setOnClickListener(this);
        btnPayNow.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture requests data with true, passed to the presenter as given.
                presenter.requestData(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right_text:
                presenter.clickEdit();
                break;
            // The patient name and the arrow next to it trigger the same patient-selection action.
            case R.id.tv_patient:
            case R.id.iv_arrow:
                presenter.clickChoosePatient();
                break;
            case R.id.tv_pay_now:
                presenter.clickPay();
                break;
        }
    }

    @Override
    public void setPatient(String name) {
       tvPatient.setText(name);
    }

    @Override
    public SettleAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setRightText(String text) {
        btnRightText.setText(text);
    }

    @Override
    public void setSelectedCount(String count, String total) {
        tvCount.setText(count);
        // The total is inserted into a string resource and then parsed as HTML, so markup in the
        // template is rendered.
        tvTotal.setText(Html.fromHtml(getString(R.string.txt_total_money, total)));
    }

    @Override
    public void setEmptyView(boolean isEmpty) {
        // Exactly one of the list and the empty layout is visible at a time.
        if(isEmpty) {
            recyclerView.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEditView(boolean isShow) {
        // Count and total are cleared to empty strings whenever edit mode is entered or left, so
        // old totals never carry over.
        setSelectedCount("", "");
        if(isShow) {
            layoutBottom.setVisibility(View.VISIBLE);
        } else {
            layoutBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTogetherAction(boolean isShow) {
        if(isShow) {
            btnRightText.setVisibility(View.VISIBLE);
        } else {
            btnRightText.setVisibility(View.GONE);
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In edit mode, back completes editing and returns false without calling super, so the
            // screen stays open. Outside edit mode the default back handling applies.
            if (presenter.isEdit()) {
                presenter.complete();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The presenter is unsubscribed before the base class tears the activity down.
        presenter.unsubscribe();
        super.onDestroy();
    }
}
