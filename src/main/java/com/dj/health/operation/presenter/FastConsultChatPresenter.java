/*
 * Drives a quick-consultation chat screen between a patient and a customer-service agent. It loads
 * the current session, preset questions, settings and saved history, and turns text, picked or
 * photographed images and recorded voice into list items and outgoing messages. Network results
 * arrive through Rx subscribers; uploads, IM traffic and UI actions arrive through EventBus
 * handlers. Every new item passes through updateChatListUI, which keeps mChatDatas deduplicated
 * and pushes it to the view's adapter. currentSession is the shared state that picks the send
 * path: sends go through sendWhenSession, which queues them in pendingSend until createSession
 * delivers a session. Each send then goes over IM when an agent id is known, and is otherwise
 * saved with ChatMsgUtil. Handlers receive events only between subscribe and unsubscribe.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.bean.ChatMsgInfo;
import com.dj.health.bean.ChatReturnItemInfo;
import com.dj.health.bean.CustomServiceQuestionInfo;
import com.dj.health.bean.IMMsgInfo;
import com.dj.health.bean.Recorder;
import com.dj.health.bean.SettingsInfo;
import com.dj.health.bean.SubmitAppraiseResponseInfo;
import com.dj.health.bean.response.SessionInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IFastChatContract;
import com.dj.health.tools.ChatMsgUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.PermissionManager;
import com.dj.health.tools.RecyclerViewUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.im.FileIMMessageInfo;
import com.dj.health.tools.im.IMMessageInfo;
import com.dj.health.tools.im.IMMessageType;
import com.dj.health.tools.im.MsgBaseInfo;
import com.dj.health.tools.im.MsgListInfo;
import com.dj.health.tools.im.SendMsgHelp;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.tools.voice.MediaManager;
import com.dj.health.ui.activity.FastConsultChatActivity;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.permission.PermissionCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the chat adapter's child-click listener, registered in initData, so taps on bubble
 * children arrive in onItemChildClick.
 */
public class FastConsultChatPresenter implements IFastChatContract.IPresenter, BaseQuickAdapter.OnItemChildClickListener {
    private final static String TAG = "FastConsultChatPresenter";
    private Context mContext;
    private IFastChatContract.IView mView;
    /**
     * Owned here and handed to the adapter with setNewData. updateChatListUI and
     * onMsgChatHistoryEvent reassign it to the list returned by removeDuplicteChatData, so other
     * code should not keep an older reference to it.
     */
    private List<ChatBeanItem> mChatDatas = new ArrayList<>();
    /**
     * Null until getSeesionInfo or createSession fills it, and set back to null when finishSession
     * succeeds. Its servicerIMId decides whether sends go over IM; updateChatInfoEvent fills that
     * id from incoming messages that were not sent by this user.
     */
    private SessionInfo currentSession;
    /**
     * sendWhenSession chains later sends onto it in call order. createSession runs it once and
     * clears it on success, and drops it on failure.
     */
    private Runnable pendingSend;// 会话建立前发送的消息，会话建立后再发送
    /**
     * The voice bubble whose play animation was started last, together with its item type (2 for
     * own, 1 for the other side), so the next play can restore that bubble's static icon.
     */
    private View mAnimView;
    private int mAnimItemType;
    /**
     * Passed to SendMsgHelp.sendMsg and ChatMsgUtil.sendMsgAgain, and copied onto items by the
     * four-argument createChatInfo.
     */
    private boolean isGroup;
    //评价
    private int isSovle = 2;// 是否解决问题
    /**
     * isSovle and scope start at 2 and 10. onSelectAppraiseEvent replaces them and submitAppraise
     * sends them; nothing here resets them after a submit.
     */
    private int scope = 10;// 满意度评分

    public FastConsultChatPresenter(Context mContext, IFastChatContract.IView view) {
        this.mContext = mContext;
        this.mView = view;
        initData();
    }

