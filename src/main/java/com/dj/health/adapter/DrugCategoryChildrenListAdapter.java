/*
 * Lists second-level drug categories by name and paints every row's background from the
 * adapter-wide type: gray for 1, white for any other value, with 2 as the default.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.ChildrenSecondInfo;

/**
 * 药品库二级分类（右列）。
 */
public class DrugCategoryChildrenListAdapter extends BaseQuickAdapter<ChildrenSecondInfo, BaseViewHolder> {

    /**
     * 1 一级分类，2 二级分类：一级分类为灰底，二级分类为白底
     */
    private int type = 2;

    public DrugCategoryChildrenListAdapter() {
        this(R.layout.item_drug_category_children_list_adapter);
    }

    public DrugCategoryChildrenListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setType(int type) {
        this.type = type;
        // All rows are redrawn so existing rows pick up the new background at once.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenSecondInfo item) {
        helper.setText(R.id.tv_name, item.name);
        int bgColor = type == 1 ? R.color.color_gray_f9 : R.color.white;
        helper.itemView.setBackgroundColor(mContext.getResources().getColor(bgColor));
    }
}
