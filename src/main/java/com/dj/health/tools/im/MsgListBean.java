/*
 * Wraps Tencent IM messages received together so they can be handed off as one batch.
 */
package com.dj.health.tools.im;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * 腾讯IM收到的一批消息
 */
public class MsgListBean {
    public List<TIMMessage> txIMMsg;

    public MsgListBean() {
    }
}
