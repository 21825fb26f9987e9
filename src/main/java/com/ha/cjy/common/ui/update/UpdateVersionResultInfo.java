/*
 * Holds one update result as an Android Parcelable: the update type, texts, icon and download
 * address, version name and code, package name and size, and update time.
 */
package com.ha.cjy.common.ui.update;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateVersionResultInfo implements Parcelable {
    public int updateType;
    public String appName;
    public String updateTitle;

    public String updateContent;
    public String updateIco;
    public String updateUrl;
    public String versionName;
    public int versionCode;
    public String packageName;
    public int packageSize;
    public String appUpdateTime;

    public UpdateVersionResultInfo(){}

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in a fixed order that the Parcel constructor must read back
        // identically. Adding, removing or reordering a field here without the same change there
        // shifts every later value.
        dest.writeInt(this.updateType);
        dest.writeString(this.appName);
        dest.writeString(this.updateTitle);
        dest.writeString(this.updateContent);
        dest.writeString(this.updateIco);
        dest.writeString(this.updateUrl);
        dest.writeString(this.versionName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.packageName);
        dest.writeInt(this.packageSize);
        dest.writeString(this.appUpdateTime);
    }

    /**
     * Reads the values by position, mirroring writeToParcel. Strings that were written as null
     * come back null.
     */
    protected UpdateVersionResultInfo(Parcel in) {
        this.updateType = in.readInt();
        this.appName = in.readString();
        this.updateTitle = in.readString();
        this.updateContent = in.readString();
        this.updateIco = in.readString();
        this.updateUrl = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readInt();
        this.packageName = in.readString();
        this.packageSize = in.readInt();
        this.appUpdateTime = in.readString();
    }

    /**
     * The Android framework finds this static field by the name CREATOR and uses it to rebuild
     * instances and arrays.
     */
    public static final Parcelable.Creator<UpdateVersionResultInfo> CREATOR = new Parcelable.Creator<UpdateVersionResultInfo>() {
        @Override
        public UpdateVersionResultInfo createFromParcel(Parcel source) {
            return new UpdateVersionResultInfo(source);
        }

        @Override
        public UpdateVersionResultInfo[] newArray(int size) {
            return new UpdateVersionResultInfo[size];
        }
    };
}
