/*
 * Binds AddressInfo items to address-list rows, showing name and phone as HTML, the full address
 * and a tag, and exposing the edit and delete buttons as child clicks for the host to handle.
 */
package com.dj.health.adapter;

import android.support.annotation.LayoutRes;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.AddressInfo;

public class AddressAdapter extends BaseQuickAdapter<AddressInfo,BaseViewHolder> {
    public AddressAdapter() {
        super(R.layout.item_address);
    }

    public AddressAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddressInfo item) {
        holder.getLayoutPosition();

        holder.setText(R.id.tv_name, Html.fromHtml(mContext.getString(R.string.txt_item_address_info, item.name,
                item.phone)));
        holder.setText(R.id.tv_address, item.getFullAddress());
        // Default addresses show a red "默认" label in place of their own tag, and others show
        // item.tag in gray; both branches set the color so a recycled row keeps nothing from its
        // last item.
        if (item.isDefault) {
            holder.setText(R.id.tv_tag, "默认");
            holder.setTextColor(R.id.tv_tag, mContext.getResources().getColor(R.color.color_home_red));
        } else {
            holder.setText(R.id.tv_tag, item.tag);
            holder.setTextColor(R.id.tv_tag, mContext.getResources().getColor(R.color.color_gray_a6));
        }

        holder.addOnClickListener(R.id.btn_edit);
        holder.addOnClickListener(R.id.btn_del);
    }
}
