/*
 * Drives the add-patient form. Construction starts a user-info request that fills the form. ID
 * type, card type, relationship, nation and infant flag are picked from list dialogs and written
 * straight into one shared CreatePatientReqInfo, while the typed fields are copied in only at save
 * time. When a list is not cached yet, it is requested from MetadataManager and the dialog opens
 * only when a GetMetedataResultEvent arrives, so subscribe() must have registered this presenter
 * on EventBus. Sending an SMS code starts a 60-second countdown; a successful save posts
 * RefreshPatientListEvent and finishes the Activity, and onDestory unregisters and stops the
 * countdown.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.UserInfo;
import com.dj.health.bean.request.CreatePatientReqInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IAddPatientContract;
import com.dj.health.tools.MetadataManager;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.Util;
import com.ha.cjy.common.util.ListUtil;
import com.ha.cjy.common.util.ScreenUtil;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * description:添加就诊人
 */
public class AddPatientPresenter implements IAddPatientContract.IPresenter {
    private Context mContext;
    private IAddPatientContract.IView mView;
    /**
     * Picked values land here as soon as a dialog item is tapped; name, ID number, card number,
     * address, phone and SMS code are copied from the view in clickSave.
     */
    private CreatePatientReqInfo mReqInfo;
    /**
     * Each list holds the data last used for its dialog, and the item click handler reads the
     * picked entry from it by position.
     */
    private List<BaseKeyVauleInfo> mCardTypeData;//证件类型数据
    private List<BaseKeyVauleInfo> mCardData;//卡类型数据
    private List<BaseKeyVauleInfo> mRelationData;//关系数据
    private List<BaseKeyVauleInfo> mNationData;//国籍数据
    private List<BaseKeyVauleInfo> mBabyData;//是否婴儿数据

    /**
     * Countdown length in seconds; countdown(COUNT_DOWN) emits 61 values, 60 down to 0.
     */
    private final int COUNT_DOWN = 60;
    /**
     * While this is non-null and still subscribed, send() refuses to start another request.
     */
    private Subscription mTimeSub;


