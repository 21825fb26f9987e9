/*
 * Binds queue rows in which the header row is an ordinary CallInfo, recognised because its sortNo
 * equals the sequence-label resource. Two flags, each set through a setter that rebinds every row,
 * switch the third column to a fixed called text and the fourth to a call button. The header row
 * keeps its own text in both cases.
 */
package com.dj.health.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.CallInfo;

/**
 * 候诊/已呼叫列表，每行为 序号、排队号、姓名（或状态）、叫号时间（或操作）四列。
 * 列标题行由 presenter 放在数据里（序号一列为"序号"），按原样显示。
 */
public class WaitAdapter extends BaseQuickAdapter<CallInfo, BaseViewHolder> {

    /**
     * 医生端候诊列表：最后一列为"呼叫"按钮，点击交给 OnItemChildClickListener
     */
    private boolean showAction = false;
    /**
     * 患者端已呼叫列表：姓名一列显示状态
     */
    private boolean showStatus = false;

    public WaitAdapter() {
        this(R.layout.item_wait_adapter);
    }

    public WaitAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
        notifyDataSetChanged();
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CallInfo item) {
        // equals is called on the resource string, so a null sortNo simply counts as a data row.
        boolean isHeader = mContext.getString(R.string.txt_tag_sequence).equals(item.sortNo);
        helper.setText(R.id.tv_serial_number, item.sortNo);
        helper.setText(R.id.tv_number, item.queueNo);
        if (showStatus && !isHeader) {
            helper.setText(R.id.tv_name, mContext.getString(R.string.txt_called));
        } else {
            helper.setText(R.id.tv_name, item.name);
        }
        // A null call time becomes an empty string, so a recycled row never keeps the previous
        // row's time.
        helper.setText(R.id.tv_time, item.callTime == null ? "" : item.callTime);

        int textColor = mContext.getResources().getColor(isHeader ? R.color.color_gray_99 : R.color.color_black_33);
        helper.setTextColor(R.id.tv_serial_number, textColor);
        helper.setTextColor(R.id.tv_number, textColor);
        helper.setTextColor(R.id.tv_name, textColor);
        helper.setTextColor(R.id.tv_time, textColor);

        // 操作列：数据行显示呼叫按钮，标题行显示"操作"文字
        if (showAction && !isHeader) {
            // Both branches set the visibility of both views because rows are recycled; skipping
            // one would leave a button or time from a previously bound row.
            helper.getView(R.id.tv_time).setVisibility(View.GONE);
            helper.getView(R.id.btn_call).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.btn_call);
        } else {
            helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
            helper.getView(R.id.btn_call).setVisibility(View.GONE);
        }
    }
}
