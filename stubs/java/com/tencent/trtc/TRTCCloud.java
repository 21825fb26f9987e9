/*
 * Unlike TRTC, enterRoom here checks nothing in its params, so it never reports a failed entry
 * with a negative result.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent TRTC SDK (a video cloud service and a device): one shared instance.
 * Entering a room reports onEnterRoom(elapsed ms, > 0) and leaving reports onExitRoom(0), on the
 * main looper, to the listener set when the report arrives (none after setListener(null)).
 * Camera, microphone and remote video calls only keep their state; no other party ever joins.
 */
public class TRTCCloud {
    private static TRTCCloud sInstance;

    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mRoomParams;
    private int mAppScene;
    private TRTCCloudDef.TRTCVideoEncParam mEncParam;
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private boolean mLocalAudio;
    private boolean mFrontCamera;
    private TXCloudVideoView mLocalView;
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();

    /**
     * The context is ignored in this stub, while TRTC uses it to create the shared instance.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        mEncParam = param;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int appScene) {
        mRoomParams = params;
        mAppScene = appScene;
        final long start = SystemClock.elapsedRealtime();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener listener = mListener;
                if (listener != null) {
                    listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
                }
            }
        });
    }

    public void exitRoom() {
        mRoomParams = null;
        mRemoteViews.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener listener = mListener;
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            }
        });
    }

    public void startLocalAudio() {
        mLocalAudio = true;
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mFrontCamera = frontCamera;
        mLocalView = view;
    }

    public void stopLocalPreview() {
        mLocalView = null;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        mRemoteViews.put(userId, view);
    }
}
