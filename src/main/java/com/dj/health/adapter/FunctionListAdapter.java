/*
 * Shows each function as an icon and a title, both read from resource ids held in FunctionInfo, so
 * items carry ids rather than text or images.
 */
package com.dj.health.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.FunctionInfo;

/**
 * 聊天"更多"面板的功能格子（图标和名称），点击由调用方发出 ChatTabFunctionClickEvent。
 */
public class FunctionListAdapter extends BaseQuickAdapter<FunctionInfo, BaseViewHolder> {

    public FunctionListAdapter() {
        this(R.layout.item_function_type);
    }

    public FunctionListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionInfo item) {
        // nameId must be a string resource id and picId a drawable id; an unknown id makes the
        // resource lookup throw.
        helper.setText(R.id.tv_title, mContext.getString(item.nameId));
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ivIcon.setImageResource(item.picId);
    }
}
