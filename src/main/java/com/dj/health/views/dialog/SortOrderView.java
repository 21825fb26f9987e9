/*
 * Lists sort options as one text row per entry and keeps one red row marking the last choice.
 * bindData rebuilds all rows and clears the highlight. A click calls refreshUI with the row's
 * index to move the highlight, then posts a SelectSortEvent with that entry on the default
 * EventBus. The position field is the only state the two methods share, and it must always index a
 * current child of layoutContent, which is why bindData resets it.
 */
package com.dj.health.views.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.constants.Event;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 医生列表的排序选项（ConsultPresenter 放进 SortPopupWindow）。一项一行，点中的一行变红，
 * 并发 SelectSortEvent。
 */
public class SortOrderView extends LinearLayout {
    private LinearLayout layoutContent;
    /**
     * Index of the highlighted row; -1 means none.
     */
    private int position = -1;

    public SortOrderView(Context context) {
        super(context);
        // Inflation attaches view_sort_order to this layout, and the row container is then looked
        // up inside it.
        layoutContent = LayoutInflater.from(getContext()).inflate(R.layout.view_sort_order, this, true).findViewById(R.id.layout_content_info);
    }

    /**
     * Replaces the entries and rebuilds every row.
     */
    public void bindData(List<BaseKeyVauleInfo> datas) {
        layoutContent.removeAllViews();
        // Reset because the old index would point at a removed row, or past the end of a shorter
        // list.
        position = -1;
        // datas must not be null; an empty list leaves no rows.
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            // Copied to finals so each listener keeps its own row index and entry.
            final int index = i;
            final BaseKeyVauleInfo vauleInfo = datas.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_sort_item, layoutContent, false);
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(vauleInfo.name);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshUI(index);
                    EventBus.getDefault().post(new Event.SelectSortEvent(vauleInfo));
                }
            });
            layoutContent.addView(view);
        }
    }

    /**
     * Turns the previously highlighted row black and the new one red.
     */
    private void refreshUI(int index) {
        // Example: clicking row 2 after row 0 turns row 0 black, sets position to 2 and turns row
        // 2 red. Clicking the same row again just repaints it red.
        if (position >= 0) {
            TextView tvLastName = layoutContent.getChildAt(position).findViewById(R.id.tv_name);
            tvLastName.setTextColor(getResources().getColor(R.color.color_black));
        }
        position = index;
        TextView tvName = layoutContent.getChildAt(index).findViewById(R.id.tv_name);
        tvName.setTextColor(getResources().getColor(R.color.color_home_red));
    }
}
