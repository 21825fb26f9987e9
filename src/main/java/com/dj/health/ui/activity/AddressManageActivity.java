/*
 * Lists the user's saved addresses in a pull-to-refresh RecyclerView and opens the add-address
 * screen from its add button. An AddressPresenter does the loading and reaches the list through
 * getAdapter and getRefreshLayout. initData depends on initView having already found the
 * RecyclerView. It also wires the adapter before the presenter's first request, so results have a
 * list to land in.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.AddressAdapter;
import com.dj.health.bean.AddressInfo;
import com.dj.health.operation.inf.IAddAddressContract;
import com.dj.health.operation.presenter.AddressPresenter;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 *  地址管理
 *  选择地址
 */

public class AddressManageActivity extends BaseActivity implements View.OnClickListener, IAddAddressContract.IView {
    private ImageView btnBack;
    private TextView tvTitle;
    private Button btnAdd;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AddressAdapter adapter;
    private ImageView btnAction;

    private IAddAddressContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
    }

    @Override
    public void initData() {

        // Mode sent by the caller under the data_type key, or 0 when the extra is absent. It is
        // handed to the presenter through setFrom before subscribe and the first request.
        int  pageType = getIntent().getIntExtra("data_type", 0);
        adapter = new AddressAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Binding the adapter to the list lets it show the view_empty layout in place of rows
        // while it holds no data.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.view_empty);

        presenter = new AddressPresenter(this,this);
        presenter.setFrom(pageType);
        presenter.subscribe();
        // First load. Pulling down the refresh layout repeats this same request.
        presenter.requestAddressList();
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText(getString(R.string.txt_my_address));
        btnAction = (ImageView) findViewById(R.id.btn_action);
        // The title bar's action icon is hidden on this screen.
        btnAction.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        btnAdd = (Button) findViewById(R.id.btn_add);

        Util.setRefreshColor(refreshLayout);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull-down simply reloads the whole list through the presenter.
                presenter.requestAddressList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_add:
                //进入新增输入地址界面
                IntentUtil.startAddAddress(this, 0, false, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the subscribe call made in initData.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public AddressAdapter getAdapter() {
        // The presenter fills and updates the list rows through this adapter. It gets the refresh
        // layout from the next method so it can control the refresh indicator.
        return adapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public AddressInfo getAddress() {
        return null;
    }

    @Override
    public void setAddressInfo(AddressInfo addressInfo) {

    }

    @Override
    public void setArea(String area) {

    }

}
