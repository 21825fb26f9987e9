/*
 * Holds balance figures, a recharge flag, a patient id and an int named from, and flattens them
 * into a Parcel. The protected constructor reads them back in exactly the order they are written,
 * which differs from the order the fields are declared in.
 */
package com.dj.health.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMoneyUrlRespInfo implements Parcelable {

    // 余额
    public float balance;
    // 可用余额
    public float available_balance;
    // 是否需要充值
    public boolean need_recharge;
    // 差额
    public float difference;
    // 患者编号
    public String patientId;
    public int from;

    public GetMoneyUrlRespInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.balance);
        dest.writeFloat(this.available_balance);
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.need_recharge ? (byte) 1 : (byte) 0);
        // patientId is written before difference, so the reader must take the string before the
        // float. Swapping the order on only one side would misread both values.
        dest.writeString(this.patientId);
        dest.writeFloat(this.difference);
        dest.writeInt(this.from);
    }

    protected GetMoneyUrlRespInfo(Parcel in) {
        this.balance = in.readFloat();
        this.available_balance = in.readFloat();
        this.need_recharge = in.readByte() != 0;
        this.patientId = in.readString();
        this.difference = in.readFloat();
        this.from = in.readInt();
    }

    public static final Parcelable.Creator<GetMoneyUrlRespInfo> CREATOR = new Parcelable.Creator<GetMoneyUrlRespInfo>() {
        @Override
        public GetMoneyUrlRespInfo createFromParcel(Parcel source) {
            return new GetMoneyUrlRespInfo(source);
        }

        @Override
        public GetMoneyUrlRespInfo[] newArray(int size) {
            return new GetMoneyUrlRespInfo[size];
        }
    };
}
