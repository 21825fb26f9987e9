/* Stand-in for the Matisse image picker (not served): the media types a pick may choose. */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * 可选的图片类型及其 MIME 名称。
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mMimeTypeName;
    }

    /**
     * 所有图片类型。
     */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}
