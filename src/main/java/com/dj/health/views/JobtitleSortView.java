/*
 * Lists sort options as rows in a vertical container. bindData stores the options and rebuilds the
 * rows through init. A tap on a row highlights it, clears the highlight on the previous row, and
 * posts a SelectSortJobtitleEvent with the view's type and the chosen option on the default
 * EventBus. Each rebuild resets the selection, so no row is highlighted until the next tap.
 */
package com.dj.health.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.constants.Event;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class JobtitleSortView extends LinearLayout  {


    private LinearLayout layoutContent;
    private ArrayList<BaseKeyVauleInfo> datas = new ArrayList<>();
    /**
     * Index of the highlighted row; -1 means none is highlighted.
     */
    private int position = -1;//上一次位置
    /**
     * Passed unchanged into every posted event so that receivers can tell which sort view sent it.
     */
    private int type;

    public JobtitleSortView(Context context) {
        super(context);
        init();
    }

    public JobtitleSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    private void init(){
        // Inflates the container only on the first call; later calls reuse it and only replace its
        // rows.
        if (layoutContent == null) {
            layoutContent = LayoutInflater.from(getContext()).inflate(R.layout.view_sort_order, this, true).findViewById(R.id.layout_content_info);
        }
        layoutContent.removeAllViews();
        position = -1;
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            final int index = i;
            final BaseKeyVauleInfo vauleInfo = datas.get(i);
            // Not attached at inflation, since the row is added to layoutContent explicitly below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_sort_item, this, false);
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(vauleInfo.name);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshUI(index);
                    EventBus.getDefault().post(new Event.SelectSortJobtitleEvent(type, vauleInfo));
                }
            });
            layoutContent.addView(view);
        }
    }

    /**
     * For example, tapping row 0 and then row 2 turns row 0 black, turns row 2 red and sets
     * position to 2. A negative index only clears the previous highlight.
     */
    private void refreshUI(int index){
        if( this.position >= 0){
            TextView tvLastName = layoutContent.getChildAt(position).findViewById(R.id.tv_name);
            tvLastName.setTextColor(getContext().getColor(R.color.color_black));
        }
        if(index >= 0 ){
            this.position = index;
            TextView tvName = layoutContent.getChildAt(index).findViewById(R.id.tv_name);
            tvName.setTextColor(getContext().getColor(R.color.color_home_red));
        }
    }

    public void bindData(ArrayList<BaseKeyVauleInfo> datas){
        // Keeps the caller's list itself, which is read again on each rebuild.
        this.datas = datas;
        init();
    }
}
