package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): the kinds of message element.
 */
public enum TIMElemType {
    Text,
    Image,
    Custom
}
