/*
 * Holds numeric ids, an action code and text filters for a query request, and adds them to
 * whatever BaseRequestInfo parcels. Its CREATOR rebuilds the object through the protected Parcel
 * constructor, so a new field here must be written and read at the same position in both methods.
 */
package com.dj.health.bean.request;

import android.os.Parcel;

/**
 * Query request. Base-class fields are parceled first, then id, pid, action, type, keyword and order_no.
 */
public class BaseQueryRequestInfo extends BaseRequestInfo {

    /**
     * id : 6
     * pid : -1
     * action : 1
     * order_no : 2019071600001658
     * type : left (地址类型  大陆地区(continental) 港・澳・台地区(crown) 国际地区(international))
     * keyword :
     */

    public long id;
    public long pid;
    public int action;
    public String type;
    public String keyword;
    public String order_no;

    public BaseQueryRequestInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calling the parent first puts its data at the front of the parcel, which is where
        // super(in) expects to find it.
        super.writeToParcel(dest, flags);
        // id and pid are written with writeLong, so they take 64-bit reads below. Switching either
        // one to int on only one side would shift every later field.
        dest.writeLong(this.id);
        dest.writeLong(this.pid);
        dest.writeInt(this.action);
        dest.writeString(this.type);
        dest.writeString(this.keyword);
        dest.writeString(this.order_no);
    }

    protected BaseQueryRequestInfo(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.pid = in.readLong();
        this.action = in.readInt();
        this.type = in.readString();
        this.keyword = in.readString();
        this.order_no = in.readString();
    }

    public static final Creator<BaseQueryRequestInfo> CREATOR = new Creator<BaseQueryRequestInfo>() {
        public BaseQueryRequestInfo createFromParcel(Parcel source) {
            return new BaseQueryRequestInfo(source);
        }

        public BaseQueryRequestInfo[] newArray(int size) {
            return new BaseQueryRequestInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
