/*
 * Holds received chat and custom messages in two static lists shared process-wide, which clear()
 * empties together. The ArrayLists are not synchronized.
 */
package com.dj.health.tools.im;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的消息
 */
public class MsgListInfo {
    /**
     * 聊天消息
     */
    public static List<MsgBaseInfo> chatInfos = new ArrayList<>();
    /**
     * 定制消息
     */
    public static List<MsgBaseInfo> customMsgList = new ArrayList<>();

    public static void clear() {
        chatInfos.clear();
        customMsgList.clear();
    }
}
