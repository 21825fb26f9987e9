/*
 * Holds one exam request and its booking: patient, ordered items, requesting department and
 * doctor, fee and status flags, the booked date and slot, queue details and preparation notes. It
 * is Parcelable, and writeToParcel and the Parcel constructor walk the same twenty-six fields in
 * declaration order. The item list goes through ExamItemsBean's own Parcelable code, and the
 * notices go through Parcel's string-list methods. Status and permission values are held as
 * strings, such as "1" for can-book.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 检查预约单
 */
public class ExamAppointsInfo implements Parcelable {
    /**
     * Identity and patient fields are plain strings; age is a string too, so it cannot be used for
     * arithmetic without parsing.
     */
    public String requestId;//申请单号
    public String hospitalCode;//医院代码
    public String name;//患者姓名
    public String sex;
    public String age;
    public String examClass;//检查类别
    public List<ExamItemsBean> examItems;//检查项目
    public String reqDeptName;//申请科室
    public String reqDoctorName;//申请医生
    public String reqTime;//开单时间
    public String reqDesc;//检查说明
    public String clinicDiag;//临床诊断
    public String totalFee;//费用
    public String chargeFlag;//缴费状态
    public String appointmentState;//预约状态
    public String canAppointment;//"1"可预约
    public String canSign;//"1"可报到
    public String examState;//检查状态
    public String scheduleDate;//预约日期
    public String scheduleScope;//预约时段
    public String queueName;//队列名称
    public String queueNo;//排队号
    public String examNo;//检查号
    /**
     * The exam place and preparation text are private and exposed only through getters, yet they
     * are parcelled like the public fields.
     */
    private String examPlace;//检查地点
    private String examReady;//检查前准备
    public List<String> notices;//注意事项

    public ExamAppointsInfo() {
    }

    public String getReqDoctorName() {
        return reqDoctorName;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleScope() {
        return scheduleScope;
    }

    public String getExamPlace() {
        return examPlace;
    }

    public String getExamReady() {
        return examReady;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestId);
        dest.writeString(this.hospitalCode);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.examClass);
        // writeTypedList writes the count and then each item through ExamItemsBean.writeToParcel;
        // a null list is written as a -1 count and read back as null.
        dest.writeTypedList(this.examItems);
        dest.writeString(this.reqDeptName);
        dest.writeString(this.reqDoctorName);
        dest.writeString(this.reqTime);
        dest.writeString(this.reqDesc);
        dest.writeString(this.clinicDiag);
        dest.writeString(this.totalFee);
        dest.writeString(this.chargeFlag);
        dest.writeString(this.appointmentState);
        dest.writeString(this.canAppointment);
        dest.writeString(this.canSign);
        dest.writeString(this.examState);
        dest.writeString(this.scheduleDate);
        dest.writeString(this.scheduleScope);
        dest.writeString(this.queueName);
        dest.writeString(this.queueNo);
        dest.writeString(this.examNo);
        dest.writeString(this.examPlace);
        dest.writeString(this.examReady);
        // The notices list is written last, so it must also be the last thing read in the Parcel
        // constructor.
        dest.writeStringList(this.notices);
    }

    /**
     * Each read must line up with the matching write. For example, swapping scheduleDate and
     * scheduleScope in only one of the two methods would silently swap the booked date and time
     * slot.
     */
    protected ExamAppointsInfo(Parcel in) {
        this.requestId = in.readString();
        this.hospitalCode = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.examClass = in.readString();
        // ExamItemsBean.CREATOR builds each item, so the nested class must keep its own writes and
        // reads in step as well.
        this.examItems = in.createTypedArrayList(ExamItemsBean.CREATOR);
        this.reqDeptName = in.readString();
        this.reqDoctorName = in.readString();
        this.reqTime = in.readString();
        this.reqDesc = in.readString();
        this.clinicDiag = in.readString();
        this.totalFee = in.readString();
        this.chargeFlag = in.readString();
        this.appointmentState = in.readString();
        this.canAppointment = in.readString();
        this.canSign = in.readString();
        this.examState = in.readString();
        this.scheduleDate = in.readString();
        this.scheduleScope = in.readString();
        this.queueName = in.readString();
        this.queueNo = in.readString();
        this.examNo = in.readString();
        this.examPlace = in.readString();
        this.examReady = in.readString();
        this.notices = in.createStringArrayList();
    }

    /**
     * Android uses this CREATOR to rebuild the appointment, including its items and notices, when
     * it is read from a Parcel.
     */
    public static final Parcelable.Creator<ExamAppointsInfo> CREATOR = new Parcelable.Creator<ExamAppointsInfo>() {
        @Override
        public ExamAppointsInfo createFromParcel(Parcel source) {
            return new ExamAppointsInfo(source);
        }

        @Override
        public ExamAppointsInfo[] newArray(int size) {
            return new ExamAppointsInfo[size];
        }
    };

    /**
     * 检查项目
     */
    public static class ExamItemsBean implements Parcelable {
        /**
         * Name and body part are private with getters only; both are parcelled as two strings,
         * name first.
         */
        private String name;//项目名称
        private String bodyPart;//检查部位

        public ExamItemsBean() {
        }

        public String getName() {
            return name;
        }

        public String getBodyPart() {
            return bodyPart;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.bodyPart);
        }

        protected ExamItemsBean(Parcel in) {
            this.name = in.readString();
            this.bodyPart = in.readString();
        }

        public static final Parcelable.Creator<ExamItemsBean> CREATOR = new Parcelable.Creator<ExamItemsBean>() {
            @Override
            public ExamItemsBean createFromParcel(Parcel source) {
                return new ExamItemsBean(source);
            }

            @Override
            public ExamItemsBean[] newArray(int size) {
                return new ExamItemsBean[size];
            }
        };
    }
}
