/*
 * Shows a bottom-anchored, full-width dialog for adding or editing a template with a name and a
 * content field, and posts the result on the default EventBus. One static instance is kept:
 * showDialog dismisses any earlier one and shows a fresh one, and callers then chain initValue,
 * setEdit and bindData on it. A global-layout listener on the content view follows the soft
 * keyboard and animates a spacer view's height as it opens and closes. Submitting checks both
 * fields, dismisses, and sends an EditTemplateEvent carrying the mode flag and the bean.
 */
package com.dj.drawbill.views.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.drawbill.R;
import com.dj.drawbill.bean.TemplateBean;
import com.dj.drawbill.constants.Event;
import com.dj.drawbill.utils.ViewWrapper;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.download.util.Log;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class EditTemplateDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Shared current instance; showDialog replaces it and dismiss clears it when it points to the
     * dialog being closed.
     */
    private static EditTemplateDialog dialog;
    private Context context;

    private TextView btnSure;
    private TextView btnCancel;
    private EditText etName;
    private EditText etContent;
    private TextView tvTitle;
    private RelativeLayout laoutRoot;
    private boolean isEdit = false;//默认是添加模式
    /**
     * Bean being edited; set by bindData, or created in submit while still null, and sent in the
     * event.
     */
    private TemplateBean info;

    public EditTemplateDialog(@NonNull Context context) {
        super(context);
    }

    public EditTemplateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * 显示Dialog
     */
    public static EditTemplateDialog showDialog(Context context) {
        // An earlier instance is dismissed and dropped, so each call builds a new dialog instead
        // of reusing old field state.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        if (dialog == null) {
            dialog = new EditTemplateDialog(context, R.style.style_dialog);
            // The back key and a tap outside the window both close it.
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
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
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Anchored to the bottom and stretched to full width; the height is left as the window
        // already has it.
        getWindow().setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void initView() {
        super.initView();
        initalize();

    }

    @Override
    public void initListener() {
        // The buttons are looked up in initView, so this relies on initView having run first;
        // before that the fields are null.
        super.initListener();
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void initalize() {
        context = getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_template, null);
        setContentView(rootView);
        laoutRoot = rootView.findViewById(R.id.layout_root);
        tvTitle = rootView.findViewById(R.id.tv_title);
        btnSure = rootView.findViewById(R.id.btn_submit);
        btnCancel = rootView.findViewById(R.id.btn_cancel);
        etName = rootView.findViewById(R.id.et_name);
        etContent = rootView.findViewById(R.id.et_content);
        viewSpace = rootView.findViewById(R.id.view_space);

        // On every layout pass, the gap is the root height minus the visible frame height, and the
        // keyboard height is that gap minus the smallest gap seen so far (the system bars).
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private int heightDifference;
                    // -1 means no pass has been measured yet, so the first gap becomes the
                    // baseline; any smaller gap later lowers it.
                    private int baseDifference = -1;
                    // Starts at 0, the same as a closed keyboard, so layout passes before the
                    // keyboard opens animate nothing.
                    private int lastKeyboard;

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = rootView.getRootView().getHeight();
                        heightDifference = screenHeight - (r.bottom - r.top);
                        Log.e("keyboardHeight", heightDifference + "");
                        if (baseDifference < 0 || heightDifference < baseDifference) {
                            baseDifference = heightDifference;
                        }
                        // Example: root 1920 and visible frame 1776 give a gap of 144 as baseline;
                        // with the keyboard up the frame is 1000, the gap 920, so keyboard is 776.
                        int keyboard = heightDifference - baseDifference;
                        // Layout passes fire often; an unchanged height returns here so the same
                        // animation is not started again.
                        if (keyboard == lastKeyboard) {
                            return;
                        }
                        lastKeyboard = keyboard;
                        // Opening stores the height and shrinks the spacer from it to 0; closing
                        // (keyboard 0) grows the spacer from 0 back to the last open height, e.g.
                        // 0 to 776.
                        if (keyboard > 0) {
                            //键盘高度
                            keyboardHeight = keyboard;
                            doAnim(viewSpace, keyboard, 0);
                        } else {
                            //隐藏键盘
                            doAnim(viewSpace, 0, keyboardHeight);
                        }
                    }
                });

    }


    /**
     * Last positive keyboard height, kept so the spacer can be restored when the keyboard hides.
     */
    private int keyboardHeight;
    private View viewSpace;


    /**
     * ObjectAnimator drives the property named height on the wrapper, calling its setHeight with
     * values from i to i1 over one second.
     */
    private void doAnim(View view, int i, int i1) {
        ViewWrapper wrapper = new ViewWrapper(view);
        ObjectAnimator.ofInt(wrapper, "height", i, i1)
                .setDuration(1000)
                .start();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            dismiss();
        } else if (i == R.id.btn_submit) {
            submit();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The shared slot is cleared only if it still points here, so closing an older dialog
        // cannot drop a newer one.
        if (dialog == this) {
            dialog = null;
        }
    }


    private void submit() {
        String name = etName.getText().toString();
        String content = etContent.getText().toString();
        // Each field must be non-empty by StringUtil.isEmpty; the first empty one shows a toast
        // and nothing is posted or closed.
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast(context, "请输入模板名称");
            return;
        }
        if (StringUtil.isEmpty(content)) {
            ToastUtil.showToast(context, "请输入模板内容");
            return;
        }

        // Closed before the toast and event; the context field stays set, so the toasts still have
        // a context.
        dismiss();
        if (isEdit) {
            ToastUtil.showToast(context, "修改成功");
        } else {
            ToastUtil.showToast(context, "添加成功");
        }
        // In add mode, or when bindData got null, a new bean gets an id from 0 to 999; a bound
        // bean keeps its id and is changed in place.
        if(info==null) {
            info = new TemplateBean();
            info.id=String.valueOf(new Random().nextInt(1000));
        }
        info.title = name;
        info.content = content;
        // Subscribers get the mode flag and the bean; the dialog stores nothing itself.
        EventBus.getDefault().post(new Event.EditTemplateEvent(isEdit, info));
    }

    /**
     * A non-empty title is formatted into the heading and both hints; an empty one leaves the
     * layout's text. Returns the shared instance, the one showDialog gave back.
     */
    public EditTemplateDialog initValue(String title) {
        if (!StringUtil.isEmpty(title)) {
            tvTitle.setText(context.getString(R.string.txt_add_template_title, title));
            etName.setHint(context.getString(R.string.txt_template_name, title));
            etContent.setHint(context.getString(R.string.txt_template_detail, title));
        }
        return dialog;
    }

    /**
     * true makes the success toast say edited and is sent in the event; it changes neither the
     * title nor the fields.
     */
    public EditTemplateDialog setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return dialog;
    }

    /**
     * Fills both fields from a non-null bean, then focuses the name field and raises the keyboard
     * even when bean is null.
     */
    public EditTemplateDialog bindData(TemplateBean bean) {
        if(bean!=null){
            info = bean;
            etName.setText(bean.title);
            etContent.setText(bean.content);
        }
        initEditText();
        return dialog;
    }

    private void initEditText() {
        if (etName != null) {
            etName.setFocusable(true);
            etName.setFocusableInTouchMode(true);
            etName.requestFocus();
            // Places the caret after any prefilled name.
            etName.setSelection(etName.getText().length());
            // The keyboard request is posted on the field's own queue 300 ms later instead of
            // being made at once.
            etName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) etName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etName, 0);
                }
            }, 300);
        }
    }



}
