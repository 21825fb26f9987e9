/*
 * One page of drug library entries with the total page count.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.DrugLibInfo;

import java.util.List;

/**
 * 药品库列表
 */
public class GetDrugLibListRespInfo {
    public List<DrugLibInfo> items;
    public int totalPages;

    public GetDrugLibListRespInfo() {
    }
}
