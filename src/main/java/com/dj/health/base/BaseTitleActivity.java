/*
 * Activity base that binds a back button and a title text view from the layout, and closes the
 * screen when the back button is tapped.
 */
package com.dj.health.base;

import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseActivity;

public class BaseTitleActivity extends BaseActivity {
    public TextView btnBack;
    public TextView tvTitle;

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void initData() {

    }

    /**
     * Needs initView to have run first, because btnBack is only assigned there.
     */
    @Override
    public void initListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
