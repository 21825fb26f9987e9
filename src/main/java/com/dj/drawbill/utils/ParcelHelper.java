/*
 * Deep-copies a Parcelable by writing it into a pooled Parcel and reading a new instance back out.
 */
package com.dj.drawbill.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable对象的深复制：写入Parcel再读出一个新对象
 */
public class ParcelHelper {

    public static <T extends Parcelable> T copy(T input) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(input, 0);
            // Rewinds to the start so the read begins at the object just written.
            parcel.setDataPosition(0);
            return parcel.readParcelable(input.getClass().getClassLoader());
        } finally {
            // Recycling in finally returns the Parcel to the pool even when the read throws.
            parcel.recycle();
        }
    }
}
