/*
 * Shows the result of a symptom-based department match. The activity hands the request parcel from
 * its intent to a ZndzResultPresenter, and setResult turns result groups into rows of departments.
 * Each "match" group reveals the confirm section and adds one row per department, and a row's
 * reservation button opens the doctor list when that department is open. The first department
 * flagged fast becomes the target of the quick consult button, which starts a fast reservation for
 * it. setResult and createDept use views bound in initView, so those views must be bound before
 * results arrive.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.PartListAdapter;
import com.dj.health.adapter.SymptomsListAdapter;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ZndzResultInfo;
import com.dj.health.bean.zndz.GetZndzRequestInfo;
import com.dj.health.operation.zndz.IZndzContract;
import com.dj.health.operation.zndz.ZndzResultPresenter;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

import java.util.List;

public class NewZndzResultActivity extends BaseActivity implements View.OnClickListener, IZndzContract.IView {

    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView ivTitleRight;
    private LinearLayout layoutConfirm;
    private LinearLayout layoutDept;
    private LinearLayout btnQuickConsult;
    private RelativeLayout layoutNotConfirm;
    private TextView tvHint;
    private TextView btnAction;
    /**
     * Department targeted by the quick consult button. createDept sets it to the first fast
     * department of a match group, and onClick reads it.
     */
    private ZndzResultInfo.ListBean deptInfo;

    private IZndzContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_zndz_result);
    }

    @Override
    public void initData() {
        // The request parcel is read under the "data_info" key. The presenter gets this activity
        // as both context and view, and then receives the request through bindData.
        GetZndzRequestInfo info = getIntent().getParcelableExtra("data_info");
        presenter = new ZndzResultPresenter(this,this);
        presenter.bindData(info);
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivTitleRight = (ImageView) findViewById(R.id.btn_action);
        ivTitleRight.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.txt_zndz_result_title));
        btnAction = (TextView) findViewById(R.id.tv_right_text);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText("");
        btnQuickConsult = (LinearLayout) findViewById(R.id.btn_quick_consult);
        layoutConfirm = (LinearLayout) findViewById(R.id.layout_confirm);
        layoutDept = (LinearLayout) findViewById(R.id.layout_dept);
        layoutNotConfirm = (RelativeLayout) findViewById(R.id.layout_not_confirm);
        tvHint = (TextView) findViewById(R.id.tv_hint2);
        // The hint string resource is parsed as HTML, so markup inside it is rendered as styled
        // text.
        tvHint.setText(Html.fromHtml(getString(R.string.txt_zndz_not_confirm_result2)));
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnQuickConsult.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_quick_consult:
                DoctorInfo d = new DoctorInfo();
                // The quick consult button is only made visible when createDept found a fast
                // department, which is also when deptInfo is set.
                d.deptId = Integer.valueOf(deptInfo.id);
                d.deptName = deptInfo.name;
                IntentUtil.startFastReservation(NewZndzResultActivity.this,d);
                break;
        }
    }

    /**
     * The list-related contract methods here return null and showList does nothing; this screen
     * builds its rows directly in layoutDept instead.
     */
    @Override
    public void showList(boolean isShow) {

    }

    /**
     * Only groups whose type equals "match" are shown, and other groups are skipped. Each match
     * group calls createDept, so with two match groups both sets of rows are appended to
     * layoutDept. The quick consult target and visibility then follow the last group processed.
     */
    public void setResult(List<ZndzResultInfo>  listData) {
        if (!Util.isCollectionEmpty(listData)) {
            int length = listData.size();
            for(int i = 0;i < length;i++) {
                ZndzResultInfo dataInfo = listData.get(i);
                if (dataInfo.type.equals("match")) {
                    layoutConfirm.setVisibility(View.VISIBLE);
                    createDept(dataInfo.list);
                }
            }

        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public PartListAdapter getParentAdater() {
        return null;
    }

    @Override
    public SymptomsListAdapter getChildAdater() {
        return null;
    }

    /**
     * Adds one row per department, then scans again for the first department with isFast true. For
     * [A (not fast), B (fast), C (fast)] the button shows and targets B. With no fast department
     * the button is hidden and deptInfo keeps any earlier value. Empty or null lists change
     * nothing.
     */
    private void createDept(List<ZndzResultInfo.ListBean> listSubData) {
        if (!Util.isCollectionEmpty(listSubData)) {
            int len = listSubData.size();
            for(int i = 0;i < len;i++) {
                ZndzResultInfo.ListBean info = listSubData.get(i);
                layoutDept.addView(createView(info));
            }

            boolean showFastBtn = false;
            for(int i = 0;i < len;i++) {
                ZndzResultInfo.ListBean info = listSubData.get(i);
                if (info.isFast) {
                    showFastBtn = info.isFast;
                    deptInfo = info;
                    break;
                }
            }

            if (showFastBtn) {
                btnQuickConsult.setVisibility(View.VISIBLE);
            } else {
                btnQuickConsult.setVisibility(View.GONE);
            }

        }
    }

    private View createView(final ZndzResultInfo.ListBean info) {
        // Rows are inflated without a parent and are added later by createDept, so the inflater
        // does not apply the layout params from the row's root.
        View view = LayoutInflater.from(this).inflate(R.layout.view_dept_reservation,null);
        TextView tvDept = (TextView) view.findViewById(R.id.tv_dept);
        TextView btAppoint = (TextView) view.findViewById(R.id.btn_reservation);
        tvDept.setText(info.name);

        // Both branches show the button. Only open departments get a click listener, which opens
        // the doctor list for that department with an empty third argument. Closed departments
        // differ only by background.
        if (info.isOpen) {
            btAppoint.setVisibility(View.VISIBLE);
            btAppoint.setBackgroundResource(R.drawable.bg_pop_btn_right_round);
            btAppoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DepartmentInfo departmentInfo = new DepartmentInfo();
                    departmentInfo.id = Integer.valueOf(info.id);
                    departmentInfo.name = info.name;
                    IntentUtil.startDoctorList(NewZndzResultActivity.this,departmentInfo,"");
                }
            });

        } else {
            btAppoint.setVisibility(View.VISIBLE);
            btAppoint.setBackgroundResource(R.drawable.bg_pop_btn_right_gray_round);
        }

        return view;
    }
}
