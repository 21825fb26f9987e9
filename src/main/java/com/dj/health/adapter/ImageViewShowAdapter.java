/*
 * Shows pictures in which each item is just an image address string, loaded into iv_pic through
 * GlideUtil; the adapter keeps no state.
 */
package com.dj.health.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.ha.cjy.common.util.GlideUtil;

/**
 * 图片展示（病历图片等）：每条为一张图片的地址，点击由调用方打开大图。
 */
public class ImageViewShowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageViewShowAdapter() {
        this(R.layout.item_image_view_show_adapter);
    }

    public ImageViewShowAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_pic);
        // ic_place_pic_black is passed as the fallback image for the load.
        GlideUtil.glide(mContext, imageView, item, R.drawable.ic_place_pic_black);
    }
}
