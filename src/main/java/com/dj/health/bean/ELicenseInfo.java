/*
 * Describes an electronic practising licence (review status and explanation, licence and card
 * numbers, QR code data and image, and front and back image URLs) plus a nested LicenseDataInfo,
 * parcelled as eight strings followed by that object. The Parcel constructor reads the same
 * sequence, so the two methods must change together.
 */
package com.dj.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电子执业证
 */
public class ELicenseInfo implements Parcelable {
    public String checkStatus;
    public String checkExplanation;
    public String licenseNo;
    public String licenseCardNo;
    public String licenseQRCode;
    public String licenseQRCodeImg;
    public String licenseFrontUrl;
    public String licenseBackUrl;
    public LicenseDataInfo licenseData;

    public ELicenseInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.checkStatus);
        dest.writeString(this.checkExplanation);
        dest.writeString(this.licenseNo);
        dest.writeString(this.licenseCardNo);
        dest.writeString(this.licenseQRCode);
        dest.writeString(this.licenseQRCodeImg);
        dest.writeString(this.licenseFrontUrl);
        dest.writeString(this.licenseBackUrl);
        // writeParcelable stores the nested object's class name before its data, and writes null
        // when licenseData is absent.
        dest.writeParcelable(this.licenseData, flags);
    }

    /**
     * Mirrors writeToParcel. The nested object is restored with LicenseDataInfo's class loader so
     * its CREATOR can be found.
     */
    protected ELicenseInfo(Parcel in) {
        this.checkStatus = in.readString();
        this.checkExplanation = in.readString();
        this.licenseNo = in.readString();
        this.licenseCardNo = in.readString();
        this.licenseQRCode = in.readString();
        this.licenseQRCodeImg = in.readString();
        this.licenseFrontUrl = in.readString();
        this.licenseBackUrl = in.readString();
        this.licenseData = in.readParcelable(LicenseDataInfo.class.getClassLoader());
    }

    public static final Creator<ELicenseInfo> CREATOR = new Creator<ELicenseInfo>() {
        @Override
        public ELicenseInfo createFromParcel(Parcel source) {
            return new ELicenseInfo(source);
        }

        @Override
        public ELicenseInfo[] newArray(int size) {
            return new ELicenseInfo[size];
        }
    };
}
