/*
 * Describes one instant-message event: an action, a reservation id, a type, a nested MsgInfo and a
 * raw data string. It can travel as a Parcelable and also through Java serialization. The nested
 * MsgInfo implements both interfaces as well.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.utils.StringUtil;

import java.io.Serializable;

public class IMMsgInfo implements Parcelable, Serializable {
    public String action;       //指定给前端做相应类型提醒使用信息,
    public String reservationId;
    public String type;
    public MsgInfo msg;
    public String data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Prefers the top-level reservationId. When StringUtil.isEmpty reports it empty and msg is
     * present, the id comes from msg instead. Otherwise the object's own value is returned, even
     * if it is null or empty.
     */
    public String getReservationId() {
        if (StringUtil.isEmpty(reservationId) && msg != null)
            return msg.getReservationId();
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MsgInfo getMsg() {
        return msg;
    }

    public void setMsg(MsgInfo msg) {
        this.msg = msg;
    }

    public IMMsgInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.reservationId);
        dest.writeString(this.type);
        // The nested message is parceled together with its class name, so a null msg reads back as
        // null.
        dest.writeParcelable(this.msg, flags);
        // data has no accessor in this class and is parceled last; the constructor also reads it
        // last.
        dest.writeString(this.data);
    }

    protected IMMsgInfo(Parcel in) {
        this.action = in.readString();
        this.reservationId = in.readString();
        this.type = in.readString();
        this.msg = in.readParcelable(MsgInfo.class.getClassLoader());
        this.data = in.readString();
    }

    public static final Parcelable.Creator<IMMsgInfo> CREATOR = new Parcelable.Creator<IMMsgInfo>() {
        @Override
        public IMMsgInfo createFromParcel(Parcel source) {
            return new IMMsgInfo(source);
        }

        @Override
        public IMMsgInfo[] newArray(int size) {
            return new IMMsgInfo[size];
        }
    };
}