    /**
     * The user-info request starts here, so the view must already be able to take setData.
     */
    public AddPatientPresenter(Context context,IAddPatientContract.IView view){
        mContext = context;
        mView = view;
        initData();
    }
    private void initData(){
        mReqInfo = new CreatePatientReqInfo();
        getUserInfo();
    }
    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }
    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestory() {
        unsubscribe();
        if(mTimeSub != null){
            mTimeSub.unsubscribe();
            mTimeSub = null;
        }
    }
    @Override
    public void sendSmscode()
    {
        // The send button's text serves as state: it reads txt_send_again once a countdown has
        // completed. Both branches end in send().
        if(mView.getSendView().getText().toString().equals(mContext.getString(R.string.txt_send_again))){
            sendAgain();
        }else{
            send();
        }
    }
    private void sendAgain() {
        send();
    }

    private void send() {
        if(mTimeSub != null && !mTimeSub.isUnsubscribed()){
            return;
        }
        String phoneNumber = mView.getPhoneNumber();
        // The countdown starts right after the request is issued, not after the server replies, so
        // a failed send still locks the button for the full countdown.
        if(checkPhone(phoneNumber)){
            requestSmscode(phoneNumber);
            countdown(COUNT_DOWN);
        }
    }
    //验证码发送倒计时
    public void countdown(long countDown) {
        final long count = countDown;
        mTimeSub = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take((int)(count+1))
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return count - aLong;
                    }
                }).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        mView.getSendView().setText(mContext.getString(R.string.txt_send_again));
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(Long number) {
                        mView.getSendView().setText(number+"s");
                    }
                });
    }
    /**
     * 获取用户信息
     */
    private void getUserInfo(){
        try {
            // Assumes each emission is a ResultInfo carrying a UserInfo. A null result is skipped,
            // leaving both the login cache and the form unchanged.
            HttpUtil.getUserInfo().subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    ResultInfo resultInfo = (ResultInfo) o;
                    UserInfo userInfo = (UserInfo) resultInfo.result;
                    if(userInfo != null) {
                        // The fresh user is cached in LoginManager before the form is filled.
                        LoginManager.getInstance().setUserInfo(userInfo);
                        mView.setData(userInfo);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 获取验证码
     */
    private void requestSmscode(String phoneNumber){
        try {
            // Exceptions thrown while building the request are only logged. Asynchronous failures
            // go to SendSmscodeSubscriber.onError, which also only logs.
            HttpUtil.sendSmscode(4,"86",phoneNumber).subscribe(new SendSmscodeSubscriber());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private class SendSmscodeSubscriber extends Subscriber {
        @Override
        public void onCompleted() {

        }
        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
        @Override
        public void onNext(Object o) {
            ToastUtil.showToast(mContext,"短信验证码已发送");
        }
    }

    /**
     * Checks only that the number is present and exactly 11 characters long. For example, a
     * 10-digit number gets the format toast and no SMS is sent.
     */
    private boolean checkPhone(String phone) {
        if(StringUtil.isEmpty(phone)){
            ToastUtil.showToast(mContext,"请输入手机号码");
            return false;
        }else if(phone.length() != 11){
            ToastUtil.showToast(mContext,"手机号码格式不正确");
            return false;
        }
        return true;
    }

    @Override
    public void clickSave() {
        // Nothing is copied or sent unless every check passes.
        if(check()){
            try {
                mReqInfo.name = mView.getName();
                mReqInfo.idNo =  mView.getIdNo();
                mReqInfo.cardNo =  mView.getCardNo();
                mReqInfo.address =  mView.getAddress();
                mReqInfo.phoneNumber =  mView.getPhoneNumber();
                mReqInfo.address =  mView.getAddress();
                mReqInfo.smsCode =  mView.getSmscode();
                // Errors are only logged and the screen stays open. Only onNext closes it.
                HttpUtil.createPatient(mReqInfo).subscribe(new CreatePatientSubscriber());

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    class CreatePatientSubscriber extends Subscriber {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            ToastUtil.showToast(mContext,"保存成功");
            // Subscribers receive the same request object that was just submitted.
            EventBus.getDefault().post(new Event.RefreshPatientListEvent(mReqInfo));

            finish();
        }
    }
    /**
     * Stops at the first failing field in form order, showing one toast. The order is name, phone,
     * SMS code, card type, card number, ID type, ID number and relationship. The SMS code and card
     * type are required only when Util.isZsy(mContext) is false. Nation and infant are never
     * checked, and phone length is not checked here.
     */
    private boolean check() {
        //姓名
        if(StringUtil.isEmpty(mView.getName())){
            ToastUtil.showToast(mContext,"请输入姓名");
            return false;
        }
        //手机
        if(StringUtil.isEmpty(mView.getPhoneNumber())){
            ToastUtil.showToast(mContext,"请输入手机号码");
            return false;
        }
        //验证码
        if(!Util.isZsy(mContext) && StringUtil.isEmpty(mView.getSmscode())){
            ToastUtil.showToast(mContext,"请输入验证码");
            return false;
        }
        //卡类型
        if(!Util.isZsy(mContext) && StringUtil.isEmpty(mReqInfo.cardType)){
            ToastUtil.showToast(mContext,"请选择卡类型");
            return false;
        }
        //卡号
        if(StringUtil.isEmpty(mView.getCardNo())){
            ToastUtil.showToast(mContext,"请输入卡号");
            return false;
        }
        //证件类型
        if(mReqInfo.idType == null){
            ToastUtil.showToast(mContext,"请选择证件类型");
            return false;
        }
        //证件号码
        if(StringUtil.isEmpty(mView.getIdNo())){
            ToastUtil.showToast(mContext,"请输入证件号码");
            return false;
        }
        //关系类型
        if(mReqInfo.relationship == null){
            ToastUtil.showToast(mContext,"请选择关系类型");
            return false;
        }
        return true;
    }

    @Override
    public void clickChooseCard() {
        // This opens the ID-type list (Constants.IdType); clickChooseCardType opens the card-type
        // list. If the cache is empty, the dialog appears later through onGetMetedataResultEvent.
        mCardTypeData = requestData(Constants.IdType);
        if(com.ha.cjy.common.util.Util.isCollectionEmpty(mCardTypeData)){
            MetadataManager.getInstance().getMetadata(Constants.IdType,false);
        }else{
            setDialogData(Constants.IdType, mCardTypeData);
        }
    }

    @Override
    public void clickChooseCardType() {
        mCardData = requestData(Constants.CardType);
        if(com.ha.cjy.common.util.Util.isCollectionEmpty(mCardData)){
            MetadataManager.getInstance().getMetadata(Constants.CardType,false);
        }else{
            setDialogData(Constants.CardType,mCardData);
        }
    }

    private void setDialogData(String tag, List<BaseKeyVauleInfo> data) {
        showDialog(tag,data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMetedataResultEvent(Event.GetMetedataResultEvent event) {
        if (event == null) {
            return;
        }
        String tag = event.tag;
        setDialogData(tag,requestData(tag));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceCertifyResultEvent(Event.FaceCertifyResultEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonEvent(Event.CommonEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }

    @Override
    public void clickChooseBaby() {
        // The infant options are built locally on every call, code "0" for 否 and code "1" for 是,
        // with no metadata lookup.
        mBabyData = new ArrayList<>();
        for(int i=0;i<2;i++){
            BaseKeyVauleInfo info = new BaseKeyVauleInfo();
            if(i==0){
                info.code = "0";
                info.name = "否";

            }
            if(i==1){
                info.code = "1";
                info.name = "是";
            }
            mBabyData.add(info);
        }
        setDialogData(Constants.ISBABY,mBabyData);

    }
    @Override
    public void clickChooseRelation() {
        mRelationData = requestData(Constants.Relationship);
        if(com.ha.cjy.common.util.Util.isCollectionEmpty(mRelationData)){
            MetadataManager.getInstance().getMetadata(Constants.Relationship,false);
        }else{
            setDialogData(Constants.Relationship,mRelationData);
        }
    }

    @Override
    public void clickChooseNation() {
        mNationData = requestData(Constants.Nation);
        if(com.ha.cjy.common.util.Util.isCollectionEmpty(mNationData)){
            MetadataManager.getInstance().getMetadata(Constants.Nation,false);
        }else{
            setDialogData(Constants.Nation,mNationData);
        }
    }


    /**
     * A null or empty list shows a no-data toast and no dialog. Items keep list order, so the
     * tapped position indexes straight back into the list.
     */
    private void showDialog(final String typeId,final List<BaseKeyVauleInfo> list) {
        if(com.ha.cjy.common.util.Util.isCollectionEmpty(list)){
            ToastUtil.showToast(mContext,"暂无数据");
            return;
        }
        final String[] items = new String[list.size()];
        for(int i=0;i<list.size();i++){
            items[i] = list.get(i).name;
        }
        ListHolder holder = new ListHolder();
        DialogPlusBuilder builder = DialogPlus.newDialog(mContext)
                .setContentHolder(holder)
                .setAdapter(new ArrayAdapter<>(mContext, R.layout.item_list_dialog, R.id.tv_item_name,items))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // Starts from the list the dialog was built with, and replaces it with the
                        // per-type field when that field is non-empty. The fallback covers the
                        // event path, where the field was still empty when the user tapped.
                        BaseKeyVauleInfo info = list.get(position);
                        if(typeId.equals(Constants.IdType)){
                            if(!com.ha.cjy.common.util.Util.isCollectionEmpty(mCardTypeData)) {
                                info = mCardTypeData.get(position);
                            }
                            mView.setCardTypeText(info.name);
                            // idType, relationship and nation store the whole entry, while
                            // cardType and infant store only its code.
                            mReqInfo.idType = info;
                        }else if(typeId.equals(Constants.Relationship)){
                            if(!com.ha.cjy.common.util.Util.isCollectionEmpty(mRelationData)) {
                                info = mRelationData.get(position);
                            }
                            mView.setRelationText(info.name);
                            mReqInfo.relationship = info;
                        }else if(typeId.equals(Constants.Nation)){
                            if(!com.ha.cjy.common.util.Util.isCollectionEmpty(mNationData)) {
                                info = mNationData.get(position);
                            }
                            mView.setNationText(info.name);
                            mReqInfo.nation = info;
                        }else if(typeId.equals(Constants.CardType)){
                            if(!com.ha.cjy.common.util.Util.isCollectionEmpty(mCardData)) {
                                info = mCardData.get(position);
                            }
                            mView.setCardText(info.name);
                            mReqInfo.cardType = info.code;
                        }else if(typeId.equals(Constants.ISBABY)){
                            if(!com.ha.cjy.common.util.Util.isCollectionEmpty(mBabyData)) {
                                info = mBabyData.get(position);
                            }
                            mView.setBabyText(info.name);
                            mReqInfo.infant = info.code;
                        }
                        dialog.dismiss();
                    }
                })
                .setExpanded(false);
        // The dialog is 80% of the screen width, for example 864 px on a 1080 px screen, and its
        // height wraps its content.
        int width = ScreenUtil.getScreenWidth(mContext);
        builder.setContentWidth((int)(width*0.8)).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .create()
                .show();
        // This runs after show() so that the holder's inflated ListView exists to be resized.
        ListUtil.setListViewHeight((ListView) holder.getInflatedView(),10);
    }

    /**
     * Returns whatever MetadataManager holds for the type; callers treat null or empty as not
     * loaded.
     */
    private List<BaseKeyVauleInfo> requestData(String typeId){
        return MetadataManager.getInstance().getData(typeId);
    }
    private void finish() {
        // If the context is not an Activity, nothing is closed.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
