/*
 * Bill type with code, name, data code, UI name, numeric type and theme colour, passed between
 * screens as a Parcelable; only name and uiName have getters, and every field is public.
 */
package com.dj.drawbill.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开单类型
 */
public class OrderTypeInfo implements Parcelable {
    public String code;
    public String name;
    public String dataCode;//数据代码
    public String uiName;//界面类型
    public int type;
    public String theme;//颜色

    public OrderTypeInfo() {
    }

    public String getName() {
        return name;
    }

    public String getUiName() {
        return uiName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six fields in declaration order; the Parcel constructor below reads them back in
     * that same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.dataCode);
        dest.writeString(this.uiName);
        dest.writeInt(this.type);
        dest.writeString(this.theme);
    }

    protected OrderTypeInfo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.dataCode = in.readString();
        this.uiName = in.readString();
        this.type = in.readInt();
        this.theme = in.readString();
    }

    /**
     * Parcel and Intent extras use this to recreate single instances and arrays of this type.
     */
    public static final Parcelable.Creator<OrderTypeInfo> CREATOR = new Parcelable.Creator<OrderTypeInfo>() {
        @Override
        public OrderTypeInfo createFromParcel(Parcel source) {
            return new OrderTypeInfo(source);
        }

        @Override
        public OrderTypeInfo[] newArray(int size) {
            return new OrderTypeInfo[size];
        }
    };
}
