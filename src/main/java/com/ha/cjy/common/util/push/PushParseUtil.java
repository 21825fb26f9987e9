/*
 * Posts the custom content of a tapped push notice to EventBus subscribers as a click event, and
 * drops null or empty content.
 */
package com.ha.cjy.common.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.ha.cjy.common.ui.constants.EventCfg;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理推送内容
 *
 */
public class PushParseUtil {

    /**
     *  处理推送内容
     *
     * @param context
     * @param customContent
     */
    public static void parsePushData(Context context,final String customContent){
        if(TextUtils.isEmpty(customContent)){
            return;
        }
        // Subscribers receive the raw content string unchanged and do the actual parsing.
        EventBus.getDefault().post(new EventCfg.ClickPushNoticationEvent(customContent));
    }

}
