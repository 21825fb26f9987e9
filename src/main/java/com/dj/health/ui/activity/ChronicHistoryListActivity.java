/*
 * Lists drugs for the user to choose from, using a vertical RecyclerView with
 * ChronicHistoryListAdapter. initData subscribes the presenter and binds it to the parcelable
 * "data" extra. The presenter reaches the adapter through getAdapter, and the select button calls
 * presenter.clickSelect. onDestroy unsubscribes the presenter before the base class teardown.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.ChronicHistoryListAdapter;
import com.dj.health.bean.SubmitChronicPrescReqInfo;
import com.dj.health.operation.inf.IChronicHistoryContract;
import com.dj.health.operation.presenter.ChronicHistoryListPresenter;
import com.ha.cjy.common.ui.base.BaseActivity;

public class ChronicHistoryListActivity extends BaseActivity implements View.OnClickListener, IChronicHistoryContract.IView {

    private TextView btnBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private Button btnSelect;
    private IChronicHistoryContract.IPresenter presenter;
    private ChronicHistoryListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chronic_history_list);
    }

    @Override
    public void initData() {
        presenter = new ChronicHistoryListPresenter(this, this);
        // The presenter is subscribed before bindData, and onDestroy later undoes this with
        // unsubscribe.
        presenter.subscribe();
        Intent intent = getIntent();
        SubmitChronicPrescReqInfo data = (SubmitChronicPrescReqInfo) intent.getParcelableExtra("data");
        presenter.bindData(data);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("选择药品");
        btnSelect = (Button) findViewById(R.id.btn_select);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChronicHistoryListAdapter();
        // The adapter is bound to the RecyclerView, shows the empty view whenever it holds no
        // items, and has load-more turned off, so the list is shown as one page.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(createEmptyView());
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the placeholder shown for an empty list, with the "暂无药品数据" text and the no-medicals
     * icon; it is inflated with no parent.
     */
    private View createEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View emptyView = inflater.inflate(R.layout.view_empty, null);
        TextView tvEmptyText = (TextView) emptyView.findViewById(R.id.tv_empty_text);
        ImageView ivEmptyIcon = (ImageView) emptyView.findViewById(R.id.iv_empty_icon);
        tvEmptyText.setText("暂无药品数据");
        ivEmptyIcon.setImageResource(R.drawable.icon_no_medicals);

        return emptyView;
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_select:
                presenter.clickSelect();
                break;
        }
    }

    /**
     * Exposes the adapter through the view contract so the list contents are managed outside this
     * activity.
     */
    @Override
    public ChronicHistoryListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before super.onDestroy, pairing with subscribe in initData.
        presenter.unsubscribe();

        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
