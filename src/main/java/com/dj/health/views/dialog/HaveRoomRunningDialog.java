/*
 * Tells the user a consultation room is already running and offers to enter it. After showDialog,
 * the caller must call bindRoomInfo, which stores the room and writes the patient name into the
 * message. The Enter button later builds a minimal ReservationInfo holding only the id parsed from
 * that room and hands both to ReservationUtil.enterConsult. A static field keeps one instance,
 * replaced by each showDialog and cleared on detach.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.tools.ReservationUtil;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

/**
 * 有正在进行的问诊时的提示（DoctorPatientUtil.getCurrentRoomInfo）。“进入”按房间信息进入图文或视频
 * 问诊，“稍后”只关闭弹窗。
 */
public class HaveRoomRunningDialog extends BaseDialog {
    private static HaveRoomRunningDialog dialog;
    private TextView tvContent;
    private Button btnCancel, btnOk;
    /**
     * Set by bindRoomInfo and dereferenced by the Enter button, so it must be bound before that
     * button is clicked.
     */
    private GetRoomInfoRespInfo roomInfo;

    public HaveRoomRunningDialog(@NonNull Context context) {
        super(context);
    }

    public HaveRoomRunningDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. Back press and outside touch close it.
     */
    public static HaveRoomRunningDialog showDialog(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new HaveRoomRunningDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check keeps a replaced instance from clearing the newer one when it
        // detaches late.
        if (dialog == this) {
            dialog = null;
        }
    }

    private static void allowCancelOutside() {
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        // Three quarters of the screen width; for example, 720 px gives 540 px.
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_have_room_running, null));
        tvContent = findViewById(R.id.tv_content);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Later" only closes the dialog, with no event or callback.
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The room's reservationId must be a decimal integer.
                ReservationInfo reservationInfo = new ReservationInfo();
                reservationInfo.id = Integer.valueOf(roomInfo.reservationId);
                // Only id is set on the new ReservationInfo; the room info is passed alongside it.
                ReservationUtil.enterConsult(getContext(), reservationInfo, roomInfo);
            }
        });
    }

    public HaveRoomRunningDialog bindRoomInfo(GetRoomInfoRespInfo roomInfo) {
        this.roomInfo = roomInfo;
        // Needs tvContent from initView, so call it after showDialog; a null patient_name is
        // printed as the text null by string concatenation.
        tvContent.setText("您有一个正在进行的问诊（患者：" + roomInfo.patient_name + "），是否进入？");
        return this;
    }
}
