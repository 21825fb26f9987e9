/*
 * Binds chat messages into a RecyclerView with four row types: left and right bubbles, plus two
 * types that share one medical-record layout. convert fills each row in order: avatar, send
 * spinner, time header (decided by comparing with the previous message), picture or text, and
 * resend button. setVoiceView runs last, so a voice message can hide the picture and text that
 * convert just showed. Pictures are sized by getImageRealWidthAndHeight before glideImage loads
 * them; remote sizes arrive later through a callback, and a view tag holding the image path ties
 * that callback to the row. One shared scroll listener pauses Glide while the list moves.
 */
package com.dj.health.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.tools.ChatTimeUtil;
import com.dj.health.tools.HtmlUtil;
import com.dj.health.utils.CLog;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.ScreenUtil;
import com.ha.cjy.common.util.glide.ProgressInterceptor;
import com.ha.cjy.common.util.glide.ProgressListener;

import java.util.List;

import q.rorbin.fastimagesize.FastImageSize;
import q.rorbin.fastimagesize.request.ImageSizeCallback;

/**
 * 会话list适配器
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatBeanItem, BaseViewHolder> {

    /**
     * Written through setScroll; nothing in this class reads it.
     */
    public boolean isScroll = true;

    /**
     * One instance is shared by every row so that the remove-then-add in convert keeps a single
     * registration on the RecyclerView.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int stateCode) {
            // Glide.with is not called for an Activity that is finishing or destroyed, so scroll
            // events that arrive during teardown do nothing.
            if (mContext != null && mContext instanceof Activity && (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing())) {
                return;
            }
            // Image requests run only while the list is idle; dragging and settling both pause
            // them, and returning to idle resumes them.
            if (stateCode == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(mContext).resumeRequests();
            } else {
                Glide.with(mContext).pauseRequests();
            }
        }
    };

    public ChatAdapter(List<ChatBeanItem> data) {
        super(data);
        // Types 1 and 2 are the other party's and the user's bubbles; 3 and 4 both inflate the
        // medical-record layout, so the views looked up in convert may be absent and are
        // null-checked.
        addItemType(1, R.layout.item_chat_left);
        addItemType(2, R.layout.item_chat_right);
        addItemType(3, R.layout.item_chat_save_medical_record);
        addItemType(4, R.layout.item_chat_save_medical_record);


    }

    public void setScroll(boolean scrollFlag) {
        this.isScroll = scrollFlag;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatBeanItem item) {
        // Only types 1 and 2 choose an avatar; types 3 and 4 keep the empty string.
        Integer itemType = (Integer) holder.getItemViewType();
        ImageView iv_avatar = holder.getView(R.id.iv_avatar);
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        TextView tv_time = holder.getView(R.id.tv_time);
        ProgressBar pb_loading = holder.getView(R.id.pb_loading);
        int layoutPosition = holder.getLayoutPosition();
        String avatar = "";
        switch (itemType) {
            case 1://他人
                avatar = item.otherAvatar;
                break;
            case 2://我
                avatar = item.mineAvatar;
                break;
        }

        // The spinner shows until the item is marked sendComplete, independently of sendSuccess,
        // which drives the resend button below.
        if (pb_loading != null) {
            if (item.sendComplete) {
                pb_loading.setVisibility(View.GONE);
            } else {
                pb_loading.setVisibility(View.VISIBLE);
            }
        }
        if (tv_time != null) {
            try {
                // Header views occupy the first layout positions, so the count is subtracted to
                // turn the adapter position into an index into mData.
                int headerLayoutCount = getHeaderLayoutCount();
                if (headerLayoutCount > 0) {
                    layoutPosition = layoutPosition - headerLayoutCount;
                }
                // The first message always shows its time. A later message shows it when the
                // previous sendTime is empty, or when Util.dateBettweenMinutes gives more than 5.
                // For example, 6 gives VISIBLE and 5 gives GONE.
                if (layoutPosition == 0) {
                    tv_time.setVisibility(View.VISIBLE);
                } else {
                    // Reads the neighbour directly from mData, so it depends on the list being
                    // ordered the way it is displayed.
                    String preSendTime = mData.get(layoutPosition - 1).sendTime;
                    if (StringUtil.isEmpty(preSendTime)) {
                        tv_time.setVisibility(View.VISIBLE);
                    } else {
                        long minutes = Util.dateBettweenMinutes(Util.strToDateLong(item.sendTime), Util.strToDateLong(preSendTime));
                        if (minutes > 5) {
                            tv_time.setVisibility(View.VISIBLE);
                        } else {
                            tv_time.setVisibility(View.GONE);
                        }
                    }
                }
                // The text is set even when the label is hidden. A parse failure in any step is
                // caught and printed, which leaves the label's earlier visibility and text in
                // place.
                tv_time.setText(ChatTimeUtil.getTimeStringAutoShort2(Util.strToDateLong(item.sendTime), true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // RecyclerView keeps duplicate listeners, so removing first stops every bind from adding
        // another copy.
        getRecyclerView().removeOnScrollListener(mScrollListener);
        getRecyclerView().addOnScrollListener(mScrollListener);
        if (iv_avatar != null) {
            holder.addOnClickListener(R.id.iv_avatar);
            GlideUtil.glideCircle(mContext, iv_avatar, avatar, R.drawable.default_avatar);
            // Patients in a group chat get the red ring; everyone else, including every one-to-one
            // chat, gets the blank ring.
            if (item.isGroup) {
                if (item.isPatient) {
                    iv_avatar.setBackgroundResource(R.drawable.bg_red_circle_round);
                } else {
                    iv_avatar.setBackgroundResource(R.drawable.bg_blank_circle_round);
                }
            } else {
                iv_avatar.setBackgroundResource(R.drawable.bg_blank_circle_round);
            }
        }
        if (iv_pic != null) {
            holder.addOnClickListener(R.id.iv_pic);
            holder.addOnLongClickListener(R.id.iv_pic);
            // An item without an image path shows its text view instead. The picture is still
            // passed to glidePic, which records the empty path as the view's tag before returning.
            if (StringUtil.isEmpty(item.getImgPath())) {
                iv_pic.setVisibility(View.GONE);
                holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            } else {
                iv_pic.setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_content).setVisibility(View.GONE);
            }
            glidePic(iv_pic, item);
        }

        TextView tvContent = holder.getView(R.id.tv_content);
        if (tvContent != null) {
            // Empty content skips setHtmlText, so a recycled row keeps whatever text it showed
            // before.
            if (!StringUtil.isEmpty(item.getContent())) {
                HtmlUtil.setHtmlText(tvContent, item.getContent());
            }
            holder.addOnClickListener(R.id.tv_content);
            //处理长按监听
            holder.addOnLongClickListener(R.id.tv_content);
        }

        TextView btnResend = holder.getView(R.id.btn_resend);
        if (btnResend != null) {
            // Resend is offered whenever sendSuccess is false, including while the message is
            // still sending.
            if (item.sendSuccess) {
                holder.setVisible(R.id.btn_resend, false);
            } else {
                holder.setVisible(R.id.btn_resend, true);
            }
            holder.addOnClickListener(R.id.btn_resend);
        }
        // Must run after the picture and text visibility above, because a voice message overrides
        // both.
        setVoiceView(holder, item);
    }

    private void setVoiceView(BaseViewHolder holder, ChatBeanItem item) {
        LinearLayout layoutRecorderLen = holder.getView(R.id.id_recorder_length);
        TextView idRecorderTime = holder.getView(R.id.id_recorder_time);
        View iconView = holder.getView(R.id.id_recorder_anim);
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        TextView tvContent = holder.getView(R.id.tv_content);
        // A non-null recorder marks a voice message; its bar replaces the picture and text in
        // every layout that has them.
        if (item.recorder != null) {
            if (layoutRecorderLen != null) {
                holder.addOnClickListener(R.id.id_recorder_length);
                holder.addOnLongClickListener(R.id.id_recorder_length);
                layoutRecorderLen.setVisibility(View.VISIBLE);
            }
            if (iv_pic != null) {
                iv_pic.setVisibility(View.GONE);
            }
            if (tvContent != null) {
                tvContent.setVisibility(View.GONE);
            }
            if (iconView != null) {
                // The icon faces the bubble's side; types 3 and 4 keep whatever background the
                // layout gives.
                Integer itemType = (Integer) holder.getItemViewType();
                switch (itemType) {
                    case 1://他人
                        iconView.setBackgroundResource(R.drawable.icon_voice_left);
                        break;
                    case 2://我
                        iconView.setBackgroundResource(R.drawable.icon_voice_right);
                        break;
                }
            }
            if (idRecorderTime != null) {
                // Seconds are rounded to the nearest whole number and followed by a double-quote
                // mark, so 3.6 shows as 4".
                idRecorderTime.setText(Math.round(item.recorder.runtime) + "\"");
            }
            if (layoutRecorderLen != null) {
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                // On a 1080-pixel-wide screen this gives a variable part of 756 and a minimum of
                // 151.
                int screenWidth = (int) (outMetrics.widthPixels * 0.7f);// 最大值,屏幕的0.7
                int minItemWidth = (int) (outMetrics.widthPixels * 0.14f);// 最小值,屏幕的0.14
                ViewGroup.LayoutParams layoutParams = layoutRecorderLen.getLayoutParams();
                // Recordings of one second or less are drawn as one second, so very short clips
                // still get a visible stretch beyond the minimum.
                float length = item.recorder.runtime <= 1f ? 1f : item.recorder.runtime;
                // The width grows by 1/60 of the variable part per second. With the 1080-pixel
                // figures, a 10-second clip gives 151 + 756/60*10 = 277 pixels, and 60 seconds
                // gives 907.
                layoutParams.width = (int) (minItemWidth + screenWidth / 60f * length);
            }
        } else {
            if (layoutRecorderLen != null) {
                layoutRecorderLen.setVisibility(View.GONE);
            }
            if (iv_pic != null) {
                iv_pic.setVisibility(iv_pic.getVisibility());
            }
            if (tvContent != null) {
                tvContent.setVisibility(tvContent.getVisibility());
            }
        }
    }

    /**
     * Chooses the size source by path type: a remote size arrives asynchronously from
     * FastImageSize, while a local size is read at once from the file's bounds. Both pass through
     * getImageRealWidthAndHeight before glideImage.
     */
    private void glidePic(final ImageView iv_pic, final ChatBeanItem item) {

        int w = 0;
        int h = 0;
        int[] imageWidthAndHeight = new int[]{w, h};
        w = imageWidthAndHeight[0];
        h = imageWidthAndHeight[1];
        final String imgPath = item.getImgPath();
        // The tag marks which path this recycled view currently belongs to. It is set before the
        // empty check so that an empty item still replaces an older path.
        iv_pic.setTag(R.id.iv_pic, imgPath);
        if (StringUtil.isEmpty(imgPath)) {
            return;
        }
        // Any path starting with "http", which includes "https", is treated as remote.
        if (imgPath.startsWith("https") || imgPath.startsWith("http")) {
            FastImageSize.with(imgPath).get(new ImageSizeCallback() {
                @Override
                public void onSizeReady(int[] size) {
                    // The size callback can arrive after the view has been rebound to another
                    // message; the stale result is dropped by comparing the tag with the captured
                    // path.
                    if (!imgPath.equals(iv_pic.getTag(R.id.iv_pic))) {
                        return;
                    }
                    try {
                        int finalW = 0;
                        int finalH = 0;
                        // Exceptions from sizing or loading inside the callback are caught and
                        // printed, so one bad image does not break the callback.
                        int[] result = getImageRealWidthAndHeight(mContext, size);
                        finalW = result[0];
                        finalH = result[1];
                        glideImage(mContext, item.imgPath, finalW, finalH, iv_pic, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Local files are decoded for bounds on the calling thread during bind.
            int[] imgW_H = getImageWidthHeight(item.getImgPath());
            int finalW = 0;
            int finalH = 0;
            int[] result = getImageRealWidthAndHeight(mContext, imgW_H);
            finalW = result[0];
            finalH = result[1];
            glideImage(mContext, item.imgPath, finalW, finalH, iv_pic, false);
        }


    }

    /**
     * Loads at the given size, with the same drawable used as placeholder and as error image.
     * Remote loads register a progress listener keyed by path, and it is removed on success,
     * failure or when the load is cleared.
     */
    public static void glideImage(Context context, String imgPath, int w, int h, ImageView iv_pic, boolean isRemote) {
        // An empty path loads nothing, so the view keeps its current drawable.
        if (StringUtil.isEmpty(imgPath)) {
            return;
        }

        DrawableRequestBuilder<String> requestBuilder = Glide.with(context)
                .load(imgPath)
                .override(w, h)
                .placeholder(R.drawable.ic_place_pic_black)
                .error(R.drawable.ic_place_pic_black)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // Only remote loads register a progress listener; it logs each progress value against the
        // path.
        if (isRemote) {
            ProgressInterceptor.addListener(imgPath, new ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    CLog.e(TAG, "imgPath=" + imgPath + "，进度：" + progress);
                }
            });
            // A custom target is used so the listener keyed by imgPath is removed whichever way
            // the load ends, including when the view is recycled and its request is cleared.
            requestBuilder.into(new GlideDrawableImageViewTarget(iv_pic) {

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onResourceReady(GlideDrawable
                                                    resource, GlideAnimation<? super GlideDrawable>
                                                    glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    ProgressInterceptor.removeListener(imgPath);
                    // Sets the drawable again after the base target has already displayed it.
                    iv_pic.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    ProgressInterceptor.removeListener(imgPath);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                    ProgressInterceptor.removeListener(imgPath);
                }
            });
        } else {
            // Local files use the plain ImageView target with no progress tracking.
            requestBuilder.into(iv_pic);
        }
    }

    /**
     * Turns a source width and height into a display size for Glide's override.
     */
    public static int[] getImageRealWidthAndHeight(Context context, int[] imageWidthAndHeight) {
        int finalW = 0;
        int finalH = 0;
        int w = imageWidthAndHeight[0];
        int h = imageWidthAndHeight[1];
        // Only the aspect ratio is kept, so 400x200 and 800x400 both give 2.0.
        float realScale = (float) (w * 1.0 / (h * 1.0));
        // Both sides scale by the same ratio. For 400x200 this gives 572 wide and 380 high.
        finalW = (int) (286 * realScale);
        finalH = (int) (190 * realScale);
        // A zero width falls back to 190. A zero height, or one above half the screen height,
        // falls back to 286. A {0,0} input gives NaN, which casts to 0, so the result is 190x286.
        finalW = finalW == 0 ? 190 : finalW;
        if (finalH == 0 || finalH > ScreenUtil.getScreenHeight(context) / 2) {
            finalH = 286;
        }
        return new int[]{finalW, finalH};
    }

    //图片原始宽高获取
    public static int[] getImageWidthHeight(String filePath) {
        int w = 0;
        int h = 0;
        // Returns {0,0} for null and for remote paths; getImageRealWidthAndHeight turns that into
        // the 190x286 fallback.
        if (filePath == null) {
            return new int[]{w, h};
        }
        try {
            if (filePath.startsWith("https") || filePath.startsWith("http")) {
                return new int[]{w, h};
            }
            // inJustDecodeBounds reads only the image header into outWidth and outHeight, without
            // allocating pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (!StringUtil.isEmpty(filePath))
                BitmapFactory.decodeFile(filePath, options);
            /*
             * options.outHeight为原始图片的高 options.outWidth为原始图片的宽
             */
            w = options.outWidth;
            h = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{w, h};
    }

}
