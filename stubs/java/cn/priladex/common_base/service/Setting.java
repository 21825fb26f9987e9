package cn.priladex.common_base.service;

/**
 * Stand-in for the AVD video engine (a device/renderer and a vendor server): the authentication
 * and option holders that AVDManager keeps. The stand-in engine reads nothing from them.
 */
public class Setting {

    /**
     * 鉴权信息
     */
    public static class AVDAuthentication {
    }

    /**
     * 配置信息
     */
    public static class AVDOption {
    }
}
