/*
 * Shows payable bills in a multi-select list. The base class drives view creation through
 * createView and initViewHolder, binding through bindData, and selection display through setHidden
 * and setSelected, while this class decides per row whether a click is allowed. Row taps and
 * pay-button taps are forwarded to a ClickCallback set by the owner. Rows whose charge_flag is "0"
 * show a hint instead of a pay button and are refused while edit mode is on.
 */
package com.dj.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.SettleInfo;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.widget.list.MultipleChooseRecyclerViewAdapter;

import java.util.List;

public class SettleAdapter extends MultipleChooseRecyclerViewAdapter<SettleInfo> {

    /**
     * Receives row and pay-button taps; it may be null, and then taps are dropped.
     */
    private ClickCallback callback;

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public SettleAdapter(Context context) {
        super(context);
    }

    public SettleAdapter(Context context, List<SettleInfo> list) {
        super(context, list);
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_settle,parent,false);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(View view, int viewType) {
        return new MyViewHold(view);
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, final int position, List<SettleInfo> data) {
        // The position is stored on the holder and captured by the listener below, so the callback
        // gets the position as of this bind.
        final MyViewHold viewHold = (MyViewHold)holder;
        viewHold.position = position;
        SettleInfo vo = mData.get(position);
        viewHold.tvName.setText(vo.fee_type);
        viewHold.tvTime.setText(vo.order_time);
        viewHold.tvDoctor.setText(Html.fromHtml(mContext.getString(R.string.txt_item_dept_doctor_name, Util.getHosptialName(mContext),vo.dept_name,vo.doctor_name)));
        viewHold.tvOpenTime.setText(mContext.getString(R.string.txt_open_bill_time,vo.order_time));
        // The amount is formatted with a fixed time string into an HTML resource and rendered with
        // Html.fromHtml.
        viewHold.tvTotal.setText(Html.fromHtml(mContext.getString(R.string.txt_single_money,vo.amount,"23:59:59")));
        viewHold.tvHint.setText(vo.getTipMsg());

        // charge_flag "0" swaps the pay button for the tip message; any other value, including
        // null, shows the button and hides the hint.
        if ("0".equals(vo.charge_flag)) {
            viewHold.tvHint.setVisibility(View.VISIBLE);
            viewHold.btnPay.setVisibility(View.GONE);
        }else {
            viewHold.tvHint.setVisibility(View.GONE);
            viewHold.btnPay.setVisibility(View.VISIBLE);
        }

        viewHold.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The button's own id is passed so the receiver can tell this from a whole-row
                    // tap.
                    callback.onItemChildClick(viewHold,viewHold.btnPay.getId(),position);
                }
            }
        });
    }

    @Override
    public View getClickView(RecyclerView.ViewHolder holder) {
        return ((MyViewHold)holder).itemView;
    }

    @Override
    public void setHidden(RecyclerView.ViewHolder holder, boolean isHidden) {
        MyViewHold hold = (MyViewHold) holder;
        if (isHidden) {
            hold.ivCheck.setVisibility(View.GONE);
        }else {
            hold.ivCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSelected(RecyclerView.ViewHolder holder, boolean isSelected) {
        MyViewHold hold = (MyViewHold) holder;
        if (isSelected) {
            hold.ivCheck.setImageResource(R.drawable.icon_check_circle_checked);
        }else {
            hold.ivCheck.setImageResource(R.drawable.icon_check_circle_normal);
        }
    }

    @Override
    public boolean itemPreClick(RecyclerView.ViewHolder holder, int position) {
        SettleInfo vo = mData.get(position);
        return !(isEdit() && "0".equals(vo.charge_flag));
    }

    @Override
    public void itemClick(RecyclerView.ViewHolder holder, int position) {
        SettleInfo vo = mData.get(position);
        if (callback != null) {
            callback.onItemClick(holder,position);
        }
    }

    /**
     * Caches the row's child views so bindData and the selection methods reach them without
     * repeated findViewById calls.
     */
    class MyViewHold extends RecyclerView.ViewHolder {
        View itemView;
        TextView tvName;
        TextView tvTime;
        TextView tvDoctor;
        TextView tvOpenTime;
        TextView tvTotal;
        TextView tvHint;
        TextView btnPay;
        ImageView ivCheck;
        int position;

        public MyViewHold(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            this.tvDoctor = (TextView) itemView.findViewById(R.id.tv_doctor);
            this.tvOpenTime = (TextView) itemView.findViewById(R.id.tv_open_time);
            this.tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
            this.tvHint = (TextView) itemView.findViewById(R.id.tv_hint);
            this.btnPay = (TextView) itemView.findViewById(R.id.btn_pay);
            this.ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }


    }

    /**
     * Implemented by the owning screen to react to row taps and to taps on a child view given by
     * viewId.
     */
    public interface ClickCallback{
        void onItemClick(RecyclerView.ViewHolder holder, int position);
        void onItemChildClick(RecyclerView.ViewHolder holder, int viewId,int position);
    }
}
