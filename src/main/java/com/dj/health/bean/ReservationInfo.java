/*
 * Describes one appointment record for display and for passing between components. Both
 * setAppealStatus and getStatus run setStatusValue, which maps the appeal progress onto the status
 * text and the numeric statusFlag. Several getters return "" in place of null. equals and hashCode
 * use only id, so records with the same id collapse into one entry in sets and maps. The Parcel
 * round trip covers every field, including status and roomInfo, in a single fixed order.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Constants;
import com.dj.health.utils.StringUtil;

/**
 * 预约挂号
 */

public class ReservationInfo implements Parcelable {

    public int id;//预约挂号ID
    public String reservationNo;//第三方系统预约流水号
    public String order_no;//第三方支付订单号
    public String deptName;//科室名称
    public String doctorName;//医生名称
    public String avatarUrl;//头像
    public String doctorJobTitle;//医生职称
    public String clinicDate;//就诊日期
    public String weekDay;//星期
    public String amPm;//时段
    public String queueNo;//号序
    public ShiftTypeInfo shiftType;//时段描述
    public float totalFee;//金额
    public int statusFlag;//状态
    public String status;//状态
    public String createTime;//创建时间
    public String typeId;
    public String typeName;
    public String imType;//im类型：imgtext 或 video
    public boolean isReplied = false;//是否聊天
    public boolean canReject = false;//是否可以拒绝
    /**
     * The default of -1 matches no case in setStatusValue, so status and statusFlag keep whatever
     * they were given elsewhere until an appeal value from 0 to 2 arrives.
     */
    public int appealStatus = -1;//申诉进度：0 申诉中，1 申诉成功，2 申诉失败
    public String consultDiseases;//已选病历资料描述
    public boolean joinRoomNow;//立即加入会话
    public String clinicTime;//最早就诊时间

    public String patientName;//患者名

