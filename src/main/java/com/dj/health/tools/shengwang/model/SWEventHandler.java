/*
 * Receives video engine events: channel join and leave, first local and first decoded remote
 * frames, and remote users joining or going offline.
 */
package com.dj.health.tools.shengwang.model;

/**
 * 声网视频引擎的事件回调
 */
public interface SWEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLeaveChannel();

    void onUserOffline(int uid, int reason);

    void onUserJoined(int uid, int elapsed);
}
