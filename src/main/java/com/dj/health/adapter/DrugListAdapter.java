/*
 * Lists the drugs of one category, writing each drug's name into tv_name; the adapter keeps no
 * state of its own.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.DrugLibInfo;

/**
 * 药品库中某分类下的药品列表，点击进入药品详情。
 */
public class DrugListAdapter extends BaseQuickAdapter<DrugLibInfo, BaseViewHolder> {

    public DrugListAdapter() {
        this(R.layout.item_drug_list_adapter);
    }

    public DrugListAdapter(int layoutResId) {
        // A custom layout must provide tv_name, since convert writes only that view.
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugLibInfo item) {
        helper.setText(R.id.tv_name, item.name);
    }
}