    /**
     * Setting the appeal progress recomputes status and statusFlag at once, so they stay in step
     * without a later getStatus call.
     */
    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
        setStatusValue();
    }

    /**
     * Each branch stores a Constants string in status and its Integer.valueOf parse in statusFlag,
     * so those constants must be numeric strings or a NumberFormatException is thrown.
     */
    private void setStatusValue() {
        switch (appealStatus) {
            case 0:
                this.status =  Constants.APPEALING;
                this.statusFlag =  Integer.valueOf(Constants.APPEALING);
                break;
            case 1: {
                this.status = Constants.APPEAL_SUCCESS_END;
                this.statusFlag = Integer.valueOf(Constants.APPEAL_SUCCESS_END);
            }
            break;
            // For a failed appeal the result depends on the current status. RUNNING_SEE or an
            // existing APPEAL_FAIL_RUNNING becomes APPEAL_FAIL_RUNNING, and anything else becomes
            // APPEAL_FAIL_END. The second test keeps repeated calls stable, since the first call
            // has already overwritten RUNNING_SEE.
            case 2:

                if (Constants.RUNNING_SEE.equals(status)) {
                    this.status = Constants.APPEAL_FAIL_RUNNING;
                    this.statusFlag = Integer.valueOf(Constants.APPEAL_FAIL_RUNNING);
                }else if (Constants.APPEAL_FAIL_RUNNING.equals(status)){
                    this.status = Constants.APPEAL_FAIL_RUNNING;
                    this.statusFlag = Integer.valueOf(Constants.APPEAL_FAIL_RUNNING);
                } else {
                    status = Constants.APPEAL_FAIL_END;
                    statusFlag = Integer.valueOf(Constants.APPEAL_FAIL_END);
                }
                break;
        }
    }

    public GetRoomInfoRespInfo roomInfo;

    public String getWeekDay() {
        if (weekDay == null)
            return "";
        return weekDay;
    }

    public String getDeptName() {
        if (deptName == null)
            return "";
        return deptName;
    }

    /**
     * This is not a plain getter, because each call reruns setStatusValue and can change status
     * and statusFlag. For example, appealStatus 2 with status RUNNING_SEE returns
     * APPEAL_FAIL_RUNNING.
     */
    public String getStatus() {
        setStatusValue();
        return status;
    }

    public String getTypeName() {
        if (StringUtil.isEmpty(typeName))
            return "";
        return typeName;
    }

    public String getDoctorJobTitle() {
        if (doctorJobTitle == null)
            return "";
        return doctorJobTitle;
    }

    @Override
    public boolean equals(Object obj) {
        // Two records are equal when their ids match, whatever their other fields hold; any other
        // type falls back to Object's identity check through super.equals.
        if (obj != null && obj instanceof ReservationInfo) {
            ReservationInfo mo = (ReservationInfo) obj;
            return mo.id == this.id;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Returning id itself gives equal records the same hash code, which keeps hashCode
        // consistent with equals.
        return id;
    }

    /**
     * Maps imType to a localized title from the application's resources; any other value,
     * including null, gives "".
     */
    public String getImTypeName() {
        if ("imgtext".equals(imType))
            return DJHealthApplication.getInstance().getString(R.string.txt_imgtext_first_title);
        else if ("video".equals(imType))
            return DJHealthApplication.getInstance().getString(R.string.txt_video_first_title);
        return "";
    }

    public ReservationInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.reservationNo);
        dest.writeString(this.order_no);
        dest.writeString(this.deptName);
        dest.writeString(this.doctorName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.doctorJobTitle);
        dest.writeString(this.clinicDate);
        dest.writeString(this.weekDay);
        dest.writeString(this.amPm);
        dest.writeString(this.queueNo);
        dest.writeParcelable(this.shiftType, flags);
        dest.writeFloat(this.totalFee);
        dest.writeInt(this.statusFlag);
        dest.writeString(this.createTime);
        dest.writeString(this.typeId);
        dest.writeString(this.typeName);
        dest.writeString(this.imType);
        // Each boolean is written as a single byte, 1 or 0, and the constructor treats any nonzero
        // byte as true.
        dest.writeByte(this.isReplied ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canReject ? (byte) 1 : (byte) 0);
        dest.writeInt(this.appealStatus);
        dest.writeString(this.consultDiseases);
        dest.writeByte(this.joinRoomNow ? (byte) 1 : (byte) 0);
        dest.writeString(this.clinicTime);
        dest.writeString(this.patientName);
        // status is written near the end, after patientName and well after statusFlag, so the read
        // side must take it from the same slot.
        dest.writeString(this.status);
        dest.writeParcelable(this.roomInfo, flags);
    }

    protected ReservationInfo(Parcel in) {
        // The reads below overwrite all four of these values, and every read must follow the write
        // order exactly.
        this.isReplied = false;
        this.canReject = false;
        this.appealStatus = -1;
        this.joinRoomNow = false;
        this.id = in.readInt();
        this.reservationNo = in.readString();
        this.order_no = in.readString();
        this.deptName = in.readString();
        this.doctorName = in.readString();
        this.avatarUrl = in.readString();
        this.doctorJobTitle = in.readString();
        this.clinicDate = in.readString();
        this.weekDay = in.readString();
        this.amPm = in.readString();
        this.queueNo = in.readString();
        this.shiftType = in.readParcelable(ShiftTypeInfo.class.getClassLoader());
        this.totalFee = in.readFloat();
        this.statusFlag = in.readInt();
        this.createTime = in.readString();
        this.typeId = in.readString();
        this.typeName = in.readString();
        this.imType = in.readString();
        this.isReplied = in.readByte() != 0;
        this.canReject = in.readByte() != 0;
        this.appealStatus = in.readInt();
        this.consultDiseases = in.readString();
        this.joinRoomNow = in.readByte() != 0;
        this.clinicTime = in.readString();
        this.patientName = in.readString();
        this.status = in.readString();
        // roomInfo is resolved with GetRoomInfoRespInfo's class loader, and a null that was
        // written comes back as null.
        this.roomInfo = in.readParcelable(GetRoomInfoRespInfo.class.getClassLoader());
    }

    public static final Creator<ReservationInfo> CREATOR = new Creator<ReservationInfo>() {
        @Override
        public ReservationInfo createFromParcel(Parcel source) {
            return new ReservationInfo(source);
        }

        @Override
        public ReservationInfo[] newArray(int size) {
            return new ReservationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
