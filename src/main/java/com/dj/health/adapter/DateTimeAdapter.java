/*
 * Renders each time slot of the chosen date as its sort number and time, and colours both texts
 * from the booked flag: gray when booked, main and dark colours when free.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.TimeInfo;

/**
 * 预约：所选日期的号源时间点（序号和时间），已约的时间点灰字，点击由 presenter 忽略。
 */
public class DateTimeAdapter extends BaseQuickAdapter<TimeInfo, BaseViewHolder> {

    public DateTimeAdapter() {
        this(R.layout.item_date);
    }

    public DateTimeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeInfo item) {
        helper.setText(R.id.tv_number, String.valueOf(item.sortNo));
        helper.setText(R.id.tv_date, item.time);
        // Both branches set both colours because rows are recycled, so a free slot that reuses a
        // booked row's view must overwrite the gray.
        if (item.isBooked) {
            helper.setTextColor(R.id.tv_number, mContext.getResources().getColor(R.color.color_gray));
            helper.setTextColor(R.id.tv_date, mContext.getResources().getColor(R.color.color_gray));
        } else {
            helper.setTextColor(R.id.tv_number, mContext.getResources().getColor(R.color.main_color));
            helper.setTextColor(R.id.tv_date, mContext.getResources().getColor(R.color.color_black_33));
        }
    }
}
