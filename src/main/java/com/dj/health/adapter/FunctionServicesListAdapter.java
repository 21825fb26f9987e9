/*
 * Draws each service tile from the string and drawable resource ids in FunctionInfo, putting the
 * title in tv_title and the icon in iv_icon; the adapter keeps no state.
 */
package com.dj.health.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.FunctionInfo;

/**
 * 首页服务格子（图标在上、名称在下），点击按 FunctionInfo.position 由调用方打开对应服务。
 */
public class FunctionServicesListAdapter extends BaseQuickAdapter<FunctionInfo, BaseViewHolder> {

    public FunctionServicesListAdapter() {
        this(R.layout.item_function_services_list_adapter);
    }

    public FunctionServicesListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionInfo item) {
        // nameId is resolved through the context at every bind, so the tile shows whatever string
        // the current resources hold for that id.
        helper.setText(R.id.tv_title, mContext.getString(item.nameId));
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ivIcon.setImageResource(item.picId);
    }
}
