/*
 * Grid adapter for bill types that binds each TagBean's name into its cell; the no-argument
 * constructor uses the default item layout.
 */
package com.dj.drawbill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.drawbill.R;
import com.dj.drawbill.bean.TagBean;

/**
 * 开单类型宫格。每格的tag是它的TagBean，点击时弹框从tag里取
 */
public class ApplyTypeAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    public ApplyTypeAdapter() {
        this(R.layout.item_apply_type);
    }

    public ApplyTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagBean item) {
        // The tag is reset on every bind, so a recycled cell always carries the TagBean it now
        // shows.
        helper.itemView.setTag(item);
        helper.setText(R.id.tv_name, item.name);
    }
}
