/*
 * Binds a news list row: title, author, creation time, like and read counts, and a type badge
 * styled by getTypeName. It matches types as the header adapter does, but here each type sets an
 * outlined background and a matching text color. The badge text itself comes from
 * item.getTypeName().
 */
package com.dj.health.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.NewsInfo;

public class NewsListAdapter extends BaseQuickAdapter<NewsInfo, BaseViewHolder> {
    public NewsListAdapter(){
        this(R.layout.item_news_list);
    }
    public NewsListAdapter(int layoutId){
        super(layoutId);
    }
    @Override
    protected void convert(BaseViewHolder helper, NewsInfo item) {
        String title=item.getTitle();
        helper.setText(R.id.tv_title,title);
        helper.setText(R.id.tv_author,item.getAuthor());
        helper.setText(R.id.tv_time,item.getCreationTime());
        // Joining with "" turns the counts into strings, so setText gets text rather than an int
        // that would be read as a string resource id.
        helper.setText(R.id.tv_collect,""+item.getLikeCount());
        helper.setText(R.id.tv_view,""+item.getReadCount());
        String type=item.getType();
        final TextView tvType=(TextView)helper.getView(R.id.tv_type);
        getTypeName(tvType,type);
        helper.setText(R.id.tv_type,item.getTypeName());

    }
    /**
     * An unknown or null type falls back to the notice background and color; colors are read from
     * mContext resources on each bind.
     */
    private String getTypeName(TextView v,String type){
        if("notice".equals(type)){
            v.setBackgroundResource(R.drawable.bg_news_notice_blank);
            v.setTextColor(mContext.getResources().getColor(R.color.color_news_notice));
            return "\u516c\u544a";
        }else if("news".equals(type)){
            v.setBackgroundResource(R.drawable.bg_news_news_blank);
            v.setTextColor(mContext.getResources().getColor(R.color.color_news_news));
            return "\u65b0\u95fb";
        }else if("topic".equals(type)){
            v.setBackgroundResource(R.drawable.bg_news_topic_blank);
            v.setTextColor(mContext.getResources().getColor(R.color.color_news_topic));
            return "\u8bdd\u9898";
        }else{
            v.setBackgroundResource(R.drawable.bg_news_notice_blank);
            v.setTextColor(mContext.getResources().getColor(R.color.color_news_notice));
            return "\u516c\u544a";
        }
    }

}
