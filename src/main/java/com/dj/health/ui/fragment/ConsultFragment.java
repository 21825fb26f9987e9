/*
 * Shows the doctor search screen: a keyword box, a header with department and date choosers, an
 * expandable row of job-title tags, and a pull-to-refresh doctor list. ConsultPresenter does the
 * loading and writes results back through this fragment's getters and setters, such as getAdapter,
 * setDeptText and setJobTitleData. initView binds the views, initData sets up the list adapter and
 * then creates and subscribes the presenter, and initListener wires the inputs and makes the first
 * job-title selection. initListener calls the presenter, so it needs initData to have run first.
 * Job-title lists from the presenter rebuild the tag row through initJobtitle.
 */
package com.dj.health.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.DoctorAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IConsultContract;
import com.dj.health.operation.presenter.ConsultPresenter;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.ui.widget.ExpandLinearLayout;
import com.ha.cjy.common.util.tag.AutoLinearLayoutUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConsultFragment extends BaseFragment implements View.OnClickListener, IConsultContract.IView {
    private EditText etKeyword;
    private ImageView btnClear;
    private RecyclerView doctorListView;
    private View headerView;
    private LinearLayout btnChooseDept;
    private LinearLayout btnChooseDate;
    private RelativeLayout layoutChooseDate;
    private TextView tvDept;
    private TextView tvDate;
    private SwipeRefreshLayout layoutRefresh;
    private IConsultContract.IPresenter presenter;
    private DoctorAdapter adapter;
    private AutoLinefeedLayout layoutJobtitle;
    private ExpandLinearLayout layoutExpand;
    private ImageView ivArrow;

    private AutoLinearLayoutUtil<BaseKeyVauleInfo> autoLinearLayoutUtil;


    private View viewLine;

    @Override
    public void getBundleData(Bundle bundle) {
    }

    @Override
    public void initView() {
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        btnClear = (ImageView) findViewById(R.id.btn_clear);
        layoutExpand = (ExpandLinearLayout) findViewById(R.id.layout_expand);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        layoutJobtitle = (AutoLinefeedLayout) findViewById(R.id.layout_jobtitle);
        // The header is inflated without a parent, so its children are looked up through
        // headerView; initData later installs it as the adapter's header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_consult_header, null);
        btnChooseDept = (LinearLayout) headerView.findViewById(R.id.btn_choose_dept);
        btnChooseDate = (LinearLayout) headerView.findViewById(R.id.btn_choose_date);
        layoutChooseDate = (RelativeLayout) headerView.findViewById(R.id.layout_root_date);
        viewLine = headerView.findViewById(R.id.view_line);
        tvDept = (TextView) headerView.findViewById(R.id.tv_dept);
        tvDate = (TextView) headerView.findViewById(R.id.tv_date);
        doctorListView = (RecyclerView) findViewById(R.id.doctor_listview);
        layoutRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        // When Util.isZsy is true, the date chooser and its divider are hidden and only the
        // department chooser stays.
        if (Util.isZsy(getActivity())) {
            layoutChooseDate.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        Util.setRefreshColor(layoutRefresh);
    }

    @Override
    public void initData() {
        initAutoLinearLayout();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        doctorListView.setLayoutManager(manager);
        adapter = new DoctorAdapter();
        doctorListView.setAdapter(adapter);
        adapter.bindToRecyclerView(doctorListView);
        // The empty view carries the no-doctor message; load-more is turned off, so rows change
        // only when the presenter supplies data.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        TextView emptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        emptyTextView.setText(getString(R.string.txt_empty_doctor));
        adapter.setEmptyView(view);
        adapter.setHeaderView(headerView);
        adapter.setHeaderAndEmpty(true);
        adapter.setEnableLoadMore(false);
        // The presenter is created only after the adapter and list are ready, because it reads
        // them back through getAdapter and getRecyclerView.
        presenter = new ConsultPresenter(this, getContext());
        presenter.subscribe();
    }

    private void initAutoLinearLayout() {
        // Each expand or collapse of the tag area posts a CloseQueryEvent on the default EventBus;
        // the height limit of 90 and one clickArrow call set the starting state.
        layoutExpand.bindExpandButton(ivArrow, R.drawable.icon_arrow_right_white);
        layoutExpand.setCallback(new ExpandLinearLayout.onExpandCallback() {
            @Override
            public void onExpand(boolean expand) {
                EventBus.getDefault().post(new Event.CloseQueryEvent());
            }
        });
        layoutExpand.setLimitHeight(90);
        layoutExpand.clickArrow();
        autoLinearLayoutUtil = new AutoLinearLayoutUtil<>(getActivity(), R.layout.item_jobtitle_list, R.id.tv_title);
        autoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_jobtitle_none;
        autoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_jobtitle_normal;
        autoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_jobtitle_selected;
        autoLinearLayoutUtil.textColorNoneId = R.color.color_white;
        autoLinearLayoutUtil.textColorNormalId = R.color.color_white;
        autoLinearLayoutUtil.textColorSelectedId = R.color.color_home_red;
        // Padding values follow setPadding order (left, top, right, bottom): the label tag gets no
        // left padding, and selectable tags get 16 on both sides, matching initJobtitleTextView.
        autoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        autoLinearLayoutUtil.normalPadding = new int[]{16, 4, 16, 4};
        autoLinearLayoutUtil.setCallback(new AutoLinearLayoutUtil.SelectTagCallback<BaseKeyVauleInfo>() {
            @Override
            public void onSelected(int index, BaseKeyVauleInfo value) {
                // index 0 is the non-selectable label tag
                if (index!=0){
                    // The chosen tag's code goes to the presenter before the tag is redrawn as
                    // selected.
                    presenter.clickSelectedJobTitle(value.code);
                    autoLinearLayoutUtil.refreshTag(index, true);
                }
            }

            @Override
            public void onMultiSelected(List<BaseKeyVauleInfo> values) {

            }
        });
    }

    @Override
    public void initListener() {
        // The box cannot take focus, so a tap reaches onClick, which opens the query screen with
        // the current keyword instead of editing here.
        etKeyword.setFocusableInTouchMode(false);
        etKeyword.setFocusable(false);
        etKeyword.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnChooseDept.setOnClickListener(this);
        btnChooseDate.setOnClickListener(this);
        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestData();
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME search action and a hardware Enter key are handled; an empty
                // keyword only shows a toast, and true is returned in both cases so the editor
                // does no default action.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (StringUtil.isEmpty(getKeyword()))
                        ToastUtil.showToast(mContext, "请输入科室或者医生名称");
                    else {
                        presenter.search();
                    }
                    return true;
                }
                return false;
            }
        });

        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text.
                if (StringUtil.isEmpty(s.toString())) {
                    btnClear.setVisibility(View.GONE);
                } else {
                    btnClear.setVisibility(View.VISIBLE);
                }
                // Runs on every text change, including setKeyword from the presenter and clearing
                // to empty, so each of these starts a search.
                presenter.search();
            }
        });
        // Starts with the empty code, the same code the label tag carries, before any title is
        // chosen.
        presenter.clickSelectedJobTitle("");

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_consult;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_keyword:
                // The query screen receives whatever keyword is currently shown, which may be
                // empty.
                IntentUtil.startQueryDoctorOrDept(getActivity(), getKeyword());
                break;
            case R.id.btn_clear:
                presenter.clickClear();
                break;
            case R.id.btn_choose_dept:
                presenter.clickChooseDept();
                break;
            case R.id.btn_choose_date:
                presenter.clickChooseDate();
                break;
        }

    }

    @Override
    public RecyclerView getRecyclerView() {
        return doctorListView;
    }

    @Override
    public DoctorAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setDeptText(String text) {
        tvDept.setText(text);
    }

    @Override
    public void setDeptInfo(DepartmentInfo info) {
    }

    @Override
    public void setDateText(String text) {
        tvDate.setText(text);
    }

    @Override
    public void setSortName(int position, String name) {
    }

    @Override
    public View getDropDownView() {
        return null;
    }

    @Override
    public String getKeyword() {
        return etKeyword.getText().toString();
    }

    @Override
    public void setKeyword(String keyword){
        etKeyword.setText(keyword);
    }

    @Override
    public EditText getKeywordView() {
        return etKeyword;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return layoutRefresh;
    }

    @Override
    public void setJobTitleData(List<BaseKeyVauleInfo> data) {
        initJobtitle(data);
    }

    @Override
    public void onClickLoadEmpty() {

    }

    @Override
    public void onClickLoadFailed() {

    }

    @Override
    public void onDestroy() {
        // presenter is set only in initData, so this needs initData to have run.
        super.onDestroy();
        presenter.unsubscribe();
    }

    /**
     * A null or empty list returns early and leaves the current tags. Otherwise a label tag is
     * inserted at index 0 of the caller's own list, the old tags and views are cleared, and every
     * item after the label is created as selectable. Index 1 is then selected: for [A, B] the row
     * becomes label, A (selected), B.
     */
    public void initJobtitle(List<BaseKeyVauleInfo> data) {
        if (Util.isCollectionEmpty(data)) {
            return;
        }
        layoutJobtitle.removeAllViews();
        // leading label tag, not selectable
        BaseKeyVauleInfo info = new BaseKeyVauleInfo();
        info.code = "";
        info.name = "医生职称";
        data.add(0, info);
        autoLinearLayoutUtil.clearView();
        for (int i = 0; i < data.size(); i++) {
            View child = autoLinearLayoutUtil.createTagView(i, data.get(i), data.get(i).name, i != 0);
            layoutJobtitle.addView(child);
        }
        autoLinearLayoutUtil.refreshTag(1, true);
    }

    /**
     * Applies the same two looks by hand: the label at index 0 gets light-gray text, while the tag
     * utility's label colour is white; every other tag gets white text on the normal background.
     */
    private void initJobtitleTextView(TextView view, int index) {
        if (index == 0) {
            view.setPadding(0, 4, 16, 4);
            view.setBackground(this.getActivity().getResources().getDrawable(R.drawable.bg_jobtitle_none));
            view.setTextColor(this.getActivity().getResources().getColor(R.color.color_light_gray));
        } else {
            view.setPadding(16, 4, 16, 4);
            view.setBackground(this.getActivity().getResources().getDrawable(R.drawable.bg_jobtitle_normal));
            view.setTextColor(this.getActivity().getResources().getColor(R.color.color_white));
        }

    }
}
