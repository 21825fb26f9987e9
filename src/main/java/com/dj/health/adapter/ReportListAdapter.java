/*
 * Renders a year-grouped timeline of medical records. convert fills one YearInfo row's header and
 * builds a child view per MonthDayInfo through createView, which in turn builds one view per
 * ReportInfo through createProjectView. The type field picks both the data source and the click
 * behaviour: an empty type reads reportsList and opens lab or exam report details, while a
 * non-empty type reads list and opens an outpatient record. Set type and patientId before binding,
 * since rows and click handlers read them.
 */
package com.dj.health.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.MonthDayInfo;
import com.dj.health.bean.ReportInfo;
import com.dj.health.bean.YearInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;

import java.util.List;

public class ReportListAdapter extends BaseQuickAdapter<YearInfo,BaseViewHolder> {

    /**
     * When null or empty, rows read MonthDayInfo.reportsList and show report names; otherwise they
     * read MonthDayInfo.list and show department and doctor.
     */
    private String type;
    private String patientId;

    public void setType(String type) {
        this.type = type;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public ReportListAdapter() {
        this(R.layout.view_report_item);
    }

    public ReportListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, YearInfo item) {
        // The year header shows only when isDisplay is set, so several entries of one year can
        // share a single header.
        helper.setVisible(R.id.layout_year,item.isDisplay);
        helper.setText(R.id.tv_year,item.year);
        helper.setText(R.id.tv_short_time,item.description);

        LinearLayout layoutContent = helper.getView(R.id.layout_content_info);
        List<MonthDayInfo> monthDay = item.monthDay;
        if (!Util.isCollectionEmpty(monthDay)) {
            // Holders are recycled, so children added for an earlier item are removed before this
            // item's days are added; with a null or empty list nothing is cleared or added.
            layoutContent.removeAllViews();

            int size = monthDay.size();
            for (int i = 0; i < size; i++) {
                // Positions are passed so the timeline connector lines can be trimmed at the ends:
                // for three days, i=0 is first and i=2 is last.
                boolean isFirst = (i == 0);
                boolean isLast = (i == size - 1);

                View view = createView(monthDay.get(i), isFirst,isLast);
                layoutContent.addView(view);
            }
        }
    }

    private View createView(MonthDayInfo info, boolean isFirst, boolean isLast) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_report_content_item,null);

        TextView tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        View firstLine = itemView.findViewById(R.id.view_first_line);
        LinearLayout layoutProject = (LinearLayout) itemView.findViewById(R.id.layout_project);

        tvDate.setText(info.monthDay);
        tvTime.setText(info.description);

        // The first day hides its upper connector so the timeline starts at the first entry.
        if (isFirst) {
            firstLine.setVisibility(View.GONE);
        }else {
            firstLine.setVisibility(View.VISIBLE);
        }


        List<ReportInfo> reportsList;
        if (StringUtil.isEmpty(type)) {
            reportsList = info.reportsList;
        }else {
            reportsList = info.list;
        }

        if (!Util.isCollectionEmpty(reportsList)) {
            layoutProject.removeAllViews();
            int size = reportsList.size();

            // Only the last day's last project gets true. With two days of three projects each,
            // the first day passes false for all three and the second passes false, false, true,
            // so one bottom line in the whole year is hidden.
            boolean isLastProject = false;
            for (int i = 0; i < size; i++) {
                if (isLast) {
                    isLastProject = (i == size - 1);
                }

                View projectView = createProjectView(reportsList.get(i),isLastProject);
                layoutProject.addView(projectView);
            }
        }

        return itemView;
    }

    private View createProjectView(final ReportInfo reportInfo, boolean isLast) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_report_project_item,null);

        TextView tvDept = (TextView) itemView.findViewById(R.id.tv_dept);
        TextView tvHospital = (TextView) itemView.findViewById(R.id.tv_hosiptal);
        TextView tvProject = (TextView) itemView.findViewById(R.id.tv_project);
        TextView tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        View bottomLine = itemView.findViewById(R.id.view_bottom_line);
        RelativeLayout layoutRight = (RelativeLayout) itemView.findViewById(R.id.layout_right);

        layoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty type routes by reportType: "lis" opens the test report detail and
                // "exam" the check report detail, both keyed by patientId and reportCode, and any
                // other value does nothing; a non-empty type opens the record by recordNo.
                if (StringUtil.isEmpty(type)) {
                    String reportType = reportInfo.reportType;
                    if ("lis".equals(reportType)) {
                        IntentUtil.startTestReportDetail(mContext,patientId,reportInfo.reportCode);
                    }else if ("exam".equals(reportType)) {
                        IntentUtil.startCheckReportDetail(mContext,patientId,reportInfo.reportCode);
                    }
                }else {
                    IntentUtil.startEmrRecord(mContext,reportInfo.recordNo);
                }

            }
        });

        if (isLast) {
            bottomLine.setVisibility(View.GONE);
        }else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        String ProjectName;

        if (StringUtil.isEmpty(type)) {
            ProjectName = reportInfo.reportName;
            // The department name is preferred, and the report type name is the fallback when it
            // is empty.
            if (StringUtil.isEmpty(reportInfo.getReportDeptName())) {
                tvDept.setText(reportInfo.getReportTypeName());
            }else {
                tvDept.setText(reportInfo.getReportDeptName());
            }
        }else {
            // In record mode the title joins department and doctor, and the department line shows
            // a fixed label followed by recordNo.
            ProjectName = reportInfo.deptName + " " +reportInfo.doctorName;
            tvDept.setText("就诊流水号：" + reportInfo.recordNo);

        }
        tvProject.setText(ProjectName);
        tvDesc.setText(reportInfo.getInOutSign());
        return itemView;
    }
}
