/*
 * Collects a chronic long-prescription application and passes the finished request to the next
 * screen through IntentUtil.startChronicHistory. bindData loads the patient list, which picks the
 * current patient, and the disease list. The image adapter always ends with an empty-Uri
 * placeholder: tapping it asks for storage permission and opens a picker for the remaining slots.
 * Picked URIs come back as a TakePhotoResultEvent, are shown, and each one is uploaded at once
 * under its own running position into mUploadSuccessList. clickNext needs the confirm checkbox,
 * gathers the uploaded URLs, sets patient and description, and closes this screen.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.DJHealthApplication;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.SubmitChronicPrescReqInfo;
import com.dj.health.bean.UploadImageInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IApplyChronicContract;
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
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.permission.PermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 申请慢病长处方list
 */
public class ApplyChronicPresenter implements IApplyChronicContract.IPresenter{

    private IApplyChronicContract.IView mView;
    private Context mContext;
    /**
     * Patient id passed to bindData and used to preselect that patient once the list loads.
     */
    private String patientId;
    /**
     * Set to the first patient loaded, or to the one matching patientId, and replaced when a
     * patient row is tapped.
     */
    private PatientInfo mCurrentPatient;
    /**
     * Set by clickCheckBox. clickNext does nothing but show a toast until it is true.
     */
    private boolean isChecked = false;
    /**
     * Upper limit on selected images, used to work out how many the picker may still return.
     */
    public static final int SELECT_COUNT = 10;
    /**
     * Kept equal to mSelectedImages.size(). For example, 3 selected lets the picker return up to 7
     * more.
     */
    private int mSelectedCount;
    /**
     * Rebuilt from mUploadSuccessList on every clickNext.
     */
    private List<String> mImageUrls = new ArrayList<>();
    /**
     * Real picked images in order, without the placeholder.
     */
    private List<Uri> mSelectedImages = new ArrayList<>();
    /**
     * Request filled in step by step: diseases by clickDiseases, then images, patient and
     * description by clickNext.
     */
    private SubmitChronicPrescReqInfo mRequestInfo;
    /**
     * Upload results are keyed by upload position. A null value records a failed upload, and only
     * non-null entries become image URLs.
     */
    private HashMap<Integer,UploadImageInfo> mUploadSuccessList = new HashMap<>();
    /**
     * Total count of URIs from all earlier picker results. Each new batch starts its upload
     * positions here.
     */
    private int mNextUploadPosition;

    public ApplyChronicPresenter(IApplyChronicContract.IView view, Context context) {
        mView = view;
        mContext = context;
        initData();
    }

    @Override
    public void bindData(String patientId) {
        // checkPatient is not called here; only the two lists are requested.
        this.patientId = patientId;
        getPatientList();
        getDiseaseList();
    }

