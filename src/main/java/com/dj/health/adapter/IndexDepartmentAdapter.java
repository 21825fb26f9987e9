/*
 * Binds each department's name together with two formatted counts, total doctors and online
 * doctors, using string resources that take the count as a format argument.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.DepartmentInfo;

/**
 * 首页科室列表：科室名、医生人数和在线人数，点击由 presenter 打开该科室的列表。
 */
public class IndexDepartmentAdapter extends BaseQuickAdapter<DepartmentInfo, BaseViewHolder> {

    public IndexDepartmentAdapter() {
        this(R.layout.item_department);
    }

    public IndexDepartmentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentInfo item) {
        helper.setText(R.id.tv_dept_name, item.name);
        // txt_doctor_count formats totalDoctors into its text, so the resource needs a matching
        // placeholder; a count of 12 is inserted at that placeholder.
        helper.setText(R.id.tv_doctor_number, mContext.getString(R.string.txt_doctor_count, item.totalDoctors));
        helper.setText(R.id.tv_online_doctor_number, mContext.getString(R.string.txt_doctor_count_online, item.onlineDoctors));
    }
}
