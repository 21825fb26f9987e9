/*
 * Lets the user pick one entry from a list of BaseKeyVauleInfo items shown in a RecyclerView.
 * initView creates the adapter and initListener attaches its item click handler, so bindData and
 * setListener, which use fields set up there, must be chained after showDialog. Picking a row
 * dismisses the dialog and passes that row's item to the callback; closing by back press or
 * outside touch gives no callback.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.CountryAreaAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

import java.util.List;

/**
 * 证件类型选择（NewLoginPresenter）。点一项即关闭，并把选中项交给 OnItemClickCallback。
 */
public class IdcardDialog extends BaseDialog {
    /**
     * Current instance; cleared on detach or replaced by showDialog.
     */
    private static IdcardDialog dialog;
    private RecyclerView recyclerView;
    /**
     * Holds the rows; its data comes only from bindData.
     */
    private CountryAreaAdapter adapter;
    private OnItemClickCallback listener;

    public IdcardDialog(@NonNull Context context) {
        super(context);
    }

    public IdcardDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces any earlier instance. Back press and outside touch close it without a choice.
     */
    public static IdcardDialog showDialog(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = new IdcardDialog(context, R.style.style_doctor_dialog);
            allowCancelOutside();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skips clearing when a newer dialog has already replaced this one.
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
        // Centred at 75% width; for example, a 1080 px screen gives 810 px.
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_idcard, null));
        recyclerView = findViewById(R.id.recycler_view);
        // Vertical list layout, the LinearLayoutManager default.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CountryAreaAdapter();
        // The adapter caps the list at six rows through its RecyclerView.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Reads the item before dismissing; position indexes the adapter's current data.
                BaseKeyVauleInfo info = adapter.getItem(position);
                dismiss();
                // Without a listener, a pick only closes the dialog.
                if (listener != null) {
                    listener.onClick(info);
                }
            }
        });
    }

    public IdcardDialog setListener(OnItemClickCallback listener) {
        this.listener = listener;
        return this;
    }

    public IdcardDialog bindData(List<BaseKeyVauleInfo> data) {
        // Replaces any earlier rows with this list.
        adapter.setNewData(data);
        return this;
    }

    /**
     * Receives the picked item; it is called after the dialog is dismissed.
     */
    public interface OnItemClickCallback {
        void onClick(BaseKeyVauleInfo info);
    }
}
