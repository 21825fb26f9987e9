/*
 * Drives a patient-side chat screen for one reservation: it fills the message list, sends text,
 * image and voice messages, shows a consultation countdown, and turns doctor and server notices
 * into rows in the list. bindData(ReservationInfo) must run first, because it sets mRoomInfo,
 * which most other methods dereference. After that, network replies arrive through rx Subscribers
 * and IM or upload results arrive as EventBus events on the main thread, which is why subscribe()
 * must be called before any of them are delivered. Each path ends in updateChatListUI or
 * refreshItem, which keep mChatDatas, the adapter's data and the visible rows in step. onDestory
 * stops both timers and clears the reservation held by LoginManager.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.bean.ChatMemberInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.IMMsgInfo;
import com.dj.health.bean.MessageInfo;
import com.dj.health.bean.Recorder;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.SettingsInfo;
import com.dj.health.bean.response.GetDoctorListRespInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChatContract;
import com.dj.health.tools.ChatMsgUtil;
import com.dj.health.tools.CountdownCallback;
import com.dj.health.tools.HelpMangaer;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.PermissionManager;
import com.dj.health.tools.RecyclerViewUtil;
import com.dj.health.tools.TimerTools;
import com.dj.health.tools.db.DJHealthDao;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.im.FileIMMessageInfo;
import com.dj.health.tools.im.IMMessageInfo;
import com.dj.health.tools.im.IMMessageType;
import com.dj.health.tools.im.IMTimerTask;
import com.dj.health.tools.im.MsgBaseInfo;
import com.dj.health.tools.im.MsgListInfo;
import com.dj.health.tools.im.SendMsgHelp;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.tools.voice.MediaManager;
import com.dj.health.ui.activity.ChatActivity;
import com.dj.health.ui.activity.NewVideoConsultActivity;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.SystemUtils;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.CallPatientDialog;
import com.dj.health.views.dialog.ConfirmBackDialog;
import com.dj.health.views.dialog.TitleActionDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.permission.PermissionCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zengyu.popupwindowlist.PopupWindowList;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class ChatPresenter implements IChatContract.IPresenter, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {
    private static final String TAG = "ChatPresenter";
    /**
     * The view is used to reach the adapter, RecyclerView, footer, title, input box and countdown
     * view, so it must supply all of them while this presenter is alive.
     */
    private IChatContract.IView mView;
    private Context mContext;
    private boolean isGroup;
    /**
     * This is the IM recipient of outgoing messages. setData sets it to the room's doctor for a
     * one-to-one chat, or to the reservation id when the room is a group.
     */
    private String mAcceptYxId = "";
    private GetRoomInfoRespInfo mRoomInfo;
    /**
     * After the first append in updateChatListUI, this field points at the adapter's own data
     * list, so changing one changes the other. onMsgChatHistoryEvent replaces it with the
     * de-duplicated list and hands that list to the adapter.
     */
    private List<ChatBeanItem> mChatDatas = new ArrayList<>();
    /**
     * This is set by a long click so that the child click which follows it is ignored once, and
     * not taken as a tap.
     */
    private boolean isCurrentLongClick;
    private PopupWindowList mPopupWindowList;
    /**
     * This is the recorder animation view that is currently playing, kept so that a new tap can
     * reset it to its still icon. mAnimType holds that row's item type (2 for own, 1 for the other
     * side) to pick the right icon.
     */
    private View mAnimView;
    private int mAnimType;
    /**
     * This becomes true when the doctor finishes or refuses the visit. After that, sending text,
     * switching to voice, picking photos and starting the countdown are all refused.
     */
    private boolean isFinishClinic = false;
    private boolean isAllowCancel = true;
    /**
     * Appeal becomes allowed once the reservation detail reports isReplied, or once any incoming
     * chat message is handled. clickAction turns cancel off whenever appeal is on.
     */
    private boolean isAllowAppeal = false;
    private ReservationInfo mReservationInfo;
    /**
     * This timer is started in the constructor and stopped only in onDestory. timerTools is the
     * consultation countdown and is rebuilt on each startTime.
     */
    private IMTimerTask timerTask;
    private TimerTools timerTools;

    /**
     * The IM timer starts right away, before any room data exists. initData then wires the adapter
     * listeners, so the view's adapter and RecyclerView must already exist when the presenter is
     * built.
     */
    public ChatPresenter(Context context, IChatContract.IView view) {
        mContext = context;
        mView = view;
        timerTask = new IMTimerTask();
        timerTask.startTimer();
        initData();
    }

    /**
     * This replaces any running countdown with a new one fed by mRoomInfo.remain_seconds. The
     * countdown view is made visible even after the clinic has finished, but no timer is created
     * in that case. Any exception, such as a missing room, is printed and leaves no countdown
     * running.
     */
    private void startTime() {
        try {
            stopTime();
            final TextView tvTime = mView.getCountdownView();
            tvTime.setVisibility(View.VISIBLE);

            if (isFinishClinic) return;
            timerTools = new TimerTools();
            timerTools.setCallback(new CountdownCallback() {
                @Override
                public void onComplete() {
                    // The expiry toast and text are shown only for image-and-text rooms. Video
                    // rooms get no notice on completion.
                    if("imgtext".equals(mRoomInfo.im_type)){
                        if (tvTime != null) {
                            ToastUtil.showToast(mContext, "咨询时间到");
                            tvTime.setText("咨询时间到");
                        }
                    }
                }

                @Override
                public void onCallback(long millisUntilFinished) {
                    // Each tick logs the remaining time and writes it into the countdown view
                    // through the txt_time_countdown format string.
                    String time = Util.secondsToTime((int) millisUntilFinished);
                    CLog.e(TAG, "剩余时间" + time);
                    if (tvTime != null) {
                        tvTime.setVisibility(View.VISIBLE);
                        tvTime.setText(mContext.getString(R.string.txt_time_countdown, time));
                    }

                    if ("video".equals(mRoomInfo.im_type)) {
                        // The warnings fire only when a tick reports exactly 60000 or 180000
                        // milliseconds left. The 1 or 3 is passed as the minute count into
                        // txt_time_space.
                        if (millisUntilFinished == 1000 * 60 * 1) {
                            ToastUtil.showToast(mContext, mContext.getString(R.string.txt_time_space, "1"));
                        } else if (millisUntilFinished == 1000 * 60 * 3) {
                            ToastUtil.showToast(mContext, mContext.getString(R.string.txt_time_space, "3"));
                        }
                    }
                }

            });

            // A zero or negative remainder never starts the countdown. For remain_seconds = 1800,
            // the long multiply gives 1,800,000 ms without int overflow.
            if (mRoomInfo.remain_seconds > 0) {
                long time = mRoomInfo.remain_seconds * 1000L;
                timerTools.start(time);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Safe to call repeatedly: after the first call, timerTools is null and nothing happens.
     */
    private void stopTime() {
        if (timerTools != null) {
            timerTools.stop();
            timerTools = null;
        }
    }

    @Override
    public void bindData(GetRoomInfoRespInfo roomInfoRespInfo) {

    }

    /**
     * Returns early when the view has no adapter yet. Turning off change animations stops the
     * send-status updates made through notifyItemChanged from cross-fading the row. Both listeners
     * route taps and long presses on child views back into this presenter.
     */
    public void initData() {
        if (mView.getAdapter() == null) return;
        ((SimpleItemAnimator) mView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        mView.getAdapter().setOnItemChildClickListener(this);
        mView.getAdapter().setOnItemChildLongClickListener(this);

    }

    /**
     * Removing the headers first keeps exactly one patient header, even if setData runs more than
     * once.
     */
    private void addHeaderView() {
        if (mView.getAdapter() == null) return;
        mView.getAdapter().removeAllHeaderView();
        mView.getAdapter().addHeaderView(ChatMsgUtil.createDefaultPatientHeadView(mContext));
    }


    public boolean getIsFinishClinic() {
        return isFinishClinic;
    }

    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The loading dialog is dismissed on both success and error. Only the first doctor of the
     * returned list is used, and it replaces the placeholder doctor info that setData showed.
     */
    class GetDoctorListSubcriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                GetDoctorListRespInfo respInfo = (GetDoctorListRespInfo) resultInfo.result;
                if (respInfo != null && !Util.isCollectionEmpty(respInfo.items)) {
                    DoctorInfo info = respInfo.items.get(0);
                    mView.setDoctorInfo(info);
                }
            }
        }
    }


    /**
     * The doctor is looked up by the room's doctor_id, which needs mRoomInfo set by setData. A
     * synchronous failure dismisses the dialog shown just before.
     */
    private void getDoctorNoShift() {
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getDoctorList(String.valueOf(mRoomInfo.doctor_id)).subscribe(new GetDoctorListSubcriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    /**
     * On success this stores the full reservation and sets isAllowAppeal from isReplied. Only then
     * does it start the countdown, so the timer depends on this request succeeding.
     */
    class GetReservationDetailSubscriber extends Subscriber {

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
            ResultInfo info = (ResultInfo) o;
            if (info != null) {
                ShowMedicalRecordRespInfo respInfo = (ShowMedicalRecordRespInfo) info.result;
                mReservationInfo = respInfo.reservation;
                isAllowAppeal = mReservationInfo.isReplied;

                startTime();
            }
        }


    }

    /**
     * No dialog is shown here. The subscriber dismisses the shared loading dialog opened by
     * getDoctorNoShift just before in bindData.
     */
    private void requestReservationDetail() {
        try {
            HttpUtil.findReservationDetail(mReservationInfo.id).subscribe(new GetReservationDetailSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

    }

    /**
     * Order matters here. setData must fill mRoomInfo before getDoctorNoShift reads doctor_id, and
     * requestReservationDetail reads mReservationInfo.id. The call-patient dialog is then closed,
     * and a CloseWaitPageEvent is posted for any waiting page. Settings are fetched only for
     * image-and-text rooms.
     */
    @Override
    public void bindData(ReservationInfo info) {
        mReservationInfo = info;
        setData();
        getDoctorNoShift();
        requestReservationDetail();
        CallPatientDialog.dismissDialog();
        EventBus.getDefault().post(new Event.CloseWaitPageEvent());
        if(mRoomInfo != null && "imgtext".equals(mRoomInfo.im_type)){
            requestSetting();
        }

    }

    /**
     * The patientVoice flag from the settings decides whether the view offers voice input. Errors
     * are only printed, so the voice view keeps its current state.
     */
    private void requestSetting(){
        try{
            HttpUtil.getSettings().subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    ResultInfo result = (ResultInfo) o;
                    SettingsInfo settingsInfo = (SettingsInfo) result.result;
                    if(settingsInfo != null){
                        boolean patientVoice = settingsInfo.patientVoice;
                        mView.openVoiceView(patientVoice);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds the header, then takes room, recipient, avatar and group state from the reservation's
     * room info. The doctor name comes from the reservation. If the reservation has no room info,
     * mRoomInfo keeps its earlier value.
     */
    private void setData() {
        addHeaderView();
        if (mReservationInfo != null) {
            DoctorInfo info = new DoctorInfo();
            GetRoomInfoRespInfo roomInfo = mReservationInfo.roomInfo;
            if (roomInfo != null) {
                mRoomInfo = roomInfo;
                mAcceptYxId = roomInfo.doctor;
                info.avatarUrl = roomInfo.doctor_avatar;
                isGroup = ChatMsgUtil.isGroup(roomInfo);
                if (isGroup) {
                    mAcceptYxId = mRoomInfo.reservationId;
                }
            }
            info.name = mReservationInfo.doctorName;
            mView.setDoctorInfo(info);
        }

        // With a room known, the chat messages for this reservation are requested with the
        // argument 1.
        if (mRoomInfo != null)
            ChatMsgUtil.getChatMsg(mRoomInfo.reservationId, 1);
    }

    @Override
    public void clickPlus() {
        plusAction(false);
    }

    /**
     * Only ChatActivity and NewVideoConsultActivity can show or close the more-actions panel. Any
     * other view type ignores the request.
     */
    private void plusAction(boolean isClose) {
        if (mView instanceof ChatActivity) {
            ((ChatActivity) mView).showMoreAction(isClose);
        } else if (mView instanceof NewVideoConsultActivity) {
            ((NewVideoConsultActivity) mView).showMoreAction(isClose);
        }
    }


    /**
     * Opens the title action dialog in patient mode. Cancel and appeal are never enabled together:
     * an allowed appeal switches cancel off.
     */
    @Override
    public void clickAction(View view) {
        TitleActionDialog dialog = TitleActionDialog.showDialog(mContext);
        dialog.setDoctorAction(false);
        if (isAllowAppeal) {
            isAllowCancel = false;
        } else {
            isAllowCancel = true;
        }
        dialog.setCancelEnable(isAllowCancel);
        dialog.setAppealEnable(isAllowAppeal);
    }

    @Override
    public void clickPatient() {
        IntentUtil.startPatientInfo(mContext, mReservationInfo);
    }

    @Override
    public void clickDetail() {
        ChatMsgUtil.clickDetail(mReservationInfo, mContext);
    }

    @Override
    public void clickPerscription() {
        ChatMsgUtil.clickPerscription(mReservationInfo, mContext);
    }


    /**
     * Both timers are stopped and cleared, so a second call does nothing to them. Unregistering
     * from EventBus is left to unsubscribe.
     */
    @Override
    public void onDestory() {
        if (timerTask != null) {
            timerTask.stopTimer();
            timerTask = null;
        }
        if (timerTools != null) {
            timerTools.stop();
            timerTools = null;
        }

        LoginManager.getInstance().clearReservation();
    }

    /**
     * Only a confirmed back clears the shared MsgListInfo and closes the screen. A refusal leaves
     * everything as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmBackEvent(Event.ConfirmBackEvent event) {
        if (event == null) return;
        if (event.isBack) {
            MsgListInfo.clear();
            finish();
        }
    }

    /**
     * An empty history batch is ignored. Otherwise the batch is appended to mChatDatas, and the
     * list returned by RecyclerViewUtil.removeDuplicteChatData replaces it as the adapter's data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgChatHistoryEvent(Event.MsgChatHistoryEvent event) {
        if (event == null || mView.getAdapter() == null) return;
        if (mChatDatas == null) {
            mChatDatas = new ArrayList<>();
        }
        if (Util.isCollectionEmpty(event.chatHistoryList)) {
            return;
        }
        mChatDatas.addAll(event.chatHistoryList);
        mChatDatas = RecyclerViewUtil.removeDuplicteChatData(mChatDatas);

        //医生端 判断当前人的数据
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            for (ChatBeanItem chatBeanItem : mChatDatas) {
                if (isGroup) {
                    chatBeanItem.isGroup = isGroup;
                    ChatMemberInfo info = ChatMsgUtil.getMember(mRoomInfo, chatBeanItem.sendMsgImId);
                    if (info != null) {
                        if (!ChatMemberInfo.USER_TYPE_DOCTOR.equals(info.getUserType())) {
                            chatBeanItem.isPatient = true;
                        } else {
                            chatBeanItem.isPatient = false;
                        }
                    }

                }
            }
        }
        mView.getAdapter().setNewData(mChatDatas);
        // The 100 ms delay lets the RecyclerView lay out the new data before it scrolls to the
        // last row.
        mView.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.getRecyclerView().smoothScrollToPosition(mView.getAdapter().getItemCount() - 1);
            }
        }, 100);

        // The last row of the merged list is tagged with the room's reservation id and written to
        // the local database, which keeps a latest message per conversation.
        ChatBeanItem item = mChatDatas.get(mChatDatas.size()-1);
        item.reservationId = Integer.valueOf(mRoomInfo.reservationId);
        DJHealthDao.getInstance().insertOrUpdate((ChatMsgUtil.createChatDbInfo(item,false)));
    }


    /**
     * Only the first chosen path is sent. refreshImage adds a pending own-message row before the
     * upload starts, and that same row is passed to the upload so the UploadPicEvent can carry it
     * back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoResultEvent(Event.TakePhotoResultEvent event) {
        if (event == null) return;
        List<String> paths = event.paths;
        if (Util.isCollectionEmpty(paths)) return;
        String path = paths.get(0);
        Log.e("photo-url", path);
        sendImage(path, refreshImage(path));
    }

    /**
     * The upload reports its result as an UploadPicEvent that carries beanItem, not as a return
     * value.
     */
    private void sendImage(String path, ChatBeanItem beanItem) {
        ChatMsgUtil.uploadPic(new File(path), beanItem);
    }

    /**
     * The pending voice row is created and shown before the upload, mirroring the image flow. A
     * null recorder sends nothing.
     */
    private void sendVoice(Recorder recorder) {
        if (recorder == null) return;
        ChatMsgUtil.uploadVoice(recorder, refreshVoice(recorder));
    }

    /**
     * On success, the message prepared in refreshImage is reused when present, and only built
     * fresh (with send time 0) if the row has none. The file url is set to the path from the event
     * before sending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadPicEvent(Event.UploadPicEvent event) {
        if (event == null) return;
        boolean success = event.success;
        String path = event.path;
        ChatBeanItem beanItem = event.beanItem;
        if (success) {
            int reservationId = Integer.valueOf(mRoomInfo.reservationId);
            FileIMMessageInfo fileIMMessageInfo = new FileIMMessageInfo();
            fileIMMessageInfo.url = path;
            IMMessageInfo imMessageInfo = beanItem.imMessageInfo;
            if (imMessageInfo == null) {
                imMessageInfo = ChatMsgUtil.createNormalMsg(reservationId, IMMessageType.MSG_TYPE_IMAGE, "", 0, "", ChatMsgUtil.getPatientMineImId(mRoomInfo), mAcceptYxId, fileIMMessageInfo);
            }
            imMessageInfo.file = fileIMMessageInfo;
            IMMessage msg = SendMsgHelp.sendMsg(imMessageInfo, isGroup);
            // The row's msgId changes from the locally built message id to the IM SDK message UUID
            // when the SDK returned a message.
            beanItem.imgPath = path;
            if (msg != null) {
                beanItem.msgId = msg.getUuid();
            }
            beanItem.setYxImMessage(msg);
        } else {
            ToastUtil.showToast(mContext, "上传图片失败");
            beanItem.sendComplete = true;
            beanItem.sendSuccess = false;
            refreshItem(beanItem);
        }
    }

    /**
     * Builds an own-message row (type 2) with the local path as both image and localPath. The same
     * timestamp is used for the row's sendTime and the prepared image message, and the row is
     * shown at once with sendComplete false.
     */
    private ChatBeanItem refreshImage(String path) {
        ChatBeanItem bean = createChatInfo(2, "", path);
        bean.localPath = path;
        long time = System.currentTimeMillis();
        bean.sendTime = Util.longToDate(time);

        int reservationId = Integer.valueOf(mRoomInfo.reservationId);
        FileIMMessageInfo fileIMMessageInfo = new FileIMMessageInfo();
        fileIMMessageInfo.url = path;
        IMMessageInfo imMessageInfo = ChatMsgUtil.createNormalMsg(reservationId, IMMessageType.MSG_TYPE_IMAGE, "", time, "", ChatMsgUtil.getPatientMineImId(mRoomInfo), mAcceptYxId, fileIMMessageInfo);
        bean.imMessageInfo = imMessageInfo;
        bean.msgId = imMessageInfo.id;
        updateChatListUI(bean);
        return bean;
    }

    /**
     * Like refreshImage, but it uses the recorder overload of createChatInfo and an audio message
     * whose file info carries the recorder's path and runtime in seconds.
     */
    private ChatBeanItem refreshVoice(Recorder recorder) {
        ChatBeanItem bean = createChatInfo(2, "", "", recorder);
        bean.localPath = recorder.filePath;
        long time = System.currentTimeMillis();
        bean.sendTime = Util.longToDate(time);

        int reservationId = Integer.valueOf(mRoomInfo.reservationId);
        FileIMMessageInfo fileIMMessageInfo = new FileIMMessageInfo();
        fileIMMessageInfo.runtime = recorder.runtime;
        fileIMMessageInfo.url = recorder.filePath;
        IMMessageInfo imMessageInfo = ChatMsgUtil.createNormalMsg(reservationId, IMMessageType.MSG_TYPE_AUDIO, "", time, "", ChatMsgUtil.getPatientMineImId(mRoomInfo), mAcceptYxId, fileIMMessageInfo);
        bean.imMessageInfo = imMessageInfo;
        bean.msgId = imMessageInfo.id;
        updateChatListUI(bean);
        return bean;
    }

    /**
     * Mirrors onUploadPicEvent for voice. The file info takes the recorder's filePath and runtime
     * rather than a url from the event, and on success the row's imgPath is left untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadVocieEvent(Event.UploadVoiceEvent event) {
        if (event == null) return;
        boolean success = event.success;
        Recorder recorder = event.recorder;
        String url = recorder.filePath;
        ChatBeanItem beanItem = event.beanItem;
        if (success) {
            int reservationId = Integer.valueOf(mRoomInfo.reservationId);
            FileIMMessageInfo fileIMMessageInfo = new FileIMMessageInfo();
            fileIMMessageInfo.runtime = recorder.runtime;
            fileIMMessageInfo.url = url;
            IMMessageInfo imMessageInfo = beanItem.imMessageInfo;
            if (imMessageInfo == null) {
                imMessageInfo = ChatMsgUtil.createNormalMsg(reservationId, IMMessageType.MSG_TYPE_AUDIO, "", 0, "", ChatMsgUtil.getPatientMineImId(mRoomInfo), mAcceptYxId, fileIMMessageInfo);
            }
            imMessageInfo.file = fileIMMessageInfo;
            IMMessage msg = SendMsgHelp.sendMsg(imMessageInfo, isGroup);
            if (msg != null) {
                beanItem.msgId = msg.getUuid();
            }
            beanItem.setYxImMessage(msg);
        } else {
            ToastUtil.showToast(mContext, "上传语音文件失败");
            beanItem.sendComplete = true;
            beanItem.sendSuccess = false;
            refreshItem(beanItem);
        }
    }

    /**
     * Only the last message of the batch becomes a row. It is dropped when it names a reservation
     * other than mReservationInfo.id. If either id is missing, it is accepted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChatInfoEvent(Event.MsgChatInfoEvent event) {
        if (event == null) return;
        CLog.e("im消息条数,包含历史数据", "" + event.chatInfos.size());
        if (Util.isCollectionEmpty(event.chatInfos)) {
            return;
        }

        MsgBaseInfo msgBaseInfo = event.chatInfos.get(event.chatInfos.size() - 1);
        String reservationId = msgBaseInfo.reservationId;
        if (mReservationInfo != null && !StringUtil.isEmpty(reservationId)) {
            if (!String.valueOf(mReservationInfo.id).equals(reservationId)) {
                return;
            }
        }
        String imageUrl = "";
        // msgtype 2 carries an image url and msgtype 3 a voice file with its runtime. Any other
        // type becomes a plain content row.
        if (msgBaseInfo.msgtype == 2) {
            imageUrl = msgBaseInfo.imageUrl;
        }
        Recorder recorder = null;
        if (msgBaseInfo.msgtype == 3) {
            recorder = new Recorder();
            recorder.filePath = msgBaseInfo.fileUrl;
            recorder.runtime = msgBaseInfo.runtime;
        }

        // Messages whose sender LoginManager recognises as the current user become own rows (type
        // 2), and all others become type 1. Both arrive already sent, so sendComplete is true.
        ChatBeanItem item = createChatInfo(LoginManager.getInstance().isMe(msgBaseInfo.from) ? 2 : 1, msgBaseInfo.content, imageUrl, recorder);
        item.sendComplete = true;
        item.msgId = msgBaseInfo.msgId;
        ChatMemberInfo info = ChatMsgUtil.getMember(mRoomInfo, msgBaseInfo.from);
        if (info != null) {
            item.otherAvatar = info.avatar;
        }
        // In a group chat, the sender id is the member id from the room member list, which stays
        // unset if the sender is unknown. One-to-one chats use the raw IM sender.
        if (isGroup) {
            if (info != null) {
                item.sendMsgImId = info.id;
            }
        } else {
            item.sendMsgImId = msgBaseInfo.from;
        }
        item.sendTime = msgBaseInfo.sendTime;
        updateChatListUI(item);

        // Any handled incoming or echoed message allows an appeal from then on.
        isAllowAppeal = true;
    }


    /**
     * The send result marks the row complete. With isDeply, the redraw waits 500 ms on the
     * RecyclerView's handler before reusing refreshItem.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMsgResultEvent(Event.SendMsgResultEvent event) {
        if (event == null) return;
        final ChatBeanItem tempItem = event.chatItem;
        if (tempItem == null) return;
        tempItem.sendComplete = true;

        if (event.isDeply) {
            mView.getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshItem(tempItem);
                }
            }, 500);
        } else {
            refreshItem(tempItem);
        }
    }

    /**
     * The 500 ms wait on the footer's handler runs before the duration check and the upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioFinishVoiceRecordEvent(Event.AudioFinishVoiceRecordEvent event) {
        if (event == null) return;
        final Recorder recorder = event.recorder;
        mView.getFooterView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the recorder reports no runtime, the duration is read from the file in
                // milliseconds and divided by 1000, then floored at 1. For example, 2500 ms gives
                // 2 s, and 800 ms gives 0, which becomes 1.
                if (recorder.runtime <= 0) {
                    //重新获取语音时长
                    recorder.runtime = MediaManager.getDuration(mContext, recorder.filePath) / 1000;
                    CLog.e(TAG, "voice runtime =  " + recorder.runtime);
                    if (recorder.runtime <= 0) {
                        recorder.runtime = 1;
                    }
                }
                sendVoice(recorder);
            }
        }, 500);
    }

    /**
     * Only logs that a refund appeal push arrived. No state or view changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAppealEvent(Event.ReceiveAppealEvent event) {
        if (event == null) return;
        CLog.e(TAG, "收到退费申诉推送消息");
    }

    /**
     * A failed room join disables the input footer and adds a type 4 notice row. A successful join
     * changes nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyJoinRoomEvent(Event.ApplyJoinRoomEvent event) {
        if (event == null) return;

        if (!event.isSuccess) {
            ChatMsgUtil.setChatFooter(mContext, mView.getFooterView(), false);
            updateChatListUI(createChatInfo(4, mContext.getString(R.string.txt_join_room_failed), ""));
        }
    }

    /**
     * The row is found with List.indexOf, so a match depends on ChatBeanItem.equals. Send state,
     * IM objects and image path are copied onto the adapter's instance before the redraw. A row
     * that is not found is appended instead.
     */
    private void refreshItem(ChatBeanItem tempItem) {
        if (mView.getAdapter() == null || tempItem == null) return;
        List<ChatBeanItem> list = mView.getAdapter().getData();
        if (Util.isCollectionEmpty(list)) return;

        int position = list.indexOf(tempItem);
        if (position >= 0) {
            ChatBeanItem chatItem = list.get(position);
            chatItem.setYxImMessage(tempItem.yxImMessage);
            chatItem.setImMessageInfo(tempItem.imMessageInfo);
            chatItem.sendSuccess = tempItem.sendSuccess;
            chatItem.sendComplete = tempItem.sendComplete;
            chatItem.imgPath = tempItem.imgPath;
            notifyItem(chatItem, position);
            // Adapter positions include the header rows, so the scroll target adds
            // getHeaderLayoutCount to the data index.
            mView.getRecyclerView().scrollToPosition(position + mView.getAdapter().getHeaderLayoutCount());
        } else {
            updateChatListUI(tempItem);
        }
    }

    /**
     * Data indexes are shifted by the header count. With one header, data index 4 is adapter
     * position 5. For own messages with a bound holder, only the spinner and resend button are
     * toggled, which avoids a full rebind. Every other case falls back to notifyItemChanged.
     */
    private void notifyItem(ChatBeanItem chatItem, int position) {
        int headerCount = mView.getAdapter().getHeaderLayoutCount();
        if (chatItem.itemType == 2) {
            RecyclerView.ViewHolder holder = mView.getRecyclerView().findViewHolderForAdapterPosition(position + headerCount);
            if (holder != null && holder instanceof BaseViewHolder) {
                BaseViewHolder baseHolder = (BaseViewHolder) holder;
                baseHolder.getView(R.id.pb_loading).setVisibility(chatItem.sendComplete ? View.GONE : View.VISIBLE);
                baseHolder.getView(R.id.btn_resend).setVisibility(chatItem.sendSuccess ? View.GONE : View.VISIBLE);
            } else {
                mView.getAdapter().notifyItemChanged(position + headerCount);
            }
        } else {
            mView.getAdapter().notifyItemChanged(position + headerCount);
        }

    }

    private void addChatData(ChatBeanItem beanItem) {
        if (mChatDatas == null) {
            mChatDatas = new ArrayList<>();
        }
        mChatDatas.add(beanItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelReservationEvent(Event.CancelReservationEvent event) {
        cancelReservation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppealEvent(Event.AppealEvent event) {
        appeal();
    }

    /**
     * After an appeal is submitted, the footer is disabled, cancel is switched off and a type 3
     * notice row is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitAppealEvent(Event.SubmitAppealEvent event) {
        if (event == null) return;
        ChatMsgUtil.setChatFooter(mContext, mView.getFooterView(), false);
        isAllowCancel = false;
        updateChatListUI(createChatInfo(3, mContext.getString(R.string.txt_appel_item), ""));
    }

    /**
     * The appeal page is requested for this reservation id. Failures, such as a missing
     * reservation, are only printed.
     */
    public void appeal() {
        try {
            HelpMangaer.getInstance().requestAppealUrl(mContext, String.valueOf(mReservationInfo.id), "退费申诉");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Util.isCzyy picks the endpoint. One path cancels by reservationNo and the other by id. Both
     * success paths behave the same: toast, post RefreshRecordListEvent, disable the footer, add a
     * type 3 notice and hide the title's btn_action.
     */
    private void cancelReservation() {
        try {
            LoadingDialog.showDialog(mContext);

            if (Util.isCzyy(mContext)) {
                HttpUtil.cancelReservationNew(mReservationInfo.reservationNo).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        // UI failures after a successful cancel are caught here, so they cannot
                        // reach the rx chain. The dialog has already been dismissed by then.
                        try {
                            LoadingDialog.dismissDialog();
                            ToastUtil.showToast(mContext, "取消预约成功");
                            EventBus.getDefault().post(new Event.RefreshRecordListEvent());
                            ChatMsgUtil.setChatFooter(mContext, mView.getFooterView(), false);
                            ChatBeanItem beanItem = createChatInfo(3, mContext.getString(R.string.txt_cancel_reservation_item), "");
                            updateChatListUI(beanItem);

                            //去掉取消按钮
                            mView.getTitleView().findViewById(R.id.btn_action).setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                HttpUtil.cancelReservation(mReservationInfo.id).subscribe(new Subscriber() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        try {
                            LoadingDialog.dismissDialog();
                            ToastUtil.showToast(mContext, "取消预约成功");
                            EventBus.getDefault().post(new Event.RefreshRecordListEvent());
                            ChatMsgUtil.setChatFooter(mContext, mView.getFooterView(), false);
                            ChatBeanItem beanItem = createChatInfo(3, mContext.getString(R.string.txt_cancel_reservation_item), "");
                            updateChatListUI(beanItem);

                            //去掉取消按钮
                            mView.getTitleView().findViewById(R.id.btn_action).setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

    }

    /**
     * Opens the survey url in a web page titled with txt_survey.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSurveyUrlEvent(Event.GetSurveyUrlEvent event) {
        if (event == null) return;
        IntentUtil.startWeb(mContext, mContext.getString(R.string.txt_survey), event.url);
    }

    /**
     * Reacts only when the message's entityId equals the current room's reservation id and its
     * reservationStatus equals Constants.REFUSE_SEE. The screen is then closed for input as in
     * FinishClinic, but without the survey.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUnFinshReservationListEvent(Event.UpdateUnFinishReservationEvent event) {
        if (event == null) return;
        MessageInfo info = event.info;
        if (info == null) return;
        String entityId = info.entityId;
        String reservationId = info.reservationStatus;
        if (mRoomInfo != null && !StringUtil.isEmpty(mRoomInfo.reservationId)) {
            if (mRoomInfo.reservationId.equals(entityId)) {
                if (Constants.REFUSE_SEE.equals(reservationId)) {
                    CLog.e(TAG, "医生已拒绝看诊");
                    isFinishClinic = true;
                    ChatMsgUtil.setChatFooter(mContext, mView.getFooterView(), false);
                    stopTime();
                    updateChatListUI(createChatInfo(4, mContext.getString(R.string.txt_refuse_clinic_item), ""));
                }
            }
        }


    }


    /**
     * Custom messages carry JSON in their content. Content that cannot be parsed is ignored, as is
     * any message for another reservation. Only messages of type action are handled, and each
     * known action adds a notice row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomMsgInfoEvent(Event.CustomMsgInfoEvent event) {
        if (event == null) return;
        IMMsgInfo msgInfo = JsonUtil.parsData(event.msgBaseInfo.content, IMMsgInfo.class);
        if (msgInfo == null) return;
        String reservationId = msgInfo.reservationId;
        if (mReservationInfo != null && !StringUtil.isEmpty(reservationId)) {
            if (!String.valueOf(mReservationInfo.id).equals(reservationId)) {
                return;
            }
        }

        String type = msgInfo.type;
        String action = msgInfo.action;
        if (type.equals("action")) {
            if (action.equals("CallPatient")) {

            } else if (action.equals("SaveMedicalRecord")) {
                CLog.e(TAG, "医生已保存建议");
                updateChatListUI(createChatInfo(3, mContext.getString(R.string.txt_save_advise_item), ""));
            } else if (action.equals("SaveMedicalRecord")) {
                CLog.e(TAG, "医生已保存建议");
                updateChatListUI(createChatInfo(3, mContext.getString(R.string.txt_save_advise_item), ""));
            } else if (action.equals("PauseClinic")) {
                CLog.e(TAG, "医生已挂起");
                updateChatListUI(createChatInfo(3, mContext.getString(R.string.txt_hungup_item), ""));
            } else if (action.equals("FinishClinic")) {
                CLog.e(TAG, "医生已结束看诊");
                EventBus.getDefault().post(new Event.RefreshRecordListEvent());
                isFinishClinic = true;
                ChatMsgUtil.setChatFooter(mContext, mView.getFooterView(), false);
                stopTime();
                updateChatListUI(createChatInfo(4, mContext.getString(R.string.txt_finish_clinic_item), ""));
                HelpMangaer.getInstance().requestSurveyUrl(mContext, msgInfo.getReservationId());
            }
        }
    }


    /**
     * A failed recall goes through refreshItem, which redraws the row with its current flags. A
     * successful recall turns the row into a notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelChatMsgEvent(Event.CancelChatMsgEvent event) {
        if (event == null) return;
        final ChatBeanItem info = event.info;
        if (event.success) {
            cancelChatAction(true, info);
        } else {
            refreshItem(info);
        }

    }

    /**
     * Converts a recalled message in place into a type 3 notice whose wording depends on isMe.
     * Rows not found in mChatDatas are left alone. The changed row is saved to the database, and a
     * GetHistoryMsgResultEvent is posted with its reservation id.
     */
    private void cancelChatAction(boolean isMe, ChatBeanItem info) {
        String msg;
        if (isMe) {
            msg = "你" + "撤回了一条消息";
        } else {
            msg = "\"" + "对方" + "\"" + "撤回了一条消息";
        }
        CLog.e(TAG, msg);
        int position = mChatDatas.indexOf(info);
        if (position < 0 || position > mChatDatas.size() - 1) return;
        info.content = msg;
        info.itemType = 3;
        info.imgPath = "";
        info.recorder = null;
        DJHealthDao.getInstance().insertOrUpdate((ChatMsgUtil.createChatDbInfo(info, false)));
        EventBus.getDefault().post(new Event.GetHistoryMsgResultEvent(String.valueOf(info.reservationId)));
        // The row stays in place, so updateChatListUI finds the item and redraws it where the
        // message was.
        updateChatListUI(info);

    }


    /**
     * An item already in the adapter is redrawn through notifyItem. A new one is appended, and
     * mChatDatas is pointed back at the adapter's list so both stay the same list. Any exception,
     * such as a missing adapter, is printed and the list is left as it was.
     */
    private void updateChatListUI(ChatBeanItem item) {
        try {
            List<ChatBeanItem> list = mView.getAdapter().getData();
            int position = list.indexOf(item);
            if (position >= 0 && position <= list.size() - 1) {
                ChatBeanItem lastTask = list.get(position);
                notifyItem(item, position);
            } else {
                mView.getAdapter().addData(item);
                mChatDatas = mView.getAdapter().getData();
            }

            // The jump goes to the last adapter position at once. The smooth scroll after 100 ms
            // reaches the bottom again once the new row has been laid out.
            mView.getRecyclerView().scrollToPosition(mView.getAdapter().getItemCount() - 1);
            mView.getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.getRecyclerView().smoothScrollToPosition(mView.getAdapter().getItemCount() - 1);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows default to the patient's avatar and IM id as their own side, or to the user's member
     * entry in a group. The doctor's avatar is always the other side. The reservation id is parsed
     * from the room, and this overload starts rows as not yet sent.
     */
    private ChatBeanItem createChatInfo(int itemType, String content, String path) {
        ChatBeanItem item = new ChatBeanItem();
        item.reservationId = Integer.valueOf(mRoomInfo.reservationId);
        item.itemType = itemType;
        if (mRoomInfo != null) {
            item.mineAvatar = mRoomInfo.patient_avatar;
            item.sendMsgImId = mRoomInfo.patient;
            if (isGroup) {
                ChatMemberInfo info = ChatMsgUtil.getMineInfo(mRoomInfo);
                if (info != null) {
                    item.mineAvatar = info.avatar;
                    item.sendMsgImId = info.id;
                }
            }

            item.otherAvatar = mRoomInfo.doctor_avatar;
        }

        item.isGroup = isGroup;
        item.imgPath = path;
        item.content = content;
        item.sendComplete = false;
        return item;
    }

    /**
     * Same defaults as the overload above plus the voice recorder. This overload leaves
     * sendComplete at the ChatBeanItem default.
     */
    private ChatBeanItem createChatInfo(int itemType, String content, String path, Recorder recorder) {
        ChatBeanItem item = new ChatBeanItem();
        item.reservationId = Integer.valueOf(mRoomInfo.reservationId);
        item.itemType = itemType;
        if (mRoomInfo != null) {
            item.mineAvatar = mRoomInfo.patient_avatar;
            item.sendMsgImId = mRoomInfo.patient;
            if (isGroup) {
                ChatMemberInfo info = ChatMsgUtil.getMineInfo(mRoomInfo);
                if (info != null) {
                    item.mineAvatar = info.avatar;
                    item.sendMsgImId = info.id;
                }
            }
            item.otherAvatar = mRoomInfo.doctor_avatar;
        }
        item.recorder = recorder;
        item.isGroup = isGroup;
        item.imgPath = path;
        item.content = content;
        return item;
    }

    /**
     * Collects the image paths of all rows in list order, skipping null rows and empty paths. The
     * image viewer pages through this list.
     */
    private List<String> getImagePath() {
        List<String> paths = new ArrayList<>();
        if (!Util.isCollectionEmpty(mChatDatas)) {
            for (int i = 0; i < mChatDatas.size(); i++) {
                ChatBeanItem chatBeanItem = mChatDatas.get(i);
                if (chatBeanItem != null) {
                    if (!StringUtil.isEmpty(chatBeanItem.imgPath)) {
                        paths.add(chatBeanItem.imgPath);
                    }
                }
            }
        }
        return paths;
    }

    /**
     * The first click after a long press only clears isCurrentLongClick. An avatar tap opens
     * doctor or patient details: in a group by member type, in a one-to-one chat by row type (2 is
     * the patient, 1 the doctor).
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (isCurrentLongClick) {
            isCurrentLongClick = false;
            return;
        }

        ChatBeanItem item = (ChatBeanItem) adapter.getData().get(position);
        if (item == null) return;
        int type = item.itemType;
        if (view.getId() == R.id.iv_avatar) {
            if (isGroup) {
                ChatMemberInfo info = ChatMsgUtil.getMember(mRoomInfo, item.sendMsgImId);
                if (info != null) {
                    if (ChatMemberInfo.USER_TYPE_DOCTOR.equals(info.getUserType())) {
                        findDoctorDetail(info.getUserId());
                    } else {
                        IntentUtil.startPatientInfo(mContext, mReservationInfo);
                    }
                }
            } else {
                if (type == 2) {
                    IntentUtil.startPatientInfo(mContext, mReservationInfo);
                } else if (type == 1) {
                    findDoctorDetail(mRoomInfo.doctor_id);
                }
            }

        } else {
            // Tapping a failed row resends it. The row is first shown as pending, with
            // sendComplete false and sendSuccess true. Images and voice are uploaded again from
            // their local file, and text, or any row without a local file, is resent through
            // ChatMsgUtil.sendMsgAgain.
            if (!item.sendSuccess) {
                item.sendAgain = true;
                item.sendComplete = false;
                item.sendSuccess = true;
                refreshItem(item);

                int reservationId = Integer.valueOf(mRoomInfo.reservationId);
                if (!"text".equals(item.getMsgType())) {
                    if (!StringUtil.isEmpty(item.localPath)) {
                        if ("image".equals(item.getMsgType())) {
                            sendImage(item.localPath, item);
                        } else if ("audio".equals(item.getMsgType())) {
                            if (item.recorder != null) {
                                ChatMsgUtil.uploadVoice(item.recorder, item);
                            }
                        }
                    } else {
                        ChatMsgUtil.sendMsgAgain(reservationId, mAcceptYxId, item, isGroup);
                    }
                } else {
                    ChatMsgUtil.sendMsgAgain(reservationId, mAcceptYxId, item, isGroup);
                }
            } else {
                // A sent image row opens the viewer at that image's index among all image paths.
                // If the path is not found, indexOf gives -1, so the viewer starts at 0.
                if (item != null && !StringUtil.isEmpty(item.imgPath)) {
                    List<String> paths = getImagePath();
                    int position2 = paths.indexOf(item.imgPath);
                    if (position2 == -1) position2 = 0;
                    mView.getAdapter().setScroll(false);
                    IntentUtil.startShowImage(mContext, paths, position2);
                } else if (item != null && item.recorder != null && !StringUtil.isEmpty(item.recorder.filePath)) {

                    // Before a new voice playback starts, the previous animated view is reset to
                    // its still icon, chosen by the stored row type.
                    if (mAnimView != null) {
                        int resId = 0;
                        if (mAnimType == 2) {
                            resId = R.drawable.icon_voice_right;
                        } else if (mAnimType == 1) {
                            resId = R.drawable.icon_voice_left;
                        }
                        mAnimView.setBackgroundResource(resId);
                        mAnimView = null;
                    }
                    mAnimView = view.findViewById(R.id.id_recorder_anim);
                    mAnimType = type;
                    final Drawable originDrawable = mAnimView.getBackground();
                    // The frame animation is taken from the new background, so the cast holds only
                    // when the row type is 1 or 2. When playback completes, the original
                    // background comes back and the animation stops.
                    if (type == 2) {
                        mAnimView.setBackgroundResource(R.drawable.play_right_anim);
                    } else if (type == 1) {
                        mAnimView.setBackgroundResource(R.drawable.play_left_anim);
                    }
                    final AnimationDrawable animation = (AnimationDrawable) mAnimView.getBackground();
                    animation.start();
                    MediaManager.playSound(item.recorder.filePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mAnimView.setBackground(originDrawable);
                            animation.stop();
                        }
                    });
                }
            }
        }
    }

    /**
     * Long presses open the menu only when Util.isXk holds. Returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (Util.isXk(mContext)) {
            ChatBeanItem item = (ChatBeanItem) adapter.getData().get(position);
            longClick(item, view);
        }
        return false;
    }

    private void longClick(final ChatBeanItem item, final View view) {
        isCurrentLongClick = true;
        showDialog(item, view);
    }

    /**
     * Recall is offered only for own rows sent within the last 2 minutes. A text row sent 1 minute
     * ago gets both recall and copy, while one sent 5 minutes ago gets only copy. No popup is
     * shown when neither option applies.
     */
    private void showDialog(final ChatBeanItem msg, final View view) {
        final List dataList = new ArrayList<>();
        if (msg != null && msg.itemType == 2) {
            Date nowTime = new Date();
            Date msgTime = Util.strToDateLong(msg.sendTime);
            long minutes = Util.dateBettweenMinutes(nowTime, msgTime);
            if (minutes <= 2) {
                dataList.add("撤回");
            }
        }
        if ("text".equals(msg.getMsgType())) {
            dataList.add("复制");
        }

        if (Util.isCollectionEmpty(dataList)) return;

        if (mPopupWindowList != null) {
            mPopupWindowList = null;
        }
        mPopupWindowList = new PopupWindowList(view.getContext());
        mPopupWindowList.setAnchorView(view);
        mPopupWindowList.setItemData(dataList);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    CLog.e(TAG, "click position=" + position);
                    mPopupWindowList.hide();
                    String text = (String) dataList.get(position);
                    if (StringUtil.isEmpty(text)) return;

                    // A recall hands the message to ChatMsgUtil.cancelChatMsg and shows the row as
                    // pending. onCancelChatMsgEvent then converts or restores it.
                    if ("撤回".equals(text)) {
                        ChatMsgUtil.cancelChatMsg(msg);
                        msg.sendComplete = false;
                        refreshItem(msg);
                    } else if ("复制".equals(text)) {
                        SystemUtils.copyText(mContext, msg.content);
                        ToastUtil.showToast(mContext, "复制成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * After the clinic has finished, voice input is refused with a toast. Otherwise the view
     * switches to its voice input.
     */
    @Override
    public void clickVoice() {
        if (isFinishClinic) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.txt_finish_clinic));
            return;
        }
        mView.setVoiceView();
    }

    @Override
    public void clickSend() {
        sendMsg(mView.getEtView().getText().toString());
    }

    /**
     * Blank or whitespace-only text is refused, and so is any text after the clinic has finished.
     * The text message is built with send time 0, and a row is added only if the SDK returned a
     * message with a session id. The input box is cleared even when no row was added.
     */
    @Override
    public void sendMsg(String msg) {
        if (isFinishClinic) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.txt_finish_clinic));
            return;
        }
        if (StringUtil.isEmpty(msg) || msg.trim().equals("")) {
            ToastUtil.showToast(mContext, "请输入内容");
            return;
        }

        IMMessageInfo messageInfo = ChatMsgUtil.createNormalMsg(Integer.valueOf(mRoomInfo.reservationId), IMMessageType.MSG_TYPE_TEXT, "", 0, msg, ChatMsgUtil.getPatientMineImId(mRoomInfo), mAcceptYxId, null);

        IMMessage imMessage = SendMsgHelp.sendMsg(messageInfo, isGroup);
        if (imMessage != null && !StringUtil.isEmpty(imMessage.getSessionId())) {
            ChatBeanItem item = createChatInfo(2, msg, "");
            if (imMessage != null) {
                item.msgId = imMessage.getUuid();
            }
            item.setYxImMessage(imMessage);
            updateChatListUI(item);
        }
        mView.getEtView().setText("");
    }

    /**
     * An unfinished video visit asks for confirmation, and the answer comes back as a
     * ConfirmBackEvent. Every other case closes the screen at once.
     */
    @Override
    public void clickBack() {
        if (!isFinishClinic) {
            if (mRoomInfo != null && mRoomInfo.im_type.equals("video")) {
                ConfirmBackDialog.showDialog(mContext);
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    public void clickDoctor() {
        findDoctorDetail(mRoomInfo.doctor_id);
    }

    private void findDoctorDetail(int doctorId) {
        DoctorInfo doctorInfo = new DoctorInfo();
        doctorInfo.id = doctorId;
        IntentUtil.startDoctorDetail(mContext, doctorInfo, false);
    }

    /**
     * Closing works only when the context is an Activity. Otherwise nothing happens.
     */
    private void finish() {
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        activity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseTabFunctionEvent(Event.CloseTabFunctionEvent event) {
        if (event == null) return;
        plusAction(true);
    }

    /**
     * The tag is compared with the first two entries of the configured function list. Entry 0
     * opens the picture picker and entry 1 the camera, and other tags do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTabFunctionClickEvent(Event.ChatTabFunctionClickEvent event) {
        if (event == null) return;
        int tag = event.tag;
        int[] list = Util.getStringConfig(mContext, R.array.function_list_text);
        if (tag == list[0]) {//图片
            openPic();
        } else if (tag == list[1]) {//拍照
            openCarema();
        }
    }

    /**
     * Nothing opens after the clinic has finished. Both methods ask for storage permission before
     * launching the picker or camera, and a denial in either form only shows a toast.
     */
    private void openPic() {
        if (isFinishClinic) return;
        PermissionManager.requestStorage((Activity) mContext, new PermissionCallback() {
            @Override
            public void grantPermission(@NonNull String[] permissions) {
                TakephotoUtil.openImage(mContext, 1);
            }

            @Override
            public void denyPermission(@NonNull String[] permissions) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "发送图片需要开启存储权限");
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permissions) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "发送图片需要开启存储权限");
            }

            @Override
            public void isFinish(boolean isFinished) {

            }
        });

    }

    /**
     * The camera is also gated on the storage permission request, and it needs mContext to be an
     * Activity for the cast.
     */
    private void openCarema() {
        if (isFinishClinic) return;
        PermissionManager.requestStorage((Activity) mContext, new PermissionCallback() {
            @Override
            public void grantPermission(@NonNull String[] permissions) {
                TakephotoUtil.openCarema(mContext);
            }

            @Override
            public void denyPermission(@NonNull String[] permissions) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "拍照需要开启存储权限");
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permissions) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "拍照需要开启存储权限");
            }

            @Override
            public void isFinish(boolean isFinished) {

            }
        });
    }

    @Override
    public void clickPhrase() {

    }


}
