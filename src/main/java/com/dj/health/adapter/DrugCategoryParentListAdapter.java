/*
 * Lists first-level drug categories and marks one selected row, tracked as a data index. setType
 * and setSelectedPosition each store their value and redraw every row. convert decides whether a
 * row is selected from its layout position minus headers, then colours the text by selection and
 * the background by both type and selection.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.ChildrenFirstInfo;

/**
 * 药品库一级分类（左列），选中行白底、主色文字，其余灰底。
 */
public class DrugCategoryParentListAdapter extends BaseQuickAdapter<ChildrenFirstInfo, BaseViewHolder> {

    /**
     * 1 一级分类，2 二级分类
     */
    private int type = 1;
    /**
     * 选中的数据位置，-1 为没有选中
     */
    private int selectedPosition = -1;

    public DrugCategoryParentListAdapter() {
        this(R.layout.item_drug_category_parent_list_adapter);
    }

    public DrugCategoryParentListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * 选中第 position 条数据（不含头部），-1 清除选中
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenFirstInfo item) {
        // With no header and selectedPosition 2, the third row is selected; -1 matches no data
        // row, so nothing is highlighted.
        boolean selected = helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition;
        helper.setText(R.id.tv_name, item.name);
        int textColor = selected ? R.color.main_color : R.color.color_black_33;
        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(textColor));
        // 一级分类的未选中行为灰底，二级分类都是白底
        int bgColor = type == 1 && !selected ? R.color.color_gray_f9 : R.color.white;
        helper.itemView.setBackgroundColor(mContext.getResources().getColor(bgColor));
    }
}
