/*
 * Shows the about screen from activity_about, sets its title text and closes the activity when the
 * back button is tapped; initData does nothing.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * @Description: 关于我们
 */
public class AboutActivity extends BaseActivity {

    private TextView btnBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("关于示例医疗APP");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Back only finishes this activity; no result is set.
        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
