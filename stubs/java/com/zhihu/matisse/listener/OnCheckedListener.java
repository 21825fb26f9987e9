/* Stand-in for the Matisse image picker (not served): reports each check and uncheck. */
package com.zhihu.matisse.listener;

/**
 * 勾选或取消勾选一张图片时回调，isChecked 为勾选后的状态。
 */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
