/*
 * Binds drug names into a selectable list whose rows alternate between white and light-gray
 * backgrounds.
 */
package com.dj.drawbill.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.drawbill.R;
import com.dj.drawbill.bean.DrugBean;

public class SelectDrugAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public SelectDrugAdapter() {
        this(R.layout.item_section_function_select);
    }

    public SelectDrugAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {
        if(item == null) return;

        TextView textView = (TextView)helper.getView(R.id.tv_name);
        textView.setText(item.getName());
        // The stripe follows the adapter position, counting any header rows: position 0 is gray
        // and position 1 is white. The colour is set on every bind, so recycled rows never keep
        // the colour of their previous position.
        if (helper.getAdapterPosition() % 2 != 0) {
            helper.setBackgroundColor(R.id.layout_root, mContext.getResources().getColor(R.color.color_white));
        } else {
            helper.setBackgroundColor(R.id.layout_root, mContext.getResources().getColor(R.color.color_gray_f9));
        }
    }

}
