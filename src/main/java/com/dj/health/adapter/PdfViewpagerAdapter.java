/*
 * Pages through a PDF in a ViewPager, with one pager page per renderer page, drawing each page to
 * a bitmap when its view is created. instantiateItem inflates the page layout, sets the rendered
 * bitmap and adds the view to the container; destroyItem removes it again, and the view itself is
 * the key object. The renderer is passed in and has to stay open for as long as the pager may
 * still create pages.
 */
package com.dj.health.adapter;

import static android.os.Build.VERSION_CODES.LOLLIPOP;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dj.health.R;

/**
 * PDF 按页显示：每页由 PdfRenderer 画成与屏幕等宽的图片。
 * PdfRenderer 同一时间只能打开一页，所以每页画完即关闭；渲染器由 PdfUtil 负责关闭。
 */
@RequiresApi(api = LOLLIPOP)
public class PdfViewpagerAdapter extends PagerAdapter {

    private Context mContext;
    private PdfRenderer mRenderer;

    public PdfViewpagerAdapter(Context context, PdfRenderer renderer) {
        mContext = context;
        mRenderer = renderer;
    }

    @Override
    public int getCount() {
        // The count comes straight from the renderer, so an empty document gives no pages.
        return mRenderer.getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pdf_viewpager_adapter, container, false);
        ImageView ivPage = view.findViewById(R.id.iv_pic);
        // Each newly created page is rendered on the calling thread; no bitmap is cached or reused
        // here.
        ivPage.setImageBitmap(renderPage(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 按屏幕宽度等比画出第 position 页，白底（PDF 页面本身透明）
     */
    private Bitmap renderPage(int position) {
        // openPage throws if position is outside the document's page range.
        PdfRenderer.Page page = mRenderer.openPage(position);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Height keeps the page's aspect ratio at screen width; for a 612 by 792 page at width
        // 1080, 1080*792/612 is about 1397.6, truncated to 1397.
        int height = (int) ((float) width * page.getHeight() / page.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }
}