    private void initData() {
        mRequestInfo = new SubmitChronicPrescReqInfo();
        mView.getPatientAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a patient row changes the patient the request is made for and marks that
                // row as selected.
                PatientInfo patientInfo = (PatientInfo) adapter.getData().get(position);
                mCurrentPatient = patientInfo;
                mView.getPatientAdapter().setSelectPosition(position);
            }
        });
        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Uri uri = (Uri) adapter.getData().get(position);
                // The placeholder is recognised by its empty Uri string. Tapping a real image does
                // nothing.
                if ( StringUtil.isEmpty(uri.toString())){
                    takePhoto();
                }
            }
        });
        mView.getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child view click removes that thumbnail from the adapter, its upload result
                // and the selected list, and mSelectedCount follows the new size.
                try{
                    Uri uri = (Uri) adapter.getData().get(position);
                    adapter.remove(position);
                    removeUpload(uri);
                    if (!Util.isCollectionEmpty(mSelectedImages)){
                        int index = mSelectedImages.indexOf(uri);
                        if (index>-1&&index<=mSelectedImages.size()-1){
                            mSelectedImages.remove(index);
                            mSelectedCount = mSelectedImages.size();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Starts the grid with the placeholder tile so there is something to tap.
        mView.getAdapter().addData(new Uri.Builder().build());
    }

    /**
     * Only a successful entry whose uriKey matches can be removed, since null failure entries are
     * skipped.
     */
    private void removeUpload(Uri uri){
        for (Map.Entry<Integer,UploadImageInfo> entry:mUploadSuccessList.entrySet()){
            UploadImageInfo info = entry.getValue();
            if (info!=null&&uri.equals(info.uriKey)){
                mUploadSuccessList.remove(entry.getKey());
                CLog.e("removeUpload","删除图片："+info.uriKey+",地址url="+info.imageUrl);
                // The loop must stop here because removing from the map while iterating its
                // entrySet would make the next step throw ConcurrentModificationException.
                break;
            }
        }
    }

    public void takePhoto(){
        PermissionManager.requestStorage((Activity) mContext, new PermissionCallback() {
            @Override
            public void grantPermission(@NonNull String[] strings) {
                // Lets the picker return only as many images as the 10-image limit leaves.
                TakephotoUtil.openImage(mContext, SELECT_COUNT-mSelectedCount);
            }

            @Override
            public void denyPermission(@NonNull String[] strings) {
                ToastUtil.showToast(DJHealthApplication.getInstance(),"选择图片需要开启存储权限");
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] strings) {
                ToastUtil.showToast(DJHealthApplication.getInstance(),"选择图片需要开启存储权限");
            }

            @Override
            public void isFinish(boolean b) {

            }
        });
    }

    private void onResultActivity(List<Uri> uriList) {
        // The adapter list is rebuilt as all selected images plus a trailing placeholder.
        List<Uri> datas = new ArrayList<>();
        mSelectedCount = mSelectedImages.size();
        datas.addAll(mSelectedImages);
        datas.add(new Uri.Builder().build());
        mView.getAdapter().setNewData(datas);
        if (mSelectedCount==SELECT_COUNT){
            mView.getAdapter().notifyDataSetChanged();
        }
        // Only the new batch is uploaded, since earlier images were uploaded when they were
        // picked.
        uploadPicture(uriList);
    }

    private void uploadPicture(List<Uri> uriList){
        if (!Util.isCollectionEmpty(uriList)){
            for (int i=0;i<uriList.size();i++){
                String path = SystemUtils.getRealFilePath(mContext,uriList.get(i));
                // A URI without a file path is skipped, but it still counts toward
                // mNextUploadPosition, so later positions leave a gap.
                if (StringUtil.isEmpty(path)){
                    continue;
                }
                File file = new File(path);
                int index = i;
                // offset is the count of images handed to upload before this batch, so positions
                // never repeat. For example, 3 earlier and 2 new gives offset 3, and the new
                // ones upload as positions 3 and 4.
                int offset = mNextUploadPosition;
                if (offset>0){
                    index+=offset;
                }
                CLog.e("uploadPicture","文件路径:"+file.getAbsolutePath());
                requestUpload(uriList.get(i),index,file);
            }
            // Advances by the whole batch size, skipped URIs included.
            mNextUploadPosition += uriList.size();
        }
    }

    private void requestUpload(final Uri uri, final int position, final File file){
        try {
            // Uploads run independently and may finish in any order, which is why results are
            // stored by position and not in arrival order.
            HttpUtil.uploadPicture(file).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                    CLog.e("图片上传",position+":"+file.getAbsolutePath()+"完成");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // A failure is recorded as null so that checkUploadResult leaves that position
                    // out.
                    mUploadSuccessList.put(position,null);
                    ToastUtil.showToast(mContext, "上传图片失败");
                }

                @Override
                public void onNext(Object o) {
                    // If the image was removed while its upload was running, the result is thrown
                    // away so the removed image is not submitted.
                    if (!mSelectedImages.contains(uri)){
                        return;
                    }
                    ResultInfo resultInfo = (ResultInfo) o;
                    UploadImageInfo imageInfo = new UploadImageInfo();
                    // The server result is taken as the image URL string.
                    imageInfo.imageUrl = (String) resultInfo.result;
                    imageInfo.uriKey = uri;
                    mUploadSuccessList.put(position,imageInfo);
                    CLog.e("图片上传",position+":"+file.getAbsolutePath()+"成功");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkUploadResult(){
        // Only uploads that have already succeeded are collected, so an upload still running at
        // this point is not included.
        mImageUrls.clear();
        Iterator iterator = mUploadSuccessList.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer, UploadImageInfo> entry = (Map.Entry<Integer, UploadImageInfo>) iterator.next();
            UploadImageInfo info = entry.getValue();
            if (info!=null){
                mImageUrls.add(info.imageUrl);
                CLog.e("checkUploadResult","位置:"+entry.getKey()+",图片url："+entry.getValue());
            }
        }
        // imgs is replaced only when at least one URL exists, and otherwise keeps any earlier
        // value.
        if (!Util.isCollectionEmpty(mImageUrls)){
            mRequestInfo.imgs = mImageUrls;
        }
    }

    private void finish(){
        if (mContext!=null&&mContext instanceof Activity){
            ((Activity)mContext).finish();
        }
    }

    private void checkPatient(){
        try{
            LoadingDialog.showDialog(mContext);
            // On success both lists are loaded again.
            HttpUtil.checkChronicPatient(patientId).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    getPatientList();
                    getDiseaseList();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }
    }

    private void getDiseaseList(){
        try{
            HttpUtil.getChronicDiseaseList("").subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    if (resultInfo!=null&&resultInfo.result!=null){
                        List<BaseKeyVauleInfo> diseases = (List<BaseKeyVauleInfo>) resultInfo.result;
                        mView.setDiseases(diseases);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }
    }

    private void getPatientList(){
        try{
           LoadingDialog.showDialog(mContext);
           // The patient list is requested with the logged-in user's access token.
           HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(),"").subscribe(new GetMyPatientListSubscriber());
        }catch (Exception e){
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }
    }

    /**
     * Replaces the patient list in the adapter and picks the current patient from it.
     */
    class GetMyPatientListSubscriber extends Subscriber{
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo!=null){
                List<PatientInfo> patientInfos = (List<PatientInfo>) resultInfo.result;
                mView.getPatientAdapter().setNewData(patientInfos);
                if (!Util.isCollectionEmpty(patientInfos)){
                    mCurrentPatient = patientInfos.get(0);
                    for (int i=0;i<patientInfos.size();i++){
                        PatientInfo patientInfo = patientInfos.get(i);
                        // Ids are compared as text, for example patientId "12" matches a patient
                        // with id 12.
                        if (!TextUtils.isEmpty(patientId) && patientId.equals(""+patientInfo.id)){
                            mCurrentPatient = patientInfo;
                            break;
                        }
                    }
                }else {
                    LoadingDialog.dismissDialog();
                }
            }
        }
    }

    @Override
    public void clickCheckBox(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public void clickDiseases(List<BaseKeyVauleInfo> diseases) {
        setDiseasesData(diseases);
    }

    @Override
    public void clickNext() {
        if (!isChecked){
            ToastUtil.showToast(mContext,"请先勾选我确认已在医院就诊过，并已明确用药方案");
            return;
        }
        try{
            checkUploadResult();// 判断在提交的图片是否上传成功
            // If no patient has been chosen, this throws; the catch below then stops the
            // navigation and keeps the screen open.
            mRequestInfo.patient_id = String.valueOf(mCurrentPatient.id);
            mRequestInfo.desc = mView.getDesc();
            // The request goes on to the history screen, and only then is this screen closed.
            IntentUtil.startChronicHistory(mContext,mRequestInfo);
            finish();
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void setDiseasesData(List<BaseKeyVauleInfo> diseases){
        try {
            // An existing list is reused and cleared, so each call replaces the diseases instead
            // of adding to them.
            if (Util.isCollectionEmpty(mRequestInfo.diseases)){
                mRequestInfo.diseases = new ArrayList<>();
            }else {
                mRequestInfo.diseases.clear();
            }
            mRequestInfo.diseases.addAll(diseases);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoResultEvent(Event.TakePhotoResultEvent event){
        if (event!=null){
            // The new URIs must be added to mSelectedImages before onResultActivity runs, because
            // mSelectedCount is computed from its size and an upload's result is kept only while
            // its URI is in it.
            mSelectedImages.addAll(event.uris);
            onResultActivity(event.uris);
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
