/*
 * Builds one bookable shift row for a doctor's schedule. It inflates the row layout and fills the
 * date, fee and remaining count from the shift. It then sets the button's text, background and
 * click handling from the shift's stop, open and remaining state. Only a shift that is not
 * stopped, is open and has places left gets a click listener, which hands the doctor and shift to
 * the caller's callback.
 */
package com.dj.health.tools;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.DoctorAdapter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ShiftListInfo;
import com.ha.cjy.common.util.Util;

public class TimeDateViewUtil {

    public static View createView(Context context, final DoctorInfo doctorInfo,
                                  final ShiftListInfo info, final DoctorAdapter.ReservationCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_reservation_time, null);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
        TextView tvFee = (TextView) view.findViewById(R.id.tv_fee);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
        Button btnReservation = (Button) view.findViewById(R.id.btn_reservation);
        // The string resources hold markup, so each formatted text goes through Html.fromHtml. The
        // fee line also receives the app's main colour string and the real price formatted by
        // Util.getPercentString2Point.
        tvDate.setText(Html.fromHtml(context.getString(R.string.txt_date_time, info.weekDay + " " + info.amPm, info.shiftDate)));
        tvFee.setText(Html.fromHtml(context.getString(R.string.txt_fee, info.shiftType.name, ImageChangeUtil.getMainColorStr(context), Util.getPercentString2Point(info.shiftType.realPrice))));
        // A one-digit count gets two non-breaking spaces appended, so 5 is padded but 12 is not,
        // and short counts take up extra room.
        if ((info.remainNums + "").length() == 1) {
            tvCount.setText(Html.fromHtml(context.getString(R.string.txt_rest_count, info.remainNums) + "&nbsp;&nbsp;"));
        } else {
            tvCount.setText(Html.fromHtml(context.getString(R.string.txt_rest_count, info.remainNums)));
        }
        if ("imgtext".equals(info.shiftType.imType)) {
            tvCount.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
        }
        // Button states are checked in order. Stopped gives grey with the stop text. Not open
        // gives grey with the consult or book label. Open with zero places gives grey with the
        // full text. Only the remaining case is clickable.
        if (info.isStop) {
            btnReservation.setBackgroundResource(R.drawable.bg_gray_round2);
            btnReservation.setText(context.getString(R.string.txt_stop_reservation));
        } else {
            if ("imgtext".equals(info.shiftType.imType)) {
                btnReservation.setText("咨询");
            } else {
                btnReservation.setText("预约");
            }
            if (!info.isOpen) {
                btnReservation.setBackgroundResource(R.drawable.bg_gray_round2);
            } else {
                if (info.remainNums == 0) {
                    btnReservation.setBackgroundResource(R.drawable.bg_gray_round2);
                    btnReservation.setText(context.getString(R.string.txt_full_member));
                } else {
                    btnReservation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != callback) {
                                // isStop is read again at click time, so a shift marked stopped
                                // after the row was built does not reach the callback.
                                if (!info.isStop) {
                                    callback.callback(doctorInfo, info);
                                }
                            }
                        }
                    });
                }
            }
        }
        return view;
    }
}
