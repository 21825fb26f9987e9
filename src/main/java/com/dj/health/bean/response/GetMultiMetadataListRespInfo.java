/*
 * Pairs a type id with the list of key-value metadata entries that belong to that type.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.BaseKeyVauleInfo;

import java.util.List;

/**
 * 某类元数据
 */
public class GetMultiMetadataListRespInfo {
    public String typeId;
    public List<BaseKeyVauleInfo> metadatas;

    public GetMultiMetadataListRespInfo() {
    }
}
