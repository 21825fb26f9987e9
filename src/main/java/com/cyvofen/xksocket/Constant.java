/*
 * Holds the signalling constants: the one video brand this device answers, the list of answerable
 * brands built from it, and the accept and refuse reply codes that XKVideoServLib sends.
 */
package com.cyvofen.xksocket;

import java.util.Arrays;
import java.util.List;

/**
 * 信令的常量
 */
public class Constant {
    /**
     * 本设备的视频厂商：视频通话走腾讯TRTC
     */
    public static final String BRAND_TRTC = "trtc";

    /**
     * 能接听的视频厂商，其他厂商的请求回复3002
     */
    public static final List<String> BRANDS = Arrays.asList(BRAND_TRTC);

    /**
     * 视频请求回复的code；XKSocket自己回复3002(不支持此厂商)和3004(占线)
     */
    public static final String CODE_ACCEPT = "3000";//接受
    public static final String CODE_REFUSE = "3001";//拒绝
}
