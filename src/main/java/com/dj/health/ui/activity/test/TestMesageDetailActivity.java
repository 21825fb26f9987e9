/*
 * Test screen that shows a message by its type. The "data_type" extra picks the title through
 * getTypeName and is echoed in the content line. The back button only finishes the screen.
 */
package com.dj.health.ui.activity.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 测试消息详情：按传入的消息类型（data_type，即测试消息的notifyType）显示
 */
public class TestMesageDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mesage_detail);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {
        String type = getIntent().getStringExtra("data_type");
        // An unknown type falls back to the generic title. With a missing extra, the content line
        // shows "null", because string concatenation prints a null reference that way.
        tvTitle.setText(getTypeName(type));
        tvContent.setText("消息类型：" + type);
    }

    /**
     * 测试消息的类型：见MsgPresenter.testData和个人中心的随访
     */
    private String getTypeName(String type) {
        // The constant is compared against type, so a null type raises no exception and simply
        // reaches the final return.
        if ("wjzyj".equals(type)) {
            return "检查检验危急值预警";
        } else if ("sstz".equals(type)) {
            return "手术通知";
        } else if ("ssjc".equals(type)) {
            return "手术进程";
        } else if ("zypc".equals(type)) {
            return "住院排床";
        } else if ("suifang".equals(type)) {
            return "随访";
        }
        return "消息详情";
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
