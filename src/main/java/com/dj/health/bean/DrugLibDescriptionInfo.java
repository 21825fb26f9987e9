/*
 * Field-less type for a drug leaflet; instances hold no data.
 */
package com.dj.health.bean;

/**
 * 药品说明书
 */
public class DrugLibDescriptionInfo {
    public DrugLibDescriptionInfo() {
    }
}
