/*
 * Drives the screen that confirms a doctor reservation: it collects the chosen shift and time, the
 * patient, the illness description, medical-history selections and uploaded photos into one
 * ReservationReqInfo, checks it, and submits it. The constructor wires the photo grid to the view,
 * bindData then fills doctor and shift data and loads the patient list, and clicks on the view
 * call the click methods. Results from other screens (time, patient, history, photos, consent URL)
 * come back as EventBus events, so subscribe must be called for them to arrive and unsubscribe
 * must be called to stop them. Photos upload as soon as they are picked, and only uploads that
 * have already succeeded when the user submits are added to the request.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.ShiftListInfo;
import com.dj.health.bean.ShiftTypeInfo;
import com.dj.health.bean.TimeInfo;
import com.dj.health.bean.UploadImageInfo;
import com.dj.health.bean.request.ReservationReqInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IConfirmReservationContract;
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
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.permission.PermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class ConfirmReservationPresenter implements IConfirmReservationContract.IPresenter {
    /**
     * Maximum number of photos; takePhoto asks the picker for this minus the ones already chosen.
     */
    public static final int SELECT_COUNT = 10;

    private Context mContext;

    private IConfirmReservationContract.IView mView;

    /**
     * Request that every selection writes into and that clickSubmit sends; it is created once in
     * initData and reused across repeated submits.
     */
    private ReservationReqInfo mRequestInfo;

    private DoctorInfo mDoctorInfo;

    /**
     * Shift date handed back to the date chooser so it can show the current choice.
     */
    private String mSelectDate;

    //图文问诊标识
    private boolean isImgText;
    //拍照数量
    private int mSelectedCount;

    /**
     * Last patient applied by selectPatient, passed to the history screen.
     */
    private PatientInfo mDefaultPatientInfo;

    /**
     * Reused buffer of uploaded image URLs; checkUploadResult refills it on every submit.
     */
    private List<String> mImageUrls = new ArrayList<>();

    //同意免责声明
    private boolean isChecked = true;
    //完善病史标识
    private boolean hasDiseases = false;

    /**
     * Photos the user currently has, in selection order; the adapter shows these plus one empty
     * add tile, and upload results for a Uri no longer here are dropped.
     */
    private List<Uri> mSelectedImages = new ArrayList<>();

    // 上传成功列表
    private HashMap<Integer, UploadImageInfo> mUploadSuccessList = new HashMap<>();

    // 下一个上传位置，只增不减
    private int mNextUploadPosition = 0;

    //病史描述
    private HashMap<String, String> despcriptionMap = new HashMap<>();

    //病史选择数据
    private HashMap<String, HashMap<Integer, BaseKeyVauleInfo>> selectDataMap = new HashMap<>();

    /**
     * initData reads the view's history rows and adapter, so the view must already have them ready
     * when this presenter is built.
     */
    public ConfirmReservationPresenter(Context context, IConfirmReservationContract.IView view){
        this.mContext = context;
        this.mView = view;

        initData();
    }

    /**
     * Labels the five history rows, hooks the photo grid's item and child-click listeners, and
     * adds the empty-Uri add tile the grid always ends with.
     */
    private void initData(){
        if(mRequestInfo == null ){
            mRequestInfo = new ReservationReqInfo();
        }
        if(Util.isCollectionEmpty(mRequestInfo.consultDiseases)){
            mRequestInfo.consultDiseases  = new ArrayList<>();
        }
        ((TextView) mView.getPastHistory().findViewById(R.id.tv_tag)).setText(mContext.getString(R.string.txt_past_time_history));
        ((TextView) mView.getMarriesHistory().findViewById(R.id.tv_tag)).setText(mContext.getString(R.string.txt_marries_history));
        ((TextView) mView.getAllneryHistory().findViewById(R.id.tv_tag)).setText(mContext.getString(R.string.txt_allergy_hitory));
        ((TextView) mView.getFamilyHistory().findViewById(R.id.tv_tag)).setText(mContext.getString(R.string.txt_family_history));
        ((TextView) mView.getPersonalHabitHistory().findViewById(R.id.tv_tag)).setText(mContext.getString(R.string.txt_personal_habit));

        // Only the add tile, built as a Uri with no parts, opens the picker; a click on a real
        // photo does nothing.
        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (StringUtil.isEmpty(((Uri)adapter.getData().get(position)).toString())) {
                    takePhoto();
                }
            }
        });

        // The child click removes one photo: it leaves the grid, any finished upload for it is
        // forgotten, and it leaves mSelectedImages so the remaining count for the picker rises
        // again.
        mView.getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    Uri uri = (Uri) adapter.getData().get(position);
                    adapter.remove(position);
                    removeUpload(uri);

                    if (!Util.isCollectionEmpty(mSelectedImages)) {
                        // indexOf finds the first equal Uri, so if the same image was picked twice
                        // only one copy is removed here.
                        int index = mSelectedImages.indexOf(uri);
                        if (index > -1 && index <= mSelectedImages.size() - 1) {
                            mSelectedImages.remove(index);
                            mSelectedCount = mSelectedImages.size();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mView.getAdapter().addData(new Uri.Builder().build());
    }

    /**
     * 判断remove的图片是否已经上传
     * @param uri
     */
    private void removeUpload(Uri uri) {
        // The break right after removing is what keeps this loop from going on over a map it has
        // just changed; only the first entry whose uriKey matches is removed.
        for (Map.Entry<Integer, UploadImageInfo> entry : mUploadSuccessList.entrySet()) {
            UploadImageInfo info = entry.getValue();
            if (info != null) {
                if (uri.equals(info.uriKey)) {
                    mUploadSuccessList.remove(entry.getKey());
                    CLog.e("removeUpload", "删除图片：" + info.uriKey + ",地址url=" + info.imageUrl);
                    break;
                }
            }
        }
    }

    /**
     * 拍照上传
     */
    public void takePhoto() {
        // mContext is cast to Activity here, so this presenter must be built with an Activity.
        // Once storage access is granted the picker opens with the remaining slots, e.g. 3 photos
        // chosen gives 10 - 3 = 7.
        PermissionManager.requestStorage((Activity) mContext, new PermissionCallback() {
            @Override
            public void grantPermission(@NonNull String[] permissionList) {
                TakephotoUtil.openImage(mContext, SELECT_COUNT - mSelectedCount);
            }

            @Override
            public void denyPermission(@NonNull String[] permissionList) {
               ToastUtil.showToast(DJHealthApplication.getInstance(), "选择图片需要开启存储权限");
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permissionList) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "选择图片需要开启存储权限");
            }

            @Override
            public void isFinish(boolean isFinish) {

            }
        });
    }

    @Override
    public void bindData(DoctorInfo info) {
        try {
            // If the consent URL is not cached, it is requested with the dialog flag set;
            // onGetHelpUrlEvent then shows the same dialog when the URL arrives.
            String url = HelpMangaer.getInstance().getInfoUrl();
            if (!StringUtil.isEmpty(url)) {
                AgreeInfoDialog.showDialog(mContext).bindData(url);
            }else {
                HelpMangaer.getInstance().requestUrl("informed_consent",true);
            }
            mDoctorInfo = info;
            if (mDoctorInfo != null) {
                mRequestInfo.doctorId = mDoctorInfo.id;
                mRequestInfo.deptId = mDoctorInfo.deptId;

                // With no shift chosen yet, the first entry of shiftList is taken and stored back
                // on the doctor, so onSelectTimeEvent can later change its shiftType.
                ShiftListInfo listInfo = mDoctorInfo.selectedShiftInfo;
                if (listInfo == null) {
                    if (!Util.isCollectionEmpty(mDoctorInfo.shiftList)) {
                        mDoctorInfo.selectedShiftInfo = mDoctorInfo.shiftList.get(0);
                        listInfo = mDoctorInfo.selectedShiftInfo;
                    }
                }
                if (listInfo != null) {
                    // Display text joins date, weekday and half-day with spaces, while only the
                    // date is kept for the date chooser.
                    String dateText = listInfo.shiftDate + " " + listInfo.weekDay + " " +  listInfo.amPm;
                   mSelectDate = listInfo.shiftDate;
                    mView.setDateTime(dateText);
                }

                ShiftTypeInfo typeInfo = listInfo != null ? listInfo.shiftType : null;
                if (typeInfo != null) {
                    mRequestInfo.shiftTypeId  = typeInfo.id;

                    //图文问诊需要隐藏掉选择时间
                    if ("imgtext".equals(typeInfo.imType)) {
                        isImgText = true;
                        mRequestInfo.timeId = -1;
                        mView.getLayoutTime().setVisibility(View.GONE);
                    }else {
                        isImgText = false;
                        mView.getLayoutTime().setVisibility(View.VISIBLE);
                    }
                }
                //完善病史根据医生是否需要完善
                hasDiseases = !Util.isCollectionEmpty(mDoctorInfo.diseases);
                mView.setDoctorText(mDoctorInfo);
            }

            // Runs whether or not a doctor was given, so the default patient is filled in either
            // way.
            getMyPatientList();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickExample(View view) {
        ExamplePopupWindow popupWindow = new ExamplePopupWindow((Activity) mContext);
        popupWindow.showAsDropDown(mView.getExampleView(), 0, 0);
    }

    private void getMyPatientList(){
        try {
            // The answer is handled by GetMyPatientListSubscriber, which selects the default
            // patient.
            HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(), "1").subscribe(new GetMyPatientListSubscriber());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void clickChooseDate() {
        // The chooser is told the consultation kind so it matches the hidden or shown time row.
        String type = isImgText? "imgtext" : "video";
        IntentUtil.startChooseDate(mContext, mDoctorInfo, mSelectDate, type);
    }
    @Override
    public void clickChoosePatient() {
        IntentUtil.startChoosePatient(mContext, 1);
    }

    @Override
    public void clickSubmit() {
        // The description is read from the view before checking, so check sees what is typed now.
        mRequestInfo.description = mView.getDesc();

        //校验通过
        if(check()) {
            // Consent is tested only after all field checks pass, so a missing field is reported
            // first.
            if (isChecked) {
                requestReservation();
            }else {
                ToastUtil.showToast(mContext, "请确认已知悉《知情同意书》并勾选同意");
            }
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing a toast and scrolling to
     * that field: time (unless image-text), patient, description present, then at least 10
     * characters. A timeId or patientId of 0 counts as not chosen; a 9-character description fails
     * the last test.
     */
    private boolean check() {
        boolean hasTime = !isImgText;
        if(hasTime && mRequestInfo.timeId ==0){
            ToastUtil.showToast(mContext,"请选择预约时间点");
            mView.scrollTo(R.id.layout_time);
            return false;
        }
        if(mRequestInfo.patientId == 0){
            ToastUtil.showToast(mContext,"请选择预约就诊人");
            mView.scrollTo(R.id.layout_patient);
            return false;
        }

        if(StringUtil.isEmpty(mRequestInfo.description)){
            ToastUtil.showToast(mContext,"请填写病情描述");
            mView.scrollTo(R.id.et_desc);
            return false;
        }
        if(mRequestInfo.description.length() < 10){
            ToastUtil.showToast(mContext,"病情描述不可少于10个字");
            mView.scrollTo(R.id.et_desc);
            return false;
        }
        return true;
    }
    private void requestReservation() {
        try {
            // The loading dialog is shown only once even if submit is tapped again while it is up.
            if(!LoadingDialog.isShow()) {
                LoadingDialog.showDialog(mContext);
            }

            // Collects the image URLs finished so far; uploads still running at this moment are
            // not added to this request.
            checkUploadResult();
            HttpUtil.reservation(mRequestInfo).subscribe(new ReservationSubscriber());
        }catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog on both success and error; on error nothing else happens, so the
     * user can submit again.
     */
    class ReservationSubscriber extends Subscriber {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

        @Override
        public void onNext(Object data) {
            LoadingDialog.dismissDialog();
            ResultInfo result = (ResultInfo) data;
            if (result != null) {
                // The result is cast to ShowMedicalRecordRespInfo; this screen closes, then a
                // reservation already paid or in consultation goes to its detail page and any
                // other status goes to payment confirmation.
                ReservationInfo info = ((ShowMedicalRecordRespInfo) result.result).reservation;
                ToastUtil.showToast(mContext,"预约成功");
                finish();
                //跳转预约详情
                if (Constants.PAYED.equals(info.status) || Constants.RUNNING_SEE.equals(info.status)) {
                    IntentUtil.startReservationDetail(mContext, info);
                } else {
                    //跳转确认支付
                    IntentUtil.startConfirmPay(mContext, ((ShowMedicalRecordRespInfo) result.result).reservation);
                }
            }
        }
    }

    /**
     * Selects each patient marked default in order, so if several are marked the last one stays
     * selected; an empty list leaves the patient unset.
     */
    class GetMyPatientListSubscriber extends Subscriber {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(Object data) {
            ResultInfo result = (ResultInfo) data;
            if (result != null ) {
                List list = (List) result.result;
                if (!Util.isCollectionEmpty(list)) {
                    for (PatientInfo info : (List<PatientInfo>) list) {
                        if (info.isDefault) {
                            selectPatient(info);
                        }
                    }
                }
            }
        }
    }

    /**
     * 完善病史
     * @param datas
     */
    private void setDiseasesData(List<BaseKeyVauleInfo> datas){
        try {
            if(Util.isCollectionEmpty(mRequestInfo.consultDiseases)){
                mRequestInfo.consultDiseases = new ArrayList<>();
            }else {
                mRequestInfo.consultDiseases.clear();
            }

            mRequestInfo.consultDiseases.addAll(datas);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Uploads each newly picked image whose real file path can be resolved; images without a path
     * are skipped and get no upload position.
     */
    private void uploadPicture(List<Uri> list) {
        if (!Util.isCollectionEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                String path = SystemUtils.getRealFilePath(mContext, list.get(i));
                if (!StringUtil.isEmpty(path)) {
                    File file = new File(path);
                    // Upload positions come from a counter that only grows, so a position left by
                    // a deleted image is not reused.
                    int position = mNextUploadPosition++;
                    CLog.e("uploadPicture", "文件路径:" + file.getAbsolutePath());
                    requestUpload(list.get(i), position, file);
                }
            }
        }
    }

    /**
     * Uploads by path and only shows a success or failure toast; nothing is stored, so no URL from
     * this call reaches the request.
     */
    private void requestUpload(String path){
        try {
            HttpUtil.uploadPicture(path).subscribe(new Subscriber() {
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
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     * @param file
     */
    private void requestUpload(final Uri uri, final int position, final File file){
        try {
            HttpUtil.uploadPicture(file).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                    CLog.e("图片上传", position+":"+file.getAbsolutePath()+"完成");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // A failed upload is stored as null, which removeUpload and checkUploadResult
                    // both skip, so it adds no URL.
                    mUploadSuccessList.put(position, null);
                    ToastUtil.showToast(mContext, "上传图片失败");
                }

                @Override
                public void onNext(Object o) {
                    // The user may delete a photo while it is uploading; its result is then
                    // ignored so the deleted image's URL is never submitted.
                    if (!mSelectedImages.contains(uri)) {
                        return;
                    }
                    ResultInfo info = (ResultInfo) o;
                    UploadImageInfo uploadImageInfo = new UploadImageInfo();
                    // uriKey ties the URL to the grid Uri so removeUpload can find it when the
                    // photo is deleted.
                    uploadImageInfo.imageUrl = (String) info.result;
                    uploadImageInfo.uriKey = uri;
                    mUploadSuccessList.put(position, uploadImageInfo);
                    CLog.e("图片上传", position+":"+file.getAbsolutePath()+"成功");
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the URL list from every successful upload, skipping failed null entries.
     */
    private void checkUploadResult() {
        // 重新提交时避免重复添加图片地址
        mImageUrls.clear();
        for (Map.Entry<Integer, UploadImageInfo> entry : mUploadSuccessList.entrySet()) {
            UploadImageInfo info = entry.getValue();
            if (info != null) {
                mImageUrls.add(info.imageUrl);
                CLog.e("checkUploadResult", "位置:" + entry.getKey() + ",图片url：" + entry.getValue());
            }
        }

        // The request is given this same list object, so clearing it on a later submit also
        // empties the request's list: removing every photo then sends an empty list, not old URLs.
        if (!Util.isCollectionEmpty(mImageUrls)) {
            mRequestInfo.medicalRecordUrl = mImageUrls;
        }
    }

    /**
     * Closes the screen only when the context is an Activity; otherwise nothing happens.
     */
    private void finish(){
        if( mContext != null && mContext instanceof Activity){
            ((Activity)mContext).finish();
        }

    }

    @Override
    public void clickPersonalHistory(String tag) {
        // Passes the description and selections stored by onPersonalHistoryEvent for this tag,
        // both null if that history was never edited, so the history screen reopens as the user
        // left it.
        IntentUtil.startPersonalHistory(mContext, tag,  despcriptionMap.get(tag), selectDataMap.get(tag), mDefaultPatientInfo);
    }

    @Override
    public void clickCheckBox(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public void clickAgreeView() {
        // Opens the consent page directly when the URL is cached; otherwise the URL is requested
        // and onGetHelpUrlEvent opens it when it arrives.
        String url = HelpMangaer.getInstance().getInfoUrl();
        if (!StringUtil.isEmpty(url)) {
            IntentUtil.startWeb(mContext, mContext.getString(R.string.txt_agree_info_content) ,url);
        }else {
            HelpMangaer.getInstance().requestUrl("informed_consent");
        }
    }

    @Override
    public void clickDiseases(List<BaseKeyVauleInfo> datas) {
        setDiseasesData(datas);
    }

    /**
     * Rebuilds the grid as all selected photos plus the add tile, e.g. 2 earlier and 3 new photos
     * give 5 photos and the tile, then uploads only the new list.
     */
    private void onResultActivity(List<Uri> list) {
        List<Uri> showList = new ArrayList<>();
        mSelectedCount = mSelectedImages.size();
        showList.addAll(mSelectedImages);
        showList.add(new Uri.Builder().build());
        mView.getAdapter().setNewData(showList);
        if (mSelectedCount == SELECT_COUNT) {
            mView.getAdapter().notifyDataSetChanged();
        }
        uploadPicture(list);
    }

    /**
     * Fills the patient name and the five history rows on the view, and copies the patient's
     * stored history into the request, replacing any history edited earlier on this screen.
     */
    private void selectPatient(PatientInfo info) {
        if(info == null) {
            return;
        }
        mView.setPatient(info.name);
        mDefaultPatientInfo = info;
        mRequestInfo.patientId = info.id;
        mView.setSelectHistory(Constants.PersonalHistory, getStrText(info.personalHist));
        mView.setSelectHistory(Constants.Allergy, getStrText(info.allergyHist));
        mView.setSelectHistory(Constants.ObstericalHistory, getStrText(info.obstericalHist));
        mView.setSelectHistory(Constants.GeneticHistory, getStrText(info.geneticHist));
        mView.setSelectHistory(Constants.PastHistory, getStrText(info.pastHist));

        if( mRequestInfo == null ){
            mRequestInfo = new ReservationReqInfo();
        }
        mRequestInfo.personalHistory = info.personalHist;
        mRequestInfo.allergy = info.allergyHist;
        mRequestInfo.obstericalHistory = info.obstericalHist;
        mRequestInfo.geneticHistory = info.geneticHist;
        mRequestInfo.pastHistory = info.pastHist;
    }
    /**
     * Joins the names with commas and no spaces, e.g. three items give "A,B,C"; null or empty
     * gives "".
     */
    private String getStrText(List<BaseKeyVauleInfo> infos) {
        if (Util.isCollectionEmpty(infos)) {
            return "";
        }

         StringBuffer stringBuffer = new StringBuffer();
        int size = infos.size();
        for (int i=0; i<size; i++) {
            stringBuffer.append(infos.get(i).name);

            if (i != size - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Only consent-URL results are handled; an empty URL shows a toast, otherwise showDialog picks
     * between the consent dialog (from bindData) and a web page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetHelpUrlEvent(Event.GetHelpUrlEvent event) {

        if (event != null) {
            if ("informed_consent".equals(event.type)) {
                String url = event.result;
                if (StringUtil.isEmpty(url)) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.txt_empty_data));
                }else {
                    if (event.showDialog) {
                        AgreeInfoDialog.showDialog(mContext).bindData(url);
                    }else {
                        IntentUtil.startWeb(mContext, mContext.getString(R.string.txt_agree_info_content) ,url);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoResultEvent(Event.TakePhotoResultEvent event) {
        if (event != null) {
            // This must happen before onResultActivity, which shows and counts mSelectedImages
            // with the new images added.
            mSelectedImages.addAll(event.uris);
            onResultActivity(event.uris);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickAgreeDialogEvent(Event.ClickAgreeDialogEvent event) {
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
    public void onSelectTimeEvent(Event.SelectTimeEvent event){
        if(event!=null){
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
    public void onPersonalHistoryEvent(Event.SelectedIllnessContentEvent event){
        if(event!=null){
            String type = event.type;
            mView.setSelectHistory(type, event.showContent);
            despcriptionMap.put(type, event.description);
            selectDataMap.put(type, event.datas);
            if(type.equals(Constants.PersonalHistory)){
                mRequestInfo.personalHistory = event.infos;
            }else if(type.equals(Constants.Allergy)){
                mRequestInfo.allergy = event.infos;
            }else if(type.equals(Constants.ObstericalHistory)){
                mRequestInfo.obstericalHistory = event.infos;
            }else if(type.equals(Constants.GeneticHistory)){
                mRequestInfo.geneticHistory= event.infos;
            }else if(type.equals(Constants.PastHistory)){
                mRequestInfo.pastHistory = event.infos;
            }
        }
    }
    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }
}
