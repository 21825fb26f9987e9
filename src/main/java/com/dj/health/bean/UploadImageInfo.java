/*
 * Pairs a local image Uri with the address the image received after upload.
 */
package com.dj.health.bean;

import android.net.Uri;

/**
 * 上传的图片
 */
public class UploadImageInfo {
    public Uri uriKey;//本地图片
    public String imageUrl;//上传后的地址

    public UploadImageInfo() {
    }
}
