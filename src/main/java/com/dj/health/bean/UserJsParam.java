/*
 * Bundles a user's name, sex, phone, ID number, address, access token and an action string, and
 * parcels these seven strings in declaration order. The two constants hold the register and view
 * values named in the action field's comment.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserJsParam implements Parcelable {
    public static final String ACTION_REGISTER = "register";
    public static final String ACTION_VIEW = "view";

    public String name;//姓名
    public String sex;//性别：男 或 女
    public String phone;//手机号
    public String idno;//身份证号
    public String address;//住址
    public String access_token;//token
    public String action;//register view

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel keeps no field names, so this order and the constructor's reads must stay
        // identical; adding a field on one side only would shift access_token and action into the
        // wrong fields.
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.phone);
        dest.writeString(this.idno);
        dest.writeString(this.address);
        dest.writeString(this.access_token);
        dest.writeString(this.action);
    }

    public UserJsParam() {
    }

    protected UserJsParam(Parcel in) {
        this.name = in.readString();
        this.sex = in.readString();
        this.phone = in.readString();
        this.idno = in.readString();
        this.address = in.readString();
        this.access_token = in.readString();
        this.action = in.readString();
    }

    public static final Creator<UserJsParam> CREATOR = new Creator<UserJsParam>() {
        @Override
        public UserJsParam createFromParcel(Parcel source) {
            return new UserJsParam(source);
        }

        @Override
        public UserJsParam[] newArray(int size) {
            return new UserJsParam[size];
        }
    };
}
