/*
 * Binds each disease of a guided-diagnosis result into a row showing its name and introduction
 * text, with no selection state or other logic.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.zndz.ZndzDiseasesInfo;

/**
 * 智能导诊结果：某科室下可能的疾病（名称和简介），点击进入疾病详情。
 */
public class ZndzDiseaseAdapter extends BaseQuickAdapter<ZndzDiseasesInfo.DiseaseListBean, BaseViewHolder> {

    public ZndzDiseaseAdapter() {
        this(R.layout.item_zndz_disease_adapter);
    }

    public ZndzDiseaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZndzDiseasesInfo.DiseaseListBean item) {
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_introduce, item.getIntroduction());
    }
}
