/*
 * Shows a drug-detail page that only has a titled header and a back button; initData loads
 * nothing, so no detail content is filled in here.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * @description: 药品详情
 */

public class DrugDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvTitle;
    private TextView btnBack;
    private TextView btnAction;
    private ImageView ivTitleRight;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_detail);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);

        // The title comes from a fixed string resource, since no drug data is read from the
        // intent.
        tvTitle.setText(getString(R.string.txt_drug_detail));

        ivTitleRight = findViewById(R.id.btn_action);
        ivTitleRight.setVisibility(View.GONE);

        // The text action is made visible with blank text, so it takes up the slot of the hidden
        // image action.
        btnAction = findViewById(R.id.tv_right_text);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText("");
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
}
