/*
 * Wraps Glide 3 request chains that load into an ImageView. They cover plain loads from a String
 * or Uri, a placeholder that also serves as the error image, a fixed decode size, circle and
 * rounded-corner crops, and a listener that forwards results to GlideResultCallback. The two
 * private BitmapTransformation subclasses draw the source through a BitmapShader onto an ARGB_8888
 * bitmap taken from Glide's pool, and return their own in-between bitmaps to it. Their getId
 * strings key Glide's cache of transformed results, so the rounded variant adds its radius to keep
 * different radii apart.
 */
package com.ha.cjy.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide 3 图片加载
 */
public class GlideUtil {

    public static void glide(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * @param placeholderId 加载中及失败时显示的图片
     */
    public static void glide(Context context, ImageView imageView, String url, int placeholderId) {
        // The same drawable is shown while loading and when loading fails.
        Glide.with(context).load(url).placeholder(placeholderId).error(placeholderId).into(imageView);
    }

    /**
     * 按指定宽高（px）解码
     */
    public static void glide(Context context, ImageView imageView, String url, int width, int height) {
        // Decodes at exactly width × height pixels instead of the size taken from the ImageView.
        Glide.with(context).load(url).override(width, height).into(imageView);
    }

    public static void glide(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void glideCircle(Context context, ImageView imageView, String url, int placeholderId) {
        Glide.with(context).load(url).placeholder(placeholderId).error(placeholderId)
                .bitmapTransform(new CircleTransformation(context)).into(imageView);
    }

    /**
     * 圆角图片
     *
     * @param radius 圆角半径（dp）
     */
    public static void glideRoundedCorner(Context context, ImageView imageView, String url, int placeholderId, int radius) {
        // The radius is turned from dp into px before the transformation is built. For example, 8
        // dp at density 2 becomes 16, which is also the number that ends up in its cache id.
        Glide.with(context).load(url).placeholder(placeholderId).error(placeholderId)
                .bitmapTransform(new RoundedCornerTransformation(context, ScreenUtil.dip2px(context, radius))).into(imageView);
    }

    /**
     * 加载并回调结果（失败时回调onLoadFail，成功时回调onLoadSuccess(Drawable)）
     */
    public static void glideListener(Context context, ImageView imageView, String url, int placeholderId, final GlideResultCallback callback) {
        Glide.with(context).load(url).placeholder(placeholderId)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadFail();
                        }
                        // Returning false lets Glide carry on with its usual handling of the
                        // target after the callback, in both listener methods.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadSuccess(resource);
                        }
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * 居中裁成正方形后画成圆形
     */
    private static class CircleTransformation extends BitmapTransformation {

        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output size depends only on the source, not on outWidth and outHeight. A 400×300
            // source becomes a 300×300 square with a circle of radius 150.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            // centerCrop returns the source itself when it is already size×size. A null from the
            // pool makes it allocate a new bitmap instead.
            Bitmap square = TransformationUtils.centerCrop(pool.get(size, size, Bitmap.Config.ARGB_8888), toTransform, size, size);
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                // The pool gives null when it has no bitmap of this size and config, so a new one
                // is allocated.
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader maps the square onto the result one to one because both are size×size;
            // CLAMP only matters at the anti-aliased edge.
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            // Only a separate in-between square is released: it goes back to the pool, or is
            // recycled when the pool will not take it. The source is left alone.
            if (square != toTransform && !pool.put(square)) {
                square.recycle();
            }
            return result;
        }

        @Override
        public String getId() {
            // A fixed id, because this transformation has no parameters that change its output.
            return "com.ha.cjy.common.util.GlideUtil.CircleTransformation";
        }
    }

    /**
     * 按目标尺寸居中裁剪后画成圆角矩形
     */
    private static class RoundedCornerTransformation extends BitmapTransformation {
        private final int radius;

        RoundedCornerTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Crops to the requested size, so the rounded image fills the target. If the source
            // already has that size, cropped is the source itself.
            Bitmap cropped = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888), toTransform, outWidth, outHeight);
            int width = cropped.getWidth();
            int height = cropped.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The same px radius is used on both axes, so the corners are circular arcs.
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            if (cropped != toTransform && !pool.put(cropped)) {
                cropped.recycle();
            }
            return result;
        }

        @Override
        public String getId() {
            // The radius in px is appended, giving for example "...RoundedCornerTransformation16",
            // so results with different radii are cached apart.
            return "com.ha.cjy.common.util.GlideUtil.RoundedCornerTransformation" + radius;
        }
    }
}
