/*
 * Binds a header item whose data is a whole list of doctors into two fixed slots, layout_first and
 * layout_second. convert walks the list and passes each slot its doctor, or null, to
 * createItemView. That method hides the slot for null. Otherwise it fills in the avatar, the name
 * with job title, the department, the rating count and the star mark, and opens the doctor detail
 * screen on tap. Doctors after the second are not shown.
 */
package com.dj.health.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.widget.Star;
import com.ha.cjy.common.util.GlideUtil;

import java.util.List;

public class NewDoctorHeaderAdapter extends BaseQuickAdapter<List<DoctorInfo>,BaseViewHolder> {
    public NewDoctorHeaderAdapter(){
        this(R.layout.new_item_doctor_home);
    }
    public NewDoctorHeaderAdapter(int layoutId){
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<DoctorInfo> item) {
        final LinearLayout layoutContainer=(LinearLayout) helper.getView(R.id.layout_item_content);
        LinearLayout firstLayout=(LinearLayout)helper.getView(R.id.layout_first);
        LinearLayout secondLayout=(LinearLayout)helper.getView(R.id.layout_second);
        // A null or empty list returns before either slot is touched.
        if(Util.isCollectionEmpty(item)){
            return;
        }
        final List<DoctorInfo> datas=item;
        // A one-doctor list still runs two passes, so slot two receives null and is hidden; with
        // five doctors, indices 2 to 4 find no slot and are skipped.
        final int size=datas.size()<=1?2:datas.size();
            for (int i = 0; i <size ; i++) {
                LinearLayout v=null;
                if(i==0){
                    v=firstLayout;
                }else if(i==1){
                    v=secondLayout;
                }
                final DoctorInfo data=i<datas.size()?datas.get(i):null;
                // only two slots exist in the layout
                if(v!=null){
                    createItemView(v,data);
                }

            }

    }
    private View createItemView(final View v,final DoctorInfo item){
        if(item==null){
            v.setVisibility(View.GONE);
        }else{
            v.setVisibility(View.VISIBLE);
            ImageView avatarView=v.findViewById(R.id.iv_avatar);
        TextView nameView=v.findViewById(R.id.tv_name);
        TextView deptNameView=v.findViewById(R.id.tv_dept_name);
        TextView numberView=v.findViewById(R.id.tv_number);
        TextView seenNumberView=v.findViewById(R.id.tv_seen_number);
        String url=item.avatarUrl;
        GlideUtil.glide(mContext,avatarView,url,R.drawable.default_avatar_rect);

        nameView.setText(item.name+" "+item.getJobTitle());
        deptNameView.setText(item.deptName);
        numberView.setText(mContext.getString(R.string.txt_number_commit,item.scoreTimes));
        Star star=v.findViewById(R.id.rb_star);
        // score is cast to float for Star.setMark.
        star.setMark((float) item.score);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.startDoctorDetail(mContext,item);
            }
        });
        }

        return v;

    }
}
