/*
 * Image view that fills the row width and shows the app icon unscaled and centred, with equal
 * padding on all sides.
 */
package com.dj.health.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dj.health.utils.Util;

/**
 * 首页头部图片（IndexFgPresenter 加在列表头部）：整行宽，居中显示医院标志。
 */
public class ImageProcessView extends ImageView {

    public ImageProcessView(Context context) {
        super(context);
        init();
    }

    public ImageProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 16 dp in pixels, e.g. 32 px at density 2.0, truncated to int.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(padding, padding, padding, padding);
        // CENTER does no scaling, so the icon shows at its own size.
        setScaleType(ScaleType.CENTER);
        setImageResource(Util.getHosptiaIcon(getContext()));
    }
}
