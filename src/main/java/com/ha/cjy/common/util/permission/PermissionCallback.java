package com.ha.cjy.common.util.permission;

import android.support.annotation.NonNull;

/**
 * 权限申请结果
 */
public interface PermissionCallback {
    /**
     * 申请的权限全部已授予
     */
    void grantPermission(@NonNull String[] permissions);

    /**
     * 有权限被拒绝（还可以再次申请），参数为被拒绝的权限
     */
    void denyPermission(@NonNull String[] permissions);

    /**
     * 有权限被拒绝且勾选了不再询问，参数为这些权限
     */
    void denyNotRemindPermission(@NonNull String[] permissions);

    /**
     * 本次申请结束，最后回调；参数为是否全部授予
     */
    void isFinish(boolean isFinish);
}
