package com.dj.health.constants;

/**
 * These fields are mutable statics, so any code can replace them at run time.
 */
public class TRTCContants {
    public static int TRTC_APPID = 0; //SDKAppID，可以在即时通信 IM 控制台中获得
    public static String TRTC_APP_SCRECT = "YOUR_TRTC_APP_SECRET"; //在即时通信 IM 控制台新建应用后，在应用配置页可以获取到 APPSECRET。
    public static String TRTC_USER_SIG = "YOUR_TRTC_USER_SIG"; //签名字段
}
