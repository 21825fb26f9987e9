/*
 * Shows a two-level department picker in which both the parent list and the child list use
 * DeptListAdapter, in types 1 and 2. initData turns the caller's extras into presenter input: a
 * source code, a parent department, a consult type, an info string and an online value. Each
 * missing string extra becomes "". The online value goes to the presenter through setOnline before
 * bindData starts the loading. The IView getters give the presenter the parent list and both
 * adapters, getChildDiseaseAdapter returns null, and showEmpty switches between the lists and the
 * empty layout.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.DeptDiseasesListAdapter;
import com.dj.health.adapter.DeptListAdapter;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.operation.inf.IDeptContract;
import com.dj.health.operation.presenter.DeptListPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.utils.StringUtil;
import com.ha.cjy.common.ui.base.BaseActivity;

public class DeptListActivity extends BaseActivity implements View.OnClickListener,IDeptContract.IView {

    /**
     * Intent extra keys: an int source code, which defaults to 0, and a Parcelable DepartmentInfo
     * for the parent department.
     */
    public static final String DATA_FROM="data_from";
    public static final String DATA_DEPT = "data_dept";


    private RecyclerView parentlistView;
    private DeptListAdapter parentAdapter;
    private RecyclerView childlistView;
    private DeptListAdapter childAdapter;
    private TextView btnBack;
    private TextView tvTitle;
    private LinearLayout layoutContent;
    private LinearLayout layoutEmpty;
    /**
     * Assigned in initData, so it is null before that method runs.
     */
    private IDeptContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_list);
    }

    /**
     * Fills the view fields that initData and initListener dereference, so it has to run before
     * them.
     */
    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        parentlistView = (RecyclerView) findViewById(R.id.dept_parent_list);
        childlistView = (RecyclerView) findViewById(R.id.dept_child_list);
        layoutContent = (LinearLayout) findViewById(R.id.layout_content_info);
        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        ImageChangeUtil.changeBackIcon(this,btnBack);
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.txt_dept_list));
        // Defaults to 0 when the extra is absent.
        int from = getIntent().getIntExtra(DATA_FROM,0);
        // Null when the caller passes no department; bindData receives it as is.
        DepartmentInfo parentDepartmentInfo = (DepartmentInfo) getIntent().getParcelableExtra(DATA_DEPT);

        // Each of the three string extras is turned into "" when it is missing or empty, so null
        // never reaches the presenter from these reads.
        String type = getIntent().getStringExtra("data_consult_type");
        if (StringUtil.isEmpty(type))
        {
            type = "";
        }
        String info = getIntent().getStringExtra("data_info");
        if (StringUtil.isEmpty(info))
        {
            info = "";
        }
        String online = getIntent().getStringExtra("data_online");
        if (StringUtil.isEmpty(online))
        {
            online = "";
        }

        // The same adapter class serves both lists and is told apart only by its type: 1 for the
        // parent list and 2 for the child list.
        parentAdapter = new DeptListAdapter();
        parentAdapter.setType(1);
        childAdapter = new DeptListAdapter();
        childAdapter.setType(2);
        // A separate LinearLayoutManager is used for each list, because a layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        parentlistView.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        childlistView.setLayoutManager(layoutManager2);
        parentlistView.setAdapter(parentAdapter);
        childlistView.setAdapter(childAdapter);

        // The cast reaches setOnline, which IPresenter does not declare. The online value is set
        // before bindData, so it is in place when binding begins.
        presenter = new DeptListPresenter(this, this);
        ((DeptListPresenter)presenter).setOnline(online);
        presenter.bindData(from, parentDepartmentInfo, type,info);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Keeps the empty layout and the content layout mutually exclusive: true shows only the
     * placeholder and false shows only the lists.
     */
    @Override
    public void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            layoutEmpty.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.GONE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView getParentView() {
        return parentlistView;
    }

    @Override
    public DeptListAdapter getParentAdapter() {
        return parentAdapter;
    }

    /**
     * Returns the type-2 DeptListAdapter built in initData, or null if initData has not run yet.
     */
    @Override
    public DeptListAdapter getChildAdapter() {
        return childAdapter;
    }

    /**
     * Always null here, because this screen has no disease list.
     */
    @Override
    public DeptDiseasesListAdapter getChildDiseaseAdapter() {
        return null;
    }
}
