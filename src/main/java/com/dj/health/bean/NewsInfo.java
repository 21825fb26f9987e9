/*
 * Holds one news article with its source, type, content and counters. All fields are private and
 * exposed through getters, and the detail link is the only field with a setter. The content field
 * is either body text or, for the mp_url content type, a link. It is Parcelable, with twelve
 * fields written and read in the same order.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯
 */
public class NewsInfo implements Parcelable {
    private String id;
    private String title;//标题
    private String author;//作者
    private String deptName;//来源科室
    private String type;//类型
    private String typeName;//类型名称
    private String contentType;//内容类型，mp_url时content为链接
    private String content;//内容
    private String referenceUrl;//详情链接
    private String creationTime;//发布时间
    /**
     * The counts are ints and default to 0 when never set.
     */
    private int likeCount;//收藏数
    private int readCount;//阅读数

    public NewsInfo() {
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getReadCount() {
        return readCount;
    }

    /**
     * Only referenceUrl can change after creation. A change is carried along if the object is
     * parcelled afterwards, since writeToParcel reads the current value.
     */
    public void setReferenceUrl(String referenceUrl) {
        this.referenceUrl = referenceUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id has no getter but is still written first, so it survives a round trip through a
        // Parcel.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.deptName);
        dest.writeString(this.type);
        dest.writeString(this.typeName);
        dest.writeString(this.contentType);
        dest.writeString(this.content);
        dest.writeString(this.referenceUrl);
        dest.writeString(this.creationTime);
        // The two counters are written as ints after all ten strings, and the constructor must
        // read them in that same place and order.
        dest.writeInt(this.likeCount);
        dest.writeInt(this.readCount);
    }

    protected NewsInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.author = in.readString();
        this.deptName = in.readString();
        this.type = in.readString();
        this.typeName = in.readString();
        this.contentType = in.readString();
        this.content = in.readString();
        this.referenceUrl = in.readString();
        this.creationTime = in.readString();
        this.likeCount = in.readInt();
        this.readCount = in.readInt();
    }

    public static final Parcelable.Creator<NewsInfo> CREATOR = new Parcelable.Creator<NewsInfo>() {
        @Override
        public NewsInfo createFromParcel(Parcel source) {
            return new NewsInfo(source);
        }

        @Override
        public NewsInfo[] newArray(int size) {
            return new NewsInfo[size];
        }
    };
}
