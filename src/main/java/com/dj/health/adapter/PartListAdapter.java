/*
 * Lists body parts and highlights one row by data index; setSelectedPosition stores the index and
 * redraws everything, and convert compares each row's header-adjusted position with it to choose
 * the text and background colours together.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.zndz.ZndzPartInfo;

/**
 * 智能导诊：身体部位列表（左列），选中行白底、主色文字，其余灰底。
 */
public class PartListAdapter extends BaseQuickAdapter<ZndzPartInfo, BaseViewHolder> {

    /**
     * 选中的数据位置，-1 为没有选中
     */
    private int selectedPosition = -1;

    public PartListAdapter() {
        this(R.layout.item_part_list_adapter);
    }

    public PartListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 选中第 position 条数据（不含头部），-1 清除选中
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ZndzPartInfo item) {
        // Subtracting the header count makes index 0 the first data row; with two headers, layout
        // position 2 is index 0, and -1 matches no row.
        boolean selected = helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition;
        helper.setText(R.id.tv_name, item.name);
        int textColor = selected ? R.color.main_color : R.color.color_black_33;
        int bgColor = selected ? R.color.white : R.color.color_gray_f9;
        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(textColor));
        helper.itemView.setBackgroundColor(mContext.getResources().getColor(bgColor));
    }
}
