/*
 * Shows picked image URIs in a grid where the last item is always drawn as the add-image tile
 * rather than as a picture. When the list holds exactly COUNT images plus that trailing item, the
 * tile is hidden. Delete buttons are exposed as item-child clicks for the owner to handle.
 */
package com.dj.health.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.ha.cjy.common.util.GlideUtil;

public class UploadImageViewAdapter extends BaseQuickAdapter<Uri,BaseViewHolder> {

    private final int COUNT = 10;
    public UploadImageViewAdapter() {
        this(R.layout.item_upload_image);

    }

    public UploadImageViewAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Uri item) {
        int position = helper.getLayoutPosition();

        ImageView imageView = helper.getView(R.id.iv_pic);

        // With 11 items, positions 0–9 show images and position 10 meets size − 1 == COUNT, so the
        // tile is hidden; with 4 items, position 3 shows the add tile.
        if (position == mData.size() - 1) {
            if (mData.size() - 1 == COUNT) {
                imageView.setVisibility(View.GONE);
                helper.setVisible(R.id.btn_delete,false);
            }else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.click_add_image);
                helper.setVisible(R.id.btn_delete,false);
            }
        }else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GlideUtil.glide(mContext,imageView,item);
            helper.setVisible(R.id.btn_delete,true);
        }

        // Registered on every row, including the tile, whose delete button is hidden.
        helper.addOnClickListener(R.id.btn_delete);
    }
}
