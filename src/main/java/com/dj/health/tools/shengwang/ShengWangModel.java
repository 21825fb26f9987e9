/*
 * Stands in for the ShengWang (Agora) video engine, whose SDK is not in this build: video is a
 * camera and a renderer. Joining and leaving a channel are reported to the event handlers on the
 * main looper; the video views are plain SurfaceViews with nothing drawn into them; no remote user
 * ever joins.
 */
package com.dj.health.tools.shengwang;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.dj.health.tools.shengwang.model.SWEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 声网视频
 */
public class ShengWangModel {
    private Context mContext;
    private final EventHandlers mEventHandlers = new EventHandlers();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * 当前频道，未加入时为null
     */
    private String mChannel;

    public ShengWangModel(Context context) {
        this.mContext = context;
    }

    /**
     * 事件回调的集合
     */
    public EventHandlers event() {
        return mEventHandlers;
    }

    /**
     * 加入频道，成功后回调onJoinChannelSuccess
     */
    public void joinChannel(final String channel, final int uid) {
        mChannel = channel;
        final long joinTime = SystemClock.elapsedRealtime();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                int elapsed = (int) (SystemClock.elapsedRealtime() - joinTime);
                for (SWEventHandler handler : mEventHandlers.handlers) {
                    handler.onJoinChannelSuccess(channel, uid, elapsed);
                }
            }
        });
    }

    /**
     * 离开频道，在频道中时回调onLeaveChannel
     */
    public void leaveChannel() {
        if (mChannel == null) {
            return;
        }
        mChannel = null;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SWEventHandler handler : mEventHandlers.handlers) {
                    handler.onLeaveChannel();
                }
            }
        });
    }

    /**
     * 本地视频的画面
     */
    public SurfaceView setupLocalVideo(int uid) {
        return new SurfaceView(mContext);
    }

    /**
     * uid的远端视频的画面
     */
    public SurfaceView setupRemoteVideo(int uid) {
        return new SurfaceView(mContext);
    }

    /**
     * 释放：离开频道，之后不再回调
     */
    public void onDestory() {
        mChannel = null;
        mEventHandlers.handlers.clear();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 事件回调的集合
     */
    public static class EventHandlers {
        private final List<SWEventHandler> handlers = new CopyOnWriteArrayList<>();

        public void addEventHandler(SWEventHandler handler) {
            handlers.add(handler);
        }

        public void removeEventHandler(SWEventHandler handler) {
            handlers.remove(handler);
        }
    }
}
