/*
 * Bottom-sheet dialog for picking radiology body parts, where each part is paired with every
 * examination method from getFunctionNames. bindData expands the sections into one row per part
 * and method. setSelectData then marks or inserts the row being edited. Tapping a row flips its
 * isSelect flag. All closing paths end in dismiss, which hands the results to OnClickCallback
 * once: the confirm button, cancelling, or being replaced by a newer showDialog call. mAdapter and
 * tvTitle are created in initView, so the builder-style setters need the views to be built first.
 */
package com.dj.drawbill.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.drawbill.R;
import com.dj.drawbill.adapter.multi_select.SectionFunctionInfo;
import com.dj.drawbill.adapter.multi_select.SelectSectionFunctionInfo;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 放射检查的部位选择（多选）：每个部位配一种检查方式（平扫、增强），列表中勾选“部位【方式】”。
 * 修改时传入已选的一项（setSelectData），它在列表中处于勾选状态，可取消。
 * 关闭时回调：先returnSelectedData(传入的那项，isSelect为当前勾选状态)，再onClick(其他勾选的项)
 */
public class SelectSectionDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Tracks the dialog most recently opened through showDialog, so that opening a new one closes
     * the old one. dismiss clears it only when it still points at the dialog being dismissed.
     */
    private static SelectSectionDialog dialog;

    private TextView tvTitle, btnSure;
    private RecyclerView recyclerView;
    private SectionAdapter mAdapter;

    /**
     * The row passed to setSelectData. dismiss compares rows to it by identity, to report it apart
     * from newly ticked rows.
     */
    private SelectSectionFunctionInfo selectedData;
    private boolean isAdd;
    private OnClickCallback clickCallback;

    public SelectSectionDialog(@NonNull Context context) {
        super(context);
    }

    public SelectSectionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 显示Dialog
     */
    public static SelectSectionDialog showDialog(Context context) {
        // Closing the previous dialog runs its dismiss, so its callback fires with whatever was
        // ticked before the new dialog opens.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        dialog = new SelectSectionDialog(context, R.style.style_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 检查方式
     */
    protected String[] getFunctionNames() {
        // Subclasses override this to offer other methods; bindData calls it once per binding.
        return new String[]{"平扫", "增强"};
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: on a 1920-pixel-tall screen the window is 960 pixels high, full width and
        // pinned to the bottom.
        params.height = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.5);
        getWindow().setAttributes(params);
    }

    @Override
    public void initView() {
        super.initView();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_section, null);
        setContentView(rootView);
        tvTitle = rootView.findViewById(R.id.tv_title);
        btnSure = rootView.findViewById(R.id.btn_sure);
        recyclerView = rootView.findViewById(R.id.listview_section);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SectionAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnSure.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is changed in place, so the flag dismiss reads is the one the user
                // toggled.
                SelectSectionFunctionInfo info = mAdapter.getItem(position);
                info.isSelect = !info.isSelect;
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            // Only the confirm button is registered here. Touching outside or pressing back
            // cancels the dialog, and Dialog.cancel ends in dismiss too, so the results are
            // delivered either way.
            dismiss();
        }
    }

    /**
     * 每个部位和每种检查方式组成一行，都未勾选
     */
    public SelectSectionDialog bindData(List<SectionFunctionInfo> data) {
        // Rows come out section-major. Example: sections A and B with the methods 平扫 and 增强 give
        // four rows in this order: A【平扫】, A【增强】, B【平扫】, B【增强】. A null or empty list gives no rows.
        String[] functionNames = getFunctionNames();
        List<SelectSectionFunctionInfo> rows = new ArrayList<>();
        if (data != null) {
            for (SectionFunctionInfo section : data) {
                for (String name : functionNames) {
                    // Each row gets its own method object whose id and name are both the method
                    // name.
                    SectionFunctionInfo function = new SectionFunctionInfo();
                    function.setId(name);
                    function.setName(name);
                    SelectSectionFunctionInfo row = new SelectSectionFunctionInfo();
                    row.parent = section;
                    row.child = section;
                    row.function = function;
                    rows.add(row);
                }
            }
        }
        // setNewData replaces the whole list, so calling setSelectData before bindData would lose
        // the inserted row.
        mAdapter.setNewData(rows);
        return this;
    }

    /**
     * 已选的一项（修改时），在列表中勾选；列表里没有它时放在最前面
     */
    public SelectSectionDialog setSelectData(SelectSectionFunctionInfo info) {
        selectedData = info;
        if (info != null) {
            // The passed row starts ticked, so the user can untick it to drop it.
            info.isSelect = true;
            List<SelectSectionFunctionInfo> rows = mAdapter.getData();
            int index = rows.indexOf(info);
            if (index >= 0) {
                // When an equal row is found, it is replaced by the passed object itself. dismiss
                // then recognises it by identity instead of reporting both.
                rows.set(index, info);
            } else {
                // A row the list does not contain goes to the top, so the item being edited is
                // shown first.
                rows.add(0, info);
            }
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * true：添加部位；false：修改已选的部位
     */
    public SelectSectionDialog setAdd(boolean isAdd) {
        this.isAdd = isAdd;
        // Only the title text depends on the flag here.
        tvTitle.setText(isAdd ? "添加部位" : "修改部位");
        return this;
    }

    public SelectSectionDialog setClickCallback(OnClickCallback callback) {
        clickCallback = callback;
        return this;
    }

    /**
     * 关闭时把结果交给回调，只回调一次
     */
    @Override
    public void dismiss() {
        // The callback is cleared before it is used, so a second dismiss, for example from
        // showDialog or a cancel after confirming, does not report again.
        if (clickCallback != null) {
            OnClickCallback callback = clickCallback;
            clickCallback = null;
            ArrayList<SelectSectionFunctionInfo> selectedList = new ArrayList<>();
            for (SelectSectionFunctionInfo info : mAdapter.getData()) {
                // Example: the edited row and one new row are both ticked. returnSelectedData gets
                // the edited row with isSelect true, and onClick gets a list holding only the new
                // row.
                if (info.isSelect && info != selectedData) {
                    selectedList.add(info);
                }
            }
            if (selectedData != null) {
                // The edited row is reported even when unticked; its isSelect flag tells the
                // receiver whether it was kept.
                callback.returnSelectedData(selectedData);
            }
            // Called on every delivery, even with an empty list, and after returnSelectedData.
            callback.onClick(selectedList);
        }
        super.dismiss();
        if (dialog == this) {
            dialog = null;
        }
    }

    /**
     * onClick：新勾选的项（可能为空）；returnSelectedData：修改时传入的那项
     */
    public interface OnClickCallback {
        void onClick(ArrayList<SelectSectionFunctionInfo> selectedList);

        void returnSelectedData(SelectSectionFunctionInfo info);
    }

    /**
     * 一行“部位【检查方式】”，勾选的行标红
     */
    private class SectionAdapter extends BaseQuickAdapter<SelectSectionFunctionInfo, BaseViewHolder> {

        SectionAdapter() {
            super(R.layout.item_section_function_select);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectSectionFunctionInfo item) {
            // The label combines the part name from parent with the method name from function.
            helper.setText(R.id.tv_name, item.parent.getName() + "【" + item.function.getName() + "】");
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(item.isSelect ? R.color.color_home_red : R.color.color_black_4a));
        }
    }
}
