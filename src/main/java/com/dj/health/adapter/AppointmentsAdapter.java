/*
 * Binds exam appointment records to list rows inside MultipleChooseRecyclerViewAdapter, which
 * calls createView, initViewHolder and bindData and routes row clicks to itemPreClick and
 * itemClick. Each row shows request number, exam name and class, department, fee, doctor, payment
 * and booking state, with getPay and getStatus mapping the codes to labels. Booking state "2"
 * (booked) decides which action buttons show. Booked rows offer cancel, through
 * CancelAppointmentDialog, and change, through IntentUtil.startExamDate with true; other rows
 * offer booking through startExamDate with false. Whole-row clicks go to an optional ClickCallback
 * set by the host.
 */
package com.dj.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.ExamAppointsInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.CancelAppointmentDialog;
import com.ha.cjy.common.ui.widget.list.MultipleChooseRecyclerViewAdapter;

import java.util.List;

public class AppointmentsAdapter extends MultipleChooseRecyclerViewAdapter<ExamAppointsInfo> {
    /**
     * Receives whole-row clicks; while none is set, row clicks do nothing here.
     */
    public interface ClickCallback{
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    private ClickCallback callback;

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public AppointmentsAdapter(Context context) {
        super(context);
    }

    public AppointmentsAdapter(Context context, List<ExamAppointsInfo> data) {
        super(context, data);
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the view itself.
        return LayoutInflater.from(mContext).inflate(R.layout.item_appointments_list, parent, false); // 加载布局
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(View view, int viewType) {
        return new MyViewHold(view);
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int position, List<ExamAppointsInfo> data) {
        final MyViewHold hold = (MyViewHold) holder;
        hold.position = position;
        final ExamAppointsInfo item = mData.get(position);
        hold.tvNumber.setText(mContext.getString(R.string.txt_appointment_nnumber, item.requestId));

        List<ExamAppointsInfo.ExamItemsBean> examItems = item.examItems;
        // Only the first exam item's name is shown, with the exam class on a second line, e.g.
        // items [A, B] and class "CT" give "A\nCT"; with no items the text starts with an empty
        // line.
        String examItemNames = "";
        if (! Util.isCollectionEmpty(examItems)) {
            examItemNames = examItems.get(0).getName();
        }
        String name = examItemNames + "\n" + item.examClass;
        hold.tvName.setText(name);
        hold.tvDept.setText(Html.fromHtml(mContext.getString(R.string.txt_appointment_dept, item.reqDeptName)));
        hold.tvFee.setText("￥" + item.totalFee);
        hold.tvOpenTime.setText(Html.fromHtml(mContext.getString(R.string.txt_appointment_open_time, item.reqTime)));
        hold.tvDoctor.setText(Html.fromHtml(mContext.getString(R.string.txt_appointment_doctor, item.reqDoctorName)));
        hold.tvPayStatus.setText(getPay(item.chargeFlag));
        hold.tvStatus.setText(getStatus(item.appointmentState));
        // Only canAppointment "1" shows the action bar; otherwise the divider keeps its space
        // (INVISIBLE) while the bar is removed (GONE).
        if ("1".equals(item.canAppointment)) {
            hold.secondLine.setVisibility(View.VISIBLE);
            hold.layoutOperation.setVisibility(View.VISIBLE);
        } else {
            hold.secondLine.setVisibility(View.INVISIBLE);
            hold.layoutOperation.setVisibility(View.GONE);
        }

        // Final so the listeners below can read it; the listeners are set again on every bind, so
        // each one checks the state of the item now in the row.
        final String appointmentStatus = item.appointmentState;
        // Booked rows show the scheduled date and time slot and enable only cancel and change. Any
        // other state puts the state label in the time line, e.g. "0" gives 未预约, and enables only
        // booking. Both branches set every button's enabled state, visibility and color so that
        // recycled holders keep nothing.
        if ("2".equals(appointmentStatus)) {
            hold.tvTime.setText(Html.fromHtml(mContext.getString(R.string.txt_appointment_reservation_time, item.scheduleDate + " " + item.scheduleScope)));
            hold.btnReservation.setEnabled(false);
            hold.btnCancelReservation.setEnabled(true);
            hold.btnEditReservation.setEnabled(true);
            hold.btnReservation.setVisibility(View.GONE);
            hold.btnCancelReservation.setVisibility(View.VISIBLE);
            hold.btnEditReservation.setVisibility(View.VISIBLE);

            hold.btnReservation.setTextColor(mContext.getResources().getColor(R.color.color_gray_d8));
            hold.btnCancelReservation.setTextColor(mContext.getResources().getColor(R.color.color_black_09));
            hold.btnEditReservation.setTextColor(mContext.getResources().getColor(R.color.color_black_09));
        } else {
            hold.tvTime.setText(Html.fromHtml(mContext.getString(R.string.txt_appointment_reservation_time, getStatus(item.appointmentState))));
            hold.btnReservation.setEnabled(true);
            hold.btnCancelReservation.setEnabled(false);
            hold.btnEditReservation.setEnabled(false);
            hold.btnReservation.setVisibility(View.VISIBLE);
            hold.btnCancelReservation.setVisibility(View.GONE);
            hold.btnEditReservation.setVisibility(View.GONE);

            hold.btnReservation.setTextColor(mContext.getResources().getColor(R.color.color_black_09));
            hold.btnCancelReservation.setTextColor(mContext.getResources().getColor(R.color.color_gray_d8));
            hold.btnEditReservation.setTextColor(mContext.getResources().getColor(R.color.color_gray_d8));
        }

        hold.btnReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the state test of the branch above, so each action runs only for the
                // state that shows its button.
                if (!"2".equals(appointmentStatus)) {
                    IntentUtil.startExamDate(mContext, item, false);
                }
            }
        });

