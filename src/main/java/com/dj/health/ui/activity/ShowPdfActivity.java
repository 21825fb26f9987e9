/*
 * Shows a report PDF whose address comes in the "data_info" extra. initData builds a PdfUtil bound
 * to the ViewPager and asks it to download the file, and PdfUtil then fills the pager page by
 * page. An empty address or an older system only shows a toast, and the pager stays empty. The
 * PdfUtil is released in onDestroy.
 */
package com.dj.health.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.tools.PdfUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 查看PDF：先下载（已下载过的直接打开），再按页显示在ViewPager里
 */
public class ShowPdfActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnBack;
    private TextView tvTitle;
    private ViewPager pdfViewpager;

    private PdfUtil pdfUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        pdfViewpager = (ViewPager) findViewById(R.id.pdf_viewpager);
        tvTitle.setText("报告原件");
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("data_info");
        // PdfUtil注册了广播和EventBus，onDestroy里要释放
        pdfUtil = new PdfUtil(this, pdfViewpager);
        if (StringUtil.isEmpty(url)) {
            ToastUtil.showToast(this, "文件地址为空");
            return;
        }
        // PdfRenderer 需要 Android 5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pdfUtil.download(url);
        } else {
            ToastUtil.showToast(this, "当前系统版本不支持查看PDF");
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pdfUtil.onDestory();
    }
}
