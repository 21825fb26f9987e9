/*
 * Second-level drug category that extends BaseKeyVauleInfo with a list of third-level entries.
 * When parcelled, it writes the parent's fields first and then the list.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 药品二级分类，名称等字段来自BaseKeyVauleInfo
 */
public class ChildrenSecondInfo extends BaseKeyVauleInfo {
    public List<BaseKeyVauleInfo> children;//三级分类

    public ChildrenSecondInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 父类字段先写，Parcel构造方法里先调用super(in)
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.children);
    }

    protected ChildrenSecondInfo(Parcel in) {
        super(in);
        // The list is rebuilt with the parent's CREATOR, so its elements come back as plain
        // BaseKeyVauleInfo; a null list stays null.
        this.children = in.createTypedArrayList(BaseKeyVauleInfo.CREATOR);
    }

    /**
     * This CREATOR hides the parent's, so unparcelling through it yields a ChildrenSecondInfo
     * rather than the parent type.
     */
    public static final Parcelable.Creator<ChildrenSecondInfo> CREATOR = new Parcelable.Creator<ChildrenSecondInfo>() {
        @Override
        public ChildrenSecondInfo createFromParcel(Parcel source) {
            return new ChildrenSecondInfo(source);
        }

        @Override
        public ChildrenSecondInfo[] newArray(int size) {
            return new ChildrenSecondInfo[size];
        }
    };
}
