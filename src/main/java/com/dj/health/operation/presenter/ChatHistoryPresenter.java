/*
 * Drives a read-only chat history screen for one reservation. bindData shows doctor info from
 * local data, then requests room info, and in the patient build also the reservation detail. When
 * room info arrives, GetRoomInfoSubscriber stores it and asks ChatMsgUtil for the messages. It
 * then loads the medical record in the doctor build, or the doctor list in the patient build.
 * History, medical-record actions and appeal notices reach this presenter only through EventBus
 * handlers, so subscribe must run before they are posted. Adapter child clicks open profiles, play
 * voice notes with an animated icon, or open the image viewer.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.bean.ChatMemberInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.IMMsgInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.UserInfo;
import com.dj.health.bean.response.GetChatResponseInfo;
import com.dj.health.bean.response.GetDoctorListRespInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChatContract;
import com.dj.health.tools.ChatMsgUtil;
import com.dj.health.tools.HelpMangaer;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.RecyclerViewUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.tools.voice.MediaManager;
import com.dj.health.ui.activity.ChatHistoryActivity;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Serves both as the chat contract presenter and as the adapter's child-click listener; initData
 * attaches it to the adapter.
 */
public class ChatHistoryPresenter implements IChatContract.IPresenter, BaseQuickAdapter.OnItemChildClickListener {

    private static final String TAG = "ChatHistoryPresenter";

    private Context mContext;
    private IChatContract.IView mView;

    /**
     * Each history event appends to this list with addAll instead of replacing it, and the appeal
     * path appends single items. Every writer recreates the list if it is null.
     */
    private List<ChatBeanItem> mChatDatas = new ArrayList<>();
    /**
     * Set only in GetRoomInfoSubscriber.onNext. createChatInfo and the appeal handlers check it
     * for null before reading it.
     */
    private GetRoomInfoRespInfo mRoomInfo; // 房间信息，包含医生和患者信息
    /**
     * Kept across clicks so that tapping a second voice message can first reset the previous
     * view's background to its static icon.
     */
    private View mAnimView;// 语音播放动画视图
    private int mAnimItemType;// 语音播放动画视图对应的消息类型
    private ReservationInfo mReservationInfo;

    /**
     * Copied from mRoomInfo.isGroup. In group rooms the sender's role comes from
     * ChatMsgUtil.getMember by sendMsgImId instead of from itemType.
     */
    private boolean isGroup;

    /**
     * Filled from the medical record response. onFindMedicalEvent action 2 passes it to the full
     * EMR list when Util.isZsy is false.
     */
    private PatientInfo patientInfo;

    public ChatHistoryPresenter(Context context, IChatContract.IView view) {
        mContext = context;
        mView = view;
    }

    /**
     * Does nothing until the view has an adapter. onMsgChatHistoryEvent calls it again after
     * setting data, so the listener is attached once the adapter exists.
     */
    public void initData() {
        if (mView.getAdapter() == null) {
            return;
        }
        mView.getAdapter().setOnItemChildClickListener(this);
    }


    @Override
    public void subscribe() {
        // Registration lets the @Subscribe methods below receive events. It must be paired with
        // unsubscribe, or the bus keeps a reference to this presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestory() {

    }

    @Override
    public void clickPlus() {
    }

    @Override
    public void clickAction(View view) {

    }

    @Override
    public void clickPhrase() {

    }

    @Override
    public void clickVoice() {

    }

    @Override
    public void sendMsg(String content) {

    }

    @Override
    public void clickSend() {

    }

    /**
     * The order matters. setData shows the doctor from data already on hand before getRoomInfo
     * replaces it asynchronously. Only the patient build fetches the reservation detail, whose
     * callback later replaces mReservationInfo.
     */
    @Override
    public void bindData(ReservationInfo info) {
        mReservationInfo = info;

        setData();
        getRoomInfo();
        // 获取就诊信息
        if (!DJHealthApplication.APP_VERSION_DOCTOR) {
            requestReservationDetail();
        }

    }

