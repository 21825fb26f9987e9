/*
 * Defines nested static payload classes that one part of the app creates and hands to another to
 * signal user actions, network results, chat and call updates, and payment or login outcomes. None
 * of the classes hold logic: each constructor only copies its arguments into public, mutable
 * fields. Any field a constructor skips keeps its initializer or the Java default of false, 0 or
 * null. Several classes have overloaded constructors that fill different field subsets, so a
 * receiver must know which form the sender used before trusting a field. Classes with no fields
 * carry meaning through their type alone, so every instance of one is interchangeable.
 */
package com.dj.health.constants;

import android.net.Uri;

import com.dj.health.bean.AddressInfo;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.DoctorEditInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.DownloadResultInfo;
import com.dj.health.bean.ExamAppointsInfo;
import com.dj.health.bean.IMMsgInfo;
import com.dj.health.bean.MessageInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.PhraseInfo;
import com.dj.health.bean.Recorder;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.TimeInfo;
import com.dj.health.bean.request.CreatePatientReqInfo;
import com.dj.health.bean.response.GetChatResponseInfo;
import com.dj.health.bean.response.GetMoneyUrlRespInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.bean.response.UnreadNumberRespInfo;
import com.dj.health.tools.im.MsgBaseInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.cyvofen.xksocket.bean.VideoCallRequest;

import java.util.HashMap;
import java.util.List;

/**
 * 事件集合。
 * 注意: event类的命名规范为：【控件、页面、接口或什么动作等】+Event
 */
public class Event {

    /**
     * Wraps a VideoCallRequest from the socket library as given; the reference is stored without a
     * copy or a check, so a null request reaches receivers as null.
     */
    public static class VideoCallEvent {
        public VideoCallRequest videoCallRequest;
        public VideoCallEvent(VideoCallRequest videoCallRequest) {
            this.videoCallRequest = videoCallRequest;
        }
    }

    public static class JoinRoomEvent {} //事件：点击【接听】

    /**
     * The false initializer never survives construction, because the only constructor overwrites
     * refuse; receivers always see the exact value the sender passed.
     */
    public static class CallResponseEvent {
        public boolean refuse = false;
        public CallResponseEvent(boolean refuse) {
            this.refuse = refuse;
        }
    }

    public static class ConfirmMzyyEvent {} //事件：点击慢病预约页面按钮【确定预约】

    public static class SubmitChronicEvent {} //事件：点击慢病预约页面按钮【返回查看】

    /**
     * The empty-string initializer is always replaced by the only constructor, so a sender passing
     * null delivers a null id rather than an empty one.
     */
    public static class CancelChronicEvent {
        public String id = "";
        public CancelChronicEvent(String id) {
            this.id = id;
        }
    }

