/*
 * Shows one maintenance notice at a time through a static instance. showDialog records the close
 * flag, builds a fresh dialog and shows it; the caller then fills in the title and text with
 * bindData on the returned object. initView reads the static flag to show or hide the close row,
 * so the flag must be set before the dialog is shown. The checkbox writes its state to shared
 * preferences at once, and onDetachedFromWindow releases the static slot when this instance leaves
 * the window.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.utils.SharedPreUtil;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

/**
 * 系统维护公告。可关闭时有“知道了”和“不再提示”，勾选“不再提示”写入 "sp_notice_no_show"
 * （MaintenanceNoticeUtil 读它，之后可关闭的公告不再弹出）；维护时间已到时不可关闭，
 * 没有按钮，返回键和点外部都关不掉。
 */
public class MaintenanceNoticeDialog extends BaseDialog {
    /**
     * The single notice being tracked. It is null when no notice is up or after the tracked one
     * has detached.
     */
    private static MaintenanceNoticeDialog dialog;
    /**
     * Static so that initView, which runs on the instance, can read the value set by showDialog.
     * It keeps its value after the notice closes.
     */
    private static boolean allowClose;

    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout layoutClose;
    private CheckBox cbNoShow;
    private Button btnClose;

    public MaintenanceNoticeDialog(@NonNull Context context) {
        super(context);
    }

    public MaintenanceNoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier notice. allowClose decides the close row and both back-press and
     * outside-touch cancel.
     */
    public static MaintenanceNoticeDialog showDialog(Context context, boolean isAllowClose) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // Set before show(), because initView uses it to choose the close row's visibility.
        allowClose = isAllowClose;
        if (dialog == null) {
            dialog = new MaintenanceNoticeDialog(context, R.style.style_doctor_dialog);
            // With false, both back press and outside touch are off and the close row is hidden,
            // so nothing in this class can dismiss the notice.
            allowCancelOutside(isAllowClose);
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The slot is cleared only if it still holds this instance. Without this check, a notice
        // that detaches after showDialog has replaced it would wipe the newer one.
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

    public static boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Whether the last notice shown can be closed.
     */
    public static boolean isAllowClose() {
        return allowClose;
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
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_maintenance_notice, null));
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        layoutClose = findViewById(R.id.layout_close);
        cbNoShow = findViewById(R.id.cb_no_show);
        btnClose = findViewById(R.id.btn_close);
        layoutClose.setVisibility(allowClose ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        cbNoShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes on every toggle, so checking and then unchecking leaves false stored.
                SharedPreUtil.put(getContext(), "sp_notice_no_show", isChecked);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The TextViews are assigned in initView. Until then they are null, and calling this would
     * throw.
     */
    public MaintenanceNoticeDialog bindData(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
        return this;
    }
}
