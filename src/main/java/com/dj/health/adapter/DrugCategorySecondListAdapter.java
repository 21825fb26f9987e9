/*
 * Lists third-level drug categories by name only, filling tv_name from each key-value entry; the
 * adapter keeps no state.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;

/**
 * 药品库三级分类，点击进入该分类的药品列表。
 */
public class DrugCategorySecondListAdapter extends BaseQuickAdapter<BaseKeyVauleInfo, BaseViewHolder> {

    public DrugCategorySecondListAdapter() {
        this(R.layout.item_drug_category_second_list_adapter);
    }

    public DrugCategorySecondListAdapter(int layoutResId) {
        // Any layout passed here must contain a tv_name view, which convert fills.
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseKeyVauleInfo item) {
        helper.setText(R.id.tv_name, item.name);
    }
}
