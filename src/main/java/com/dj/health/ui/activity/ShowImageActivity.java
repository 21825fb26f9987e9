/*
 * Shows a list of images full screen. The paths and a start index come from intent extras, and
 * each path becomes an inflated zoomable page. ViewPageViewHelp then places the pages in the
 * ViewPager, opening at that index. Each page shows a loading layout that the Glide callback hides
 * on either success or failure. A single tap on an image or a click on the root view closes the
 * viewer.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dj.health.R;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.GlideResultCallback;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.viewpager.ViewPageViewHelp;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */

public class ShowImageActivity extends BaseActivity {
    /**
     * Intent extra keys: a string ArrayList of image paths or URLs, and the int index of the page
     * to show first, which defaults to 0.
     */
    public static final String IMAGE_PATH = "image_path";
    public static final String IMAGE_POSITION = "image_position";
    private int position = 0;
    private View rootView;
    private List<View> imageViews;
    private List<String> imageList;

    private ViewPager viewPager;
    private ViewPageViewHelp pageViewHelp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // getStringArrayListExtra gives null when the extra is missing; that case and an empty
        // list both end in a toast and finish. The return is needed because finish does not stop
        // this method, and initImages would otherwise iterate the list.
        imageList =  intent.getStringArrayListExtra(IMAGE_PATH);
        position = intent.getIntExtra(IMAGE_POSITION,0);
        if(Util.isCollectionEmpty(imageList)){
            ToastUtil.showToast(this,"查看图片失败");
            finish();
            return;
        }

        initImages();

        pageViewHelp = new ViewPageViewHelp();
        // No hint views are passed and both callbacks are empty, so a page change triggers nothing
        // in this activity.
        pageViewHelp.setData(viewPager, imageViews, null,position,new ViewPageViewHelp.IViewpageViewHelpCallBack() {
            @Override
            public void onSelectedPage(View view, int position) {
            }

            @Override
            public void setSelected(View hintView, int position, boolean isSelected) {
            }
        });

    }

    private void initImages(){
        // A new list is made only when the current one is empty; otherwise pages are appended. For
        // example, three paths add three pages in path order, one per pager index.
        if (Util.isCollectionEmpty(imageViews))
            imageViews = new ArrayList<>();

        for (int i=0; i<imageList.size(); i++){
            View imageView = createImageView(imageList.get(i));
            imageViews.add(imageView);
        }
    }

    @Override
    public void initView() {
        rootView = findViewById(R.id.rootview);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
    }

    private View createImageView(String imageUrl){
        // Inflated with a null parent, so the page gets attached later by the pager; the locals
        // are final because the callbacks below capture them.
        View view = LayoutInflater.from(this).inflate(R.layout.scale_image,null);
        final LinearLayout layoutLoading = (LinearLayout)view.findViewById(R.id.layout_loading);
        final ImageViewTouch image = (ImageViewTouch) view.findViewById(R.id.imageview);
        image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        GlideUtil.glideListener(this, image, imageUrl, R.drawable.ic_place_pic_black, new GlideResultCallback() {
            @Override
            public void onLoadFail() {
                // On failure the placeholder is set explicitly and a toast is shown, and the
                // loading layout is still hidden so it does not stay over the page.
                ToastUtil.showToast(ShowImageActivity.this,"加载图片失败");
                image.setImageResource(R.drawable.ic_place_pic_black);
                layoutLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadSuccess(Drawable resource) {
                // Both success overloads do the same thing: they only hide the loading layout.
                layoutLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                layoutLoading.setVisibility(View.GONE);
            }
        });
        image.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                finish();
            }
        });

        return view;
    }

    @Override
    public void initListener() {
        // Clicking the root view closes the viewer, the same as the single-tap handler on each
        // image.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
