/*
 * Binds one settlement line of a paid receipt: item name, a price-unit-quantity line and an amount
 * line. Both lines are formatted from string resources and parsed as HTML, so markup in those
 * resources styles the text.
 */
package com.dj.health.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.SettleInfo;

public class PayReceiptListAdapter extends BaseQuickAdapter<SettleInfo, BaseViewHolder> {
    public PayReceiptListAdapter(){
        this(R.layout.item_payed_receipt_list);
    }
    public PayReceiptListAdapter(int layoutId){
        super(layoutId);
    }
    @Override
    protected void convert(BaseViewHolder helper, SettleInfo item) {
        helper.setText(R.id.tv_name,item.item_name);
        // The format resource receives price, unit and quantity in that order.
        helper.setText(R.id.tv_unit, Html.fromHtml(mContext.getString(R.string.txt_medicine_price_unit_count,item.price,item.unit,item.quantity)));
        helper.setText(R.id.tv_money, Html.fromHtml(mContext.getString(R.string.txt_medicine_amount,item.amount)));


    }

}
