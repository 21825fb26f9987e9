/*
 * Binds each key-value entry's name into a country or area row. On every bind it passes the list,
 * the row's root view and the count 6 to ListUtil.setRecyclerViewHeight.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.ha.cjy.common.util.ListUtil;

/**
 * 国家/区域列表
 *
 */
public class CountryAreaAdapter extends BaseQuickAdapter<BaseKeyVauleInfo, BaseViewHolder> {

	public CountryAreaAdapter() {
		super(R.layout.item_country_area);
	}

	public CountryAreaAdapter(int layoutResId) {
		super(layoutResId);
	}

	@Override
	protected void convert(BaseViewHolder holder, BaseKeyVauleInfo item) {
		holder.getLayoutPosition();
		holder.setText(R.id.tv_name, item.name);
		// Runs on each bind, so the sizing call repeats once for every row that is bound.
		ListUtil.setRecyclerViewHeight(getRecyclerView(), holder.getView(R.id.layout_root), 6);
	}

}
