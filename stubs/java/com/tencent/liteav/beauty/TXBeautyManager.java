package com.tencent.liteav.beauty;

/**
 * Stand-in for the Tencent LiteAV beauty filter (works on camera frames on a device): keeps the
 * style and levels it is given; there are no frames to filter.
 */
public class TXBeautyManager {
    private int beautyStyle;
    private int beautyLevel;
    private int whitenessLevel;

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setWhitenessLevel(int whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
    }
}
