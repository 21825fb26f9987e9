/*
 * Shows a two-level department menu made of two vertical RecyclerViews, one for parent departments
 * and one for their children. Both use DeptListAdapter, with type 1 for the parent list and type 2
 * for the child list. DeptListPresenter is created in init and loaded right away with consultType
 * and imType. It reaches the lists and adapters through the IDeptContract.IView getters.
 */
package com.dj.health.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dj.health.R;
import com.dj.health.adapter.DeptDiseasesListAdapter;
import com.dj.health.adapter.DeptListAdapter;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.operation.inf.IDeptContract;
import com.dj.health.operation.presenter.DeptListPresenter;

import java.util.List;

/**
 * 科室分类列表
 */

public class SortDeptView extends LinearLayout implements IDeptContract.IView {
    private RecyclerView parentlistView;
    private RecyclerView childlistView;
    private DeptListAdapter parentAdapter;
    private DeptListAdapter childAdapter;
    private IDeptContract.IPresenter presenter;
    /**
     * Defaults to an empty string, which is what the presenter receives unless the three-argument
     * constructor is used.
     */
    private String consultType = "";
    private String imType = "";

    public SortDeptView(Context context) {
        super(context);
        init();
    }

    public SortDeptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Assigns both types before init(), because init passes them straight to presenter.bindData.
     */
    public SortDeptView(Context context, String consultType, String imType) {
        super(context);
        this.consultType = consultType;
        this.imType = imType;
        init();
    }


    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_sort_dept, this, true);
        parentlistView = view.findViewById(R.id.dept_parent_list);
        childlistView = view.findViewById(R.id.dept_child_list);
        parentAdapter = new DeptListAdapter();
        // The type value is how DeptListAdapter tells the top-level list apart from the child
        // list, which uses type 2.
        parentAdapter.setType(1);//一级菜单
        childAdapter = new DeptListAdapter();
        childAdapter.setType(2);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        parentlistView.setLayoutManager(manager);

        LinearLayoutManager manager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        childlistView.setLayoutManager(manager1);

        parentlistView.setAdapter(parentAdapter);
        childlistView.setAdapter(childAdapter);

        // The presenter is created and bound at the end of init, after both adapters are attached,
        // so any data it loads at once has views to fill.
        presenter = new DeptListPresenter(this, getContext());
        // Passes 2 and a null second argument along with the consult and IM types; the presenter
        // decides what these values mean.
        presenter.bindData(2, null, consultType, imType);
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
     * This view has no disease list, so the contract method returns null and callers must check
     * for it.
     */
    @Override
    public DeptDiseasesListAdapter getChildDiseaseAdapter() {
        return null;
    }

    @Override
    public DeptListAdapter getChildAdapter() {
        return childAdapter;
    }

    @Override
    public void showEmpty(boolean show) {

    }

    public void bindData(List<DepartmentInfo> data) {

    }
}
