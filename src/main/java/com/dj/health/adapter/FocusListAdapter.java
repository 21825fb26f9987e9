/*
 * Lists followed doctors with a circular avatar, name, job title and department, and registers
 * btn_focus as a child view so that taps on it reach the item-child click listener rather than the
 * row click.
 */
package com.dj.health.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.DoctorInfo;
import com.ha.cjy.common.util.GlideUtil;

/**
 * 我的关注：关注的医生（头像、姓名、职称、科室），点击进入医生详情，"取消关注"按钮交给 OnItemChildClickListener。
 */
public class FocusListAdapter extends BaseQuickAdapter<DoctorInfo, BaseViewHolder> {

    public FocusListAdapter() {
        this(R.layout.item_focus_list_adapter);
    }

    public FocusListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorInfo item) {
        // default_avatar is passed to glideCircle as the fallback image for the avatar load.
        GlideUtil.glideCircle(mContext, (ImageView) helper.getView(R.id.iv_avatar), item.avatarUrl, R.drawable.default_avatar);
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_type, item.getJobTitle());
        helper.setText(R.id.tv_dept, item.deptName);
        helper.addOnClickListener(R.id.btn_focus);
    }
}