    public void initData() {
        // The adapters must already exist when the presenter is constructed: if getAdapter returns
        // null at that point, neither click listener is ever attached.
        if (mView.getAdapter() == null) {
            return;
        }
        mView.getAdapter().setOnItemChildClickListener(this);
        // A tap on a preset question asks the server for its answer and, without waiting, shows
        // the question as an own bubble (type 2). The answer comes back later from
        // getQuestionAnswer as a type 1 bubble.
        mView.getQuestionAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomServiceQuestionInfo questionInfo = (CustomServiceQuestionInfo) adapter.getItem(position);
                getQuestionAnswer(questionInfo.id);
                ChatBeanItem chatInfo = createChatInfo(2, questionInfo.question, "");
                chatInfo.sendTime = Util.longToDate(System.currentTimeMillis());
                updateChatListUI(chatInfo);
            }
        });
    }


    @Override
    public void subscribe() {
        // Registers the @Subscribe handlers below. Until this runs, history, upload, IM and tab
        // events are not delivered to this presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the session that already exists on the server into currentSession. A null result keeps
     * the previous value, and an error leaves it unchanged and only closes the loading dialog.
     */
    public void getSeesionInfo() {
        LoadingDialog.showDialog(mContext);
        try {
            HttpUtil.getCurrentSession().subscribe(new rx.Subscriber() {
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
                        currentSession = (SessionInfo) resultInfo.result;
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    public void getDefaultQuestion() {
        try {
            HttpUtil.getDefaultQuestion().subscribe(new rx.Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    // Fills the question adapter. An empty or null list returns early, so the
                    // adapter keeps whatever it showed before.
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    if (resultInfo != null) {
                        List<CustomServiceQuestionInfo> defaultQuestionList = (List<CustomServiceQuestionInfo>) resultInfo.result;
                        if (Util.isCollectionEmpty(defaultQuestionList)) {
                            return;
                        }
                        mView.getQuestionAdapter().setNewData(defaultQuestionList);
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

    }

    /**
     * Sends session id 0 while no session is known. All returned answers are joined, each followed
     * by a newline, so the answers "A" and "B" give "A\nB\n". An empty result shows a fixed
     * no-data text instead, and that reply is added as a type 1 bubble either way.
     */
    public void getQuestionAnswer(String id) {
        int sessionId = 0;
        try {
            if (currentSession != null) {
                sessionId = currentSession.sessionId;
            }
            HttpUtil.getQuestionAnswer(id, sessionId).subscribe(new rx.Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    if (resultInfo != null) {
                        List<CustomServiceQuestionInfo> defaultQuestionList = (List<CustomServiceQuestionInfo>) resultInfo.result;
                        String answer = "";
                        if (!Util.isCollectionEmpty(defaultQuestionList)) {
                            for (int i = 0; i < defaultQuestionList.size(); i++) {
                                answer += defaultQuestionList.get(i).answer + "\n";
                            }
                        } else {
                            answer = "查无数据";
                        }
                        ChatBeanItem chatInfo = createChatInfo(1, answer, "");
                        chatInfo.sendTime = Util.longToDate(System.currentTimeMillis());
                        updateChatListUI(chatInfo);
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    public void getChatMsgHistory() {
        ChatMsgUtil.getFastConsultChatMsg(1);
    }

    /**
     * Hands the message, with the session id and the user's IM id, to
     * ChatMsgUtil.saveFastConsultChatMsg instead of sending it over IM. Does nothing without a
     * session. The send paths use it while no agent is assigned.
     */
    public void saveChatMsg(String msgText, String imgPath) {
        if (currentSession == null) {
            return;
        }
        ChatMsgUtil.saveFastConsultChatMsg(ChatMsgUtil.createFastConsultChatMsg(currentSession.sessionId, msgText, imgPath, currentSession.userIMId));
    }

    /**
     * Sends the current isSovle and scope. On success it builds a type 5 item whose msgId is the
     * session id as text, the same msgId onCustomMsgInfoEvent gives the closing item. refreshItem
     * then finds the row with indexOf, so the match relies on ChatBeanItem's equals; if no row
     * matches, the item is appended.
     */
    private void submitAppraise(int sessionId) {
        try {
            HttpUtil.submitSessionAppraise(sessionId, isSovle, scope).subscribe(new rx.Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    final ChatBeanItem chatInfo = createChatInfo(5, "", "");
                    chatInfo.msgId = sessionId + "";
                    SubmitAppraiseResponseInfo info = new SubmitAppraiseResponseInfo();
                    info.solve = isSovle;
                    info.score = scope;
                    info.isEvaluate = true;
                    chatInfo.appraiseResponseInfo = info;
                    refreshItem(chatInfo, info);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped without a session or with session id 0. Because currentSession is cleared on
     * success, the next send goes through createSession again.
     */
    private void finishSession() {
        try {
            if (currentSession == null || currentSession.sessionId == 0) {
                return;
            }
            HttpUtil.finishSession(currentSession.sessionId).subscribe(new rx.Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    currentSession = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData() {
        // The four loads run independently, and none of them waits for another.
        getSeesionInfo();
        getDefaultQuestion();
        requestSetting();

        //获取历史消息
        getChatMsgHistory();
    }

    /**
     * Shows voice input when the hospital lets patients send voice (patientVoice).
     */
    private void requestSetting() {
        try {
            HttpUtil.getSettings().subscribe(new rx.Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    // The cast assumes the emitted object is a ResultInfo. A null settings result
                    // leaves the voice view as it is.
                    SettingsInfo settingsInfo = (SettingsInfo) ((ResultInfo) o).result;
                    if (settingsInfo != null) {
                        mView.openVoiceView(settingsInfo.patientVoice);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a new session. pendingSend must be set before this call, because onNext
     * runs it right after storing the session, so the queued sends already see currentSession.
     */
    private void createSession() {
        try {
            HttpUtil.createSession().subscribe(new rx.Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // On failure the queued sends are dropped, but their bubbles stay in the list
                    // unsent.
                    pendingSend = null;
                    ToastUtil.showToast(mContext, "发送失败，请重试");
                }

                @Override
                public void onNext(Object o) {
                    ResultInfo resultInfo = (ResultInfo) o;
                    SessionInfo sessionInfo = (SessionInfo) resultInfo.result;
                    currentSession = sessionInfo;
                    // Queued sends run before the wait notice is added. They also run when no
                    // agent is assigned yet, and then take the save path instead of IM.
                    if (pendingSend != null) {
                        pendingSend.run();
                        pendingSend = null;
                    }

                    // No agent yet, so a type 3 notice shows the queue. With waitNum 3 and
                    // waitMinute 6 the text quotes 3 people and 6 minutes; with waitNum 0 or
                    // below, a busy message replaces it.
                    if (StringUtil.isEmpty(sessionInfo.servicerIMId)) {
                        String showContent = "当前还有" + sessionInfo.waitNum + "人等待，还需要" + sessionInfo.waitMinute + "分钟，请耐心等待！";
                        if (sessionInfo.waitNum <= 0) {
                            showContent = "客服繁忙，请耐心等候！";
                        }
                        ChatBeanItem chatInfo = createChatInfo(3, showContent, "");
                        chatInfo.sendTime = Util.longToDate(System.currentTimeMillis());
                        updateChatListUI(chatInfo);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMsg(String msg) {
        // Rejects null, empty and whitespace-only input, so "  " is refused with a toast and
        // nothing is sent.
        if (StringUtil.isEmpty(msg) || msg.trim().equals("")) {
            ToastUtil.showToast(mContext, "请输入内容");
            return;
        }
        // The bubble is created before the send, so it appears at once even while the send waits
        // in pendingSend. sendTextMsg later sets its msgId and IM message on this same object.
        final ChatBeanItem chatInfo = createChatInfo(2, msg, "");
        sendWhenSession(new Runnable() {
            @Override
            public void run() {
                sendTextMsg(chatInfo);
            }
        });

        updateChatListUI(chatInfo);
        mView.getEtView().setText("");
    }

    /**
     * Sends at once while an agent serves the session. Otherwise createSession() only starts an
     * asynchronous request: the send waits in pendingSend, and createSession runs it when the
     * session arrives.
     */
    private void sendWhenSession(Runnable send) {
        // A session whose servicerIMId is empty counts as not ready, so such a send requests
        // another session. For example, with two sends before the first response, the second wraps
        // the first, and pendingSend runs them in the order they were made.
        if (currentSession != null && !StringUtil.isEmpty(currentSession.servicerIMId)) {
            send.run();
        } else if (pendingSend != null) {
            final Runnable previous = pendingSend;
            pendingSend = new Runnable() {
                @Override
                public void run() {
                    previous.run();
                    send.run();
                }
            };
        } else {
            pendingSend = send;
            createSession();
        }
    }

    /**
     * Without an agent the message is saved with saveChatMsg instead of going over IM.
     */
    private void sendTextMsg(ChatBeanItem chatInfo) {
        // Only reached through the Runnable built in sendMsg, so it runs either at once or from
        // createSession after currentSession has been assigned.
        if (StringUtil.isEmpty(currentSession.servicerIMId)) {
            saveChatMsg(chatInfo.content, "");
        } else {
            IMMessageInfo imMessageInfo = ChatMsgUtil.createFastNormalMsg(currentSession.sessionId, IMMessageType.MSG_TYPE_TEXT, "", 0L, chatInfo.content, currentSession.userIMId, currentSession.servicerIMId, null);
            imMessageInfo.enterFrom = 1;
            IMMessage icMessage = SendMsgHelp.sendMsg(imMessageInfo, isGroup);
            if (icMessage != null) {
                // The IM uuid becomes the bubble's msgId and ties it to the sent message. When
                // sendMsg returns null, the item keeps its old msgId and stores a null IM message.
                chatInfo.msgId = icMessage.getUuid();
            }
            chatInfo.setYxImMessage(icMessage);
        }
    }

    @Override
    public void clickBack() {
        finish();
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void clickPlus() {
        plusAction(false);
    }

    /**
     * Acts only when the view is FastConsultChatActivity. isClose is passed through to
     * showMoreAction: false from clickPlus, and true from onCloseTabFunctionEvent.
     */
    private void plusAction(boolean isClose) {
        if (mView instanceof FastConsultChatActivity) {
            ((FastConsultChatActivity) mView).showMoreAction(isClose);
        }
    }

    private void openPic() {
        // Casting mContext to Activity requires the presenter to have been built with an Activity.
        // The picker opens only after storage permission is granted, and both denial callbacks
        // show the same toast.
        PermissionManager.requestStorage((Activity) mContext, new PermissionCallback() {
            @Override
            public void grantPermission(@NonNull String[] permission) {
                TakephotoUtil.openImage(mContext, 1);
            }

            @Override
            public void denyPermission(@NonNull String[] permission) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "发送图片需要开启存储权限");
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permission) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "发送图片需要开启存储权限");
            }

            @Override
            public void isFinish(boolean isFinish) {
            }
        });
    }

    private void openCarema() {
        // Requests storage permission, not a camera permission, before opening the camera.
        PermissionManager.requestStorage((Activity) mContext, new PermissionCallback() {
            @Override
            public void grantPermission(@NonNull String[] permission) {
                TakephotoUtil.openCarema(mContext);
            }

            @Override
            public void denyPermission(@NonNull String[] permission) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "拍照需要开启存储权限");
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permission) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "拍照需要开启存储权限");
            }

            @Override
            public void isFinish(boolean isFinish) {
            }
        });
    }

    @Override
    public void clickVoice() {
        mView.setVoiceView();
    }

    @Override
    public void clickSend() {
        sendMsg(mView.getEtView().getText().toString());
    }

    @Override
    public void onDestory() {
        // Clears the reservation kept by LoginManager whenever the view calls onDestory.
        LoginManager.getInstance().clearReservation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmBackEvent(Event.ConfirmBackEvent event) {
        if (event != null) {
            // Only a confirmed back (isBack true) clears MsgListInfo and closes the screen.
            if (event.isBack) {
                MsgListInfo.clear();
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgChatHistoryEvent(Event.MsgChatHistoryEvent event) {
        // Merges the history into the current list, deduplicates it and pushes it to the adapter.
        // An empty history or a missing adapter changes nothing.
        if (event != null && mView.getAdapter() != null) {
            if (mChatDatas == null) {
                mChatDatas = new ArrayList<>();
            }
            if (!Util.isCollectionEmpty(event.chatHistoryList)) {
                mChatDatas.addAll(event.chatHistoryList);
                mChatDatas = RecyclerViewUtil.removeDuplicteChatData(mChatDatas);
                mView.getAdapter().setNewData(mChatDatas);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoResultEvent(Event.TakePhotoResultEvent event) {
        if (event != null) {
            List<String> imagePathList = event.paths;
            // Only the first returned path is used. refreshImage shows the bubble before the
            // upload starts, and uploadPic receives that same item.
            if (!Util.isCollectionEmpty(imagePathList)) {
                String url = imagePathList.get(0);
                Log.e("photo-url", url);
                sendImage(url, refreshImage(url));
            }
        }
    }

    private void sendImage(final String url, final ChatBeanItem chatBeanItem) {
        ChatMsgUtil.uploadPic(new File(url), chatBeanItem);
    }

    private ChatBeanItem refreshImage(String url) {
        ChatBeanItem item = createChatInfo(2, "", url);
        item.sendTime = Util.longToDate(System.currentTimeMillis());
        updateChatListUI(item);
        return item;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadPicEvent(Event.UploadPicEvent event) {
        if (event != null) {
            boolean success = event.success;
            String localPath = event.path;
            final ChatBeanItem chatBeanItem = event.beanItem;
            // On a successful upload, the image is sent through sendWhenSession with the local
            // path from the event as its url. On failure only a toast appears, and the bubble
            // stays in the list.
            if (success) {
                sendWhenSession(new Runnable() {
                    @Override
                    public void run() {
                        // Without an agent the picture is saved with saveChatMsg, and the item
                        // gets neither a msgId nor an IM message.
                        if (StringUtil.isEmpty(currentSession.servicerIMId)) {
                            saveChatMsg("", localPath);
                        } else {
                            FileIMMessageInfo fileIMMessageInfo = new FileIMMessageInfo();
                            fileIMMessageInfo.url = localPath;
                            IMMessageInfo imMessageInfo = ChatMsgUtil.createFastNormalMsg(currentSession.sessionId, IMMessageType.MSG_TYPE_IMAGE, "", 0L, "", currentSession.userIMId, currentSession.servicerIMId, fileIMMessageInfo);
                            imMessageInfo.enterFrom = 1;
                            IMMessage icMessage = SendMsgHelp.sendMsg(imMessageInfo, isGroup);
                            chatBeanItem.imgPath = localPath;
                            if (icMessage != null) {
                                chatBeanItem.msgId = icMessage.getUuid();
                            }
                            chatBeanItem.setYxImMessage(icMessage);
                        }
                    }
                });
            } else {
                ToastUtil.showToast(mContext, "上传图片失败");
            }
        }
    }

    private void sendVoice(Recorder recorder) {
        // A null recorder is ignored. The bubble is shown first, and then uploadVoice receives
        // that same item.
        if (recorder == null) {
            return;
        }
        ChatMsgUtil.uploadVoice(recorder, refreshVoice(recorder));
    }

    private ChatBeanItem refreshVoice(Recorder recorder) {
        ChatBeanItem item = createChatInfo(2, "", "", recorder);
        item.sendTime = Util.longToDate(System.currentTimeMillis());
        updateChatListUI(item);
        return item;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadVocieEvent(Event.UploadVoiceEvent event) {
        if (event != null) {
            boolean success = event.success;
            Recorder r = event.recorder;
            // The recorder's path is read before success is checked, so every upload event must
            // carry a recorder.
            String localPath = r.filePath;
            final ChatBeanItem chatBeanItem = event.beanItem;
            if (success) {
                sendWhenSession(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtil.isEmpty(currentSession.servicerIMId)) {
                            // Saved like text and pictures while no agent has the session.
                            ChatMsgInfo msgInfo = ChatMsgUtil.createFastConsultChatMsg(currentSession.sessionId, "", localPath, currentSession.userIMId);
                            msgInfo.type = ChatReturnItemInfo.MSG_TYPE_AUDIO;
                            msgInfo.body.runtime = r.runtime;
                            ChatMsgUtil.saveFastConsultChatMsg(msgInfo);
                            return;
                        }
                        // With an agent, the runtime and the path travel in a FileIMMessageInfo,
                        // and the IM uuid becomes the item's msgId, as it does for text.
                        FileIMMessageInfo fileIMMessageInfo = new FileIMMessageInfo();
                        fileIMMessageInfo.runtime = r.runtime;
                        fileIMMessageInfo.url = localPath;
                        IMMessageInfo imMessageInfo = ChatMsgUtil.createFastNormalMsg(currentSession.sessionId, IMMessageType.MSG_TYPE_AUDIO, "", 0L, "", currentSession.userIMId, currentSession.servicerIMId, fileIMMessageInfo);
                        imMessageInfo.enterFrom = 1;
                        IMMessage icMessage = SendMsgHelp.sendMsg(imMessageInfo, isGroup);
                        if (icMessage != null) {
                            chatBeanItem.msgId = icMessage.getUuid();
                        }
                        chatBeanItem.setYxImMessage(icMessage);
                    }
                });
            } else {
                ToastUtil.showToast(mContext, "上传语音文件失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMsgResultEvent(Event.SendMsgResultEvent event) {
        if (event != null) {
            final ChatBeanItem chatBeanItem = event.chatItem;
            if (chatBeanItem != null) {
                // A failed send always refreshes its row so the row carries sendSuccess false, and
                // a tap in onItemChildClick then resends it. A successful send refreshes only
                // voice items.
                if (chatBeanItem.sendSuccess) {
                    if (chatBeanItem.recorder != null) {
                        refreshItem(chatBeanItem, null);
                    }
                } else {
                    refreshItem(chatBeanItem, null);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioFinishVoiceRecordEvent(Event.AudioFinishVoiceRecordEvent event) {
        if (event != null) {
            final Recorder r = event.recorder;
            // Waits 500 ms on the footer view before reading the duration and sending. A recorder
            // that already has a positive runtime is sent unchanged.
            mView.getFooterView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (r.runtime <= 0) {
                        // The integer division turns a duration in milliseconds into whole
                        // seconds rounded down. For example, 2400 becomes 2, and 800
                        // becomes 0, which the next check raises to 1. A voice item is therefore
                        // never sent with a runtime of 0.
                        r.runtime = MediaManager.getDuration(mContext, r.filePath) / 1000;
                        CLog.e("FastConsultChatPresenter", "voice runtime =  " + r.runtime);
                        if (r.runtime <= 0) {
                            r.runtime = 1;
                        }
                    }
                    sendVoice(r);
                }
            }, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyJoinRoomEvent(Event.ApplyJoinRoomEvent event) {
        if (event != null) {
            // Only failure is handled: the footer is set with false, and a type 4 notice with the
            // join-failed text is added.
            if (!event.isSuccess) {
                ChatMsgUtil.setChatFooter(mContext, mView.getFooterView(), false);
                ChatBeanItem chatInfo = createChatInfo(4, mContext.getString(R.string.txt_join_room_failed), "");
                updateChatListUI(chatInfo);
            }
        }
    }

    /**
     * Copies the send state from item onto the matching row in the adapter, including
     * appraiseResponseInfo, which a null argument clears. Adapter positions count header views, so
     * with one header a row at index 3 is refreshed at position 4. When the adapter list is empty,
     * nothing happens, not even an append.
     */
    private void refreshItem(ChatBeanItem item, SubmitAppraiseResponseInfo appraiseResponseInfo) {
        if (mView.getAdapter() == null) {
            return;
        }
        List<ChatBeanItem> datas = mView.getAdapter().getData();
        if (!Util.isCollectionEmpty(datas)) {
            int index = datas.indexOf(item);
            if(index>=0){//在当前的datas中
                ChatBeanItem newItem = datas.get(index);
                newItem.setYxImMessage(item.yxImMessage);
                newItem.setImMessageInfo(item.imMessageInfo);
                newItem.sendSuccess = item.sendSuccess;
                newItem.imgPath = item.imgPath;
                newItem.appraiseResponseInfo = appraiseResponseInfo;
                mView.getAdapter().notifyItemChanged(index+mView.getAdapter().getHeaderLayoutCount());
                mView.getRecyclerView().scrollToPosition(index+mView.getAdapter().getHeaderLayoutCount());
            }else{//不在datas中，则是新消息
                updateChatListUI(item);
            }
        }
    }

    private void addChatData(ChatBeanItem item) {
        // Recreates the list if it is null, then appends without deduplicating; updateChatListUI
        // deduplicates right after.
        if (mChatDatas == null) {
            mChatDatas = new ArrayList<>();
        }
        mChatDatas.add(item);
    }


    //===============================================im操作===========================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChatInfoEvent(Event.FastConsultMsgChatInfoEvent event) {
        // Only the last message in event.chatInfos becomes a bubble. msgtype 2 adds its imageUrl,
        // and msgtype 3 builds a Recorder from fileUrl and runtime. A message that is not from the
        // logged-in user becomes type 1 and records its sender as the session's agent, so later
        // sends go straight over IM.
        if (event != null) {
            CLog.e("im消息条数,包含历史数据", "" + event.chatInfos.size());
            if (!Util.isCollectionEmpty(event.chatInfos)) {
                List<MsgBaseInfo> chatInfos = event.chatInfos;
                MsgBaseInfo msgBaseInfo = chatInfos.get(event.chatInfos.size() - 1);
                String imgUrl = "";
                if (msgBaseInfo.msgtype == 2) {
                    imgUrl = msgBaseInfo.imageUrl;
                }
                Recorder recorder = null;
                if (msgBaseInfo.msgtype == 3) {
                    recorder = new Recorder();
                    recorder.filePath = msgBaseInfo.fileUrl;
                    recorder.runtime = msgBaseInfo.runtime;
                }
                int isMe = LoginManager.getInstance().isMe(msgBaseInfo.from) ? 2 : 1;
                if (isMe != 2) {
                    if (currentSession != null) {
                        currentSession.servicerIMId = msgBaseInfo.from;
                    }
                }
                ChatBeanItem chatInfo = createChatInfo(isMe, msgBaseInfo.content, imgUrl, recorder);
                chatInfo.sendMsgImId = msgBaseInfo.from;
                chatInfo.sendTime = msgBaseInfo.sendTime;
                updateChatListUI(chatInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomMsgInfoEvent(Event.FastConsultCustomMsgInfoEvent event) {
        if (event != null) {
            // The body is JSON. Only type "action" with WaitCustomService, ConnectCustomService or
            // FinishCustomService adds anything; any other value is ignored, and JSON that does
            // not parse returns early.
            IMMsgInfo imMsgInfo = JsonUtil.parsData(event.msgBaseInfo.content, IMMsgInfo.class);
            if (imMsgInfo == null) {
                return;
            }
            String type = imMsgInfo.type;
            String action = imMsgInfo.action;
            if (type.equals("action")) {
                if (action.equals("WaitCustomService")) {
                    CLog.e(TAG, "等待客服接入");
                    ChatBeanItem chatInfo = createChatInfo(3, mContext.getString(R.string.txt_wait_custom_service), "");
                    updateChatListUI(chatInfo);
                } else if (action.equals("ConnectCustomService")) {
                    CLog.e(TAG, "客服已接入");
                    ChatBeanItem chatInfo = createChatInfo(3, mContext.getString(R.string.txt_connect_custom_service), "");
                    updateChatListUI(chatInfo);
                } else if (action.equals("FinishCustomService")) {
                    CLog.e(TAG, "已结束服务");
                    // The closing item is type 5 and carries the finished session's id, which its
                    // submit button later passes to submitAppraise, and its msgId is that id as
                    // text. If data does not parse, these fields are left unset.
                    SessionInfo sessionInfo = JsonUtil.parsData(imMsgInfo.data, SessionInfo.class);
                    ChatBeanItem chatInfo = createChatInfo(5, "", "");
                    if (sessionInfo != null) {
                        chatInfo.sessionId = sessionInfo.sessionId;
                        chatInfo.msgId = chatInfo.sessionId + "";
                    }
                    updateChatListUI(chatInfo);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAppraiseEvent(Event.SelectAppraiseEvent event) {
        // Stores the picked rating for the next submitAppraise. Integer.valueOf throws
        // NumberFormatException on a value that is not numeric, and any other action is ignored.
        if (event != null){
            String action = event.action;
            String value = event.value;
            // 是否解决了您的问题
            // 您对服务是否满意
            if ("question".equals(action)) {
                isSovle = Integer.valueOf(value);
                CLog.e("Appraise-question",isSovle+"");
            } else if ("attitude".equals(action)) {
                scope = Integer.valueOf(value);
                CLog.e("Appraise-attitude",scope+"");
            }
        }
    }


    //==========================辅助操作===============================

    private void updateChatListUI(ChatBeanItem beanItem) {
        // Every new bubble goes through here: append, deduplicate the whole list, replace the
        // adapter data, jump to the last position, and then smooth-scroll there again 100 ms
        // later.
        addChatData(beanItem);
        mChatDatas = RecyclerViewUtil.removeDuplicteChatData(mChatDatas);
        mView.getAdapter().setNewData(mChatDatas);
        mView.getRecyclerView().scrollToPosition(mView.getAdapter().getItemCount() - 1);
        mView.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.getRecyclerView().smoothScrollToPosition(mView.getAdapter().getItemCount() - 1);
            }
        }, 100);
    }

    /**
     * Fills the session ids only when an agent is assigned. The four-argument version below fills
     * them whenever a session exists, and also sets recorder and isGroup. Type 2 is an own bubble
     * and type 1 is the other side, as updateChatInfoEvent shows; types 3 and 4 carry notices, and
     * type 5 is the appraisal item.
     */
    private ChatBeanItem createChatInfo(int type, String msgContent, String imgPath) {
        ChatBeanItem bean = new ChatBeanItem();
        bean.itemType = type;
        // LoginManager must hold a user, because every new bubble reads its avatar.
        bean.mineAvatar = LoginManager.getInstance().getUser().avatarUrl;
        if (currentSession != null && !StringUtil.isEmpty(currentSession.servicerIMId)) {
            bean.reservationId = currentSession.sessionId;
            bean.sendMsgImId = currentSession.userIMId;
        }
        bean.imgPath = imgPath;
        bean.content = msgContent;
        return bean;
    }

    private ChatBeanItem createChatInfo(int type, String msgContent, String imgPath, Recorder recorder) {
        ChatBeanItem bean = new ChatBeanItem();
        bean.itemType = type;
        bean.mineAvatar = LoginManager.getInstance().getUser().avatarUrl;
        if (currentSession != null) {
            bean.reservationId = currentSession.sessionId;
            bean.sendMsgImId = currentSession.userIMId;
        }
        bean.recorder = recorder;
        bean.isGroup = isGroup;
        bean.imgPath = imgPath;
        bean.content = msgContent;
        return bean;
    }

    private List<String> getImagePath() {
        // Collects image paths in list order, so the image viewer can page through every picture
        // in the chat.
        List<String> list = new ArrayList<>();
        if (!Util.isCollectionEmpty(mChatDatas)) {
            for (int i = 0; i < mChatDatas.size(); i++) {
                ChatBeanItem beanItem = mChatDatas.get(i);
                if (beanItem != null && !StringUtil.isEmpty(beanItem.imgPath)) {
                    list.add(beanItem.imgPath);
                }
            }
        }
        return list;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
        // The checks run in this order: the submit button, then any unsent item (resend), then
        // images, then voice. An unsent item that has an image is therefore resent rather than
        // opened.
        ChatBeanItem item = (ChatBeanItem) adapter.getData().get(position);
        if (item == null) {
            return;
        }
        int itemType = item.itemType;
        if (view.getId() == R.id.btn_submit) {//提交评价
            submitAppraise(item.sessionId);
        } else {
            // sendAgain is set either way. Without an agent, only a new session is requested and
            // nothing is resent now, so a later tap resends the item once an agent id is known.
            if (!item.sendSuccess) {
                item.sendAgain = true;
                String servicerIMId = "";
                if (currentSession != null && !StringUtil.isEmpty(currentSession.servicerIMId)) {
                    servicerIMId = currentSession.servicerIMId;
                } else {
                    createSession();
                }
                if (!StringUtil.isEmpty(servicerIMId)) {
                    item.reservationId = currentSession.sessionId;
                    ChatMsgUtil.sendMsgAgain(currentSession.sessionId, currentSession.servicerIMId, item, isGroup);
                }
            } else if (item != null && !StringUtil.isEmpty(item.imgPath)) {//点击图片查看大图
                List<String> datas = getImagePath();
                // indexOf finds the first equal path, so a repeated image opens at its first copy,
                // and -1 falls back to 0.
                int index = datas.indexOf(item.imgPath);
                if (index == -1) {
                    index = 0;
                }
                IntentUtil.startShowImage(mContext, datas, index);
            } else if (item.recorder != null && !StringUtil.isEmpty(item.recorder.filePath)) {
                // Before a new playback starts, the previously animated bubble gets its static
                // icon back: the right icon for type 2, the left icon for type 1.
                if (mAnimView != null) {
                    int backgroundResId = 0;
                    if (mAnimItemType == 2) {
                        backgroundResId = R.drawable.icon_voice_right;
                    } else if (mAnimItemType == 1) {
                        backgroundResId = R.drawable.icon_voice_left;
                    }
                    mAnimView.setBackgroundResource(backgroundResId);
                    mAnimView = null;
                }

                mAnimView = view.findViewById(R.id.id_recorder_anim);
                mAnimItemType = itemType;
                final Drawable originDrawable = mAnimView.getBackground();
                if (itemType == 2) {
                    mAnimView.setBackgroundResource(R.drawable.play_right_anim);
                } else if (itemType == 1) {
                    mAnimView.setBackgroundResource(R.drawable.play_left_anim);
                }
                // The cast assumes the play_*_anim backgrounds are animation drawables. For an
                // item type other than 1 or 2, the background stays the original one.
                final AnimationDrawable animation = (AnimationDrawable) mAnimView.getBackground();
                animation.start();

                // When playback completes, the saved original background is put back and the
                // animation is stopped.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseTabFunctionEvent(Event.CloseTabFunctionEvent event) {
        if (event != null) {
            plusAction(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTabFunctionClickEvent(Event.ChatTabFunctionClickEvent event) {
        if (event != null) {
            int tag = event.tag;
            // The tag is compared with entries 0, 1 and 7 of the function_list_text config, which
            // open the picture picker, open the camera and finish the session. Any other tag is
            // ignored.
            int[] functionArrs = Util.getStringConfig(mContext, R.array.function_list_text);
            if (tag == functionArrs[0]) {//相册
                openPic();
            } else if (tag == functionArrs[1]) {//拍照
                openCarema();
            } else if (tag == functionArrs[7]) {//结束服务
                finishSession();
            }
        }
    }

    /**
     * Clicks routed to this method and to the contract methods after it have no effect in this
     * presenter.
     */
    @Override
    public void clickAction(View v) {

    }

    @Override
    public void clickDetail() {

    }

    @Override
    public void clickDoctor() {

    }

    @Override
    public void clickPatient() {

    }

    @Override
    public void clickPerscription() {

    }
}
