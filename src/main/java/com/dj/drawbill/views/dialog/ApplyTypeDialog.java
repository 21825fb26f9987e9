/*
 * A bottom-anchored, full-width dialog that shows TagBean order types in a five-column grid and
 * reports the picked type and code. A single static field tracks the live instance: showDialog
 * closes and forgets any previous one, creates a fresh dialog that can be cancelled by tapping
 * outside, shows it and returns it. bindData and setClickCallback are then used on the returned
 * instance. A tap on a grid cell or the root layout dismisses the dialog and passes that view's
 * TagBean tag, if any, to the callback; the cancel button just dismisses.
 */
package com.dj.drawbill.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.drawbill.R;
import com.dj.drawbill.adapter.ApplyTypeAdapter;
import com.dj.drawbill.bean.TagBean;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.ui.widget.list.GridSpacingItemDecoration;
import com.ha.cjy.common.util.Util;

import java.util.List;

/**
 * 医嘱申请类型
 */
public class ApplyTypeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The live instance, reset by showDialog and by onDetachedFromWindow.
     */
    private static ApplyTypeDialog dialog;
    private Context context;
    private RecyclerView recyclerview;
    private RelativeLayout layoutRoot;
    private TextView btnCancel;
    private ApplyTypeAdapter adapter;
    private OnClickCallback clickCallback;

    public ApplyTypeDialog(@NonNull Context context) {
        super(context);
    }

    public ApplyTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Any earlier dialog from this method is dismissed and released before a new one replaces it,
     * so only one grid from this method is on screen at a time.
     */
    public static ApplyTypeDialog showDialog(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        if (dialog == null) {
            dialog = new ApplyTypeDialog(context, R.style.style_dialog);
            allowCancelOutside();
        }

        dialog.show();

        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field is cleared only if it still refers to this dialog, so an old instance
        // detaching after a new one was shown leaves the new reference intact.
        if (dialog == this) {
            dialog = null;
        }
    }

    private static void allowCancelOutside() {
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        // Pins the window to the bottom of the screen and stretches it to full width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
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
        super.initListener();
        layoutRoot.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void initalize() {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_apply_type, null);
        setContentView(view);
        layoutRoot = view.findViewById(R.id.layout_root);
        recyclerview = view.findViewById(R.id.layout_type);
        btnCancel = view.findViewById(R.id.btn_cancel);

        //类型
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        // Five columns, the same count passed as the first argument to the spacing decoration
        // below.
        recyclerview.setLayoutManager(layoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(5, 10, true);
        recyclerview.addItemDecoration(itemDecoration);
        adapter = new ApplyTypeAdapter();
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                click(view);
            }
        });
    }


    /**
     * A null or empty list keeps whatever cells were bound before.
     */
    public ApplyTypeDialog bindData(List<TagBean> data) {
        if (!Util.isCollectionEmpty(data)) {
            adapter.setNewData(data);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        // Any non-null tap dismisses the dialog first. A tap on the cancel button ends there;
        // other views continue to click.
        dismiss();
        if (id == R.id.btn_cancel) {
            return;
        }

        click(v);
    }

    /**
     * Grid cell taps call this directly, so it also dismisses the dialog. A non-TagBean tag makes
     * the cast throw ClassCastException; without a tag or callback, the tap is dropped silently.
     */
    private void click(View v) {
        dismiss();
        Object object = v.getTag();
        if (object != null) {
            TagBean bean = (TagBean) object;
            if (clickCallback != null) {
                clickCallback.onClick(bean.type, bean.code);
            }
        }
    }

    public void setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Gets the tapped TagBean's type and code, with the code delivered in the parameter named
     * click.
     */
    public interface OnClickCallback {
        void onClick(int type, String click);
    }

}
