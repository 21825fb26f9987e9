/*
 * Lists reservation records: a horizontal patient chooser sits above a vertical record list with
 * swipe-to-refresh. The "data_type" extra is passed both to the record adapter and to
 * ReservationRecordManagerPresenter.bindData. The presenter then reaches the two adapters and the
 * refresh layout through the getter methods and reports the total through setCount. initView must
 * run before initData, which attaches adapters to the lists found there, and initData before
 * initListener, whose refresh handler calls the presenter.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.ChoosePatientAdapter;
import com.dj.health.adapter.ReservationRecordAdapter;
import com.dj.health.operation.inf.IReservationRecordContract;
import com.dj.health.operation.presenter.ReservationRecordManagerPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 预约记录管理
 */
public class ReservationRecordManagerActivity extends BaseActivity implements View.OnClickListener,
        IReservationRecordContract.IView {

    private TextView btnBack;
    private TextView tvCount;
    private RecyclerView patientListView;
    private RecyclerView recordListView;
    private SwipeRefreshLayout layoutRefresh;

    private ChoosePatientAdapter patientAdapter;
    private ReservationRecordAdapter recordAdapter;
    private IReservationRecordContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_record);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Null if the caller left it out; passed on unchanged to adapter and presenter.
        String type = intent.getStringExtra("data_type");

        patientAdapter = new ChoosePatientAdapter();
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        patientListView.setLayoutManager(manager1);
        patientListView.setAdapter(patientAdapter);

        recordAdapter = new ReservationRecordAdapter();
        recordAdapter.setType(type);
        LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recordListView.setLayoutManager(manager2);
        recordListView.setAdapter(recordAdapter);
        // bindToRecyclerView comes before setEmptyView, since setEmptyView with a layout id
        // inflates against the bound RecyclerView; the empty view shows while the adapter holds no
        // records.
        recordAdapter.bindToRecyclerView(recordListView);
        recordAdapter.setEmptyView(R.layout.view_empty);
        // Disables the load-more footer, so reaching the end of the list requests nothing more.
        recordAdapter.setEnableLoadMore(false);

        presenter = new ReservationRecordManagerPresenter(this, this);
        presenter.subscribe();
        presenter.bindData(type);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvCount = (TextView) findViewById(R.id.tv_count);
        patientListView = (RecyclerView) findViewById(R.id.patient_listview);
        recordListView = (RecyclerView) findViewById(R.id.record_listview);
        layoutRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);

        Util.setRefreshColor(layoutRefresh);

        ImageChangeUtil.changeBackIcon(this, btnBack);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);

        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloading is left to the presenter, which can reach the spinner through
                // getRefreshLayout.
                presenter.refreshData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void setCount(int count) {
        // Zero uses INVISIBLE rather than GONE, so the count keeps its space; the text is set
        // either way, e.g. count 3 formats txt_reervation_record_number with 3.
        if (count == 0) {
            tvCount.setVisibility(View.INVISIBLE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
        }
        tvCount.setText(getString(R.string.txt_reervation_record_number, count));
    }

    @Override
    public ChoosePatientAdapter getPatientAdapter() {
        return patientAdapter;
    }

    @Override
    public ReservationRecordAdapter getRecordAdapter() {
        return recordAdapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return layoutRefresh;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the presenter subscription started in initData.
        presenter.unsubscribe();
    }
}
