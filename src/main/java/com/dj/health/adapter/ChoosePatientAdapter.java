/*
 * Shows patients as selectable cards with one highlighted row. The highlight comes from
 * selectPosition, which starts at 0, so the first row is highlighted until setSelectPosition
 * stores a new index and redraws every row.
 */
package com.dj.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.PatientInfo;
import com.dj.health.utils.StringUtil;

public class ChoosePatientAdapter extends BaseQuickAdapter<PatientInfo, BaseViewHolder> {
	private int selectPosition = 0;

	public void setSelectPosition(int position) {
		this.selectPosition = position;
		notifyDataSetChanged();
	}

	public ChoosePatientAdapter() {
		super(R.layout.item_choose_patient);
	}

	public ChoosePatientAdapter(int layoutResId) {
		super(layoutResId);
	}

	@Override
	protected void convert(BaseViewHolder holder, PatientInfo item) {
		int position = holder.getLayoutPosition();
		// The row's layout position is compared with selectPosition, so header views, if any,
		// shift which item is highlighted.
		if (selectPosition == position) {
			holder.setBackgroundRes(R.id.layout_content_info, R.drawable.bg_cardview_line);
		} else {
			holder.setBackgroundRes(R.id.layout_content_info, R.drawable.bg_gray_cardview_line);
		}
		if (item.isDefault) {
			holder.setText(R.id.tv_default, mContext.getString(R.string.txt_default_patient));
		} else {
			// The label is cleared explicitly because recycled rows may still show the
			// default-patient text.
			holder.setText(R.id.tv_default, "");
		}
		holder.setText(R.id.tv_phonenumber, mContext.getString(R.string.txt_reservation_phonenumber, item.phoneNumber));
		holder.setText(R.id.tv_patient_name, item.name);
		// An empty card number shows a placeholder string; otherwise the card label is prefixed to
		// the number.
		if (StringUtil.isEmpty(item.cardNo)) {
			holder.setText(R.id.tv_cardno, mContext.getString(R.string.txt_none_cardno));
		} else {
			holder.setText(R.id.tv_cardno, mContext.getString(R.string.txt_cardnumber) + item.cardNo);
		}
	}
}
