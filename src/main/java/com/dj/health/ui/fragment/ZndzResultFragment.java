/*
 * Shows one department's list of diseases from a parcelled ZndzDiseasesInfo. newInstance stores
 * the info in the arguments under "data_info" and getBundleData reads it back from there. initData
 * attaches a vertical list adapter, then fills the department name and the rows through
 * refreshData. Tapping a row opens the detail screen for that disease through IntentUtil.
 */
package com.dj.health.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.ZndzDiseaseAdapter;
import com.dj.health.bean.zndz.ZndzDiseasesInfo;
import com.dj.health.tools.IntentUtil;
import com.ha.cjy.common.ui.base.BaseFragment;

import java.util.List;

public class ZndzResultFragment extends BaseFragment {

    /**
     * Comes from the arguments and is null when none was parcelled; refreshData then leaves the
     * header and list empty.
     */
    private ZndzDiseasesInfo info;

    private TextView tvDept;
    private RecyclerView recyclerView;

    private ZndzDiseaseAdapter adapter;

    @Override
    public void getBundleData(Bundle arguments) {
        // The key must match the one written in newInstance, or info stays null.
        this.info = arguments.getParcelable("data_info");
    }

    public static ZndzResultFragment newInstance(ZndzDiseasesInfo info) {

        Bundle args = new Bundle();
        args.putParcelable("data_info", info);
        ZndzResultFragment fragment = new ZndzResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        tvDept = (TextView) findViewById(R.id.tv_dept);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ZndzDiseaseAdapter();
        recyclerView.setAdapter(adapter);
        // refreshData writes into tvDept and the adapter, so it can only run once the views are
        // found and the adapter exists.
        refreshData(info);
    }

    /**
     * Can be called again later to replace the header text and the whole list, since setNewData
     * swaps the row data; a null info is ignored and keeps what is shown.
     */
    public void refreshData(ZndzDiseasesInfo info) {
        if(info == null ){
            return;
        }
        tvDept.setText(info.name);
        List<ZndzDiseasesInfo.DiseaseListBean> disease_list = info.disease_list;
        adapter.setNewData(disease_list);
    }

    @Override
    public void initListener() {
        // Uses the adapter built in initData, so initData must already have run.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up by its position in the adapter's current data, which is the
                // list last passed to refreshData.
                ZndzDiseasesInfo.DiseaseListBean item = (ZndzDiseasesInfo.DiseaseListBean)adapter.getItem(position);
                IntentUtil.startZndzDiseaseDetail(getActivity(), item);

            }
        });
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.view_zndz_result;
    }

    @Override
    public void onClickLoadFailed() {

    }

    @Override
    public void onClickLoadEmpty() {

    }
}
