/*
 * Binds each ReservationInfo to a reservation card by formatting its fields into string resources
 * and choosing the status text and action-button look from the item status. The type field
 * switches between two status tables: "imgtext" uses the image-text status helpers and hides the
 * visit time, and any other value uses the general ones.
 */
package com.dj.health.adapter;

import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.tools.ConstantUtil;
import com.dj.health.utils.Util;

public class ReservationRecordAdapter extends BaseQuickAdapter<ReservationInfo,BaseViewHolder> {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public ReservationRecordAdapter() {
        this(R.layout.item_reservation_record);
    }

    public ReservationRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReservationInfo item) {
        // id is concatenated with "" to make it a String for the format argument.
        helper.setText(R.id.tv_serial_number,mContext.getString(R.string.txt_reservation_serial_number,item.id + ""));
        helper.setText(R.id.tv_see_time,mContext.getString(R.string.txt_see_doctor_time,item.clinicDate + " " +item.amPm + " " + item.clinicTime));
        helper.setText(R.id.tv_see_dept,mContext.getString(R.string.txt_see_dept,item.deptName));
        helper.setText(R.id.tv_see_doctor,mContext.getString(R.string.txt_see_some_doctor,item.doctorName));
        helper.setText(R.id.tv_patient,mContext.getString(R.string.txt_patient,item.patientName));
        helper.setText(R.id.tv_total_fee,item.getTypeName() + " " + mContext.getString(R.string.txt_show_fee, Util.getPercentString2Point(item.totalFee)));
        Button btnAction = helper.getView(R.id.btn_action);
        // Registers btn_action so taps reach the adapter's item-child-click listener rather than
        // being handled here.
        helper.addOnClickListener(R.id.btn_action);
        if ("imgtext".equals(type)) {
            helper.setText(R.id.tv_express_title, ConstantUtil.getImgTextStatus(mContext, item.getStatus()));
            ConstantUtil.setImgTextStatus(item.getStatus(), mContext, btnAction);
            // Visibility is set in both branches because a recycled holder may still carry the
            // other branch's state.
            helper.setVisible(R.id.tv_see_time, false);
        }else {
            helper.setText(R.id.tv_express_title, ConstantUtil.getStatus(mContext, item.getStatus()));
            ConstantUtil.setStatus(item.getStatus(), mContext, btnAction);
            helper.setVisible(R.id.tv_see_time, true);
        }
    }
}
