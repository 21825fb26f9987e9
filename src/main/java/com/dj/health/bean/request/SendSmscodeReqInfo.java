/*
 * A request to send an SMS code, holding an int type plus phoneNumber, prefix, verify_code,
 * verify_token and username strings, all parceled in one fixed order.
 */
package com.dj.health.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class SendSmscodeReqInfo implements Parcelable {


    /**
     * type : 1
     * phoneNumber :
     * prefix : 86
     * verify_code :
     * verify_token :
     * username :
     */

    public int type;
    public String phoneNumber;
    /**
     * prefix is held as text, so a country code such as 86 is sent as "86", not as a number.
     */
    public String prefix;
    public String verify_code;
    public String verify_token;
    public String username;


    public SendSmscodeReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is written with writeInt before all the strings. The constructor must read it first
        // with readInt, or every string after it would be misaligned.
        dest.writeInt(this.type);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.prefix);
        dest.writeString(this.verify_code);
        dest.writeString(this.verify_token);
        dest.writeString(this.username);
    }

    protected SendSmscodeReqInfo(Parcel in) {
        this.type = in.readInt();
        this.phoneNumber = in.readString();
        this.prefix = in.readString();
        this.verify_code = in.readString();
        this.verify_token = in.readString();
        this.username = in.readString();
    }

    public static final Creator<SendSmscodeReqInfo> CREATOR = new Creator<SendSmscodeReqInfo>() {
        public SendSmscodeReqInfo createFromParcel(Parcel source) {
            return new SendSmscodeReqInfo(source);
        }

        public SendSmscodeReqInfo[] newArray(int size) {
            return new SendSmscodeReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
