/*
 * Shows exam time ranges for a date and highlights the range whose scheduleScope equals the stored
 * selectTime. setSelectTime stores the string and redraws every row. convert gives each row one of
 * three styles: selected, enabled or disabled.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.ExamDateInfo;

/**
 * 检查预约：所选日期的可预约时段。选中时段主色底白字，不可用（isEnabled 不为 "1"）的时段灰字。
 */
public class ExamDateTimeAdapter extends BaseQuickAdapter<ExamDateInfo, BaseViewHolder> {

    /**
     * 选中的时段，空为没有选中
     */
    private String selectTime = "";

    public ExamDateTimeAdapter() {
        this(R.layout.item_exam_date_time_adapter);
    }

    public ExamDateTimeAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 选中时段 scheduleScope 与之相同的条目，空串清除选中
     */
    public void setSelectTime(String selectTime) {
        this.selectTime = selectTime;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamDateInfo item) {
        helper.setText(R.id.tv_time, item.scheduleScope);
        boolean enabled = "1".equals(item.isEnabled);
        // A row is selected only if it is enabled and selectTime is non-null and non-empty, so a
        // null or empty selection matches nothing and a disabled range never shows as selected
        // even when its text matches; several enabled rows with equal text would all highlight.
        boolean selected = enabled && selectTime != null && selectTime.length() > 0 && selectTime.equals(item.scheduleScope);
        int textColor;
        int bgColor;
        // Every branch sets both text and background colour so that a recycled row never keeps its
        // previous style.
        if (selected) {
            textColor = R.color.white;
            bgColor = R.color.main_color;
        } else if (enabled) {
            textColor = R.color.color_black_33;
            bgColor = R.color.white;
        } else {
            textColor = R.color.color_gray_99;
            bgColor = R.color.color_gray_f9;
        }
        helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(textColor));
        helper.itemView.setBackgroundColor(mContext.getResources().getColor(bgColor));
    }
}
