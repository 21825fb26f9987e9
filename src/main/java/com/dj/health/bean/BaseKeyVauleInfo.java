/*
 * Key/value record passed between Android components as a Parcelable, whose identity depends on
 * code alone. Both equals and hashCode use only code, so lists and hash sets treat records with
 * the same code as one item, whatever their name, checked state or other fields.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 基本类型key:value
 */

public class BaseKeyVauleInfo implements Parcelable,Serializable {
    public String id;
    public String code;
    public String name;
    public boolean multiple;
    public int group;
    public int sortNo;
    public String keyword;
    public String collect;
    public boolean isChecked;

    public BaseKeyVauleInfo() {

    }

    /**
     * Two records with code "A" but different names are equal. An argument that isn't a
     * BaseKeyVauleInfo falls back to reference identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BaseKeyVauleInfo){
            if (((BaseKeyVauleInfo) obj).code.equals(this.code)) {
                return true;
            }else {
                return false;
            }
        }else {
            return super.equals(obj);
        }
    }

    /**
     * Agrees with equals; a null code hashes to 0.
     */
    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }

    /**
     * Fields are written in a fixed order, and the Parcel constructor reads them back in that same
     * order, so a new field must be added to both in step. Each boolean goes as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeByte(this.multiple ? (byte) 1 : (byte) 0);
        dest.writeInt(this.group);
        dest.writeInt(this.sortNo);
        dest.writeString(this.keyword);
        dest.writeString(this.collect);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected BaseKeyVauleInfo(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.multiple = in.readByte() != 0;
        this.group = in.readInt();
        this.sortNo = in.readInt();
        this.keyword = in.readString();
        this.collect = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
