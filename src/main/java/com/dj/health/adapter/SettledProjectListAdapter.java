/*
 * Binds each charged item of a settlement into a four-column row: name joined with spec, unit,
 * quantity and amount.
 */
package com.dj.health.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.SettleInfo;

/**
 * 缴费记录详情的项目明细：项目/规格、单位、数量、金额四列，列标题由 presenter 以头部加入。
 */
public class SettledProjectListAdapter extends BaseQuickAdapter<SettleInfo, BaseViewHolder> {

    public SettledProjectListAdapter() {
        this(R.layout.item_settle_project_list);
    }

    public SettledProjectListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettleInfo item) {
        // A null spec is treated as empty so the slash is dropped: name "X" with spec "10mg" shows
        // "X/10mg", and with no spec just "X".
        String spec = item.item_spec == null ? "" : item.item_spec;
        helper.setText(R.id.tv_name, item.item_name + (spec.length() > 0 ? "/" + spec : ""));
        helper.setText(R.id.tv_unit, item.unit);
        helper.setText(R.id.tv_count, item.quantity);
        helper.setText(R.id.tv_fee, item.amount);
        // 分隔线只在列标题行显示
        helper.getView(R.id.view_line).setVisibility(View.GONE);
    }
}
