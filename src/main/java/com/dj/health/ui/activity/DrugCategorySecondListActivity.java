/*
 * Lists the child categories of one drug-library category, read as a ChildrenSecondInfo from the
 * "data_info" extra, and opens the drug list for a tapped child. The data is static, with no
 * presenter or refresh, and initData creates the adapter that initListener then uses, so initData
 * must run first.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.DrugCategorySecondListAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.ChildrenSecondInfo;
import com.dj.health.tools.IntentUtil;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * @Description -药品库二级分类列表
 */

public class DrugCategorySecondListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView btnBack;
    private RecyclerView listView;
    private DrugCategorySecondListAdapter adapter;
    private TextView btnAction;
    private ImageView ivTitleRight;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_second_category_list);
    }

    @Override
    public void initView() {

        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);

        tvTitle.setText(getString(R.string.txt_drug_library));

        ivTitleRight = findViewById(R.id.btn_action);
        ivTitleRight.setVisibility(View.GONE);

        btnAction = findViewById(R.id.tv_right_text);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText("");

        listView = findViewById(R.id.listview);
    }

    @Override
    public void initData() {

        // Any exception while reading the extra or filling the list, such as a missing extra, is
        // printed, and the list is left without data.
        try {
            ChildrenSecondInfo info = getIntent().getParcelableExtra("data_info");

            // The page title is replaced by the category name instead of the generic library title
            // set in initView.
            tvTitle.setText(info.name);

            adapter = new DrugCategorySecondListAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            listView.setLayoutManager(layoutManager);

            // Setting the empty view before the data means an empty children list shows view_empty
            // instead of a blank screen.
            adapter.setEmptyView(R.layout.view_empty);
            listView.setAdapter(adapter);
            adapter.setNewData(info.children);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {

        btnBack.setOnClickListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Items are cast to BaseKeyVauleInfo, which is the type startDrugList takes for
                // the next screen.
                BaseKeyVauleInfo info = (BaseKeyVauleInfo)adapter.getItem(position);

                IntentUtil.startDrugList(DrugCategorySecondListActivity.this,info);

            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.btn_back) {

            finish();
        }
    }
}
