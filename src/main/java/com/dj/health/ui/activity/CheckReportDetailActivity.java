/*
 * Shows one check report found by its report code and lets the user open the original file once
 * the detail proves it can be opened. initData reads the request from the "data_info" extra and
 * passes it to bindReport. CheckReportDetailPresenter fetches the detail and calls refreshUI,
 * which sets the file type and enables the button. getReportTitle, bindReport and findReportFile
 * are protected hooks a subclass overrides to change the title and presenter.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.request.ReportRequestInfo;
import com.dj.health.bean.response.GetCheckReportDetailRespInfo;
import com.dj.health.operation.presenter.CheckReportDetailPresenter;
import com.dj.health.utils.StringUtil;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 检查报告详情：按报告单号查出报告原件（pdf 或图片），点击查看原件。检验报告详情
 * （TestReportDetailActivity）同此界面，换用自己的标题和presenter
 */
public class CheckReportDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvReportCode;
    private TextView tvFileType;
    private TextView btnFindReport;

    /**
     * Kept as a field, though after initData it is only passed on to the presenter.
     */
    private ReportRequestInfo reportRequestInfo;
    private CheckReportDetailPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_report_detail);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvReportCode = (TextView) findViewById(R.id.tv_report_code);
        tvFileType = (TextView) findViewById(R.id.tv_file_type);
        btnFindReport = (TextView) findViewById(R.id.btn_find_report);
        // Called from initView so a subclass's title override takes effect before data loads.
        tvTitle.setText(getReportTitle());
        // 详情查到之前没有原件可看
        btnFindReport.setEnabled(false);
    }

    @Override
    public void initData() {
        // startCheckReportDetail 把就诊人id和报告单号放在同一个请求对象里
        reportRequestInfo = getIntent().getParcelableExtra("data_info");
        if (reportRequestInfo != null) {
            // A null report code shows the label with nothing after it.
            tvReportCode.setText("报告单号：" + (StringUtil.isEmpty(reportRequestInfo.report_code) ? "" : reportRequestInfo.report_code));
        }
        // Called even when the extra is missing, so the presenter receives null in that case.
        bindReport(reportRequestInfo);
    }

    protected String getReportTitle() {
        return "检查报告";
    }

    /** 交给presenter请求报告详情 */
    protected void bindReport(ReportRequestInfo info) {
        // The presenter is made here, not in initData, so a subclass that overrides bindReport can
        // supply its own.
        presenter = new CheckReportDetailPresenter(this);
        presenter.bindData(info);
    }

    protected void findReportFile() {
        // Reached only when refreshUI has enabled the button.
        presenter.findReportFile();
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnFindReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_find_report:
                findReportFile();
                break;
        }
    }

    /**
     * 报告详情返回后由presenter调用
     */
    public void refreshUI(GetCheckReportDetailRespInfo info) {
        // A null detail leaves the button disabled and the file type label unchanged.
        if (info == null) return;
        tvFileType.setText("报告格式：" + getFileTypeName(info.originalFileType));
        // 只有 pdf 和图片能打开，且要有原件地址
        boolean canOpen = !StringUtil.isEmpty(info.originalFileUrl)
                && ("pdf".equals(info.originalFileType) || "image".equals(info.originalFileType));
        // Example: type "pdf" with an empty URL shows "PDF文件" but keeps the button disabled.
        btnFindReport.setEnabled(canOpen);
    }

    private String getFileTypeName(String type) {
        if ("pdf".equals(type)) {
            return "PDF文件";
        } else if ("image".equals(type)) {
            return "图片";
        }
        // Any other or null type, including one the button cannot open.
        return "暂无原件";
    }
}
