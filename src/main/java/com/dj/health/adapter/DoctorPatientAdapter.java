package com.dj.health.adapter;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.DoctorPatientInfo;
import com.dj.health.constants.Constants;
import com.dj.health.tools.ChatTimeUtil;
import com.dj.health.tools.ConstantUtil;
import com.dj.health.tools.im.MsgBaseInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.util.GlideUtil;

/**
 * Conversation list for a doctor. Each row shows the patient, last message, unread dot,
 * consultation type icon, and action/reject buttons that depend on type and status.
 */
public class DoctorPatientAdapter extends BaseQuickAdapter<DoctorPatientInfo, BaseViewHolder> {
    public DoctorPatientAdapter() {
        super(R.layout.item_imgtext_list);
    }

    public DoctorPatientAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorPatientInfo item) {
        // The &#160; entities survive Html.fromHtml as three non-breaking spaces, which are not
        // collapsed, between sex and age.
        String patientName = mContext.getString(R.string.txt_item_patient_name, item.name, item.sex + "&#160;&#160;&#160;" + item.getAge());
        helper.setText(R.id.tv_name, Html.fromHtml(patientName));

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        GlideUtil.glideRoundedCorner(mContext, ivAvatar, item.avatarUrl, R.drawable.default_avatar_rect, 10);

        String sendTime = "";
        // The placeholder stays when there is no message, and also for message types other than 1,
        // 2 and 3.
        String content = "暂无最新消息";
        MsgBaseInfo msgInfo = item.msgInfo;
        if (msgInfo != null) {
            int msgType = msgInfo.msgtype;
            // 1 text, 2 image, 3 voice
            if (msgType == 1) {
                content = msgInfo.content;
            } else if (msgType == 2) {
                content = "[图片]";
            } else if (msgType == 3) {
                content = "[语音]";
            }
            sendTime = msgInfo.sendTime;
        }
        TextView tvTime = helper.getView(R.id.tv_time);
        // An empty send time leaves the time blank instead of being parsed.
        if (StringUtil.isEmpty(sendTime)) {
            tvTime.setText("");
        } else {
            tvTime.setText(ChatTimeUtil.getTimeStringAutoShort2(Util.strToDateLong(sendTime), false));
        }

        TextView tvcontent = helper.getView(R.id.tv_content);
        if (StringUtil.isEmpty(content)) {
            tvcontent.setText("");
        } else {
            tvcontent.setText(content);
        }

        TextView tvRedDot = helper.getView(R.id.tv_red_dot);
        if (item.hasNewNotice) {
            tvRedDot.setVisibility(View.VISIBLE);
        } else {
            tvRedDot.setVisibility(View.GONE);
        }

        ImageView ivIMType = helper.getView(R.id.iv_im_type);
        Button btnAction = helper.getView(R.id.btn_action);
        Button btnReject = helper.getView(R.id.btn_refuse);
        // Both buttons report clicks through the adapter's item child click listener.
        helper.addOnClickListener(R.id.btn_action);
        helper.addOnClickListener(R.id.btn_refuse);
        TextView tvExpressTitle = helper.getView(R.id.tv_express_title);
        String imType = item.imType;
        String status = item.getStatus();
        // Group chats always get the group icon, whatever their imType.
        if (item.isGroup) {
            ivIMType.setImageResource(R.drawable.icon_group_type);
        } else {
            if ("imgtext".equals(imType)) {
                ivIMType.setImageResource(R.drawable.icon_imgtext_type);
            } else if ("video".equals(imType)) {
                ivIMType.setImageResource(R.drawable.icon_video_type);
            }
        }

        // Image-text never shows the action button. Reject appears only when rejection is allowed
        // and there is no reply yet. While it shows, the time and status are hidden to make room.
        if ("imgtext".equals(imType)) {
            helper.setText(R.id.tv_express_title, ConstantUtil.getImgTextStatus(mContext, status));
            btnAction.setVisibility(View.GONE);
            btnReject.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_reject_single));
            if (item.canReject) {
                if (item.isReplied) {
                    btnReject.setVisibility(View.GONE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvExpressTitle.setVisibility(View.VISIBLE);
                } else {
                    btnReject.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.GONE);
                    tvExpressTitle.setVisibility(View.GONE);
                }
            } else {
                btnReject.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvExpressTitle.setVisibility(View.VISIBLE);
            }
        } else if ("video".equals(imType)) {
            helper.setText(R.id.tv_express_title, ConstantUtil.getStatus(mContext, status));
            ConstantUtil.setDoctorStatus(status, mContext, btnAction);
            if (item.canReject) {
                btnReject.setVisibility(View.VISIBLE);
            } else {
                btnReject.setVisibility(View.GONE);
            }
            // Paid, paying and waiting-to-pay show at most the reject button, using the
            // single-button background. SIGNINED shows the action button beside reject. Any other
            // status hides both.
            if (Constants.PAYED.equals(status) || Constants.PAYING.equals(status) || Constants.WAIT_TO_PAY.equals(status)) {
                btnAction.setVisibility(View.GONE);
                btnReject.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_reject_single));
            } else if (Constants.SIGNINED.equals(status)) {
                btnAction.setVisibility(View.VISIBLE);
                btnReject.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_reject));
            } else {
                btnAction.setVisibility(View.GONE);
                btnReject.setVisibility(View.GONE);
            }

            // Time and status appear only when neither button is visible.
            if (btnAction.getVisibility() == View.VISIBLE || btnReject.getVisibility() == View.VISIBLE) {
                tvTime.setVisibility(View.GONE);
                tvExpressTitle.setVisibility(View.GONE);
            } else {
                tvTime.setVisibility(View.VISIBLE);
                tvExpressTitle.setVisibility(View.VISIBLE);
            }
        }
        // In this mode reject is always hidden and the action button takes the single-button
        // background. With no action button, the whole action area is hidden and the time and
        // status are shown instead.
        if (Util.isZsy(mContext)) {
            btnReject.setVisibility(View.GONE);
            btnAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_reject_single));
            if (btnAction.getVisibility() != View.VISIBLE) {
                helper.getView(R.id.layout_action).setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvExpressTitle.setVisibility(View.VISIBLE);
            }
        }
    }
}
