/*
 * Shows a pharmacy-list screen with a fixed title, a hidden right-hand action button and a back
 * button that finishes the activity. Tapping the address row hands a fixed map web address to
 * whatever app handles ACTION_VIEW.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseActivity;

public class HospitalDrugActivity extends BaseActivity {

    private ImageView btnBack;//返回按钮
    private TextView tvTitle;//标题名称
    private ImageView btnAction;//右边功能按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_drug);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("药店列表");

        btnAction = findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Captured so the lambda below can start the external viewer from this activity.
        final HospitalDrugActivity activity = this;
        findViewById(R.id.layout_address).setOnClickListener(v -> {
            Uri uri = Uri.parse("http://map.baidu.com/mobile/webapp/place/detail/qt=inf&uid=8164e3d235925dac60180973&act=read_share");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the viewer open in its own task. If no installed app can handle the
            // URI, startActivity throws ActivityNotFoundException, and nothing here catches it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        });
    }

    @Override
    public void initListener() {
    }
}
