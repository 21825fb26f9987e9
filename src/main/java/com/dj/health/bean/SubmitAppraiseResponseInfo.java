/*
 * Appraisal result for a session holding a score, a solved value and whether the session has been
 * evaluated. It passes between components as a Parcelable.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会话评价
 */
public class SubmitAppraiseResponseInfo implements Parcelable {
    public int score;//评分
    public int solve;//是否解决
    public boolean isEvaluate;//是否已评价

    public SubmitAppraiseResponseInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.score);
        // solve is written as a full int, unlike isEvaluate, which is packed into a single byte.
        dest.writeInt(this.solve);
        dest.writeByte(this.isEvaluate ? (byte) 1 : (byte) 0);
    }

    protected SubmitAppraiseResponseInfo(Parcel in) {
        this.score = in.readInt();
        this.solve = in.readInt();
        // Any nonzero byte reads as true, and the writer only emits 1 or 0.
        this.isEvaluate = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SubmitAppraiseResponseInfo> CREATOR = new Parcelable.Creator<SubmitAppraiseResponseInfo>() {
        @Override
        public SubmitAppraiseResponseInfo createFromParcel(Parcel source) {
            return new SubmitAppraiseResponseInfo(source);
        }

        @Override
        public SubmitAppraiseResponseInfo[] newArray(int size) {
            return new SubmitAppraiseResponseInfo[size];
        }
    };
}
