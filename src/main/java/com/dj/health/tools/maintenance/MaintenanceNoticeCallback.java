package com.dj.health.tools.maintenance;

/**
 * 维护公告检查结果
 */
public interface MaintenanceNoticeCallback {
    /**
     * @param onResult false 表示已在维护中
     */
    void onResult(boolean onResult);
}
