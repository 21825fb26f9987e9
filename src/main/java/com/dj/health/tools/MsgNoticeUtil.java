/*
 * Turns a custom push message into a MsgNoticeEvent on EventBus and creates or updates red count
 * badges on views. A count of zero hides the badge rather than showing "0".
 */
package com.dj.health.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dj.health.bean.CustomMsgInfo;
import com.dj.health.constants.Event;
import com.ha.cjy.common.ui.widget.BadgeView;

import org.greenrobot.eventbus.EventBus;

public class MsgNoticeUtil {

    /**
     * A null message is ignored; otherwise its reservation id and count are posted unchanged.
     */
    public static void getMsgDeal(CustomMsgInfo customMsgInfo) {
        if (customMsgInfo == null) {
            return;
        }
        int reservationId = customMsgInfo.reservationId;
        int count = customMsgInfo.count;
        EventBus.getDefault().post(new Event.MsgNoticeEvent(reservationId, count));
    }

    public static BadgeView createBadgeView(Context context, View view, int count) {
        if (view == null) {
            return null;
        }
        BadgeView badgeView = new BadgeView(context, view);
        // The text is set even when the badge is about to be hidden, so a later show displays the
        // current count.
        badgeView.setText(count + "");
        badgeView.setBadgePosition(2);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.setTextSize(12);
        badgeView.setBadgeMargin(5);
        if (count != 0) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
        return badgeView;
    }

    /**
     * Does nothing for a null badge, for example when createBadgeView returned null because its
     * view was null.
     */
    public static void setCount(BadgeView badgeView, int count){
        if(badgeView == null){
            return;
        }
        badgeView.setText(count + "");
        if (count != 0) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }
}