        hold.btnCancelReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(appointmentStatus)) {
                    CancelAppointmentDialog.showDialog(mContext).setAppointment(item);
                }
            }
        });

        hold.btnEditReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(appointmentStatus)) {
                    // Opens startExamDate with true, where the booking button passes false.
                    IntentUtil.startExamDate(mContext, item, true);
                }
            }
        });

    }

    /**
     * Maps chargeFlag "0" to unpaid, "1" to paid and "2" to voided; any other value, null
     * included, gives an empty label.
     */
    private String getPay(String chargeFlag) {
        String ret = "";
        if ("0".equals(chargeFlag)) {
            ret = "未缴费";
        } else if ("1".equals(chargeFlag)) {
            ret = "已缴费";
        } else if ("2".equals(chargeFlag)) {
            ret = "已作废";
        }
        return ret;
    }

    /**
     * Maps state "0" to not booked, "1" to locked, "2" to booked and "3" to cancelled; other
     * values and null give "", which also leaves the time line's state text blank.
     */
    private String getStatus(String status) {
        String ret = "";
        if ("0".equals(status)) {
            ret = "未预约";
        } else if ("1".equals(status)) {
            ret = "已锁定";
        } else if ("2".equals(status)) {
            ret = "已预约";
        } else if ("3".equals(status)) {
            ret = "已取消";
        }
        return ret;
    }

    @Override
    public View getClickView(RecyclerView.ViewHolder holder) { // 获取需要添加点击效果的View
        final MyViewHold hold = (MyViewHold) holder;
        return hold.itemView;
    }

    @Override
    public void setHidden(RecyclerView.ViewHolder holder, boolean hidden) { // 处理隐藏效果
        final MyViewHold hold = (MyViewHold) holder;
    }

    @Override
    public void setSelected(RecyclerView.ViewHolder holder, boolean selected) { // 处理选择效果
        final MyViewHold hold = (MyViewHold) holder;
    }

    @Override
    public void itemClick(RecyclerView.ViewHolder holder, int position) { // Item点击事件
        if (callback != null) {
            callback.onItemClick(holder, position);
        }
    }

    @Override
    public boolean itemPreClick(RecyclerView.ViewHolder holder, int position) { // Item点击之前的操作
        return true;
    }


    /**
     * Looks each view up once per holder so bindData only sets values; the status label comes from
     * the tv_express_title view in the row layout.
     */
    class MyViewHold extends RecyclerView.ViewHolder { // 缓存View
        int position;
        TextView tvName;
        TextView tvDoctor;
        TextView tvOpenTime;
        TextView tvNumber;
        TextView tvStatus;
        TextView tvDept;
        TextView tvFee;
        TextView tvPayStatus;
        TextView tvTime;
        TextView btnReservation;
        TextView btnCancelReservation;
        TextView btnEditReservation;
        LinearLayout layoutOperation;
        View secondLine;
        View itemView;

        public MyViewHold(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDoctor = (TextView) itemView.findViewById(R.id.tv_doctor);
            tvOpenTime = (TextView) itemView.findViewById(R.id.tv_open_time);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_express_title);
            tvDept = (TextView) itemView.findViewById(R.id.tv_dept);
            tvFee = (TextView) itemView.findViewById(R.id.tv_fee);
            tvPayStatus = (TextView) itemView.findViewById(R.id.tv_pay_status);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            btnReservation = (TextView) itemView.findViewById(R.id.btn_reservation);
            btnCancelReservation = (TextView) itemView.findViewById(R.id.btn_cancel_reservation);
            btnEditReservation = (TextView) itemView.findViewById(R.id.btn_change_reservation);
            secondLine = itemView.findViewById(R.id.second_line);
            layoutOperation = (LinearLayout) itemView.findViewById(R.id.layout_operation);
        }
    }

}
