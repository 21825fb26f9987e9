/*
 * Binds a message row with title, content, creation time and a type icon. A non-empty iconUrl is
 * loaded through GlideUtil, with the default type icon from ImageChangeUtil as the fallback. An
 * empty or missing URL lets ImageChangeUtil set the icon straight on the view.
 */
package com.dj.health.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.MessageInfo;
import com.dj.health.tools.ImageChangeUtil;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.StringUtil;

public class MsgAdapter extends BaseQuickAdapter<MessageInfo,BaseViewHolder> {
    public MsgAdapter(){
        super(R.layout.item_msg);
    }
    public MsgAdapter(int layoutId){
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageInfo item) {
        helper.setText(R.id.tv_name,item.title);
        helper.setText(R.id.tv_content,item.content);
        helper.setText(R.id.tv_time,item.creationTime);
        if(!StringUtil.isEmpty(item.iconUrl)){
            GlideUtil.glide(mContext,((ImageView)helper.getView(R.id.iv_msg_type)),item.iconUrl, ImageChangeUtil.getDefaultMsgTypeIcon(mContext));
        }else{
            ImageChangeUtil.changeMsgTypeIcon(mContext,((ImageView)helper.getView(R.id.iv_msg_type)));

        }
    }

}
