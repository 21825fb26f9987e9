/*
 * Loads a static hospital-profile layout, sets its title, hides the right-hand action button and
 * wires the back button to finish the activity. initData and initListener are empty, so all setup
 * happens in initView.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseActivity;

public class HospitalProfileActivity extends BaseActivity {

    private ImageView btnBack;//返回按钮
    private TextView tvTitle;//标题名称
    private ImageView btnAction;//右边功能按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_profile);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("医院简介");

        btnAction = findViewById(R.id.btn_action);
        // GONE removes the shared title bar's right-hand button from layout entirely, instead of
        // leaving an empty gap.
        btnAction.setVisibility(View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void initListener() {
    }
}
