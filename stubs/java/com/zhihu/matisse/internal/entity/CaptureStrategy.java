/* Stand-in for the Matisse image picker (not served): where a photo taken from the picker goes. */
package com.zhihu.matisse.internal.entity;

/**
 * 拍照的保存方式：isPublic 为 true 时存到公共图片目录，否则存到应用自己的外部图片目录；
 * authority 为 FileProvider 的 authority；directory 为其下的子目录，可为 null。
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
