/*
 * Binds a news header row: title, department as the source, read count with a suffix, and a type
 * badge. getTypeName picks the badge background from the type string, while the badge text comes
 * from item.getTypeName().
 */
package com.dj.health.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.NewsInfo;

public class NewsHeadAdapter extends BaseQuickAdapter<NewsInfo, BaseViewHolder> {
    public NewsHeadAdapter(){
        this(R.layout.item_news_header);
    }
    public NewsHeadAdapter(int layoutId){
        super(layoutId);
    }
    @Override
    protected void convert(BaseViewHolder helper, NewsInfo item) {
        String title=item.getTitle();
        helper.setText(R.id.tv_title,title);
        helper.setText(R.id.tv_source,item.getDeptName());
        helper.setText(R.id.tv_read_number,item.getReadCount()+"\u6b21\u9605\u8bfb");
        String type=item.getType();
        final TextView tvType=(TextView)helper.getView(R.id.tv_type);
        // Only the background chosen here reaches the view; the next line sets the badge text.
        getTypeName(tvType,type);
        helper.setText(R.id.tv_type,item.getTypeName());

    }
    /**
     * "notice", "news" and "topic" each pick their own icon; any other value, null included since
     * equals is called on the literal, falls back to the notice icon and label.
     */
    private String getTypeName(TextView v,String type){
        if("notice".equals(type)){
            v.setBackgroundResource(R.drawable.icon_news_notice);
            return "\u516c\u544a";
        }else if("news".equals(type)){
            v.setBackgroundResource(R.drawable.icon_news_news);
            return "\u65b0\u95fb";
        }else if("topic".equals(type)){
            v.setBackgroundResource(R.drawable.icon_news_topic);
            return "\u8bdd\u9898";
        }else{
            v.setBackgroundResource(R.drawable.icon_news_notice);
            return "\u516c\u544a";
        }
    }

}
