/*
 * Template list adapter that shows title and content, a check icon for isselected and a collect
 * label for isCollected, and registers collect, edit and delete as child clicks.
 */
package com.dj.drawbill.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.drawbill.R;
import com.dj.drawbill.bean.TemplateBean;

/**
 * 模板列表：选中标记、收藏、编辑、删除
 */
public class TemplateAdapter extends BaseQuickAdapter<TemplateBean, BaseViewHolder> {

    public TemplateAdapter() {
        this(R.layout.item_template);
    }

    public TemplateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateBean item) {
        // A null item skips binding, so the recycled row keeps its previous content.
        if (item == null) return;
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.content);
        ImageView ivSelect = helper.getView(R.id.iv_select);
        // The icon follows only the bean's flag; to change the selection, update isselected and
        // notify the adapter.
        ivSelect.setImageResource(item.isselected ? R.drawable.icon_check_circle_checked : R.drawable.icon_check_circle_normal);
        // The label switches between 已收藏 and 收藏; the button stays registered for clicks in both
        // states.
        helper.setText(R.id.btn_collect, item.isCollected ? "已收藏" : "收藏");
        helper.addOnClickListener(R.id.btn_collect);
        helper.addOnClickListener(R.id.btn_edit);
        helper.addOnClickListener(R.id.btn_delete);
    }
}
