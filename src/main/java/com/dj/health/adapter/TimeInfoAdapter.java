/*
 * Shows bookable time slots under a single group whose title comes from a string resource. The
 * constructor registers that group with an empty list. setNewData replaces the group's list,
 * rebuilds the base class's groups from mDatas and titles, and refreshes the GroupRecyclerView.
 * Each slot shows its sort number and time, greyed out when already booked.
 */
package com.dj.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.TimeInfo;
import com.ha.cjy.common.ui.widget.group.GroupRecyclerAdapter;
import com.ha.cjy.common.ui.widget.group.GroupRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TimeInfoAdapter extends GroupRecyclerAdapter<String, TimeInfo> {
    private Context mContext;
    private GroupRecyclerView mRecyclerView;
    /**
     * LinkedHashMap keeps insertion order, so groups appear in the order of titles; here it holds
     * the one title key.
     */
    private LinkedHashMap<String, List<TimeInfo>> mDatas = new LinkedHashMap<>();
    private List<String> titles = new ArrayList<>();
    private String title = null;

    public TimeInfoAdapter(Context context, GroupRecyclerView mRecyclerView) {
        super(context);
        this.mContext = context;
        this.mRecyclerView = mRecyclerView;
        title = mContext.getString(R.string.txt_choose_time_to_reservation);
        mDatas.put(title, new ArrayList<TimeInfo>());
        titles.add(title);
    }

    public void setNewData(List<TimeInfo> data) {
        if (mDatas != null) {
            // put on the existing key replaces the old slot list instead of adding a second group.
            mDatas.put(title,data);
        }
        resetGroups(mDatas,titles);
        mRecyclerView.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new TimeInfoViewHolder(mInflater.inflate(R.layout.item_date, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, TimeInfo data, int position) {
        TimeInfoViewHolder viewHolder = (TimeInfoViewHolder) holder;

        String orderNum = String.valueOf(data.sortNo);
        // Single-digit numbers get a space on each side so they take up width closer to two-digit
        // ones: 7 becomes " 7 ", while 12 stays "12".
        if (orderNum.length() <= 1) {
            orderNum = " " + orderNum + " ";
        }
        viewHolder.tvNumber.setText(orderNum);
        viewHolder.tvDate.setText(data.time);

        // Booked slots grey both texts; free slots use white for the number and a darker grey for
        // the time.
        if (data.isBooked) {
            viewHolder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            viewHolder.tvDate.setTextColor(mContext.getResources().getColor(R.color.color_gray));
        }else {
            viewHolder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.color_white));
            viewHolder.tvDate.setTextColor(mContext.getResources().getColor(R.color.color_gray_61));
        }
    }

    private static class TimeInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNumber, tvDate;


        private TimeInfoViewHolder(View itemView) {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
