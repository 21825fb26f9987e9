/*
 * Shows a screen where HTML typed into a text box is rendered in a web view when the show button
 * is pressed, and the back button closes the screen.
 */
package com.dj.health.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.health.R;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.MTWebView;

/**
 * HTML显示测试：把输入的HTML放进WebView里显示
 */
public class HtmlTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by initView; initListener and onClick dereference btnBack, btnShow and etHtml, so
     * initView must run before either of them.
     */
    private TextView btnBack;
    private TextView tvTitle;
    private EditText etHtml;
    private Button btnShow;
    private MTWebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_test);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("HTML测试");
        etHtml = (EditText) findViewById(R.id.et_html);
        btnShow = (Button) findViewById(R.id.btn_show);
        mWebView = (MTWebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnShow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_show:
                // The whole current text of the box is rendered, so an empty box loads an empty
                // page.
                showHtml(etHtml.getText().toString());
                break;
        }
    }

    /**
     * Passing null as base URL and history URL leaves relative links and images in the entered
     * HTML with no base to resolve against.
     */
    private void showHtml(String html) {
        // utf-8，中文才能正常显示
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
