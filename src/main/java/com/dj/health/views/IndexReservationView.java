/*
 * Wraps the reservation pager as a home-page header. bindData hides the whole header when there
 * are no reservations and otherwise passes them to the pager. updateCancelButton is forwarded to
 * the pager so that a single card can hide its cancel button.
 */
package com.dj.health.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dj.health.R;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.utils.Util;

import java.util.List;

/**
 * 精准挂号
 */
public class IndexReservationView extends LinearLayout {

    private IndexReservationViewpager viewpager;
    private Context context;


    public IndexReservationView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public IndexReservationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_index_reservation_header, this, true);
        viewpager = view.findViewById(R.id.reservation_view);
    }

    public void bindData(List<ReservationInfo> datas){
        // GONE also frees the header's space, so an empty list leaves no gap in the page.
        if(Util.isCollectionEmpty(datas)){
            this.setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            viewpager.bindData(datas);
        }
    }

    public void updateCancelButton(int id){
        // Guards against a pager that was not found in the inflated layout.
        if(viewpager != null){
            viewpager.updateCancelButton(id);
        }
    }


}
