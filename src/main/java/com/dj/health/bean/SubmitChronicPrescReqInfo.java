/*
 * Models a chronic-disease prescription both as it is submitted and as it comes back. It covers
 * the patient, diagnoses, chosen orders, drug list, record images, pharmacy, status and
 * timestamps, with the nested PatientBean and DoctorBean holding the details. Everything is
 * parcelled in declaration order: strings, three typed lists rebuilt through their element
 * CREATORs, a string list and two nested Parcelables. Each nested class follows the same pattern
 * with its own CREATOR, which the outer constructor reaches through readParcelable and the class's
 * loader.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubmitChronicPrescReqInfo implements Parcelable {

    /**
     * patient_id : 31123
     * diseases : [{"id":1123,"name":"糖尿病"},{"id":2134,"name":"高血压"}]
     * orders : [{"order_id":1152,"order_no":"1511841441151816201893","type":0},{"order_id":1153,"order_no":"1511841441151816201893","type":1}]
     * drug_list : [{"drug_code":"string","drug_name":"string","drug_spec":"string","quantity":1,"usage":"","frequency":"","route_name":""}]
     * imgs : ["/patient-file/web/招聘信息1.jpg","/patient-file/web/招聘信息2.jpg"]
     * extra : string  字段解释：1:JPush推送信息 2：ryId
     * drug_win : 14
     * id : 17
     * status : pending
     * status_name : string  字段解释：pending 待审核 sign 待签字 pay 待缴费 noTake 待取药 finish 完成 cancel 已取消
     * creation_time : 2020-08-17T09:55:36
     * cancel_time : 2020-08-17T09:55:36
     * audit_time : 2020-08-17T09:55:36
     * end_time : 2020-08-17T09:55:36
     */

    public String patient_id;//患者ID
    public String desc;//病历描述
    /**
     * The element type is written with writeTypedList and rebuilt with its CREATOR, so
     * BaseKeyVauleInfo must stay Parcelable.
     */
    public List<BaseKeyVauleInfo> diseases;//诊断
    public List<ChronicPrescInfo> orders;//已选订单
    public List<ChronicDrugInfo> drug_list;//处方药品列表
    public List<String> imgs;//病历图片
    public String extra;//字段解释：1:JPush推送信息 2：ryId
    public String drug_win;//流转药房
    /**
     * This id is carried as a string, while PatientBean.id is an int.
     */
    public String id;//处方慢病处方表ID
    public PatientBean patient;//患者
    public DoctorBean doctor;//开方医生信息
    public String status;//状态
    public String status_name;//状态名称
    public String remark;//备注（取消慢病处方原因）
    public String creation_time;//创建时间
    public String cancel_time;//取消时间
    public String audit_time;//审核时间
    public String end_time;//处方完成时间

    public SubmitChronicPrescReqInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patient_id);
        dest.writeString(this.desc);
        // Each typed list writes its size and then each element. A null list is written as -1 and
        // read back as null, so null lists and empty lists stay distinct.
        dest.writeTypedList(this.diseases);
        dest.writeTypedList(this.orders);
        dest.writeTypedList(this.drug_list);
        // Plain strings use writeStringList, which pairs with createStringArrayList on the read
        // side.
        dest.writeStringList(this.imgs);
        dest.writeString(this.extra);
        dest.writeString(this.drug_win);
        dest.writeString(this.id);
        // Nested objects are written with their class names so that readParcelable can choose the
        // class on read; the flags are passed through unchanged.
        dest.writeParcelable(this.patient, flags);
        dest.writeParcelable(this.doctor, flags);
        dest.writeString(this.status);
        dest.writeString(this.status_name);
        dest.writeString(this.remark);
        dest.writeString(this.creation_time);
        dest.writeString(this.cancel_time);
        dest.writeString(this.audit_time);
        dest.writeString(this.end_time);
    }

    protected SubmitChronicPrescReqInfo(Parcel in) {
        this.patient_id = in.readString();
        this.desc = in.readString();
        // The lists come back as new ArrayLists built by each element's CREATOR, read in the write
        // order: diseases, orders, drug_list, then imgs.
        this.diseases = in.createTypedArrayList(BaseKeyVauleInfo.CREATOR);
        this.orders = in.createTypedArrayList(ChronicPrescInfo.CREATOR);
        this.drug_list = in.createTypedArrayList(ChronicDrugInfo.CREATOR);
        this.imgs = in.createStringArrayList();
        this.extra = in.readString();
        this.drug_win = in.readString();
        this.id = in.readString();
        // The nested class's loader resolves the name that writeParcelable stored, and a null
        // patient or doctor is restored as null.
        this.patient = in.readParcelable(PatientBean.class.getClassLoader());
        this.doctor = in.readParcelable(DoctorBean.class.getClassLoader());
        this.status = in.readString();
        this.status_name = in.readString();
        this.remark = in.readString();
        this.creation_time = in.readString();
        this.cancel_time = in.readString();
        this.audit_time = in.readString();
        this.end_time = in.readString();
    }

    /**
     * This creates the outer object, whose constructor rebuilds patient and doctor through
     * readParcelable.
     */
    public static final Creator<SubmitChronicPrescReqInfo> CREATOR = new Creator<SubmitChronicPrescReqInfo>() {
        @Override
        public SubmitChronicPrescReqInfo createFromParcel(Parcel source) {
            return new SubmitChronicPrescReqInfo(source);
        }

        @Override
        public SubmitChronicPrescReqInfo[] newArray(int size) {
            return new SubmitChronicPrescReqInfo[size];
        }
    };

    /**
     * Holds the patient details embedded in the prescription. Only id is an int and is written
     * with writeInt; patient_id is a separate string field.
     */
    public static class PatientBean implements Parcelable {

        public int id;
        public String name;
        public String idno;
        public String sex;
        public String birth;
        public String age;
        public String phone;
        public String card_no;
        public String patient_id;
        public String avatar_url;

        public PatientBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel order id, name, idno, sex, birth, age, phone, card_no, patient_id,
            // avatar_url must match the constructor below.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.idno);
            dest.writeString(this.sex);
            dest.writeString(this.birth);
            dest.writeString(this.age);
            dest.writeString(this.phone);
            dest.writeString(this.card_no);
            dest.writeString(this.patient_id);
            dest.writeString(this.avatar_url);
        }

        protected PatientBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.idno = in.readString();
            this.sex = in.readString();
            this.birth = in.readString();
            this.age = in.readString();
            this.phone = in.readString();
            this.card_no = in.readString();
            this.patient_id = in.readString();
            this.avatar_url = in.readString();
        }

        public static final Creator<PatientBean> CREATOR = new Creator<PatientBean>() {
            @Override
            public PatientBean createFromParcel(Parcel source) {
                return new PatientBean(source);
            }

            @Override
            public PatientBean[] newArray(int size) {
                return new PatientBean[size];
            }
        };
    }

    /**
     * Holds the prescribing doctor's details as five strings, parcelled in declaration order.
     */
    public static class DoctorBean implements Parcelable {

        public String id;
        public String name;
        public String code;
        public String title;
        public String avatar_url;

        public DoctorBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any reordering here must be mirrored in the Parcel constructor; otherwise fields
            // such as name and code swap silently.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.code);
            dest.writeString(this.title);
            dest.writeString(this.avatar_url);
        }

        protected DoctorBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.code = in.readString();
            this.title = in.readString();
            this.avatar_url = in.readString();
        }

        public static final Creator<DoctorBean> CREATOR = new Creator<DoctorBean>() {
            @Override
            public DoctorBean createFromParcel(Parcel source) {
                return new DoctorBean(source);
            }

            @Override
            public DoctorBean[] newArray(int size) {
                return new DoctorBean[size];
            }
        };
    }
}
