/*
 * Renders each settled charge as four text lines. Each line is built from a string resource
 * template and parsed with Html.fromHtml, so any markup in the template shows as styled text.
 */
package com.dj.health.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.SettleInfo;

/**
 * 缴费记录列表：每行一笔已结算的缴费（流水号、科室、日期、总额），点击进入详情。
 */
public class SettledListAdapter extends BaseQuickAdapter<SettleInfo, BaseViewHolder> {

    public SettledListAdapter() {
        this(R.layout.item_settled_list_adapter);
    }

    public SettledListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettleInfo item) {
        // The same template serves the first three rows, with the label literal and the field
        // value as its two arguments, so changing that template's placeholders changes all three
        // rows at once.
        helper.setText(R.id.tv_number, Html.fromHtml(mContext.getString(R.string.txt_settled_format, "流水编号：", item.charge_flow)));
        helper.setText(R.id.tv_dept, Html.fromHtml(mContext.getString(R.string.txt_settled_format, "科室：", item.perform_dept)));
        helper.setText(R.id.tv_date, Html.fromHtml(mContext.getString(R.string.txt_settled_format, "日期：", item.charge_time)));
        helper.setText(R.id.tv_fee, Html.fromHtml(mContext.getString(R.string.txt_medicine_amount, item.amount)));
    }
}
