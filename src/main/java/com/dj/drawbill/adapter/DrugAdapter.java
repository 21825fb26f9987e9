/*
 * Binds each DrugBean to a row showing name, dosage with unit and quantity in one string, with
 * delete and edit buttons.
 */
package com.dj.drawbill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.drawbill.R;
import com.dj.drawbill.bean.DrugBean;

public class DrugAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public DrugAdapter() {
        this(R.layout.item_drug_list);
    }

    public DrugAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {
        if(item == null) return;
        helper.setText(R.id.tv_name, item.getName() + "*" +item.getDosage() + item.getDosageUnit() +"   数量："+ item.getQuantity());
        // Registering the child ids lets the adapter's item-child click listener tell which button
        // was pressed and at which position.
        helper.addOnClickListener(R.id.btn_delete);
        helper.addOnClickListener(R.id.btn_edit);
    }
}
