/*
 * Bundles several drug bill requests under one reservation id and moves them through a Parcel. The
 * list is written first and the id second, and the Parcel constructor reads them in the same
 * order. Each element is rebuilt through OpenDrugBillReqInfo.CREATOR, so every nested request's
 * own write and read order also has to line up.
 */
package com.dj.drawbill.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OpenOrdersByOrdertypeReqInfo implements Parcelable {
    public List<OpenDrugBillReqInfo> orders;
    public int reservationId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.orders);
        dest.writeInt(this.reservationId);
    }

    public OpenOrdersByOrdertypeReqInfo() {
    }

    protected OpenOrdersByOrdertypeReqInfo(Parcel in) {
        this.orders = in.createTypedArrayList(OpenDrugBillReqInfo.CREATOR);
        this.reservationId = in.readInt();
    }

    public static final Creator<OpenOrdersByOrdertypeReqInfo> CREATOR = new Creator<OpenOrdersByOrdertypeReqInfo>() {
        @Override
        public OpenOrdersByOrdertypeReqInfo createFromParcel(Parcel source) {
            return new OpenOrdersByOrdertypeReqInfo(source);
        }

        @Override
        public OpenOrdersByOrdertypeReqInfo[] newArray(int size) {
            return new OpenOrdersByOrdertypeReqInfo[size];
        }
    };
}
