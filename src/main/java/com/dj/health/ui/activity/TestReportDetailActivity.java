/*
 * Lab report detail built on CheckReportDetailActivity. It supplies its own title and a
 * TestReportDetailPresenter, which bindReport creates and findReportFile then uses.
 */
package com.dj.health.ui.activity;

import com.dj.health.bean.request.ReportRequestInfo;
import com.dj.health.operation.presenter.TestReportDetailPresenter;

/**
 * 检验报告详情：同检查报告详情，按报告单号查出报告原件（pdf 或图片），点击查看原件
 */
public class TestReportDetailActivity extends CheckReportDetailActivity {

    private TestReportDetailPresenter presenter;

    @Override
    protected String getReportTitle() {
        return "检验报告";
    }

    @Override
    protected void bindReport(ReportRequestInfo info) {
        presenter = new TestReportDetailPresenter(this);
        presenter.bindData(info);
    }

    @Override
    protected void findReportFile() {
        // Relies on bindReport having run first, since that is where presenter is assigned.
        presenter.findReportFile();
    }
}
