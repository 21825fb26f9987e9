/*
 * Binds one doctor per home-list row: the expandable "good at" text, the image-text and video
 * consultation buttons, avatar, name with job title, department, rating count and star score. The
 * expand state of the text is recorded by layout position through the expand and shrink listeners
 * and reapplied when that position is bound again. The text width is measured once after layout
 * and shared across rows. Clicks on the content area, both buttons and the star view are
 * registered as child clicks for the host screen to handle.
 */
package com.dj.health.adapter;

import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.views.dialog.DoctorGoodatDialog;
import com.ha.cjy.common.ui.widget.ExpandableTextView;
import com.ha.cjy.common.ui.widget.Star;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.Util;

public class DoctorHeaderAdapter extends BaseQuickAdapter<DoctorInfo, BaseViewHolder> {
    // expand state of the detail text, keyed by layout position
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    /**
     * Stays 0 until the posted measurement runs, so early rows lay out their text with width 0.
     */
    private int etvWidth;

    public interface ClickCallback {
        void callback(int clickType, DoctorInfo doctorInfo);
    }

    private ClickCallback callback;

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public DoctorHeaderAdapter() {
        // Starts with null as the initial data.
        super(R.layout.item_doctor_home, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorInfo item) {
        final ExpandableTextView etv = (ExpandableTextView) helper.getView(R.id.tv_doctor_detail);
        String goodAt = StringUtil.isEmpty(item.goodAt) ? "" : "擅长：" + item.goodAt;
        final int pos = helper.getLayoutPosition();
        // Only the first bind while the width is still 0 queues a measurement. After that every
        // row reuses the stored value.
        if (etvWidth == 0) {
            etv.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = etv.getWidth();
                }
            });
        }
        // Tagging the position lets the shared listeners find the right key. It is reset on every
        // bind because holders are reused.
        etv.setTag(pos);
        etv.setClickSpanCallback(new ExpandableTextView.ClickSpanCallback() {
            @Override
            public void onClickSpanCallback(boolean isMore) {
                // isMore true shows the full goodAt text in a dialog. Otherwise the doctor detail
                // screen opens.
                if (isMore) {
                    DoctorGoodatDialog.showDialog(mContext).bindData(item.name, item.goodAt);
                } else {
                    IntentUtil.startDoctorDetail(mContext, item);
                }
            }
        });
        etv.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                Object obj = view.getTag();
                if (obj != null && obj instanceof Integer) {
                    mPositionsAndStates.put((int) obj, view.getExpandState());
                }
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                Object obj = view.getTag();
                if (obj != null && obj instanceof Integer) {
                    mPositionsAndStates.put((int) obj, view.getExpandState());
                }
            }
        });
        Integer exrectState = mPositionsAndStates.get(pos);
        // Example: an empty goodAt becomes "\n\n", while "擅长：X" becomes "擅长：X\n".
        if (StringUtil.isEmpty(goodAt)) {
            goodAt += "\n\n";
        } else {
            goodAt += "\n";
        }
        // A position that has never been toggled starts in STATE_SHRINK.
        etv.updateForRecyclerView(goodAt, etvWidth, exrectState == null ? ExpandableTextView.STATE_SHRINK : exrectState);

        TextView picTextButton = (TextView) helper.getView(R.id.btn_pic_text);
        TextView videoButton = (TextView) helper.getView(R.id.btn_video);
        // Both branches set the same label. Only the text color and the background show whether
        // image-text consultation is offered.
        if (item.isImageText) {
            picTextButton.setTextColor(mContext.getResources().getColor(R.color.color_home_red));
            picTextButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tab_group_left_round));
            picTextButton.setText(mContext.getString(R.string.txt_pic_text_default));
        } else {
            picTextButton.setTextColor(mContext.getResources().getColor(R.color.color_white));
            picTextButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tab_group_left_gray_round));
            picTextButton.setText(mContext.getString(R.string.txt_pic_text_default));
        }

        // When video is offered, the label embeds videoFee formatted by
        // Util.getPercentString2Point. Otherwise a fee-less default label is shown.
        if (item.isVideo) {
            videoButton.setTextColor(mContext.getResources().getColor(R.color.color_white));
            videoButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tab_group_right_round));
            videoButton.setText(mContext.getString(R.string.txt_video, Util.getPercentString2Point((float) item.videoFee)));
        } else {
            videoButton.setTextColor(mContext.getResources().getColor(R.color.color_white));
            videoButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tab_group_right_gray_round));
            videoButton.setText(mContext.getString(R.string.txt_video_default));
        }

        String avatarUrl = item.avatarUrl;
        GlideUtil.glide(mContext, (ImageView) helper.getView(R.id.iv_avatar), avatarUrl, R.drawable.default_avatar_rect);
        helper.setText(R.id.tv_name, item.name + " " + item.getJobTitle());
        helper.setText(R.id.tv_dept_name, item.deptName);
        helper.setText(R.id.tv_number, mContext.getString(R.string.txt_number_commit, item.scoreTimes));
        Star starView = (Star) helper.getView(R.id.rb_star);
        starView.setMark((float) item.score);

        // The library reports clicks on these four views through the adapter's item child click
        // listener, leaving each action to the screen that owns the adapter.
        helper.addOnClickListener(R.id.layout_content_info);
        helper.addOnClickListener(R.id.btn_pic_text);
        helper.addOnClickListener(R.id.btn_video);
        helper.addOnClickListener(R.id.rb_star);
    }
}
