/*
 * Binds a call-queue list in which the first row is the patient now being called and later rows
 * are waiting; the current user's row is marked by a red name.
 */
package com.dj.health.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.ExamAppointmentWaitInfo;

public class AppointmentCallAdapter extends BaseQuickAdapter<ExamAppointmentWaitInfo, BaseViewHolder> {
    public AppointmentCallAdapter() {
        this(R.layout.item_appointment_call_list);
    }
    public AppointmentCallAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExamAppointmentWaitInfo item) {
        int position = holder.getLayoutPosition();
        View view_top_line = holder.getView(R.id.view_top_line);
        // Row 0 hides the line joining it to the row above, and INVISIBLE rather than GONE keeps
        // that space in the layout.
        if (position == 0) {
            view_top_line.setVisibility(View.INVISIBLE);
        } else {
            view_top_line.setVisibility(View.VISIBLE);
        }

        TextView tv_number = (TextView) holder.getView(R.id.tv_number);
        // Row 0 shows "当" on a red circle instead of a queue number, and every other row shows
        // queueNo on a gray circle; each branch sets text, color and background so a recycled view
        // carries nothing over.
        if (position == 0) {
            tv_number.setText("当");
            tv_number.setTextColor(mContext.getResources().getColor(R.color.color_white));
            tv_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_circle_red));
        } else {
            tv_number.setText(item.queueNo);
            tv_number.setTextColor(mContext.getResources().getColor(R.color.color_home_red));
            tv_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_circle_gray));
        }

        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        tv_name.setText(item.name);
        if (item.isMe) {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.color_home_red));
        } else {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.color_gray_d8));
        }
    }

}
