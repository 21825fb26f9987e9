/*
 * Code and name pair with its position in a tag list, passed between components as a Parcelable;
 * writeToParcel and the Parcel constructor must keep the same field order: code, name, then
 * position.
 */
package com.dj.drawbill.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基本类型key:value
 */
public class BaseKeyVauleInfo implements Parcelable {
    public String code;
    public String name;
    public int position;//在标签里的位置

    public BaseKeyVauleInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.position);
    }

    /**
     * Reads the fields in exactly the order they were written; a new field must be added at the
     * same place in both methods.
     */
    protected BaseKeyVauleInfo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.position = in.readInt();
    }

    /**
     * Parcel.readParcelable looks up this CREATOR, for example when DrugBean reads its runway.
     */
    public static final Parcelable.Creator<BaseKeyVauleInfo> CREATOR = new Parcelable.Creator<BaseKeyVauleInfo>() {
        @Override
        public BaseKeyVauleInfo createFromParcel(Parcel source) {
            return new BaseKeyVauleInfo(source);
        }

        @Override
        public BaseKeyVauleInfo[] newArray(int size) {
            return new BaseKeyVauleInfo[size];
        }
    };
}
