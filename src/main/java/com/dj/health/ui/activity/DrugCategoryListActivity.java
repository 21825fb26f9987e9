/*
 * Shows the drug library as two linked lists, a parent list and a child list, each with its own
 * adapter. A DrugCategoryListPresenter fills them through the getters and calls showEmpty to swap
 * between the content area and the empty layout. The adapters and layout managers are attached in
 * initData before bindData runs, so the presenter finds ready-to-use lists.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.DrugCategoryChildrenListAdapter;
import com.dj.health.adapter.DrugCategoryParentListAdapter;
import com.dj.health.operation.inf.IDrugCategoryContract;
import com.dj.health.operation.presenter.DrugCategoryListPresenter;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * @Description -药品库二级列表
 */

public class DrugCategoryListActivity extends BaseActivity implements View.OnClickListener, IDrugCategoryContract.IView {

    private TextView tvTitle;
    private TextView btnBack;
    private TextView btnAction;
    private ImageView ivTitleRight;
    private RecyclerView parentlistView;
    private RecyclerView childlistView;
    private DrugCategoryParentListAdapter parentAdapter;
    private DrugCategoryChildrenListAdapter childAdapter;
    private IDrugCategoryContract.IPresenter presenter;
    private LinearLayout layoutEmpty;
    private LinearLayout layoutContent;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_category_list);
    }

    @Override
    public void initData() {

        parentAdapter = new DrugCategoryParentListAdapter();

        // The parent and child adapters receive different type values, 1 and 2, which each adapter
        // reads itself.
        parentAdapter.setType(1);

        childAdapter = new DrugCategoryChildrenListAdapter();
        childAdapter.setType(2);


        LinearLayoutManager parentLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        parentlistView.setLayoutManager(parentLayoutManager);

        LinearLayoutManager childLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        childlistView.setLayoutManager(childLayoutManager);

        parentlistView.setAdapter(parentAdapter);
        childlistView.setAdapter(childAdapter);

        presenter = new DrugCategoryListPresenter(this, this);
        // This runs last because the presenter reaches the lists and adapters through
        // getParentView, getParentAdapter and getChildAdapter, which are null until the lines
        // above run.
        presenter.bindData();
    }

    @Override
    public void initView() {

        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);

        tvTitle.setText(getString(R.string.txt_drug_library));

        ivTitleRight = findViewById(R.id.btn_action);
        // The image action is hidden and the text action is shown with blank text, so the right
        // side of the title bar has no visible control.
        ivTitleRight.setVisibility(View.GONE);

        btnAction = findViewById(R.id.tv_right_text);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText("");

        parentlistView = findViewById(R.id.parent_list);
        childlistView = findViewById(R.id.child_list);

        layoutContent = findViewById(R.id.layout_content_info);
        // Only one of these two layouts is visible at a time, and showEmpty switches between them.
        layoutEmpty = findViewById(R.id.layout_empty);
    }

    @Override
    public void initListener() {

        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void showEmpty(boolean isShowEmpty) {

        // true shows the empty layout and hides the lists, and false does the reverse, so the two
        // are never shown together.
        if (isShowEmpty) {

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
    public DrugCategoryParentListAdapter getParentAdapter() {

        return parentAdapter;
    }

    @Override
    public DrugCategoryChildrenListAdapter getChildAdapter() {

        return childAdapter;
    }
}
