/*
 * Department list response that wraps a list of DepartmentInfo items.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.DepartmentInfo;

import java.util.List;

/**
 * 科室列表
 */
public class GetDepartmentListRespInfo {
    public List<DepartmentInfo> items;

    public GetDepartmentListRespInfo() {
    }
}
