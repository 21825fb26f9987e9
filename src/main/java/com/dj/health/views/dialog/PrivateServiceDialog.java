/*
 * Asks the user to accept the privacy policy and the service agreement. Every button press is
 * reported as an Event.ClickPoliceServiceEvent over EventBus, so the screens that show the dialog
 * decide what follows. showDialog keeps one instance in a static slot and sets whether back press
 * and outside touch may close it. In this class only the agree button writes the stored consent
 * flag, and opening either agreement leaves the dialog open. The slot is released in
 * onDetachedFromWindow.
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

import com.dj.health.R;
import com.dj.health.constants.Event;
import com.dj.health.utils.SharedPreUtil;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐私政策和服务协议的同意弹窗（WelcomeActivity、NewLoginPresenter）。按钮都发
 * Event.ClickPoliceServiceEvent："private"/"service" 查看协议，弹窗留着；
 * "agreePrivate" 同意，先把 "isAgreePrivate" 存为 true；"dontAgreePrivate" 不同意。
 */
public class PrivateServiceDialog extends BaseDialog {
    /**
     * The single tracked instance. showDialog clears it before making a new one, and
     * onDetachedFromWindow clears it when this instance detaches.
     */
    private static PrivateServiceDialog dialog;
    private Button btnPrivate, btnService, btnAgree, btnDisagree;

    public PrivateServiceDialog(@NonNull Context context) {
        super(context);
    }

    public PrivateServiceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. isCancel controls both back-press and outside-touch cancel;
     * cancelling that way posts nothing.
     */
    public static PrivateServiceDialog showDialog(Context context, boolean isCancel) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new PrivateServiceDialog(context, R.style.style_doctor_dialog);
            // With false, the agree and disagree buttons are the only controls here that close the
            // dialog.
            allowCancelOutside(isCancel);
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check keeps a late detach of a replaced dialog from clearing the newer one.
        if (dialog == this) {
            dialog = null;
        }
    }

    private static void allowCancelOutside(boolean isCancel) {
        if (dialog != null) {
            dialog.setCancelable(isCancel);
            dialog.setCanceledOnTouchOutside(isCancel);
        }
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // 80% of the screen width, for example 864 px on a 1080 px screen.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_private_service, null));
        btnPrivate = findViewById(R.id.btn_private);
        btnService = findViewById(R.id.btn_service);
        btnAgree = findViewById(R.id.btn_agree);
        btnDisagree = findViewById(R.id.btn_disagree);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The agreement pages open over the dialog, which stays up until the user decides.
        btnPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event.ClickPoliceServiceEvent("private"));
            }
        });
        btnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event.ClickPoliceServiceEvent("service"));
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before posting: WelcomeActivity and NewLoginPresenter read it later.
                SharedPreUtil.put(getContext(), "isAgreePrivate", true);
                // Dismissed before posting, so a receiver that reacts to the event finds this
                // dialog already closing.
                dismiss();
                EventBus.getDefault().post(new Event.ClickPoliceServiceEvent("agreePrivate"));
            }
        });
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagree writes nothing, so a true stored by an earlier agree stays in place.
                // The dialog is dismissed before the event is posted, as with agree.
                dismiss();
                EventBus.getDefault().post(new Event.ClickPoliceServiceEvent("dontAgreePrivate"));
            }
        });
    }
}
