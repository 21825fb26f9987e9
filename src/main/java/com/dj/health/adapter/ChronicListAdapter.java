/*
 * Binds chronic prescriptions as cards that hold a collapsible list of drug rows and an action
 * button that depends on status. Each bind rebuilds the drug rows from item.drugs and installs a
 * fresh click listener on btn_more. The button's tag records its state: 1 means collapsed with
 * more available, 999 means expanded, and 2 means every drug already fits. The listener captures
 * the item's drug list and the fixed count from bind time and redraws the rows on each click.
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
import com.dj.health.bean.ChronicPrescInfo;
import com.dj.health.utils.Util;

import java.util.List;

public class ChronicListAdapter extends BaseQuickAdapter<ChronicPrescInfo, BaseViewHolder> {
	public ChronicListAdapter() {
		this(R.layout.item_chronic_list);
	}

	public ChronicListAdapter(int layoutResId) {
		super(layoutResId);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void convert(BaseViewHolder helper, ChronicPrescInfo item) {
		helper.setText(R.id.tv_name, item.title);
		helper.setText(R.id.tv_address, item.drug_win);
		helper.setText(R.id.tv_express_title, item.status_name);
		helper.setText(R.id.tv_date, item.clinic_date);
		LinearLayout layout_medicine = (LinearLayout) helper.getView(R.id.layout_medicine);
		// Child rows are added by hand, so a recycled card must be cleared before new ones are
		// added.
		if (layout_medicine.getChildCount() > 0) {
			layout_medicine.removeAllViews();
		}
		int fixCount = 2;
		TextView btn_more = (TextView) helper.getView(R.id.btn_more);
		List<ChronicDrugInfo> drugs = item.drugs;
		if (!Util.isCollectionEmpty(drugs)) {
			int size = drugs.size();
			// A single drug needs no footer. Two drugs still show it as a "共2件" total label.
			if (size == 1) {
				btn_more.setVisibility(View.GONE);
			} else {
				btn_more.setVisibility(View.VISIBLE);
			}
			String moreText = "";
			//超过2件药品，显示更多
			if (size > 2) {
				moreText = "显示其余" + (size - fixCount) + "件药品";
				btn_more.setText(moreText);
				btn_more.setTag(1);
				btn_more.setCompoundDrawablesWithIntrinsicBounds(null, null,
						mContext.getResources().getDrawable(R.drawable.icon_down_gray), null);
			} else {
				moreText = "共" + size + "件";
				btn_more.setText(moreText);
				fixCount = size;
				btn_more.setTag(2);
				btn_more.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			for (int i = 0; i < fixCount; i++) {
				ChronicDrugInfo drug = drugs.get(i);
				View childView = createMedicineView(drug);
				layout_medicine.addView(childView);
			}
			final String finalMoreText = moreText;
			final int finalFixCount = fixCount;
			// Calling setOnClickListener directly replaces the listener left by an earlier bind,
			// so only this item's drugs are captured.
			helper.getView(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int realShowCount = finalFixCount;
					// The tag is read at click time because each click rewrites it, switching
					// between 1 and 999.
					int btnType = (int) ((TextView) view).getTag();
					if (layout_medicine.getChildCount() > 0) {
						layout_medicine.removeAllViews();
					}
					switch (btnType) {
						case 1://显示全部
							// Expanding draws every drug and sets tag 999; collapsing restores the
							// saved text and tag 1 and draws finalFixCount rows again.
							realShowCount = drugs.size();
							btn_more.setText("收起");
							btn_more.setTag(999);
							btn_more.setCompoundDrawablesWithIntrinsicBounds(null, null,
									mContext.getResources().getDrawable(R.drawable.icon_up_gray), null);
							break;
						case 999://收起显示
							btn_more.setText(finalMoreText);
							btn_more.setTag(1);
							realShowCount = finalFixCount;
							btn_more.setCompoundDrawablesWithIntrinsicBounds(null, null,
									mContext.getResources().getDrawable(R.drawable.icon_down_gray), null);
							break;
					}
					for (int i = 0; i < realShowCount; i++) {
						ChronicDrugInfo drug = drugs.get(i);
						View childView = createMedicineView(drug);
						layout_medicine.addView(childView);
					}
				}
			});
		} else {
			btn_more.setVisibility(View.GONE);
		}

		TextView btn_action = (TextView) helper.getView(R.id.btn_action);
		// Status "0" offers cancel-order with tag 0 and status "4" offers online payment with tag
		// 2; any other status hides the button. The tag tells the child-click handler which action
		// was pressed.
		if ("0".equals(item.status)) {
			btn_action.setVisibility(View.VISIBLE);
			btn_action.setTag(0);
			btn_action.setText("取消订单");
		} else if ("4".equals(item.status)) {
			btn_action.setTag(2);
			btn_action.setVisibility(View.VISIBLE);
			btn_action.setText("在线支付");
		} else {
			btn_action.setVisibility(View.GONE);
		}
		helper.addOnClickListener(R.id.btn_action);
	}

	private View createMedicineView(ChronicDrugInfo drug) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated with no parent, so the row's layout parameters come from the LinearLayout that
		// it is added to.
		View root = inflater.inflate(R.layout.view_item_chronic_drug_list, null);
		TextView tv_name = (TextView) root.findViewById(R.id.tv_name);
		TextView tv_unit = (TextView) root.findViewById(R.id.tv_unit);
		TextView tv_count = (TextView) root.findViewById(R.id.tv_count);
		tv_name.setText(drug.name);
		tv_unit.setText(drug.spec + "/" + drug.pack_unit);
		tv_count.setText(drug.quantity + "");
		return root;
	}
}
