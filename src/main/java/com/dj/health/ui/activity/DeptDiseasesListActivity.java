/*
 * Shows a two-list screen for choosing departments in the disease flow: the parent list is driven
 * by a DeptListAdapter in type 1 and the child list by a DeptDiseasesListAdapter. initData reads
 * the caller's extras, builds both adapters and lists, then hands everything to a
 * DeptListPresenter marked with setFromDisease(true). Through the IDeptContract.IView getters the
 * presenter can reach the parent list and both adapters. showEmpty swaps between the content area
 * and the empty placeholder. getChildAdapter always returns null here, so the only child adapter
 * this screen exposes is the disease one.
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

public class DeptDiseasesListActivity extends BaseActivity implements View.OnClickListener,IDeptContract.IView{

    /**
     * Intent extra keys read in initData: an int source code, which defaults to 0 when absent, and
     * a Parcelable DepartmentInfo for the parent department.
     */
    public static final String DATA_FROM="data_from";
    public static final String DATA_DEPT = "data_dept";


    private RecyclerView parentlistView;
    private DeptListAdapter parentAdapter;
    private RecyclerView childlistView;
    private DeptDiseasesListAdapter childAdapter;
    private TextView btnBack;
    private TextView tvTitle;
    private LinearLayout layoutContent;
    private LinearLayout layoutEmpty;
    /**
     * Created in initData, so it is null until that method has run.
     */
    private IDeptContract.IPresenter presenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_list);
    }

    /**
     * Only looks up views; initData and initListener use these fields, so they must run after this
     * method.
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
        // Defaults to 0 when the caller sets no source.
        int from = getIntent().getIntExtra(DATA_FROM,0);
        // Null when the caller passes no department; it is handed to bindData unchanged.
        DepartmentInfo parentDepartmentInfo = (DepartmentInfo) getIntent().getParcelableExtra(DATA_DEPT);
        String type = getIntent().getStringExtra("data_consult_type");
        // A missing or empty consult type becomes "", so bindData never receives null for it.
        if (StringUtil.isEmpty(type))
        {
            type = "";
        }

        parentAdapter = new DeptListAdapter();
        parentAdapter.setType(1);
        childAdapter = new DeptDiseasesListAdapter();
        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        parentlistView.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        childlistView.setLayoutManager(layoutManager2);
        parentlistView.setAdapter(parentAdapter);
        childlistView.setAdapter(childAdapter);

        // The activity is both the context and the view for the presenter. The cast is needed
        // because setFromDisease is not part of IPresenter. The flag is set before bindData runs,
        // and the last bindData argument is fixed to "" on this screen.
        presenter = new DeptListPresenter(this, this);
        ((DeptListPresenter)presenter).setFromDisease(true);
        presenter.bindData(from, parentDepartmentInfo, type,"");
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
     * Exactly one of the two containers is visible after each call: true shows the placeholder and
     * false shows the lists.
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
     * Returns null because the child list on this screen uses DeptDiseasesListAdapter, which
     * getChildDiseaseAdapter returns.
     */
    @Override
    public DeptListAdapter getChildAdapter() {
        return null;
    }

    @Override
    public DeptDiseasesListAdapter getChildDiseaseAdapter() {
        return childAdapter;
    }
}
