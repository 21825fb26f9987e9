package com.tencent.trtc;

/**
 * Stand-in for the Tencent TRTC SDK (a video cloud service and a device): the constants and
 * parameter classes the code uses. 640x360 is 108 and portrait mode 1, the values the JKT presenter
 * writes for the same settings.
 */
public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_VIDEO_RESOLUTION_640_360 = 108;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;

    /**
     * 进房参数
     */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }

    /**
     * 视频编码参数
     */
    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoFps;
        public int videoBitrate;
        public int videoResolutionMode;
    }
}
