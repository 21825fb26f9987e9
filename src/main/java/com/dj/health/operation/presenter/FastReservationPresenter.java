/*
 * Builds and submits a quick consultation booking. Taps in the view, network replies and EventBus
 * events from other screens each fill part of one shared ReservationReqInfo: the default or chosen
 * patient, the time slot, history fields, diseases and the description. Each picked photo is
 * uploaded right away and its result is kept by upload position. At submit, the finished uploads
 * are gathered into the request. A successful booking opens the payment confirmation screen and
 * closes this one. Event handlers only run between subscribe and unsubscribe.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.TimeInfo;
import com.dj.health.bean.UploadImageInfo;
import com.dj.health.bean.request.ReservationReqInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IConfirmReservationContract;
import com.dj.health.operation.inf.IReservationDetailContract;
import com.dj.health.tools.HelpMangaer;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.PermissionManager;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.utils.CLog;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.SystemUtils;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.AgreeInfoDialog;
import com.dj.health.views.dialog.ExamplePopupWindow;
import com.dj.health.views.dialog.PayPopupWindow;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.permission.PermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class FastReservationPresenter implements IConfirmReservationContract.IPresenter {
    /**
     * Maximum number of images; takePhoto asks the picker for SELECT_COUNT minus mSelectedCount,
     * so with 3 already picked it allows 7 more.
     */
    public static final int SELECT_COUNT = 10;
    /**
     * The request every step writes into; initData creates it in the constructor, so later code
     * can use it directly.
     */
    private ReservationReqInfo mRequestInfo;
    private Context mContext;
    private IConfirmReservationContract.IView mView;
    private DoctorInfo mDoctorInfo;
    private String mSelectDate;
    private PatientInfo mDefaultPatientInfo;
    /**
     * Set only in onResultActivity, from mSelectedImages.size(), after new photos are appended.
     */
    private int mSelectedCount;
    /**
     * Replaced by a new list on every submit in checkUploadResult.
     */
    private List<String> mImageUrls = new ArrayList<>();
    /**
     * True selects the "imgtext" date type and makes the time slot optional in check; false
     * selects "video" and requires a timeId.
     */
    private boolean isImgText = true;
    /**
     * Mirrors the agreement checkbox; while false, clickSubmit sends nothing and shows no message.
     */
    private boolean isChecked = true;
    private boolean hasDiseases = false;
    /**
     * All image URIs picked so far; an upload result whose URI is no longer in this list is
     * dropped.
     */
    private List<Uri> mSelectedImages = new ArrayList<>();
    private IReservationDetailContract.IView mPayView;
    /**
     * Upload result per position; a null value marks a failed upload and is skipped when the URLs
     * are collected.
     */
    private HashMap<Integer, UploadImageInfo> mUploadSuccessList = new HashMap<>();
    // 下一个上传位置，只增不减
    private int mNextUploadPosition = 0;
    /**
     * Last description per history type, sent back to the history screen when it is reopened for
     * that type.
     */
    private HashMap<String, String> despcriptionMap = new HashMap<>();
    /**
     * Last selection data per history type, also sent back to the history screen.
     */
    private HashMap<String, HashMap<Integer, BaseKeyVauleInfo>> selectDataMap = new HashMap<>();
    /**
     * Receives pay type choices forwarded from onPayTypeEvent.
     */
    private ReservationDetailPresenter payPresenter;

    /**
     * The context is cast to Activity in takePhoto and clickExample, so it must be an Activity for
     * those calls.
     */
    public FastReservationPresenter(Context context, IConfirmReservationContract.IView view, IReservationDetailContract.IView payView) {
        this.mContext = context;
        this.mView = view;
        this.mPayView = payView;
        initData();
    }

    private void initData() {
        payPresenter = new ReservationDetailPresenter(mContext, mPayView);
        if (mRequestInfo == null) {
            mRequestInfo = new ReservationReqInfo();
        }
        // Makes sure consultDiseases is a usable list before setDiseasesData clears or fills it.
        if (Util.isCollectionEmpty(mRequestInfo.consultDiseases)) {
            mRequestInfo.consultDiseases = new ArrayList<>();
        }
    }


    /**
     * Removes the first stored upload whose uriKey matches the given URI.
     */
    private void removeUpload(Uri url) {
        Set<Map.Entry<Integer, UploadImageInfo>> entrySet = mUploadSuccessList.entrySet();
        UploadImageInfo info;
        for (Map.Entry<Integer, UploadImageInfo> map : entrySet) {
            info = map.getValue();
            if (info != null && url.equals(info.uriKey)) {
                mUploadSuccessList.remove(map.getKey());
                CLog.e("removeUpload", "删除图片：" + info.uriKey + ",地址url=" + info.imageUrl);
                // Leaving the loop right after the removal avoids a
                // ConcurrentModificationException from the HashMap iterator on the next step.
                break;
            }
        }
    }

    /**
     * The picker result does not come back here; it arrives later as a TakePhotoResultEvent.
     */
    public void takePhoto() {
        PermissionManager.requestStorage((Activity) mContext, new PermissionCallback() {
            @Override
            public void isFinish(boolean accept) {

            }

            @Override
            public void grantPermission(@NonNull String[] permissions) {
                TakephotoUtil.openImage(mContext, SELECT_COUNT - mSelectedCount);
            }

            @Override
            public void denyPermission(@NonNull String[] permissions) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "选择图片需要开启存储权限");
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permissions) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "选择图片需要开启存储权限");
            }
        });
    }

    @Override
    public void bindData(DoctorInfo doctorInfo) {
        try {
            mDoctorInfo = doctorInfo;
            getMyPatientList();//这里请求默认就诊人，绑定数据
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickExample(View v) {
        ExamplePopupWindow window = new ExamplePopupWindow((Activity) mContext);
        window.showAsDropDown(mView.getExampleView(), 0, 0);
    }

    private void getMyPatientList() {
        try {
            // GetMyPatientListSubscriber picks the patient marked as default from the reply.
            HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(), "1").subscribe(new GetMyPatientListSubscriber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickChooseDate() {
        String type = isImgText ? "imgtext" : "video";
        IntentUtil.startChooseDate(mContext, mDoctorInfo, mSelectDate, type);
    }

    @Override
    public void clickChoosePatient() {
        // The chosen patient comes back as a SelectedPatientEvent.
        IntentUtil.startChoosePatient(mContext, 1);
    }


    @Override
    public void clickSubmit() {
        // The description is read from the view first so that check tests the current text.
        mRequestInfo.description = mView.getDesc();
        if (check()) {
            if (isChecked) {
                requestReservation();
            }
        }
    }

    /**
     * Tests the fields in a fixed order; the first missing one shows a toast, scrolls to its field
     * and returns false. The time is checked only when isImgText is false.
     */
    private boolean check() {
        if (!isImgText && (mRequestInfo.timeId) == 0) {
            ToastUtil.showToast(mContext, "请选择预约时间点");
            mView.scrollTo(R.id.layout_time);
            return false;
        } else if (mRequestInfo.patientId == 0) {
            ToastUtil.showToast(mContext, "请选择预约就诊人");
            mView.scrollTo(R.id.layout_patient);
            return false;
        } else if (StringUtil.isEmpty(mRequestInfo.description)) {
            ToastUtil.showToast(mContext, "请填写病情描述");
            mView.scrollTo(R.id.et_desc);
            return false;
        }


        return true;
    }

    /**
     * The loading dialog is dismissed by ReservationSubscriber on reply or error, or here if the
     * request cannot be started.
     */
    private void requestReservation() {
        try {
            if (!LoadingDialog.isShow()) {
                LoadingDialog.showDialog(mContext);
            }

            // Only uploads whose onNext has already run are included at this moment.
            checkUploadResult();
            mRequestInfo.deptId = mDoctorInfo.deptId;
            mRequestInfo.isFast = true;
            HttpUtil.reservation(mRequestInfo).subscribe(new ReservationSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    @Override
    public void clickPersonalHistory(String type) {
        // Passes the earlier description and selection for this type, plus the current patient, so
        // the history screen can show them.
        IntentUtil.startPersonalHistory(mContext, type, despcriptionMap.get(type), selectDataMap.get(type),mDefaultPatientInfo);
    }

    @Override
    public void clickCheckBox(boolean isOK) {
        this.isChecked = isOK;
    }

    @Override
    public void clickAgreeView() {
        // If the URL is already cached it opens at once; otherwise it is requested and
        // onGetHelpUrlEvent opens it when the reply event arrives.
        String informedUrl = HelpMangaer.getInstance().getInfoUrl();

        if (!StringUtil.isEmpty(informedUrl)) {
            IntentUtil.startWeb(mContext, mContext.getString(R.string.txt_agree_info_content), informedUrl);
        } else {
            HelpMangaer.getInstance().requestUrl("informed_consent");
        }
    }

    @Override
    public void subscribe() {
        // Must be called before the event handlers below can receive anything.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clickDiseases(List<BaseKeyVauleInfo> keyVauleInfos) {
        setDiseasesData(keyVauleInfos);
    }

    /**
     * Replaces the disease list rather than appending; existing [A, B] with input [C] becomes [C].
     */
    private void setDiseasesData(List<BaseKeyVauleInfo> lists) {
        try {
            if (Util.isCollectionEmpty(mRequestInfo.consultDiseases)) {
                mRequestInfo.consultDiseases = new ArrayList<>();
            } else {
                mRequestInfo.consultDiseases.clear();
            }
            mRequestInfo.consultDiseases.addAll(lists);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A URI with no real file path is skipped and gets no position. Each upload starts on its own,
     * so replies may arrive in any order, and the position keeps them apart.
     */
    private void uploadPicture(List<Uri> uris) {
        if (Util.isCollectionEmpty(uris)) {
            return;
        }

        for (int i = 0; i < uris.size(); i++) {
            String url = SystemUtils.getRealFilePath(mContext, uris.get(i));
            if (!StringUtil.isEmpty(url)) {
                File file = new File(url);
                // Upload positions come from a counter that only grows, so a position left by a
                // deleted image is not reused.
                int index = mNextUploadPosition++;
                CLog.e("uploadPicture", "文件路径:" + file.getAbsolutePath());
                requestUpload(uris.get(i), index, file);

            }
        }

    }

    /**
     * Uploads by path and only shows a toast; nothing is stored.
     */
    private void requestUpload(String url) {
        try {
            HttpUtil.uploadPicture(url).subscribe(new rx.Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, "上传图片失败");
                }

                @Override
                public void onNext(Object o) {

                    ToastUtil.showToast(mContext, "上传图片成功");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the returned URL under the given position, together with the source URI.
     */
    private void requestUpload(final Uri uri, final int position, final File file) {
        try {
            HttpUtil.uploadPicture(file).subscribe(new rx.Subscriber() {
                @Override
                public void onCompleted() {
                    CLog.e("图片上传", position + ":" + file.getAbsolutePath() + "完成");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // A null entry records the failure so checkUploadResult skips this position.
                    mUploadSuccessList.put(position, null);
                    ToastUtil.showToast(mContext, "上传图片失败");
                }

                @Override
                public void onNext(Object o) {
                    // A result for an image taken out of the selection before the reply arrives is
                    // discarded.
                    if (!mSelectedImages.contains(uri)) {
                        return;
                    }
                    // The reply is expected to be a ResultInfo whose result field is the uploaded
                    // image URL.
                    ResultInfo<String> info = (ResultInfo<String>) o;
                    UploadImageInfo info1 = new UploadImageInfo();
                    info1.imageUrl = info.result;
                    info1.uriKey = uri;
                    mUploadSuccessList.put(position, info1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URL order follows the HashMap iteration, not the order in which uploads finished.
     */
    private void checkUploadResult() {

        Set<Map.Entry<Integer, UploadImageInfo>> entrySet = mUploadSuccessList.entrySet();

        mImageUrls = new ArrayList<>();
        for (Map.Entry<Integer, UploadImageInfo> entry : entrySet) {
            UploadImageInfo uploadImageInfo = entry.getValue();
            if (uploadImageInfo != null) {
                mImageUrls.add(uploadImageInfo.imageUrl);
                CLog.e("checkUploadResult", "位置:" + entry.getKey() + ",图片url：" + entry.getValue());
            }
        }

        // When no upload succeeded, medicalRecordUrl keeps whatever value it had before.
        if (!Util.isCollectionEmpty(mImageUrls)) {
            mRequestInfo.medicalRecordUrl = mImageUrls;
        }
    }


    private void finish() {
        // Only an Activity context can be closed; any other context is left as is.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Both reply paths dismiss the loading dialog. A non-null result opens the payment
     * confirmation with the returned reservation and closes this screen.
     */
    class ReservationSubscriber extends rx.Subscriber<ResultInfo<ShowMedicalRecordRespInfo>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

        @Override
        public void onNext(ResultInfo<ShowMedicalRecordRespInfo> o) {
            LoadingDialog.dismissDialog();
            if (o != null) {
                // The result and its reservation are read without a null check.
                ReservationInfo reservationInfo = o.result.reservation;
                CLog.e("快速问诊", "预约成功");
                IntentUtil.startConfirmPay(mContext, reservationInfo);
                finish();
            }

        }
    }

    /**
     * Rebuilds the grid from all selected images, then uploads only the newly picked ones.
     */
    private void onResultActivity(List<Uri> mPhotos) {
        List<Uri> urls = new ArrayList<>();

        mSelectedCount = mSelectedImages.size();


        urls.addAll(mSelectedImages);
        // An empty Uri at the end is the add-image button, so 3 images give 4 grid items.
        urls.add(new Uri.Builder().build());//用来添加按钮图片

        mView.getAdapter().setNewData(urls);

        // At the 10-image limit the adapter is refreshed again.
        if (mSelectedCount == SELECT_COUNT) {
            mView.getAdapter().notifyDataSetChanged();
        }

        uploadPicture(mPhotos);
    }

    /**
     * A null patient is ignored. Otherwise the name, id and five history lists go into both the
     * view and the request, replacing earlier history choices.
     */
    private void selectPatient(PatientInfo info) {
        if (info == null) {
            return;
        }
        mView.setPatient(info.name);
        mDefaultPatientInfo=info;
        mRequestInfo.patientId=info.id;
        mView.setSelectHistory(Constants.PersonalHistory, getStrText(info.personalHist));
        mView.setSelectHistory(Constants.Allergy, getStrText(info.allergyHist));
        mView.setSelectHistory(Constants.ObstericalHistory, getStrText(info.obstericalHist));
        mView.setSelectHistory(Constants.GeneticHistory, getStrText(info.geneticHist));
        mView.setSelectHistory(Constants.PastHistory, getStrText(info.pastHist));
        
        if(mRequestInfo==null){
            mRequestInfo=new ReservationReqInfo();
        }
        mRequestInfo.personalHistory=info.personalHist;
        mRequestInfo.allergy=info.allergyHist;
        mRequestInfo.obstericalHistory=info.obstericalHist;
        mRequestInfo.geneticHistory=info.geneticHist;
        mRequestInfo.pastHistory=info.pastHist;

    }

    /**
     * Joins the names with commas, so "a", "b", "c" gives "a,b,c"; an empty or null list gives an
     * empty string.
     */
    private String getStrText(List<BaseKeyVauleInfo> infos) {
        if (Util.isCollectionEmpty(infos)) {
            return ""; 
        }
        StringBuffer buffer = new StringBuffer();
        int n = infos.size();
        for (int i = 0; i < n; i++) {
            buffer.append(infos.get(i).name);
            if (i != n - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * Anchors the pay popup to the window's decor view at the bottom centre.
     */
    public void showPayDialogBottom(final Context context) {
        View view = ((Activity) context).getWindow().getDecorView();
        PayPopupWindow window = new PayPopupWindow((Activity) context);
        // 这里是位置显示方式,在屏幕的底部
        window.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetHelpUrlEvent(Event.GetHelpUrlEvent event) {
        // Only replies for "informed_consent" are handled; showDialog chooses between a dialog and
        // the web page.
        if (event != null && "informed_consent".equals(event.type)) {
            String url = event.result;
            if (!StringUtil.isEmpty(url)) {
                if (event.showDialog) {
                    AgreeInfoDialog.showDialog(mContext).bindData(url);
                } else {
                    IntentUtil.startWeb(mContext, mContext.getString(R.string.txt_agree_info_content), url);

                }
            } else {
                // An empty URL shows the no-data toast instead.
                ToastUtil.showToast(mContext, mContext.getString(R.string.txt_empty_data));
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoResultEvent(Event.TakePhotoResultEvent event) {
        if (event != null) {

            // This must run before onResultActivity, which reads the updated size for the count.
            mSelectedImages.addAll(event.uris);
            onResultActivity(event.uris);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickAgreeDialogEvent(Event.ClickAgreeDialogEvent event) {
        // Cancelling the agreement dialog closes this screen.
        if (event != null && event.isCancel) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedPatientEvent(Event.SelectedPatientEvent event) {
        if (event != null) {
            selectPatient(event.info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTimeEvent(Event.SelectTimeEvent event) {
        if (event != null) {
            TimeInfo info = event.info;
            mView.setDateTime(info.getSelectTime());
            if (info.shiftType != null) {
                mDoctorInfo.selectedShiftInfo.shiftType = info.shiftType;
                mView.setDoctorText(mDoctorInfo);
            }

            mRequestInfo.timeId = info.id;
            mRequestInfo.concurrencyStamp = info.concurrencyStamp;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalHistoryEvent(Event.SelectedIllnessContentEvent event) {
        if (event != null) {
            String type = event.type;
            mView.setSelectHistory(type, event.showContent);
            despcriptionMap.put(type, event.description);
            selectDataMap.put(type, event.datas);
            // A type that matches none of the five constants only updates the view and the two
            // maps.
            if (type.equals(Constants.PersonalHistory)) {
                mRequestInfo.personalHistory = event.infos;
            } else if (type.equals(Constants.Allergy)) {
                mRequestInfo.allergy = event.infos;
            } else if (type.equals(Constants.ObstericalHistory)) {
                mRequestInfo.obstericalHistory = event.infos;
            } else if (type.equals(Constants.GeneticHistory)) {
                mRequestInfo.geneticHistory = event.infos;
            } else if (type.equals(Constants.PastHistory)) {
                mRequestInfo.pastHistory = event.infos;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayTypeEvent(Event.PayTypeEvent event) {
        if (event != null && payPresenter != null) {
            // Payment handling is delegated to the pay presenter created in initData.
            payPresenter.clickPayType(event.type);
        }
    }

    /**
     * Calls selectPatient for every patient flagged as default; if several are flagged, the last
     * one in the list is kept.
     */
    class GetMyPatientListSubscriber extends rx.Subscriber<ResultInfo<List<PatientInfo>>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(ResultInfo<List<PatientInfo>> o) {
            if (o != null) {
                List<PatientInfo> patientList = o.result;
                if (!Util.isCollectionEmpty(patientList)) {
                    for (PatientInfo info : patientList) {
                        if (info.isDefault) {
                            selectPatient(info);
                        }

                    }

                }
            }


        }
    }


}
