/*
 * Declares the view and presenter contract for the elicense screen. The presenter loads doctor
 * info, fetches and analyses a QR code, handles sex and photo selection, keeps a
 * GetElicenseRequestInfo and submits the application. The view displays the license info, sex,
 * doctor text and photo.
 */
package com.dj.health.operation.inf.doctor;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.DoctorEditInfo;
import com.dj.health.bean.ELicenseInfo;
import com.dj.health.bean.request.GetElicenseRequestInfo;

public interface IElicenseContract {
    interface IView{
        void setElicenseInfo(ELicenseInfo info);
        void setSex(String sex);
        ImageView getPhotoImageView();
        void setDoctorText(DoctorEditInfo doctorEditInfo);
    }

    interface IPresenter extends IBasePresenter{
        void getDoctorInfo();
        void getElicenseQrcode(String QRCode);
        void analysisQrcode(String qrURL);
        void selectSex();
        void selectPhoto();
        void setBitmap(Bitmap bitmap);
        GetElicenseRequestInfo getRequestInfo();
        void applyElicense();
    }
}
