/*
 * Lists the drugs of one category, given as a BaseKeyVauleInfo in the "data_info" extra, with
 * pull-to-refresh. A DrugListPresenter gets the category once through bindData and then fills the
 * list through getAdapter, getRecyclerView and getRefreshLayout. Refresh calls requestData with no
 * argument, so the presenter has to work from the category it was given earlier.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.DrugListAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.operation.inf.IDrugListContract;
import com.dj.health.operation.presenter.DrugListPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * @description: 药品详列表页面
 */

public class DrugListActivity extends BaseActivity implements View.OnClickListener, IDrugListContract.IView {

    private TextView tvTitle;
    private TextView btnBack;
    private TextView btnAction;
    private ImageView ivTitleRight;
    private RecyclerView listView;
    private DrugListAdapter adapter;
    private SwipeRefreshLayout layoutRefresh;

    private IDrugListContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_list);
    }

    @Override
    public void initView() {

        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);

        tvTitle.setText(getString(R.string.txt_drug_library_list));

        ivTitleRight = findViewById(R.id.btn_action);
        ivTitleRight.setVisibility(View.GONE);

        btnAction = findViewById(R.id.tv_right_text);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText("");

        layoutRefresh = findViewById(R.id.layout_refresh);
        listView = findViewById(R.id.listview);

        // Refresh colours are set on the layout here, before initListener attaches its refresh
        // handler.
        Util.setRefreshColor(layoutRefresh);
    }

    @Override
    public void initData() {

        // Any failure, such as a missing extra, is printed; the presenter is then never created,
        // and the later refresh handler depends on it.
        try {
            BaseKeyVauleInfo info = getIntent().getParcelableExtra("data_info");

            tvTitle.setText(info.name);

            adapter = new DrugListAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            listView.setLayoutManager(layoutManager);

            // The adapter is bound before its empty view is set, so the empty layout can be placed
            // inside this RecyclerView.
            adapter.bindToRecyclerView(listView);

            adapter.setEmptyView(R.layout.view_empty);
            listView.setAdapter(adapter);

            presenter = new DrugListPresenter(this, this);
            // This call comes after the adapter and list are attached, because the presenter
            // reaches them through the getters below.
            presenter.bindData(info);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {

        btnBack.setOnClickListener(this);

        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                presenter.requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.btn_back) {

            finish();
        }
    }

    @Override
    public DrugListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return listView;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return layoutRefresh;
    }
}
