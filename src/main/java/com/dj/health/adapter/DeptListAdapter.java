/*
 * Shows departments in one of two columns, with type choosing the background style and
 * selectedPosition the single highlighted row. Each setter stores its value and redraws every row,
 * so they can be called in either order. convert derives each row's data index, colours the text
 * by selection, and for type 1 also colours the background by selection.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.DepartmentInfo;

/**
 * 科室列表：type 1 为一级科室（左列），type 2 为子科室（右列）。
 * 选中行按 type 区分显示：一级科室选中行白底、主色文字，其余灰底；子科室选中行主色文字。
 */
public class DeptListAdapter extends BaseQuickAdapter<DepartmentInfo, BaseViewHolder> {

    /**
     * 1 一级科室，2 子科室
     */
    private int type = 1;
    /**
     * 选中的数据位置，-1 为没有选中
     */
    private int selectedPosition = -1;

    public DeptListAdapter() {
        this(R.layout.item_dept_list_adapter);
    }

    public DeptListAdapter(int layoutResId) {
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
    protected void convert(BaseViewHolder helper, DepartmentInfo item) {
        // Header views are subtracted so the index matches the data index given to
        // setSelectedPosition; with one header, layout position 1 is data index 0.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        boolean selected = position == selectedPosition;
        helper.setText(R.id.tv_name, item.name);
        int textColor = selected ? R.color.main_color : R.color.color_black_33;
        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(textColor));
        if (type == 1) {
            int bgColor = selected ? R.color.white : R.color.color_gray_f9;
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(bgColor));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
