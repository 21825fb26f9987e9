/*
 * Holds one patient reservation as a doctor sees it (personal details, appointment date and slot,
 * queue position, consultation type, IM type, reply and notice flags, and the latest message) and
 * passes it as a Parcelable. The status text is derived from appealStatus: setAppealStatus and
 * getStatus both run setStatusValue, which rewrites status from the appeal code and, for code 2,
 * from the current status. Reading the field directly can therefore differ from getStatus.
 * Equality and hashing use reservationId only.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.constants.Constants;
import com.dj.health.tools.im.MsgBaseInfo;
import com.dj.health.utils.StringUtil;

public class DoctorPatientInfo implements Parcelable {
    public int reservationId;//	预约id（reservationId）
    public String name;//	姓名（name）
    public String sex;//	性别（sex）
    public String age;//	年龄（age）
    public String cardNo;//	居民健康卡号（cardNo）
    public String idNo;//	身份证号码（idNo）
    public String phoneNumber;//	手机号码（handTel）
    public String reservationDate;//	预约日期（reservationDate） yyyy-MM-dd
    public String reservationTime;//	预约时段（reservationTime）
    public String status;//	状态
    /**
     * Starts at -1, which setStatusValue has no case for, so status keeps its received value until
     * an appeal code of 0, 1 or 2 is set.
     */
    public int appealStatus = -1;//	0待审批，1同意申诉，2拒绝申诉

    public String queueNo;//	排队号码（queueNo）
    public String sortNo;//	序号（sortNo）
    public String callTime;//	叫号时间（callTime）
    public String typeName;//	问诊方式名称
    public String typeId;
    public String imType;
    public boolean isGroup;
    public boolean isReplied;
    public boolean canReject = false;
    public String avatarUrl;
    public boolean hasNewNotice;//有新消息
    public MsgBaseInfo msgInfo;

    /**
     * Returns "" whenever StringUtil.isEmpty rejects age.
     */
    public String getAge() {
        return StringUtil.isEmpty(age) ? "" : age;
    }

    /**
     * Setting the code immediately recomputes status. Assigning appealStatus directly would leave
     * status stale until the next getStatus call.
     */
    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
        setStatusValue();
    }

    /**
     * Codes 0 and 1 overwrite status unconditionally. Code 2 turns RUNNING_SEE into
     * APPEAL_FAIL_RUNNING and anything else into APPEAL_FAIL_END. The APPEAL_FAIL_RUNNING branch
     * keeps repeated calls stable: the first call maps RUNNING_SEE to APPEAL_FAIL_RUNNING, and
     * later calls keep it instead of dropping to APPEAL_FAIL_END.
     */
    private void setStatusValue() {
        switch (appealStatus) {
            case 0:
                status = Constants.APPEALING;
                break;
            case 1:
                status = Constants.APPEAL_SUCCESS_END;
                break;
            case 2:
                if (Constants.RUNNING_SEE.equals(status)) {
                    status = Constants.APPEAL_FAIL_RUNNING;
                } else if (Constants.APPEAL_FAIL_RUNNING.equals(status)) {
                    status = Constants.APPEAL_FAIL_RUNNING;
                } else {
                    status = Constants.APPEAL_FAIL_END;
                }
                break;
        }
    }

    /**
     * Recomputes and stores status on every call, so this getter mutates the object as a side
     * effect.
     */
    public String getStatus() {
        setStatusValue();
        return status;
    }

    public DoctorPatientInfo() {
        isReplied = false;
    }

    @Override
    public boolean equals(Object obj) {
        // Reservations are equal when reservationId matches. For null or any other type,
        // Object.equals decides, which gives false here.
        if (obj != null && obj instanceof DoctorPatientInfo) {
            return ((DoctorPatientInfo) obj).reservationId == reservationId;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return reservationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.reservationId);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.cardNo);
        dest.writeString(this.idNo);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.reservationDate);
        dest.writeString(this.reservationTime);
        dest.writeString(this.status);
        dest.writeInt(this.appealStatus);
        dest.writeString(this.queueNo);
        dest.writeString(this.sortNo);
        dest.writeString(this.callTime);
        dest.writeString(this.typeName);
        dest.writeString(this.typeId);
        dest.writeString(this.imType);
        dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReplied ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canReject ? (byte) 1 : (byte) 0);
        dest.writeString(this.avatarUrl);
        dest.writeByte(this.hasNewNotice ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.msgInfo, flags);
    }

    /**
     * Reads in writeToParcel's exact order. status and appealStatus are restored raw, and status
     * is not recomputed until getStatus or setAppealStatus runs.
     */
    protected DoctorPatientInfo(Parcel in) {
        this.isReplied = false;
        this.canReject = false;
        this.reservationId = in.readInt();
        this.name = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.cardNo = in.readString();
        this.idNo = in.readString();
        this.phoneNumber = in.readString();
        this.reservationDate = in.readString();
        this.reservationTime = in.readString();
        this.status = in.readString();
        this.appealStatus = in.readInt();
        this.queueNo = in.readString();
        this.sortNo = in.readString();
        this.callTime = in.readString();
        this.typeName = in.readString();
        this.typeId = in.readString();
        this.imType = in.readString();
        this.isGroup = in.readByte() != 0;
        this.isReplied = in.readByte() != 0;
        this.canReject = in.readByte() != 0;
        this.avatarUrl = in.readString();
        this.hasNewNotice = in.readByte() != 0;
        // The message object is resolved through MsgBaseInfo's class loader. A null message reads
        // back as null.
        this.msgInfo = in.readParcelable(MsgBaseInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<DoctorPatientInfo> CREATOR = new Parcelable.Creator<DoctorPatientInfo>() {
        @Override
        public DoctorPatientInfo createFromParcel(Parcel source) {
            return new DoctorPatientInfo(source);
        }

        @Override
        public DoctorPatientInfo[] newArray(int size) {
            return new DoctorPatientInfo[size];
        }
    };
}
