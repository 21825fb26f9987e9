/*
 * Shows symptom names and highlights at most one row, chosen through setSelectedPosition. That
 * method stores a data index and rebinds every row, so the previous highlight is cleared.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.zndz.ZndzSymptomInfo;

/**
 * 智能导诊：所选部位的症状列表（右列），选中行主色文字。
 */
public class SymptomsListAdapter extends BaseQuickAdapter<ZndzSymptomInfo, BaseViewHolder> {

    /**
     * 选中的数据位置，-1 为没有选中
     */
    private int selectedPosition = -1;

    public SymptomsListAdapter() {
        this(R.layout.item_symptoms_list_adapter);
    }

    public SymptomsListAdapter(int layoutResId) {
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
    protected void convert(BaseViewHolder helper, ZndzSymptomInfo item) {
        // Layout positions count header views, so the header count is subtracted to get the data
        // index. With one header, layout position 3 is data index 2, and -1 never matches any row.
        boolean selected = helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition;
        helper.setText(R.id.tv_name, item.name);
        int textColor = selected ? R.color.main_color : R.color.color_black_33;
        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(textColor));
    }
}
