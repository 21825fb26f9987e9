/*
 * Reports an IM operation's outcome. Both methods take untyped varargs whose meaning depends on
 * the operation.
 */
package com.dj.health.tools.im;

/**
 * IM操作的结果回调
 */
public interface ResultCallBack {
    void success(Object... objects);

    void failed(Object... objects);
}
