/*
 * Shows a bottom sheet, half the screen tall, that lists drugs for the user to pick one, with a
 * keyword box for searching. The dialog does not filter anything itself: keyword edits, the search
 * key and the clear button post a SearchEvent tagged with the from value, and the caller answers
 * by passing a new list to bindData. Tapping a row flags it selected, records it and dismisses;
 * dismiss then hands the recorded bean to the OnClickCallback. One static instance is tracked,
 * replaced by showDialog and cleared by dismiss, and the chained setters return it.
 */
package com.dj.drawbill.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.drawbill.R;
import com.dj.drawbill.adapter.SelectDrugAdapter;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.constants.Event;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.util.ScreenUtil;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectDrugProjectDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Current instance; showDialog swaps it out and dismiss empties it when it is this dialog.
     */
    private static SelectDrugProjectDialog dialog;
    private Context context;

    private TextView btnCancel, tvTitle;

    private LinearLayout layoutRoot;
    private ImageView btnClose;
    private RecyclerView recyclerView;

    SelectDrugAdapter mAdapter;
    /**
     * Holds the very list given to bindData, so selection flags set here change the caller's beans
     * too.
     */
    List<DrugBean> mData;


    int mCurrentOneSelect = -1;//-1为没有选择

    private OnClickCallback clickCallback;
    private ArrayList<DrugBean> result = new ArrayList<>();
    /**
     * Value reported on dismiss: the row tapped here, or whatever setSelectData set if none was
     * tapped; may be null.
     */
    private DrugBean selectedData;
    private EditText etKeyword;
    /**
     * Tag set by initValue and sent with each SearchEvent, letting subscribers tell which search
     * this dialog runs.
     */
    private int from;

    public SelectDrugProjectDialog(@NonNull Context context) {
        super(context);
    }

    public SelectDrugProjectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 显示Dialog
     */
    public static SelectDrugProjectDialog showDialog(Context context) {
        // An earlier dialog is dismissed first, which also fires its callback, and then a new one
        // is built.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        if (dialog == null) {
            dialog = new SelectDrugProjectDialog(context, R.style.style_dialog);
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
        getWindow().setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        double ratio = 0.5;
        // Full width, bottom anchored, half of what ScreenUtil reports as screen height: 1920
        // gives 960.
        params.height = (int) (ScreenUtil.getScreenHeight(getContext()) * ratio);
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
        btnClose.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void initalize() {
        context = getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_project, null);
        setContentView(rootView);

        layoutRoot = rootView.findViewById(R.id.layout_root);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listview_project);
        // With nested scrolling off, the list does not pass its scrolls on to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        btnClose = rootView.findViewById(R.id.btn_close);
        btnCancel = rootView.findViewById(R.id.btn_cancel);
        tvTitle = rootView.findViewById(R.id.tv_tag);
        etKeyword = rootView.findViewById(R.id.et_keyword);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new SelectDrugAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mParentItemClickListener);
        mAdapter.bindToRecyclerView(recyclerView);
        // The adapter shows this layout whenever the bound list has no rows.
        mAdapter.setEmptyView(R.layout.db_view_empty);

        initEditListener();

    }

    private String getKeyword() {
        return etKeyword.getText().toString();
    }

    private void initEditListener() {
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's search action or a hardware Enter both run a search; an empty box
                // gives a toast instead. Returning true consumes the action so it goes no further.
                if (i == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (StringUtil.isEmpty(getKeyword())) {
                        ToastUtil.showToast(context, "请输入搜索关键词");
                    } else {
                        EventBus.getDefault().post(new Event.SearchEvent(getKeyword(),from));
                    }
                    return true;
                }
                return false;
            }
        });

        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit, including clearing the box to empty, posts a search at once; unlike
                // the search key, no empty check is made here.
                EventBus.getDefault().post(new Event.SearchEvent(getKeyword(),from));
            }
        });

    }

    private void locationData(DrugBean bean) {
        if(bean==null){
            return;
        }
        if (bean != null) {
            try {
                int index = mData.indexOf(bean);
                if (index >= 0) {
                    clickFirstTab(index);
                    recyclerView.smoothScrollToPosition(index);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int i = v.getId();
        // Close goes through dismiss, so the callback still gets selectedData even when no row was
        // tapped.
        if (i == R.id.btn_close) {
            dismiss();
        } else if (i == R.id.btn_cancel) {
            // Cancel empties the box and asks for the unfiltered list with an empty keyword,
            // leaving the dialog open.
            etKeyword.setText("");
            EventBus.getDefault().post(new Event.SearchEvent("",from));
        } else if (i == R.id.layout_root) {
        }
    }

    @Override
    public void dismiss() {
        // The callback fires once: onClick with the selection, then onDismiss, then it is dropped
        // so later dismiss calls report nothing.
        if (clickCallback != null) {
            clickCallback.onClick(selectedData);
            clickCallback.onDismiss();
            clickCallback = null;
        }
        // Here the shared slot is cleared before the window itself is closed.
        if (dialog == this) {
            dialog = null;
        }

        super.dismiss();
    }




    private BaseQuickAdapter.OnItemClickListener mParentItemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            clickFirstTab(position);
        }
    };

    /**
     * The old flag is cleared only if its index still fits mData, since bindData may have brought
     * a shorter list: old index 5 on a 3-row list is skipped. The new row is flagged, refreshed,
     * recorded and the dialog closed. An exception, such as mData still null before bindData, is
     * printed and the dialog stays open.
     */
    private void clickFirstTab(int position) {
        try {
            if (mCurrentOneSelect != -1) {
                if(mCurrentOneSelect<mData.size()) {
                    mData.get(mCurrentOneSelect).setSelect(false);
                    mAdapter.notifyItemChanged(mCurrentOneSelect);
                }
            }
            mCurrentOneSelect = position;
            mData.get(mCurrentOneSelect).setSelect(true);
            mAdapter.notifyItemChanged(mCurrentOneSelect);
            setResultFinish(mData.get(mCurrentOneSelect));
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * When the tapped bean equals the current selection by DrugBean.equals, its flag is copied
     * onto the old object; then the tapped bean replaces selectedData.
     */
    private void setResultFinish(DrugBean projectBean) {
        try {
            if (result == null) {
                result = new ArrayList<>();
            }
            if (projectBean.equals(selectedData)) {
                selectedData.isSelect = projectBean.isSelect();
            }
            selectedData = projectBean;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * tvTitle and etKeyword come from initView, so this runs on a shown dialog; title fills both
     * format strings.
     */
    public SelectDrugProjectDialog initValue(int from, String title) {
        this.from = from;
        tvTitle.setText(context.getString(R.string.txt_search_title, title));
        etKeyword.setHint(context.getString(R.string.txt_search_input_hint, title));
        return dialog;
    }

    /**
     * The list replaces the shown rows; an empty one shows the empty view.
     */
    public SelectDrugProjectDialog bindData(List<DrugBean> dataList) {

        mAdapter.setNewData(dataList);
        mData = dataList;
        return dialog;
    }

    /**
     * Preselects what dismiss reports if the user leaves without tapping a row; it flags and
     * scrolls to nothing.
     */
    public SelectDrugProjectDialog setSelectData(DrugBean bean) {
        selectedData = bean;

        return dialog;
    }

    public SelectDrugProjectDialog setClickCallback(OnClickCallback callback) {
        clickCallback = callback;
        return dialog;
    }

    /**
     * onClick receives selectedData, possibly null, and onDismiss follows it within the same
     * dismiss call.
     */
    public interface OnClickCallback {
        void onClick(DrugBean beans);

        void onDismiss();
    }

}
