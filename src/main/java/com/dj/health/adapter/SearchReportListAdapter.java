/*
 * Binds each ReportInfo search result into one row of a BaseQuickAdapter list. Every time a row is
 * bound, it fills the row's name, department and description views from that report's fields.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.ReportInfo;
import com.dj.health.utils.StringUtil;

/**
 * 报告搜索结果：每行一份报告（名称、科室或报告类型、门诊/住院），点击由 presenter 打开报告详情。
 */
public class SearchReportListAdapter extends BaseQuickAdapter<ReportInfo, BaseViewHolder> {

    public SearchReportListAdapter() {
        this(R.layout.item_search_report_list_adapter);
    }

    public SearchReportListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportInfo item) {
        helper.setText(R.id.tv_project, item.reportName);
        // 没有报告科室时显示报告类型名称，同报告列表
        if (StringUtil.isEmpty(item.getReportDeptName())) {
            helper.setText(R.id.tv_dept, item.getReportTypeName());
        } else {
            helper.setText(R.id.tv_dept, item.getReportDeptName());
        }
        // The outpatient/inpatient sign goes into the description view as given, with no mapping
        // or fallback.
        helper.setText(R.id.tv_desc, item.getInOutSign());
    }
}
