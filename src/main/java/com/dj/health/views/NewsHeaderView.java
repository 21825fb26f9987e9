/*
 * Shows news items in a vertical RecyclerView backed by NewsHeadAdapter. setData replaces the
 * items, and onItemClick must be called to install a click listener, which opens the news detail
 * screen for the tapped item.
 */
package com.dj.health.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.NewsHeadAdapter;
import com.dj.health.bean.NewsInfo;
import com.dj.health.tools.IntentUtil;

import java.util.List;

/**
 * 资讯头部列表
 */

public class NewsHeaderView extends RelativeLayout {
    private Context context;
    private RecyclerView headerView;
    private NewsHeadAdapter headerAdapter;

    public NewsHeaderView(Context context) {
        super(context);
        init(context);
    }

    public NewsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the shared view_header layout into this view and then configures its RecyclerView.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_header, this, true);
        headerView = view.findViewById(R.id.recyclerview_header);
        initHeadView();
    }

    private void initHeadView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        headerView.setLayoutManager(manager);
        headerAdapter = new NewsHeadAdapter();
        headerView.setAdapter(headerAdapter);
    }

    /**
     * Clicks do nothing until this method has run. Calling it again replaces the earlier listener.
     */
    public void onItemClick() {
        headerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Casts the tapped item to NewsInfo, so the adapter must hold only NewsInfo
                // objects.
                NewsInfo vo = (NewsInfo)adapter.getItem(position);
                IntentUtil.startNewsDetail(context, vo);
            }
        });
    }

    /**
     * Replaces the adapter's whole list with vos.
     */
    public void setData(List<NewsInfo> vos){
        headerAdapter.setNewData(vos);
    }
}
