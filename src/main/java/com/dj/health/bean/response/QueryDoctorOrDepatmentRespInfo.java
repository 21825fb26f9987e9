/*
 * Holds a search result split into matching departments, as key-value entries, and matching
 * doctors.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DoctorInfo;

import java.util.List;

/**
 * 搜索结果
 */
public class QueryDoctorOrDepatmentRespInfo {
    public List<BaseKeyVauleInfo> depts;
    public List<DoctorInfo> doctors;

    public QueryDoctorOrDepatmentRespInfo() {
    }
}
