/*
 * Centered message dialog with a title, scrollable content and Cancel/OK buttons, kept to one
 * instance at a time through a static reference. showDialog dismisses any earlier instance, builds
 * a new one that back or an outside touch can cancel, and shows it. The chainable setters then
 * fill in the text and adjust the buttons. The window is 80% of the screen wide and wraps its
 * height until the root layout reaches 60% of the screen height, where the height is capped.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.utils.CLog;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

public class TipsDialog extends BaseDialog {
    /**
     * Most recently created instance; showDialog replaces it and onDetachedFromWindow clears it.
     */
    private static TipsDialog dialog;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel, btnOk;
    private View viewLine;
    private ScrollView scrollView;

    /**
     * Optional; when none is set, the buttons only dismiss the dialog.
     */
    BtnClickListener clickListener;

    public TipsDialog(@NonNull Context context) {
        super(context);
    }

    public TipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static TipsDialog showDialog(Context context) {
        // Any earlier instance is dismissed and dropped, so each call builds a fresh dialog
        // instead of reusing the old one.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new TipsDialog(context, R.style.style_doctor_dialog);
            // Must run after the assignment above, because it configures the static field rather
            // than taking a parameter.
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the static only while it still points here. This way an older dialog that
        // detaches after a newer one was created leaves the newer reference intact.
        if (dialog == this) {
            dialog = null;
        }
    }

    @Override
    public void show() {
        super.show();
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
        setLayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setLayoutParam(int hei) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // Width is 80% of the screen width; for example, 1080 pixels gives 864.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        lp.height = hei;
        getWindow().setAttributes(lp);
    }


    @Override
    public void initView() {
        super.initView();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tips, null);
        setContentView(view);

        scrollView = findViewById(R.id.layout_content_info);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        viewLine = findViewById(R.id.view_line);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);

        //监听跟布局变化----初始化就会回调---获取宽高
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The height is checked again on every layout pass. On a 1920-pixel screen the cap
                // is 1152, so a 1300-pixel layout fixes the window height at 1152, while a
                // 900-pixel layout keeps WRAP_CONTENT.
                int height = v.getHeight();
                int maxHeight = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.6);

                CLog.e("高度", "height=" + height + ";maxHeight=" + maxHeight);
                if (height >= maxHeight) {
                    setLayoutParam(maxHeight);
                }
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener always sees it
                // already closing; the OK button follows the same order.
                dismiss();
                if (clickListener != null) {
                    clickListener.clickCancel();
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.clickOk();
                }
            }
        });
    }

    /**
     * Like the other chainable setters, this uses views that are assigned only in initView.
     */
    public TipsDialog hideLine() {
        viewLine.setVisibility(View.GONE);
        return this;
    }

    public TipsDialog setOnlyOk() {
        btnCancel.setVisibility(View.GONE);
        return this;
    }

    public TipsDialog setBtnClickListener(BtnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public TipsDialog bindData(String title, String content) {
        tvTitle.setText(title);
        if (tvContent != null) {
            // Null or empty content shows a fixed placeholder text instead.
            if (TextUtils.isEmpty(content)) {
                tvContent.setText("内容");
            } else {
                // Text that contains newline characters but no <br/> tag is set as plain text, so
                // its line breaks survive. Everything else goes through Html.fromHtml, which would
                // collapse raw newlines into spaces.
                if (content.contains("\n") && !content.contains("<br/>")) {
                    tvContent.setText(content);
                } else {
                    tvContent.setText(Html.fromHtml(content));
                }
            }
        }
        return this;
    }

    public TipsDialog setCenter(boolean center) {
        // Any value other than true aligns the content to the left.
        if (tvContent != null) tvContent.setGravity(center ? Gravity.CENTER : Gravity.LEFT);
        return this;
    }

    /**
     * Replaces only the content text, as plain text with no HTML parsing, and leaves the title
     * untouched.
     */
    public TipsDialog bindData(String content) {
        if (tvContent != null) tvContent.setText(content);
        return this;
    }


    public interface BtnClickListener {
        void clickCancel();

        void clickOk();
    }

}
