/*
 * Holds the four string values that mark a message as text, image, audio or custom content.
 * Compare them with equals.
 */
package com.dj.health.tools.im;

/**
 * IMMessageInfo.type的取值
 */
public class IMMessageType {
    public static final String MSG_TYPE_TEXT = "text";
    public static final String MSG_TYPE_IMAGE = "image";
    public static final String MSG_TYPE_AUDIO = "audio";
    public static final String MSG_TYPE_CUSTOM = "custom";
}
