/*
 * Binds chronic-drug entries as checkable rows showing name with spec, factory, and quantity with
 * pack unit. The check mark comes from each item's isSelected flag. setSelectPosition stores an
 * index and redraws every row, but convert does not read that index.
 */
package com.dj.health.adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.ChronicDrugInfo;

public class ChronicHistoryListAdapter extends BaseQuickAdapter<ChronicDrugInfo, BaseViewHolder> {
	private int selectPosition = -1;

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

	public ChronicHistoryListAdapter(int layoutResId) {
		super(layoutResId);
	}

	public ChronicHistoryListAdapter() {
		this(R.layout.item_chronic_history_list);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void convert(BaseViewHolder holder, ChronicDrugInfo item) {
		holder.setText(R.id.tv_name, item.name + "   " + item.spec);
		holder.setText(R.id.tv_date, item.factory);
		holder.setText(R.id.tv_unit, item.quantity + item.pack_unit);
		LinearLayout layout_medicine = (LinearLayout) holder.getView(R.id.layout_medicine);
		// The nested medicine container is emptied and then hidden on every bind, so no child rows
		// carry over when a view is recycled.
		if (layout_medicine.getChildCount() > 0) {
			layout_medicine.removeAllViews();
		}
		holder.getLayoutPosition();
		if (item.isSelected) {
			holder.setVisible(R.id.iv_check, true);
		} else {
			holder.setVisible(R.id.iv_check, false);
		}
		layout_medicine.setVisibility(View.GONE);
	}

	/**
	 * Inflates one child row formatted as "name spec/pack_unit", with factory and quantity.
	 */
	private View createMedicineView(ChronicDrugInfo drug) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View root = inflater.inflate(R.layout.item_chronic_history_child, null);
		TextView tv_name = (TextView) root.findViewById(R.id.tv_name);
		TextView tv_productor = (TextView) root.findViewById(R.id.tv_productor);
		TextView tv_count = (TextView) root.findViewById(R.id.tv_count);
		tv_name.setText(drug.name + " " + drug.spec + "/" + drug.pack_unit);
		tv_productor.setText(drug.factory);
		tv_count.setText(drug.quantity + "");
		return root;
	}
}