    /**
     *事件：选择出诊时间段页面选择时间后发送
     *变量：startTime、endTime--开始、结束时间
     */
    public static class SelectDateRangeEvent {
        /**
         * The constructor neither parses nor orders the two strings, so a range whose endTime is
         * earlier than startTime, or whose strings are in any format, passes through unchanged.
         */
        public String startTime;
        public String endTime;
        public SelectDateRangeEvent(String startTime, String endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    /**
     * 事件：切换视频窗口大小
     */
    public static class SwitchSmallWindowEvent {
        /**
         * The only constructor assigns local, so the false initializer is always replaced by the
         * sender's value.
         */
        public boolean local = false;
        public SwitchSmallWindowEvent(boolean local) {
            this.local = local;
        }
    }

    /**
     * 事件：更新视频通话倒计时
     */
    public static class VideoCountdownEvent {
        public boolean isContinue;
        public VideoCountdownEvent(boolean isContinue) {
            this.isContinue = isContinue;
        }
    }
    public static class UserJoinedEvent {
        public boolean userJoined;
        public UserJoinedEvent(boolean userJoined) {
            this.userJoined = userJoined;
        }
    }

    /**
     * The count is stored as given with no lower bound, so zero or a negative number reaches the
     * badge receiver unchanged.
     */
    public static class UnreadMsgBadgeEvent {
        public int number;

        public UnreadMsgBadgeEvent(int number) {
            this.number = number;
        }
    }

    /**
     * The single constructor requires both values, so every instance has saveSuccess set
     * explicitly by the sender.
     */
    public static class SendMsgCompleteEvent {
        public String reservationId;
        public boolean saveSuccess;

        public SendMsgCompleteEvent(String reservationId, boolean saveSuccess) {
            this.reservationId = reservationId;
            this.saveSuccess = saveSuccess;
        }
    }

    /**
     * The two constructors fill disjoint fields. The list form sets unreadItems and isAll and
     * leaves reservationId null and number 0. The per-reservation form sets reservationId and
     * number and leaves unreadItems null and isAll false. Unless a sender passes a null list,
     * receivers can tell the forms apart by checking unreadItems for null.
     */
    public static class UnreadNumberMsgEvent {
        public boolean isAll;
        public List<UnreadNumberRespInfo> unreadItems;
        public String reservationId;
        public int number;
        public UnreadNumberMsgEvent(List<UnreadNumberRespInfo> unreadItems, boolean isAll) {
            this.unreadItems = unreadItems;
            this.isAll = isAll;
        }

        /**
         * For example, new UnreadNumberMsgEvent("12", 3) yields reservationId "12", number 3,
         * unreadItems null and isAll false.
         */
        public UnreadNumberMsgEvent(String reservationId, int number) {
            this.reservationId = reservationId;
            this.number = number;
        }
    }

    /**
     * 事件：撤回消息
     */
    public static class CancelChatMsgEvent {
        public boolean success;
        public ChatBeanItem info;

        /**
         * This form leaves success at false, which reads the same as new CancelChatMsgEvent(info,
         * false); only the two-argument form sets success deliberately.
         */
        public CancelChatMsgEvent(ChatBeanItem info) {
            this.info = info;
        }

        public CancelChatMsgEvent(ChatBeanItem info, boolean success) {
            this.info = info;
            this.success = success;
        }
    }

    public static class ClickPoliceServiceEvent {
        public String type;
        public ClickPoliceServiceEvent(String type){
            this.type = type;
        }
    }

    public static class RefreshMsgEvent{} //事件：重新获取消息列表数据

    public static class SendPhraseMsgEvent {
        public String phrase;
        public SendPhraseMsgEvent(String phrase) {
            this.phrase = phrase;
        }
    }

    /**
     * The no-argument form leaves phraseInfo null, so receivers must null-check it before use; the
     * other form carries one PhraseInfo.
     */
    public static class UpdatePhraseListEvent {
        public PhraseInfo phraseInfo;
        public UpdatePhraseListEvent() {
        }

        public UpdatePhraseListEvent(PhraseInfo phraseInfo) {
            this.phraseInfo = phraseInfo;
        }
    }

    /**
     * 事件：点击url链接
     * 变量：url链接要执行的动作（跳转页面、挂断视频、确定预约等）
     */
    public static class LinkClickActionEvent {
        /**
         * The empty-string initializer is always overwritten by the only constructor, so a null
         * action arrives as null.
         */
        public String action = "";
        public LinkClickActionEvent(String action) {
            this.action = action;
        }
    }
    /**
     * Both empty-string initializers are overwritten by the only constructor, so action and value
     * hold exactly what the sender passed, null included.
     */
    public static class SelectAppraiseEvent {
        public String action = "";
        public String value = "";
        public SelectAppraiseEvent(String action, String value) {
            this.action = action;
            this.value = value;
        }
    }

    public static class UpdateDoctorInfoEvent {
        public DoctorEditInfo info;
        public UpdateDoctorInfoEvent(DoctorEditInfo info) {
            this.info = info;
        }
    }

    public static class UpdateAvatarEvent {
        public String avatar;
        public UpdateAvatarEvent(String avatar) {
            this.avatar = avatar;
        }
    }

    public static class ClickBodySectionEvent { //事件：选择身体区域
        public String id;
        public ClickBodySectionEvent(String id) {
            this.id = id;
        }
    }

    public static class UpdateCollectEvent {} //事件：更新搜藏数据

    public static class DownloadFileEvent {
        public DownloadResultInfo downloadResultInfo;
        public DownloadFileEvent(DownloadResultInfo downloadResultInfo) {
            this.downloadResultInfo = downloadResultInfo;
        }
    }

    public static class FaceCertifyResultEvent { //人脸识别结果
        public boolean isSuccess = false;
        public FaceCertifyResultEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    public static class CommonEvent { //支付状态，是否成功
        public boolean isOk;
        public CommonEvent(boolean isOk){
            this.isOk = isOk;
        }
    }

    public static class EditDoctorInfoEvent { //事件：编辑公共页
        public String tag;
        public EditDoctorInfoEvent(String tag){
            this.tag = tag;
        }
    }

    public static class UpdateAppraiseEvent {} //事件：更新评价结果

    public static class SendFirstMsgEvent { //事件：自动发送咨询信息开始
        public String reservationId;
        public SendFirstMsgEvent(String reservationId) {
            this.reservationId = reservationId;
        }
    }

    /**
     * Three constructors set overlapping subsets. The path form leaves recorder and beanItem null.
     * The Recorder form leaves path and beanItem null. The three-argument form leaves only path
     * null. success is the only field that every constructor sets.
     */
    public static class UploadVoiceEvent { //事件：上传语音到服务器
        public boolean success;
        public String path;
        public Recorder recorder;
        public ChatBeanItem beanItem;

        public UploadVoiceEvent(boolean success, String path) {
            this.success = success;
            this.path = path;
        }

        public UploadVoiceEvent(boolean success, Recorder recorder) {
            this.success = success;
            this.recorder = recorder;
        }

        public UploadVoiceEvent(boolean success, Recorder recorder, ChatBeanItem beanItem) {
            this.success = success;
            this.recorder = recorder;
            this.beanItem = beanItem;
        }
    }

    public static class AudioFinishVoiceRecordEvent {
        public Recorder recorder;
        public AudioFinishVoiceRecordEvent(Recorder recorder) {
            this.recorder = recorder;
        }
    }

    /**
     * reservationId is an int here, while several other events carry it as a String, so senders
     * holding a String id must convert it first.
     */
    public static class ConfirmCallEvent { //事件：确认语音视频通话
        public boolean isSendCallMsg;
        public int reservationId;
        public ConfirmCallEvent(boolean isSendCallMsg, int reservationId) {
            this.isSendCallMsg = isSendCallMsg;
            this.reservationId = reservationId;
        }

        /**
         * This form leaves isSendCallMsg false, so it is equivalent to new ConfirmCallEvent(false,
         * reservationId).
         */
        public ConfirmCallEvent(int reservationId) {
            this.reservationId = reservationId;
        }
    }

    public static class CloseTabFunctionEvent { //事件：关闭聊天tab 底部快捷功能栏

    }

    public static class ChatTabFunctionClickEvent { //事件：聊天tab 底部快捷功能栏选择状态发送
        /**
         * The constructor accepts any int, so values other than the three documented tags reach
         * receivers unchanged.
         */
        public int tag; //0:上传病例 1:移除病例 2:查看病例
        public ChatTabFunctionClickEvent(int tag){
            this.tag = tag;
        }
    }

    public static class UpdateUnFinishReservationEvent { //事件：我的会诊、问诊等点击开始进入房间后更新“我的”状态页面会诊、问诊等显示
        public MessageInfo info;

        public UpdateUnFinishReservationEvent() { //事件：填写病历成功后更新“我的”状态页面会诊、问诊等显示
        }

        /**
         * The no-argument form above leaves info null, so receivers null-check info to tell which
         * of the two documented triggers produced the event.
         */
        public UpdateUnFinishReservationEvent(MessageInfo info) {
            this.info = info;
        }
    }

    public static class CancelAppointmentsEvent { //事件：取消检查预约订单
        public ExamAppointsInfo info;
        public CancelAppointmentsEvent(ExamAppointsInfo info) {
            this.info = info;
        }
    }

    public static class UpdateAppointmentsEvent { //事件：重新获取检查预约订单 发送事件: EventBus.getDefault().post(new UpdateAppointmentsEvent(info));
        public ExamAppointsInfo info;
        /**
         * This form leaves info null, so receivers must null-check it before reading it.
         */
        public UpdateAppointmentsEvent() {
        }

        public UpdateAppointmentsEvent(ExamAppointsInfo info) {
            this.info = info;
        }
    }

    public static class ApplyJoinRoomEvent { //事件 申请加入房间
        public boolean isSuccess;
        public ApplyJoinRoomEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    public static class SelectSortJobtitleEvent { //筛选排序：所选择的排序内容返回 发送事件:EventBus.getDefault().post(new SelectSortJobtitleEvent(int type, info));
        public int type;  //1：推荐、2：资质、3：专业
        public BaseKeyVauleInfo selectInfo;
        public SelectSortJobtitleEvent(int type, BaseKeyVauleInfo selectInfo) {
            this.type = type;
            this.selectInfo = selectInfo;
        }

        /**
         * This form leaves type at 0, which matches none of the documented values 1 to 3.
         */
        public SelectSortJobtitleEvent(BaseKeyVauleInfo selectInfo) {
            this.selectInfo = selectInfo;
        }
    }

    public static class SelectSortEvent { //筛选排序： 发送事件:EventBus.getDefault().post(new SelectSortEvent(info));
        public BaseKeyVauleInfo selectInfo;
        public SelectSortEvent(BaseKeyVauleInfo selectInfo) {
            this.selectInfo = selectInfo;
        }
    }

    /**
     * Unlike SelectSortEvent, which carries a BaseKeyVauleInfo, this event carries a
     * DepartmentInfo, so receivers subscribe to it separately.
     */
    public static class SelectSortDeptEvent { //事件： 点击科室
        public DepartmentInfo selectInfo;
        public SelectSortDeptEvent(DepartmentInfo selectInfo) {
            this.selectInfo = selectInfo;
        }
    }

    public static class UpdateFocusListEvent {}

    /**
     * id and focus together describe one item's new state. For example, new
     * UpdateFocusStateEvent(7, false) reports item 7 with focus false.
     */
    public static class UpdateFocusStateEvent {
        public int id;
        public boolean focus;

        public UpdateFocusStateEvent(int id, boolean focus) {
            this.id = id;
            this.focus = focus;
        }
    }

    public static class SelectAddressEvent { //事件：选择地址
        public AddressInfo addressInfo;
        public SelectAddressEvent(AddressInfo addressInfo) {
            this.addressInfo = addressInfo;
        }
    }

    public static class UpdateAddressListEvent {} //事件：更新地址列表数据

    public static class UpdateSettleListEvent { //事件：更新“我的”结算中心列表数据
        /**
         * isToast starts true and only the boolean constructor can change it, so new
         * UpdateSettleListEvent() behaves like new UpdateSettleListEvent(true).
         */
        public boolean isToast = true;
        public UpdateSettleListEvent(){
        }
        public UpdateSettleListEvent(boolean isToast){
            this.isToast = isToast;
        }
    }

    /**
     * The two-argument form leaves balance null. Only the three-argument form attaches a
     * GetMoneyUrlRespInfo, so receivers must null-check balance before reading it.
     */
    public static class ErrorEvent {
        public int code;
        public String message;
        public GetMoneyUrlRespInfo balance;
        public ErrorEvent(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public ErrorEvent(int code, String message, GetMoneyUrlRespInfo balance) {
            this.code = code;
            this.message = message;
            this.balance = balance;
        }
    }

    /**
     * The id-only form leaves url null. For example, new ReceiveAppealEvent(5) has reservationId 5
     * and url null.
     */
    public static class ReceiveAppealEvent {
        public int reservationId;
        public String url;
        public ReceiveAppealEvent(int reservationId) {
            this.reservationId = reservationId;
        }

        public ReceiveAppealEvent(int reservationId, String url) {
            this.reservationId = reservationId;
            this.url = url;
        }
    }

    /**
     * 事件：图片上传完成后发送
     * 变量：ChatBeanItem --消息列表图片信息
     *      path --图片路径
     */
    public static class UploadPicEvent {
        public boolean success;
        public String path;
        public ChatBeanItem beanItem;
        /**
         * This form leaves beanItem null, while path and success are set by both constructors.
         */
        public UploadPicEvent(boolean success, String path) {
            this.success = success;
            this.path = path;
        }
        public UploadPicEvent(boolean success, String path, ChatBeanItem beanItem) {
            this.success = success;
            this.path = path;
            this.beanItem = beanItem;
        }
    }
    public static class SearchDoctorOrDeptEvent {} //事件：搜索医生或科室 消息中心 使用

    public static class GetHistoryMsgResultEvent {
        public String reservationId;
        public GetHistoryMsgResultEvent(String reservationId) {
            this.reservationId = reservationId;
        }
    }

    public static class ReceiveMsgChatInfoEvent {
        public MsgBaseInfo chatInfo;
        public ReceiveMsgChatInfoEvent(MsgBaseInfo chatInfo) {
            this.chatInfo = chatInfo;
        }
    }
    public static class FindMedicalEvent { //事件：点击首页找医院按钮--发现
        /**
         * The constructor accepts any int, not only these two constants, so a value other than 1
         * or 2 reaches receivers unchanged.
         */
        public static final int ACTION_CURRENT_MEDICAL = 1; //1:当前医院
        public static final int ACTION_ALL_MEDICAL = 2; //2.全部医院
        public int action;
        public FindMedicalEvent(int action) {
            this.action = action;
        }
    }
    public static class AppealEvent{} //事件：点击申诉

    /**
     * The one constructor sets both references without checks. Either may be null, and the sender
     * decides whether a doctor, a department or both are carried.
     */
    public static class SelectDoctorOrDeptEvent{ //事件：选择医生或科室
        public DoctorInfo doctorInfo;
        public BaseKeyVauleInfo deptInfo;
        public SelectDoctorOrDeptEvent(DoctorInfo doctorInfo, BaseKeyVauleInfo deptInfo) {
            this.doctorInfo = doctorInfo;
            this.deptInfo = deptInfo;
        }
    }

    public static class SubmitAppealEvent{ //申诉提交成功与失败
        public boolean success;
        public int reservationId;
        public SubmitAppealEvent(boolean success, int reservationId) {
            this.success = success;
            this.reservationId = reservationId;
        }
    }

    /**
     * count is stored as given with no lower bound, so zero or a negative value is passed on as
     * is.
     */
    public static class MsgNoticeEvent{
        public int reservationId;
        public int count;
        public MsgNoticeEvent(int reservationId, int count) {
            this.reservationId = reservationId;
            this.count = count;
        }
    }

    public static class ClickAgreeDialogEvent{
        public boolean isCancel;
        public ClickAgreeDialogEvent(boolean isCancel) {
            this.isCancel = isCancel;
        }
    }

    /**
     * Three constructors fill disjoint subsets. The IMMessage form sets the NetEase IM message and
     * success and leaves chatItem null and isDeply false. The ChatBeanItem form sets only
     * chatItem. The boolean form sets isDeply and chatItem. Receivers tell an IM-message result
     * from a chat-item result by which of imMessage and chatItem is non-null.
     */
    public static class SendMsgResultEvent { //发送聊天消息回调
        public boolean success;
        public boolean isDeply;
        public ChatBeanItem chatItem;
        public IMMessage imMessage;
        public SendMsgResultEvent(IMMessage imMessage, boolean success) {
            this.imMessage = imMessage;
            this.success = success;
        }

        /**
         * This form leaves success at false, so on events built this way success does not reflect
         * a sending outcome.
         */
        public SendMsgResultEvent(ChatBeanItem chatItem) {
            this.chatItem = chatItem;
        }

        public SendMsgResultEvent(boolean isDeply, ChatBeanItem chatItem) {
            this.isDeply = isDeply;
            this.chatItem = chatItem;
        }
    }

    public static class MsgChatHistoryEvent {
        public GetChatResponseInfo chatHistoryInfo;
        public List<ChatBeanItem> chatHistoryList;
        /**
         * This form leaves chatHistoryInfo null; only the two-argument form adds the response
         * object alongside the list.
         */
        public MsgChatHistoryEvent(List<ChatBeanItem> chatHistoryList) {
            this.chatHistoryList = chatHistoryList;
        }
        public MsgChatHistoryEvent(List<ChatBeanItem> chatHistoryList, GetChatResponseInfo chatHistoryInfo) {
            this.chatHistoryList = chatHistoryList;
            this.chatHistoryInfo = chatHistoryInfo;
        }
    }

    public static class GetRoomInfoEvent {
        public GetRoomInfoRespInfo info;
        public GetRoomInfoEvent(GetRoomInfoRespInfo info) {
            this.info = info;
        }
    }

    public static class GetMetedataResultEvent {
        public String tag;
        public GetMetedataResultEvent(String tag) {
            this.tag = tag;
        }
    }

    public static class DoctorFinishClinicEvent{ //医生从房间点击左上角“X”按钮返回时，状态有接诊中->会变成待接诊发送给服务器
        public int reservationId;
        public DoctorFinishClinicEvent(int reservationId) {
            this.reservationId = reservationId;
        }
    }

    public static class CallPatientEvent { //呼叫或者挂断
        public int reservationId;
        /**
         * The constructor stores any int, so values other than 1 and 2 reach receivers unchanged.
         */
        public int action; //1：呼叫 2：挂断

        public CallPatientEvent(int reservationId, int action) {
            this.reservationId = reservationId;
            this.action = action;
        }
    }

    public static class UpdateReservationEvent {
        public ReservationInfo info;
        public UpdateReservationEvent(ReservationInfo info) {
            this.info = info;
        }
    }
    public static class PayTypeEvent {
        public String type;
        public PayTypeEvent(String type) {
            this.type = type;
        }
    }

    public static class PayResultEvent {
        /**
         * The three distinct codes let receivers separate a user cancel from a failure. The
         * constructor stores any int, so 0 or another value matches none of them.
         */
        public static final int PAY_RESULT_SUCCESS = 1;
        public static final int PAY_RESULT_FAILED = 2;
        public static final int PAY_RESULT_CANCEL = 3;

        public int result;
        public PayResultEvent(int result) {
            this.result = result;
        }
    }

    /**
     * The one-argument form leaves paths null. When both lists are given, they are stored without
     * a size check, so index i of uris and paths line up only if the sender built them that way.
     */
    public static class TakePhotoResultEvent {
        public List<Uri> uris;
        public List<String> paths;
        public TakePhotoResultEvent(List<Uri> uris) {
            this.uris = uris;
        }
        public TakePhotoResultEvent(List<Uri> uris, List<String> paths) {
            this.uris = uris;
            this.paths = paths;
        }
    }

    public static class HomeTabSwitchEvent {
        public int position;
        public boolean showSoftInput;
        /**
         * This form leaves showSoftInput false, so it equals new HomeTabSwitchEvent(position,
         * false).
         */
        public HomeTabSwitchEvent(int position) {
            this.position = position;
        }
        public HomeTabSwitchEvent(int position, boolean showSoftInput) {
            this.position = position;
            this.showSoftInput = showSoftInput;
        }
    }

    public static class AllowEnterRoomResultEvent { //开放房间不允许加入房间
        public boolean isAllow;
        public IMMsgInfo msgInfo;
        public GetRoomInfoRespInfo roomInfo;

        public AllowEnterRoomResultEvent(IMMsgInfo msgInfo, GetRoomInfoRespInfo roomInfo, boolean isAllow) {
            this.msgInfo = msgInfo;
            this.roomInfo = roomInfo;
            this.isAllow = isAllow;
        }

        /**
         * This form leaves msgInfo null; only the three-argument form carries an IMMsgInfo along
         * with the room info.
         */
        public AllowEnterRoomResultEvent(GetRoomInfoRespInfo roomInfo, boolean isAllow) {
            this.roomInfo = roomInfo;
            this.isAllow = isAllow;
        }
    }

    public static class FinishClinicEvent {

        public static final int FINISH_CURRENT_ACTION = 1; //1：当前会诊等结束
        public static final int FINISH_EXIT_ACTION = 2; //2：退出
        public static final int FINISH_IMGTEXT_ACTION = 3; //3：图文结束

        /**
         * The initializer 1 (FINISH_CURRENT_ACTION) never survives, because the only constructor
         * overwrites finishAction. Any int passes, including values outside 1 to 3.
         */
        public int finishAction = 1;
        public FinishClinicEvent(int finishAction) {
            this.finishAction = finishAction;
        }
    }

    public static class WriteAdviseEvent { //点击填写建议 后直接提交任务

    }

    public static class ConfirmBackEvent { //从我的会诊提交病历后查看会诊信息点击“返回”按钮点击结果

        /**
         * The false initializer is always replaced by the only constructor's argument.
         */
        public boolean isBack = false;
        public ConfirmBackEvent(boolean isBack){
            this.isBack  = isBack;
        }
    }

    /**
     * 事件：点击返回按钮和手指点击或者从旁边滑动时去掉执行的事件。
     */
    public static class ClickBackEvent { //点击返回按钮和手指点击或者从旁边滑动时去掉执行的事件。

    }

    /**
     * Marker with no fields; since it has no state, a sender may post a fresh instance or reuse
     * one with the same effect.
     */
    public static class RefreshRecordListEvent {

    }

    public static class RefreshPatientListEvent {
        /**
         * Carries the CreatePatientReqInfo request object itself, as the sender built it, rather
         * than a separate patient record.
         */
        public CreatePatientReqInfo info;
        public RefreshPatientListEvent(CreatePatientReqInfo info){
            this.info = info;
        }
    }

    public static class SigninEvent {

    }

    public static class SelectTimeEvent { //添加患者页面的选择生日事件
        public TimeInfo info;

        public SelectTimeEvent(TimeInfo info){
            this.info = info;
        }
    }

    public static class SelectedIllnessContentEvent {

        /**
         * Because type is a String, receivers must compare it against text such as "3", not the
         * int 3. A null type matches none of the documented codes.
         */
        public String type; //0：快捷预约--绿色通道（症状）， 1：快捷预约--绿色通道（诊断结果）， 2：快捷预约--绿色通道（过敏异常因素），3：常规预约--病情描述（症状），4：常规预约--病情描述（诊断结果），5：常规预约--病情描述（过敏异常因素）,6：添加患者（保定），7：上传病例（检查内容），8：常规预约提交病例（检查内容），9：常规预约提交病例（诊断信息），10：匹配症状--推荐搜索“点击blog的单个症状”，12：查找症状（搜索症状列表）
        /**
         * The map is keyed by Integer, and the constructor does not check that its entries agree
         * with the infos list.
         */
        public HashMap<Integer, BaseKeyVauleInfo> datas;
        public List<BaseKeyVauleInfo> infos;
        public String showContent;
        public String description;
        /**
         * All five fields come from this one constructor with no defaults, so any null argument
         * stays null. showContent and description are stored independently of the two selection
         * collections.
         */
        public SelectedIllnessContentEvent(String type, HashMap<Integer, BaseKeyVauleInfo> datas, List<BaseKeyVauleInfo> infos, String showContent, String description){
            this.type = type;
            this.datas = datas;
            this.infos = infos;
            this.showContent = showContent;
            this.description = description;
        }
    }

    public static class SelectedPatientEvent {

        public PatientInfo info;
        public SelectedPatientEvent(PatientInfo info){
            this.info = info;
        }
    }

    public static class SelectedDeptEvent {

        /**
         * The one-argument form below leaves from at 0, which differs from the documented value 1.
         */
        public int from;  //1：常规预约
        public DepartmentInfo info;
        public SelectedDeptEvent(DepartmentInfo info){
            this.info = info;
        }

        public SelectedDeptEvent(int from, DepartmentInfo info){
            this.from = from;
            this.info = info;
        }
    }

    /**
     * The list-only form leaves sceneType null; the list is stored as given, without a copy or an
     * empty check.
     */
    public static class FastConsultMsgChatInfoEvent {
        public List<MsgBaseInfo> chatInfos;
        public String sceneType;
        public FastConsultMsgChatInfoEvent(List<MsgBaseInfo> chatInfos, String sceneType){
            this.chatInfos = chatInfos;
            this.sceneType = sceneType;
        }

        public FastConsultMsgChatInfoEvent(List<MsgBaseInfo> chatInfos){
            this.chatInfos = chatInfos;
        }
    }

    /**
     * The one-argument form leaves sceneType null, so receivers must null-check it before
     * comparing scenes.
     */
    public static class FastConsultCustomMsgInfoEvent {
        public MsgBaseInfo msgBaseInfo;
        public String sceneType;
        public FastConsultCustomMsgInfoEvent(MsgBaseInfo msgBaseInfo, String sceneType){
            this.msgBaseInfo = msgBaseInfo;
            this.sceneType = sceneType;
        }

        public FastConsultCustomMsgInfoEvent(MsgBaseInfo msgBaseInfo){
            this.msgBaseInfo = msgBaseInfo;
        }
    }

    public static class CustomMsgInfoEvent { //x消息广播过来的通知消息事件
        public MsgBaseInfo msgBaseInfo;
        /**
         * sceneType holds numeric codes as text, so receivers compare strings such as "5". The
         * one-argument form leaves it null, which matches no listed code.
         */
        public String sceneType; //1:视频会诊 2:上门问诊 3:免费问诊 4:删除病例 5:通知图文结束 6：通知图文超时
        public CustomMsgInfoEvent(MsgBaseInfo msgBaseInfo, String sceneType){
            this.msgBaseInfo = msgBaseInfo;
            this.sceneType = sceneType;
        }

        public CustomMsgInfoEvent(MsgBaseInfo msgBaseInfo){
            this.msgBaseInfo = msgBaseInfo;
        }
    }

    /**
     * As with FastConsultMsgChatInfoEvent, the list-only form leaves sceneType null, and the list
     * reference is stored as passed.
     */
    public static class MsgChatInfoEvent {
        public List<MsgBaseInfo> chatInfos;
        public String sceneType;
        public MsgChatInfoEvent(List<MsgBaseInfo> chatInfos, String sceneType){
            this.chatInfos = chatInfos;
            this.sceneType = sceneType;
        }

        public MsgChatInfoEvent(List<MsgBaseInfo> chatInfos){
            this.chatInfos = chatInfos;
        }
    }

    public static class GetHelpUrlEvent {
        public String type;
        public String result;
        public boolean showDialog;
        /**
         * All three fields come from the one constructor. showDialog tells the receiver, per
         * event, whether to show a dialog for the result.
         */
        public GetHelpUrlEvent(String type, String result, boolean showDialog){
            this.type = type;
            this.result = result;
            this.showDialog = showDialog;
        }
    }

    public static class GetSurveyUrlEvent {
        public String url;
        public GetSurveyUrlEvent(String url){
            this.url = url;
        }
    }

    public static class CancelReservationEvent {
        public ReservationInfo info;
        /**
         * This form leaves info null, so receivers must null-check it before reading it.
         */
        public CancelReservationEvent(){
        }
        public CancelReservationEvent(ReservationInfo info){
            this.info = info;
        }
    }

    public static class CloseWaitPageEvent {

    }

    public static class UpdateNetWorkEvent {
        public boolean enable;
        public UpdateNetWorkEvent(boolean enable){
            this.enable = enable;
        }
    }

    public static class CloseQueryEvent {

    }

    public static class LogoutEvent {

    }

    /**
     * The only constructor sets fromLogin, so every instance states whether the user-info update
     * follows a login.
     */
    public static class UpdateUserInfoEvent {
        public boolean fromLogin;

        public UpdateUserInfoEvent(boolean fromLogin){
            this.fromLogin = fromLogin;
        }
    }

    public static class LoginResultEvent {
        public boolean success;

        public LoginResultEvent(boolean success){
            this.success = success;
        }
    }

}
