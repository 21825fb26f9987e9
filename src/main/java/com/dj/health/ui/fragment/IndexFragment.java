/*
 * Home screen. initView binds the header, buttons, list and pull-to-refresh view. initData shows
 * the hospital name, then creates and subscribes NewIndexFgPresenter and starts its data request.
 * The presenter reaches the list and refresh views through getRecyclerView and getRefreshView.
 * Pull-to-refresh repeats the request, each resume reloads the unfinished reservation list, and
 * the buttons open search, scan, patient choice or the location guide.
 */
package com.dj.health.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.operation.inf.IIndexFgPresenter;
import com.dj.health.operation.presenter.NewIndexFgPresenter;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseFragment;

public class IndexFragment extends BaseFragment implements IIndexFgPresenter.IView, View.OnClickListener {
    private TextView tvHospitalName;
    private TextView btnSearch;
    private SwipeRefreshLayout layoutRefresh;
    private RecyclerView recyclerview;
    private IIndexFgPresenter.IPresenter presenter;
    private ImageView btnScan;
    private ImageView btnCard;
    private ImageView btnGuide;

    @Override
    public void getBundleData(Bundle bundle) {

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_index;
    }

    @Override
    public void initView() {
        tvHospitalName = findViewById(R.id.tv_hosiptal);
        btnSearch = findViewById(R.id.btn_search);
        recyclerview = findViewById(R.id.recyclerview);
        btnScan = findViewById(R.id.btn_scan);
        btnCard = findViewById(R.id.btn_card);
        btnGuide = findViewById(R.id.btn_guide_hosptial);
        layoutRefresh = findViewById(R.id.layout_refresh);
        Util.setRefreshColor(layoutRefresh);
    }

    @Override
    public void initData() {
        tvHospitalName.setText(Util.getHosptialName(getActivity()));
        presenter = new NewIndexFgPresenter(getActivity(), this);
        presenter.subscribe();
        presenter.requestData();
    }

    @Override
    public void onResume() {
        // The presenter is null until initData runs, so a resume before that skips the reservation
        // reload. The reload is issued before super.onResume.
        if(presenter != null){
            this.presenter.getUnFinishReservationList();
        }
        super.onResume();
    }

    @Override
    public void initListener() {
        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestData();
            }
        });
        btnSearch.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnCard.setOnClickListener(this);
        btnGuide.setOnClickListener(this);
    }


    @Override
    public void onClickLoadFailed() {

    }

    @Override
    public void onClickLoadEmpty() {

    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerview;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return layoutRefresh;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // Search goes through the presenter, while scan, card and guide open their screens
                // directly through IntentUtil.
                presenter.clickSearch();
                break;
            case R.id.btn_scan:
                IntentUtil.startScan(getActivity());
                break;
            case R.id.btn_card:
                IntentUtil.startChoosePatient(getActivity(), 0);
                break;
            case R.id.btn_guide_hosptial:
                IntentUtil.startLocationGuide(getActivity(), "");
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the base teardown, and assumes initData created the presenter.
        presenter.unsubscribe();
        super.onDestroy();
    }

}
