/*
 * Binds each common customer-service question to one row by writing its question text into
 * tv_name, and the adapter itself attaches no click handling.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.CustomServiceQuestionInfo;

/**
 * 快速咨询的客服常见问题（横向一排），点击后问题作为自己的消息发出并请求答案。
 */
public class CustomServiceQuestionAdapter extends BaseQuickAdapter<CustomServiceQuestionInfo, BaseViewHolder> {

    public CustomServiceQuestionAdapter() {
        // The no-argument constructor fixes the row layout; a layout passed to the other
        // constructor must still contain tv_name.
        this(R.layout.item_custom_service_question_adapter);
    }

    public CustomServiceQuestionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomServiceQuestionInfo item) {
        helper.setText(R.id.tv_name, item.question);
    }
}
