/*
 * Lists saved phrases, rendering each one's content as HTML, with delete and edit buttons that
 * appear only in edit mode. setEdit stores the mode and rebinds every row. In edit mode convert
 * registers the two buttons as child clicks, so the host receives them through the adapter's
 * item-child click listener.
 */
package com.dj.health.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.PhraseInfo;
import com.dj.health.tools.HtmlUtil;
import com.dj.health.tools.ImageChangeUtil;

public class PhraseAdapter extends BaseQuickAdapter<PhraseInfo,BaseViewHolder> {
    /**
     * Edit-mode flag read by convert; change it through setEdit so that visible rows are rebound.
     */
    private  boolean isEdit;

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public PhraseAdapter(){
        this(R.layout.item_phrase);

    }
    public PhraseAdapter(int layoutId){
        super(layoutId);

    }

    @Override
    protected void convert(BaseViewHolder helper, PhraseInfo item) {
        HtmlUtil.setHtmlText((TextView) helper.getView(R.id.tv_content),item.content);
        ImageView deleteView=helper.getView(R.id.btn_delete);
        // The delete icon resource comes from ImageChangeUtil on every bind.
        deleteView.setImageResource(ImageChangeUtil.getPhraseDeleteImage());
        ImageView editView=helper.getView(R.id.btn_edit);
        if(isEdit){
            // common phrases cannot be edited or deleted
            if(item.isCommon){
                deleteView.setVisibility(View.GONE);
                editView.setVisibility(View.GONE);
            }else{
                deleteView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.VISIBLE);
            }
            helper.addOnClickListener(R.id.btn_delete);
            helper.addOnClickListener(R.id.btn_edit);
        }else{
            // Outside edit mode both buttons are hidden for every phrase, common or not.
            deleteView.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
        }



    }

}
