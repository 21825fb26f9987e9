/*
 * Shows reservations as a pager of cards. bindData builds one card per reservation, tags each card
 * with its ReservationInfo and hands the card list to the parent's initViewPagerData.
 * updateCancelButton later finds a card through that tag and hides its cancel button. On each
 * card, the cancel button opens a cancel dialog, and the enter button acts on an int tag held by
 * the button itself.
 */
package com.dj.health.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.tools.ConstantUtil;
import com.dj.health.tools.ReservationUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.CancelReservationDialog;
import com.ha.cjy.common.ui.widget.DefaultIndicatorViewPagerView;

import java.util.ArrayList;
import java.util.List;

/** 预约多行 viewpager
 *
 */
public class IndexReservationViewpager extends DefaultIndicatorViewPagerView {
    private List<View> views = new ArrayList<>();
    private Context context;

    public IndexReservationViewpager(Context context) {
        super(context);
        this.context = context;
    }

    public IndexReservationViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void initRequestData(int page) {}

    public void clear(){
        if(!Util.isCollectionEmpty(views)){
            views.clear();
        }
    }

    /**
     * Rebuilds the card list from scratch. An empty input clears the list but does not call
     * initViewPagerData, so the pager keeps the cards it was last given.
     */
    public void bindData(List<ReservationInfo> reservationInfos){
        clear();
        if(!Util.isCollectionEmpty(reservationInfos)){
            int size = reservationInfos.size();
            for (int i = 0; i < size; i++) {
                ReservationInfo info = reservationInfos.get(i);
                View view = createReservationView(size, info);
                // The tag links the card to its reservation; updateCancelButton casts it back, so
                // every card in views has to carry one.
                view.setTag(info);
                views.add(view);
            }
            initViewPagerData(views);
        }
    }

    public void updateCancelButton(int id){
        if(!Util.isCollectionEmpty(views)){
            int size = views.size();
            for (int i = 0; i < size; i++) {
                View view = views.get(i);
                ReservationInfo info = (ReservationInfo) view.getTag();
                // Stops at the first card whose reservation id matches. INVISIBLE keeps the
                // button's space, so the card layout does not shift.
                if(info.id == id){
                    Button btnCancel = view.findViewById(R.id.btn_cancel);
                    btnCancel.setVisibility(INVISIBLE);
                    return;
                }
            }
        }
    }

    private View createReservationView(int size, final ReservationInfo reservationInfo){
        View view = LayoutInflater.from(context).inflate(R.layout.view_index_reservation, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);//标题
        TextView tvDoctor = view.findViewById(R.id.tv_doctor);//医生
        TextView tvDept = view.findViewById(R.id.tv_dept);//科室
        TextView tvTime = view.findViewById(R.id.tv_time);//时间
        TextView tvDate = view.findViewById(R.id.tv_date);//日期
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnEnter = view.findViewById(R.id.btn_enter);

        tvTitle.setText(reservationInfo.getImTypeName());
        tvDoctor.setText(Html.fromHtml(context.getString(R.string.txt_index_reservation_doctor_name, reservationInfo.doctorName, reservationInfo.getDoctorJobTitle())));
        tvDept.setText(reservationInfo.getDeptName());
        tvTime.setText(reservationInfo.clinicTime);
        tvDate.setText(reservationInfo.clinicDate + " " + reservationInfo.getWeekDay());

        String imType = reservationInfo.imType;
        String status = reservationInfo.getStatus();
        // Image-text reservations hide the time but keep its space, and use the image-text status
        // helper. Any other imType shows the time and uses the general status helper.
        if("imgtext".equals(imType)){
            tvTime.setVisibility(INVISIBLE);
            ConstantUtil.setImgTextStatus(status, mContext, btnEnter);
        } else{
            tvTime.setVisibility(VISIBLE);
            ConstantUtil.setStatus(status, mContext, btnEnter);
        }
        // Reservations that have already been replied to show no cancel button.
        if(reservationInfo.isReplied){
            btnCancel.setVisibility(INVISIBLE);
        }else{
            btnCancel.setVisibility(VISIBLE);
        }

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelReservationDialog.showDialog(mContext).bindData(reservationInfo);
            }
        });
        btnEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                // When no int tag is set on the enter button, a tap does nothing; otherwise the
                // tag is passed as a resource id to ReservationUtil.clickAction.
                if(tag == null){
                    return;
                }
                int resId = (int) tag;
                ReservationUtil.clickAction(IndexReservationViewpager.this.context, reservationInfo, resId);
            }
        });
        return view;
    }
}
