/*
 * Adapter for added projects: each row shows the name with its quantity and the price. The delete
 * and edit buttons are registered as child clicks, handled through the adapter's child-click
 * listener.
 */
package com.dj.drawbill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.drawbill.R;
import com.dj.drawbill.bean.DrugBean;

/**
 * 已添加的项目（检验、治疗等），每行可编辑、删除
 */
public class ProjectAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public ProjectAdapter() {
        this(R.layout.item_project);
    }

    public ProjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {
        // A null item skips binding and leaves the recycled row showing whatever the previous bind
        // put there.
        if (item == null) return;
        helper.setText(R.id.tv_name, item.getName() + "   数量：" + item.getQuantity());
        // The float is printed as Java formats it, so 12.5 shows as ￥12.5 and 12 as ￥12.0.
        helper.setText(R.id.tv_price, "￥" + item.getPrice());
        helper.addOnClickListener(R.id.btn_delete);
        helper.addOnClickListener(R.id.btn_edit);
    }
}
