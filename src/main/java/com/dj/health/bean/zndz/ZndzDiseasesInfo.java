/*
 * Lists the diseases one department may relate to: the department name plus DiseaseListBean
 * entries, each with a name, introduction, cause and diagnosis text. Both the outer class and the
 * nested bean are Parcelable, and the outer one writes its list with writeTypedList so the nested
 * CREATOR can rebuild every entry on the other side.
 */
package com.dj.health.bean.zndz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 某科室可能的疾病
 */
public class ZndzDiseasesInfo implements Parcelable {
    public String name;//科室
    public List<DiseaseListBean> disease_list;

    public ZndzDiseasesInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.disease_list);
    }

    protected ZndzDiseasesInfo(Parcel in) {
        this.name = in.readString();
        // createTypedArrayList calls DiseaseListBean.CREATOR once per element; a list that was
        // written as null comes back as null, not empty.
        this.disease_list = in.createTypedArrayList(DiseaseListBean.CREATOR);
    }

    public static final Parcelable.Creator<ZndzDiseasesInfo> CREATOR = new Parcelable.Creator<ZndzDiseasesInfo>() {
        @Override
        public ZndzDiseasesInfo createFromParcel(Parcel source) {
            return new ZndzDiseasesInfo(source);
        }

        @Override
        public ZndzDiseasesInfo[] newArray(int size) {
            return new ZndzDiseasesInfo[size];
        }
    };

    /**
     * 疾病
     */
    public static class DiseaseListBean implements Parcelable {
        public String name;
        /**
         * Only name is public; these three texts are private with getters and no setters declared,
         * so inside this class they are filled only by the Parcel constructor.
         */
        private String introduction;//简介
        private String reason_desc;//病因
        private String diagnosis;//诊断方法

        public DiseaseListBean() {
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getReason_desc() {
            return reason_desc;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as DiseaseListBean(Parcel): name, introduction, cause, diagnosis;
            // changing one side alone would shift every later string into the wrong field.
            dest.writeString(this.name);
            dest.writeString(this.introduction);
            dest.writeString(this.reason_desc);
            dest.writeString(this.diagnosis);
        }

        protected DiseaseListBean(Parcel in) {
            this.name = in.readString();
            this.introduction = in.readString();
            this.reason_desc = in.readString();
            this.diagnosis = in.readString();
        }

        public static final Parcelable.Creator<DiseaseListBean> CREATOR = new Parcelable.Creator<DiseaseListBean>() {
            @Override
            public DiseaseListBean createFromParcel(Parcel source) {
                return new DiseaseListBean(source);
            }

            @Override
            public DiseaseListBean[] newArray(int size) {
                return new DiseaseListBean[size];
            }
        };
    }
}