    /**
     * 获取房间信息，包含患者和医生信息
     */
    private void getRoomInfo() {
        // The doctor build uses the id-based room endpoint; both builds pass the reservation id.
        // The loading dialog is dismissed either by the subscriber or by the catch block if the
        // call throws.
        try {
            LoadingDialog.showDialog(mContext);
            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                HttpUtil.getRoomInfoById(String.valueOf(mReservationInfo.id), 0).subscribe(new GetRoomInfoSubscriber());
            } else {
                HttpUtil.getRoomInfo(String.valueOf(mReservationInfo.id), 0).subscribe(new GetRoomInfoSubscriber());
            }
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 查询不排班医生
     */
    private void getDoctorNoShift() {
        try {
            LoadingDialog.showDialog(mContext);
            // Called only from the room callback in the patient build, after mRoomInfo is set. The
            // subscriber shows the first doctor in the result.
            HttpUtil.getDoctorList(String.valueOf(mRoomInfo.doctor_id)).subscribe(new GetDoctorListSubcriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 获取就诊信息
     */
    private void requestReservationDetail() {
        try {
            // No dialog is shown here, yet both this catch and the subscriber dismiss the shared
            // LoadingDialog.
            HttpUtil.findReservationDetail(mReservationInfo.id).subscribe(new GetReservationDetailSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 获取病历详情
     */
    private void requestMedicalRecordDetail() {
        // Room info supplies the reservationId used as the query key, so nothing is requested
        // before it arrives.
        if (mRoomInfo == null) {
            return;
        }
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.findMedicalRecord(mRoomInfo.reservationId).subscribe(new FindMedicalRecordDetailSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    /**
     * In the doctor build the "doctor" shown is the logged-in user, and an empty DoctorInfo is
     * still set when no user is stored. In the patient build nothing is set when the reservation
     * is null.
     */
    private void setData() {

        DoctorInfo doctor = new DoctorInfo();
        // 如果是医生版本，设置本人信息
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            UserInfo userInfo = LoginManager.getInstance().getUser();
            if (userInfo != null) {
                doctor.name = userInfo.userName;
                doctor.avatarUrl = userInfo.avatarUrl;
            }
            mView.setDoctorInfo(doctor);
        } else { // 用户版本
            if (mReservationInfo != null) {
                doctor.name = mReservationInfo.doctorName;
                doctor.avatarUrl = mReservationInfo.avatarUrl;
                mView.setDoctorInfo(doctor);
            }
        }
    }

    /**
     * Used when the history event carries no messages or no reservation is bound.
     */
    private void setEmptyData() {
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_empty, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_text);
        textView.setText("暂无聊天记录");
        mView.getAdapter().setEmptyView(emptyView);
    }

    @Override
    public void clickBack() {
        finish();
    }

    private void finish() {
        // The view is closed only when the context is an Activity; any other context is left as
        // is.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void clickDoctor() {
        findDoctorDetail(mRoomInfo.doctor_id);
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
     * Runs on the main thread because it updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgChatHistoryEvent(Event.MsgChatHistoryEvent event) {
        if (event == null || mView.getAdapter() == null) {
            return;
        }
        if (mChatDatas == null) {
            mChatDatas = new ArrayList();
        }

        GetChatResponseInfo chatHistoryInfo = event.chatHistoryInfo;
        if (chatHistoryInfo != null) {
            List<ChatMemberInfo> members = chatHistoryInfo.members;
            if (!Util.isCollectionEmpty(members)) {
                int size = members.size();
                DoctorInfo info = new DoctorInfo();
                // Picks the first member that is not the current user. In the doctor build it
                // instead takes the first member outright. For example, members [me, other] give
                // other in the patient build and me in the doctor build.
                for (int i = 0; i < size; i++) {
                    ChatMemberInfo member = members.get(i);
                    if (!member.isme) {
                        info.id = member.doctor_id;
                        info.avatarUrl = member.avatar;
                        info.name = member.name;
                        break;
                    }
                    if (DJHealthApplication.APP_VERSION_DOCTOR) {
                        info.id = member.doctor_id;
                        info.avatarUrl = member.avatar;
                        info.name = member.name;
                        break;
                    }
                }
            }
        }

        // A non-empty batch is appended and shown. An empty or missing batch only sets the empty
        // view and leaves earlier data in place.
        if (!Util.isCollectionEmpty(event.chatHistoryList)) {
            mChatDatas.addAll(event.chatHistoryList);

            // In doctor-build group rooms, every item in the list, including those from earlier
            // batches, is flagged isGroup. isPatient is set to true for any member whose type is
            // not the doctor type. Items whose sender is not found keep their previous flags.
            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                for (ChatBeanItem item : mChatDatas) {
                    if (isGroup) {
                        item.isGroup = isGroup;
                        ChatMemberInfo member = ChatMsgUtil.getMember(mRoomInfo, item.sendMsgImId);
                        if (member != null) {
                            if (!ChatMemberInfo.USER_TYPE_DOCTOR.equals(member.getUserType())) {
                                item.isPatient = true;
                            } else {
                                item.isPatient = false;
                            }
                        }
                    }
                }
            }


            // initData runs after setNewData so the click listener is attached to the adapter that
            // now holds the data.
            mView.getAdapter().setNewData(mChatDatas);
            initData();
        } else {
            setEmptyData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindMedicalEvent(Event.FindMedicalEvent event) {
        if (event == null) {
            return;
        }
        // Action 1 opens patient info using a ReservationInfo built only from the room's
        // reservation id, which is parsed as an integer. Action 2 opens the complete records:
        // through HelpMangaer's URL request when Util.isZsy, otherwise through the EMR list with
        // patientInfo.
        int action = event.action;
        if (action == 1) {
            ReservationInfo reservation = new ReservationInfo();
            reservation.id = Integer.valueOf(mRoomInfo.reservationId);
            IntentUtil.startPatientInfo(mContext, reservation);
        } else if (action == 2) {
            if (Util.isZsy(mContext)) {
                //查看完整病历
                HelpMangaer.getInstance().requestAllMedicalUrl(mContext, mRoomInfo.reservationId, "");
            } else {
                //完整病历
                IntentUtil.startFullEmrList(mContext, patientInfo);
            }
        }

    }


    /**
     * Only the doctor build reacts. The message content is parsed as JSON into IMMsgInfo, and the
     * call returns if parsing yields null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomMsgInfoEvent(Event.CustomMsgInfoEvent event) {
        if (event == null) {
            return;
        }

        // 医生端处理推送消息
        if(DJHealthApplication.APP_VERSION_DOCTOR){

            IMMsgInfo msgInfo = JsonUtil.parsData(event.msgBaseInfo.content, IMMsgInfo.class);
            if (msgInfo == null) return;
            String reservationId = msgInfo.reservationId;
            // 对比预约id
            if (mRoomInfo != null && !StringUtil.isEmpty(reservationId)) {
                if (!mRoomInfo.reservationId.equals(reservationId)) {
                    return;
                }
            }

            String type =msgInfo.type;
            String action =msgInfo.action;
            // 退费申请处理
            if(type.equals("action")&&action.equals("SubmitAppeal")){
                // The appeal is re-posted as a ReceiveAppealEvent. Because this presenter is
                // registered, its own onReceiveAppealEvent handles the event.
                EventBus.getDefault().post(new Event.ReceiveAppealEvent(Integer.valueOf(reservationId)));
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAppealEvent(Event.ReceiveAppealEvent event) {
        if (event == null) {
            return;
        }

        // 医生端退费处理
        if(DJHealthApplication.APP_VERSION_DOCTOR){
            // Concatenating converts the integer id to a string so it can be compared with the
            // room's string reservationId.
            String reservationId = event.reservationId+"";// 预约id

            // 对比预约id
            if (mRoomInfo != null && !StringUtil.isEmpty(reservationId)) {
                if (!mRoomInfo.reservationId.equals(reservationId)) {
                    return;
                }
            }

            onReceiveAppeal();
        }

    }


    /**
     * Appends a locally built item of type 4 with the "waiting" text and switches the footer to
     * its false state.
     */
    public void onReceiveAppeal() {
        CLog.e(TAG, "患者提交了退费申请");
        ChatBeanItem info = createChatInfo(4, mContext.getString(R.string.txt_appealing_wait), "");
        updateChatListUI(info);
        ChatMsgUtil.setChatFooter(mContext, mView.getFooterView(), false);
    }


    /**
     * 收到消息刷新界面
     *
     * @param info 新消息
     */
    private void updateChatListUI(ChatBeanItem info) {
        // 添加数据
        addChatData(info);

        // Duplicates are removed before display, so a repeated appeal notice is shown only once.
        mChatDatas = RecyclerViewUtil.removeDuplicteChatData(mChatDatas);
        mView.getAdapter().setNewData(mChatDatas);
        // Targets itemCount - 1 + headerCount; for example, 10 items and 1 header give position
        // 10. The smooth scroll repeats after 100 ms, once the new data has been laid out.
        mView.getRecyclerView().scrollToPosition(mView.getAdapter().getItemCount() - 1 + mView.getAdapter().getHeaderLayoutCount());
        mView.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.getRecyclerView().smoothScrollToPosition(mView.getAdapter().getItemCount() - 1 + mView.getAdapter().getHeaderLayoutCount());
            }
        }, 100);
    }

    private void addChatData(ChatBeanItem data) {
        if (mChatDatas == null) {
            mChatDatas = new ArrayList<>();
        }
        mChatDatas.add(data);
    }

    /**
     * "Mine" is the doctor's avatar and "other" is the patient's. Without room info, reservationId
     * and both avatars stay unset.
     */
    private ChatBeanItem createChatInfo(int type, String content, String imgPath) {
        ChatBeanItem info = new ChatBeanItem();
        info.itemType = type;
        if (mRoomInfo != null) {
            info.reservationId = Integer.valueOf(mRoomInfo.reservationId);
            info.mineAvatar = mRoomInfo.doctor_avatar;
            info.otherAvatar = mRoomInfo.patient_avatar;
        }
        info.imgPath = imgPath;
        info.content = content;
        return info;
    }

    /**
     * Collects the non-empty image paths in list order, keeping duplicates, so indexes match the
     * viewer's page order.
     */
    private List<String> getImagePath() {
        List<String> paths = new ArrayList<>();
        if (!Util.isCollectionEmpty(mChatDatas)) {
            for (int i = 0; i < mChatDatas.size(); i++) {
                ChatBeanItem chatBeanItem = mChatDatas.get(i);
                if (chatBeanItem != null && !StringUtil.isEmpty(chatBeanItem.imgPath)) {
                    paths.add(chatBeanItem.imgPath);
                }
            }
        }
        return paths;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Takes the item from the adapter's data at the clicked position; a null item stops here.
        ChatBeanItem item = (ChatBeanItem) adapter.getData().get(position);
        if (item == null) {
            return;
        }
        int id = view.getId();
        int itemType = item.itemType;
        // 点击头像
        if (id == R.id.iv_avatar) {
            // Group avatars are routed by member type: a doctor opens that member's detail, anyone
            // else opens the patient info. A sender who cannot be found does nothing.
            if (isGroup) {
                ChatMemberInfo member = ChatMsgUtil.getMember(mRoomInfo, item.sendMsgImId);
                if (member != null) {
                    if (ChatMemberInfo.USER_TYPE_DOCTOR.equals(member.getUserType())) {
                        findDoctorDetail(member.getUserId());
                    } else {
                        IntentUtil.startPatientInfo(mContext, mReservationInfo);
                    }
                }
            } else {
                // Type 2 is drawn with the right-side voice icons and type 1 with the left-side
                // ones below. The doctor build maps 2 to the room doctor and 1 to the patient, and
                // the patient build swaps them.
                if (itemType == 2) {
                    if (DJHealthApplication.APP_VERSION_DOCTOR) {
                        findDoctorDetail(mRoomInfo.doctor_id);
                    } else {
                        IntentUtil.startPatientInfo(mContext, mReservationInfo);
                    }
                } else if (itemType == 1) {
                    if (DJHealthApplication.APP_VERSION_DOCTOR) {
                        IntentUtil.startPatientInfo(mContext, mReservationInfo);
                    } else {
                        findDoctorDetail(mRoomInfo.doctor_id);
                    }
                }
            }
            return;
        }


        // Items without an image path take the voice branch, which acts only if a recording file
        // path exists. Items with an image path open the viewer.
        if (item == null || StringUtil.isEmpty(item.imgPath)) {
            // 播放语音
            if (item.recorder != null && !StringUtil.isEmpty(item.recorder.filePath)) {
                // Restores the previously animating view to the static icon for its stored type.
                // For a type other than 1 or 2, resid stays 0, which clears the background.
                if (mAnimView != null) {
                    int resid = 0;
                    if (mAnimItemType == 2) {
                        resid = R.drawable.icon_voice_right;
                    } else if (mAnimItemType == 1) {
                        resid = R.drawable.icon_voice_left;
                    }
                    mAnimView.setBackgroundResource(resid);
                    mAnimView = null;
                }

                mAnimView = view.findViewById(R.id.id_recorder_anim);
                mAnimItemType = itemType;
                // The background is captured before the animation replaces it, so the completion
                // listener can restore it.
                final Drawable originDrawable = mAnimView.getBackground();
                if (itemType == 2) {
                    mAnimView.setBackgroundResource(R.drawable.play_right_anim);
                } else if (itemType == 1) {
                    mAnimView.setBackgroundResource(R.drawable.play_left_anim);
                }
                final AnimationDrawable animation = (AnimationDrawable) mAnimView.getBackground();
                animation.start();

                // 播放语音
                MediaManager.playSound(item.recorder.filePath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mAnimView.setBackground(originDrawable);
                        animation.stop();
                    }
                });
            }
        } else {
            List<String> paths = getImagePath();
            // 查找点击的对象
            int index = paths.indexOf(item.imgPath);
            if (index == -1) {
                index = 0;
            }
            IntentUtil.startShowImage(mContext, paths, index);
        }
    }


    /**
     * Only the id is filled in; the detail screen gets nothing else from here.
     */
    private void findDoctorDetail(int doctorId) {
        DoctorInfo doctor = new DoctorInfo();
        doctor.id = doctorId;
        IntentUtil.startDoctorDetail(mContext, doctor, false);
    }


    @Override
    public void bindData(GetRoomInfoRespInfo info) {

    }


    /**
     * 获取房间信息回调
     */
    class GetRoomInfoSubscriber extends Subscriber {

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
                ResultInfo resultInfo = (ResultInfo) o;
                if (resultInfo != null) {
                    GetRoomInfoRespInfo info = (GetRoomInfoRespInfo) resultInfo.result;
                    if (info != null) {
                        mRoomInfo = info;
                        isGroup = mRoomInfo.isGroup;
                        if (mReservationInfo != null) {
                            ChatMsgUtil.getChatMsg(String.valueOf(mReservationInfo.id), 1);
                        } else {
                            setEmptyData();
                        }

                        DoctorInfo doctor = new DoctorInfo();
                        doctor.name = mRoomInfo.doctor_name;
                        doctor.avatarUrl = mRoomInfo.doctor_avatar;

                        if (DJHealthApplication.APP_VERSION_DOCTOR) {
                            mView.setPatientInfo(info);

                            // 获取病历详情
                            requestMedicalRecordDetail();

                        } else {
                            mView.setDoctorInfo(doctor);

                            // 获取医生信息
                            getDoctorNoShift();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取病历详情回调
     */
    class FindMedicalRecordDetailSubscriber extends Subscriber {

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
            // Stores the patient for the full EMR list. It also casts the view to
            // ChatHistoryActivity to show the patient, so it depends on the view being that
            // activity.
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                ShowMedicalRecordRespInfo info = (ShowMedicalRecordRespInfo) resultInfo.result;
                if (info != null) {
                    patientInfo =info.patient;
                    ((ChatHistoryActivity) mView).setPatientInfo(info.patient);
                }
            }
        }
    }


    class GetReservationDetailSubscriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            LoadingDialog.dismissDialog();
        }

        /**
         * Replaces mReservationInfo with the reservation from the response. clickPatient,
         * clickDetail, clickPerscription and avatar clicks use that value from then on.
         */
        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                ShowMedicalRecordRespInfo info = (ShowMedicalRecordRespInfo) resultInfo.result;
                mReservationInfo = info.reservation;
            }
        }
    }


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
            // Only the first doctor in the list is shown; an empty list leaves the current doctor
            // info.
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                GetDoctorListRespInfo info = (GetDoctorListRespInfo) resultInfo.result;
                if (info != null) {
                    if (!Util.isCollectionEmpty(info.items)) {
                        DoctorInfo doctor = info.items.get(0);
                        mView.setDoctorInfo(doctor);
                    }
                }
            }
        }
    }

}
