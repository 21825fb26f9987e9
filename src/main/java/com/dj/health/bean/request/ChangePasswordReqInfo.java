/*
 * Password change request holding the current and the new password strings.
 */
package com.dj.health.bean.request;

/**
 * 修改密码
 */
public class ChangePasswordReqInfo {
    public String currentPassword;
    public String newPassword;

    public ChangePasswordReqInfo() {
    }
}
