/*
 * Binds each department card in a list: name, total and online doctor counts, and a row of doctor
 * cells built on the fly inside layout_content_info. convert clears that row and refills it
 * through createDoctorView. That method inflates one equal-width cell per doctor, or an invisible
 * cell when given null, so the row keeps four equal columns. Tapping a filled cell opens the
 * doctor detail screen through IntentUtil.
 */
package com.dj.health.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.util.GlideUtil;

import java.util.List;

public class IndexDepartmentDiseasesAdapter extends BaseQuickAdapter<DepartmentInfo,BaseViewHolder> {
    public IndexDepartmentDiseasesAdapter(){
        super(R.layout.item_department,null);
    }
    @Override
    protected void convert(BaseViewHolder helper, final DepartmentInfo item) {
        helper.setText(R.id.tv_dept_name, item.name);
        helper.setText(R.id.tv_doctor_number, mContext.getString(R.string.txt_doctor_count,item.totalDoctors));
        helper.setText(R.id.tv_online_doctor_number, mContext.getString(R.string.txt_doctor_count_online,item.onlineDoctors));
        LinearLayout layoutContainer=(LinearLayout) helper.getView(R.id.layout_content_info);

        List<DoctorInfo> list=item.doctors;
        // The holder is recycled between departments, so the previous department's cells must be
        // removed or the row would keep growing.
        layoutContainer.removeAllViews();
        if(!Util.isCollectionEmpty(list)){
            // always four slots; missing doctors become invisible placeholders
            final int size=list.size()==4?list.size():4;
            for (int i = 0; i < size; i++) {
                if(i<list.size()){
                    final DoctorInfo data=list.get(i);
                    // Copies the department name onto each doctor so it travels with the object
                    // later passed to startDoctorDetail.
                    data.deptName=item.name;
                    layoutContainer.addView(createDoctorView(data));
                }else{
                    layoutContainer.addView(createDoctorView(null));
                }
            }
        }else{
            for (int i = 0; i < 4; i++) {
                layoutContainer.addView(createDoctorView(null));
            }

        }

    }
    private View createDoctorView(final DoctorInfo doctorInfo){
        View v=LayoutInflater.from(mContext).inflate(R.layout.simple_doctor_introduce,null);
        // Width 0 with weight 1.0 splits the row width equally among the four cells, placeholders
        // included.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        v.setLayoutParams(lp);
        ImageView avatarView=v.findViewById(R.id.iv_avatar);
        TextView nameView=v.findViewById(R.id.tv_name);
        if(doctorInfo!=null){
            v.setVisibility(View.VISIBLE);
            nameView.setText(doctorInfo.name);
            GlideUtil.glide(mContext,avatarView,doctorInfo.avatarUrl,R.drawable.default_avatar_rect);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A doctor whose id is 0 still gets a listener, but tapping it does nothing.
                    if(doctorInfo!=null&&doctorInfo.id!=0){
                        IntentUtil.startDoctorDetail(mContext,doctorInfo);
                    }
                }
            });
        }else{
            // INVISIBLE rather than GONE keeps the empty cell's space, so filled cells keep the
            // same width whatever the doctor count.
            v.setVisibility(View.INVISIBLE);

        }

        return v;

    }

}
