/*
 * Screen for adding a treatment plan: it reads the bill type from the intent, picks the matching
 * title, and adds one TreatmentProjectView to layoutProjects. Project rows are shown through
 * ProjectAdapter, each with a delete button. Cancel closes the screen, and submit only shows a
 * toast. initView must run before initData, which uses tvTitle and layoutProjects, and initData
 * must run before initListener, which uses the adapter.
 */
package com.dj.drawbill.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.drawbill.R;
import com.dj.drawbill.adapter.ProjectAdapter;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.views.view.TreatmentProjectView;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加治疗方案
 */
public class TreatmentActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ProjectAdapter adapter;
    private TextView btnCancel, btnSure, tvTitle;
    private NestedScrollView scrollView;
    private ImageView ivPatientAvatar;
    private TextView tvPatientName;
    private TextView tvCardNumber;
    private LinearLayout layoutProjects;
    private int type;
    /**
     * Created on first use in addProject and filled in the same order as the adapter.
     */
    private List<DrugBean> datas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_treatment_bill);
    }

    @Override
    public void initData() {
        // 获取用户选择病历单类型
        Intent intent = getIntent();
        // The field is still 0 here, so a missing extra gives type 0.
        type = intent.getIntExtra(Constants.DATA_TYPE, type);
        // Runs after type is read; a type matching none of the four constants keeps
        // txt_default_title from initView.
        initTitle();
        // Must follow the type read, because the project view is given the type through setType.
        createProject();
        // 布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ProjectAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnSure = (TextView) findViewById(R.id.btn_submit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Default text, replaced by initTitle for the known bill types.
        tvTitle.setText(getString(R.string.txt_default_title));
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        ivPatientAvatar = (ImageView) findViewById(R.id.iv_patient_avatar);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvCardNumber = (TextView) findViewById(R.id.tv_card_number);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutProjects = (LinearLayout) findViewById(R.id.layout_projects);
    }

    private void createProject() {
        TreatmentProjectView view = new TreatmentProjectView(this);
        view.setType(type);
        view.setCallback(new TreatmentProjectView.AddProjectCallback() {
            @Override
            public void callback(DrugBean drug, DrugBean other, boolean isEdit) {
            }
        });
        layoutProjects.addView(view);
    }

    private void initTitle() {
        // Each of the four bill types maps to its own title string.
        if (type == Constants.APPLY_BILL_TYPE_TREATMENT) {
            tvTitle.setText(getString(R.string.txt_treatment_title));
        } else if (type == Constants.APPLY_BILL_TYPE_ECG) {
            tvTitle.setText(getString(R.string.txt_ecg_title));
        } else if (type == Constants.APPLY_BILL_TYPE_PATHOLOGY) {
            tvTitle.setText(getString(R.string.txt_pathology_title));
        } else if (type == Constants.APPLY_BILL_TYPE_TEST) {
            tvTitle.setText(getString(R.string.txt_test_title));
        }
    }

    private void addProject(DrugBean o) {
        // The list is created lazily, so datas stays null until the first project is added.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.add(o);
        // Adds the project to both the local list and the adapter so the two hold the same items.
        adapter.addData(o);
    }

    @Override
    public void initListener() {
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A row's delete button removes that row from the adapter.
                if (view.getId() == R.id.btn_delete) {
                    adapter.remove(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_submit) {
            // Submit shows a toast and does not close the screen.
            ToastUtil.showToast(this, "提交");
        }
    }
}
