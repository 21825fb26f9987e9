/*
 * Carries one page of chronic-prescription results, adding an items list on top of the paging data
 * kept by BasePageResponseInfo.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.bean.response.BasePageResponseInfo;

import java.util.List;

public class GetChronicPrescList extends BasePageResponseInfo {
    //结果集
    public List<ChronicPrescInfo> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first, and the Parcel constructor calls super(in) before
        // reading items, so both sides keep the same order.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.items);
    }

    public GetChronicPrescList() {
    }

    protected GetChronicPrescList(Parcel in) {
        super(in);
        // Each element is rebuilt by ChronicPrescInfo's CREATOR. A null items list was written as
        // -1 and reads back as null.
        this.items = in.createTypedArrayList(ChronicPrescInfo.CREATOR);
    }

    public static final Parcelable.Creator<GetChronicPrescList> CREATOR = new Parcelable.Creator<GetChronicPrescList>() {
        @Override
        public GetChronicPrescList createFromParcel(Parcel source) {
            return new GetChronicPrescList(source);
        }

        @Override
        public GetChronicPrescList[] newArray(int size) {
            return new GetChronicPrescList[size];
        }
    };
}
