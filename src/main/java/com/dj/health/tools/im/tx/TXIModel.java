/*
 * Wraps the TIM SDK behind the app's IIM interface: init picks an app id from the build flavour
 * and type and registers the connection and user-status listeners, login and logout delegate to
 * TIMManager, and the send methods build TIMMessage objects for one-to-one (C2C) or group
 * conversations. Incoming batches reach mAcceptMsgListener once registerObserver or
 * autoRegisterAcceptMsgListener has added it, and it forwards them to MsgHandlerManager. Because
 * callers expect the nimlib IMMessage type, each reservation-aware send returns a minimal
 * IMMessage built by createIMMessage that carries only an id, a session id and a time.
 */
package com.dj.health.tools.im.tx;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dj.health.BuildConfig;
import com.dj.health.DJHealthApplication;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.tools.http.DealException;
import com.dj.health.tools.im.IIM;
import com.dj.health.tools.im.IMMessageInfo;
import com.dj.health.tools.im.MsgHandlerManager;
import com.dj.health.tools.im.MsgListBean;
import com.dj.health.tools.im.ResultCallBack;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.Util;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMLogListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.conversation.ConversationManager;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 腾讯
 */

public class TXIModel implements IIM {

    /**
     * Log tag used by most CLog calls here; a few calls use the literal "txim" instead.
     */
    public static final String TAG = "TXIModel";
    public static final String USER_TEST1 = "test1";
    public static final String USER_TEST2 = "test2";
    public static final String USER_SIGN1 = "YOUR_USER_SIG_1";
    public static final String USER_SIGN2 = "YOUR_USER_SIG_2";
    /**
     * Per-flavour SDK app ids; init chooses exactly one of them and passes it to TIMSdkConfig.
     */
    public static final int TAZYY_DEBUG_APPID = 0;
    public static final int CZYY_DEBUG_APPID = 0;
    public static final int XK_DEBUG_APPID = 0;
    public static final int ZSY_APPID = 0;
    public static final int JYFY_RELEASE_APPID = 0;
    public static final int JYFY_VOLUNTEER_APPID = 0;
    public static final int JYFY_DEBUG_APPID = 0;


    /**
     * Sets up the SDK. The user config, with the status and connection listeners, is set on the
     * manager before init is called. Any exception is caught and logged, so a failure here leaves
     * the SDK uninitialised and the caller gets no signal.
     */
    @Override
    public void init(Context context) {
        try {
            CLog.e("txim", "tx init####");
            // The flavour checks run in order Zsy, Jyfy, Xk, Czyy, Tazyy, and the first match
            // wins. Only Jyfy also looks at BUILD_TYPE. For example, a Jyfy build of type
            // "volunteer" gets JYFY_VOLUNTEER_APPID, while a Jyfy build with an unlisted type, or
            // a build matching no flavour, keeps JYFY_DEBUG_APPID.
            int sdkID = JYFY_DEBUG_APPID;
            if (Util.isZsy(context))
                sdkID = ZSY_APPID;
            else if (Util.isJyfy(context))
                if (BuildConfig.BUILD_TYPE.equals("debug"))
                    sdkID = JYFY_DEBUG_APPID;
                else if (BuildConfig.BUILD_TYPE.equals("release"))
                    sdkID = JYFY_RELEASE_APPID;
                else if (BuildConfig.BUILD_TYPE.equals("volunteer"))
                    sdkID = JYFY_VOLUNTEER_APPID;
                else
                    sdkID = JYFY_DEBUG_APPID;
            else if (Util.isXk(context)) sdkID = XK_DEBUG_APPID;
            else if (Util.isCzyy(context)) sdkID = CZYY_DEBUG_APPID;
            else if (Util.isTazyy(context)) sdkID = TAZYY_DEBUG_APPID;
            CLog.e(TAG, "appid=" + sdkID);
            // SDK log files go to a "tximlog" folder under the external storage root, with console
            // log printing on.
            TIMSdkConfig config = new TIMSdkConfig(sdkID)
                    .enableLogPrint(true)
                    .setLogLevel(3)
                    .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/tximlog/");
            //基本用户配置
            TIMUserConfig userConfig = new TIMUserConfig()
                    .setUserStatusListener(mUserStatusListener)
                    .setConnectionListener(mConnListener);

            TIMManager.getInstance().setUserConfig(userConfig);
            //初始化SDK基本配置
            TIMManager.getInstance().init(context, config);
        } catch (Exception e) {
            CLog.e("txim", "tx init####Exception: e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Logs in through TIMManager using id and the first extra argument. pass must therefore hold
     * at least one element, and that element must be a String, or the cast or index throws before
     * any SDK call. The callback may be null; both outcomes are then only logged.
     */
    @Override
    public void login(final ResultCallBack callBack, final String id, Object... pass) {
        String pass1 = (String) pass[0];
        TIMManager.getInstance().login(
                id,
                pass1,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        CLog.e("txim", "txLogin onErr:" + code + "   " + desc);
                        // On failure the caller receives only the SDK's description text, not the
                        // numeric code.
                        if (callBack != null) {
                            callBack.failed(desc);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        CLog.e("txim", "txLogin [" + id + "] onSuccess");
                        if (callBack != null) {
                            callBack.success();
                        }
                    }
                });
    }

    /**
     * Treats the user as logged in exactly when the SDK reports a non-empty login user; null and
     * "" both count as logged out.
     */
    @Override
    public boolean isLogin() {
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            return false;
        }
        return true;
    }

    /**
     * Calls the SDK logout only when isLogin is true. On success, mTIMLogoutCallBack calls
     * DealException.deal401; when nobody is logged in, nothing happens and deal401 is not reached.
     */
    @Override
    public void logout() {
        if (isLogin()) {
            TIMManager.getInstance().logout(mTIMLogoutCallBack);
        }
    }

    /**
     * 接受消息的监听，当有消息的时候，会执行
     */
    private TIMMessageListener mAcceptMsgListener = new TIMMessageListener() {
        // Wraps the whole batch in a MsgListBean. The first message's conversation type picks the
        // branch, but both branches pass the bean to handlerTXP2PMsg and differ only in the log
        // text.
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            MsgListBean bean = new MsgListBean();
            bean.txIMMsg = list;
            if (list.get(0).getConversation().getType() == TIMConversationType.Group) {
                CLog.e("txim", "腾讯房间消息");
                MsgHandlerManager.getInstance().handlerTXP2PMsg(bean);
            } else {
                CLog.e("txim", "腾讯p2p消息");
                MsgHandlerManager.getInstance().handlerTXP2PMsg(bean);
            }
            return false; //返回true将终止回调链，不再调用下一个新消息监听器
        }
    };

    /**
     * 如果没有注册，就注册消息监听(types=0的时候是没有注册)，
     *
     * @types = 1, 代表监听已注册
     * @types = 0, 代表监听未注册
     */
    public void autoRegisterAcceptMsgListener() {
        boolean types = true;

        // The listener list is read from ConversationManager, and an empty or missing list is
        // taken to mean this class's listener is not registered.
        List<TIMMessageListener> messageListeners = ConversationManager.getInstance().getMessageListeners();
        if (Util.isCollectionEmpty(messageListeners)) {
            CLog.e(TAG, "not register messageListener");
            types = false;
        }

        // Removing before adding means mAcceptMsgListener is added only after any earlier
        // registration of that same instance has been dropped. When the list is non-empty, nothing
        // is changed.
        if (types == false) {
            unregisterObserver();
            registerObserver();
        }
    }

    /**
     * Adds the shared mAcceptMsgListener instance; unregisterObserver removes that same instance,
     * so the two calls pair up.
     */
    @Override
    public void registerObserver() {
        TIMManager.getInstance().addMessageListener(mAcceptMsgListener);
    }

    @Override
    public void unregisterObserver() {
        TIMManager.getInstance().removeMessageListener(mAcceptMsgListener);
    }


    /**
     * Applies to join group s with an empty reason string and reports the result through the
     * optional callback.
     */
    @Override
    public void applyJoinRoom(String s, final ResultCallBack callBack) {
        CLog.e("txim", "腾讯加群");

        // With a null group id the method returns at once, and the callback is never invoked.
        if (s == null) {
            return;
        }
        TIMGroupManager.getInstance().applyJoinGroup(s, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.failed(desc);
                }
                CLog.e(TAG, "进入房间错误  code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.success();
                }
                CLog.e(TAG, "进入房间成功 ");
            }
        });
    }


    /**
     * Leaves the group; the outcome is only logged by mQuitRoomCallBack and is not reported to the
     * caller.
     */
    @Override
    public void quitRoom(String s) {
        TIMGroupManager.getInstance().quitGroup(s, mQuitRoomCallBack);
    }


    /**
     * Sends msgString as a single text element to group groupId, with no reservation data. If the
     * element cannot be added, nothing is sent, and the result goes only to the shared logging
     * callback.
     */
    @Override
    public void sendRoomMsg(String groupId, String msgString) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);

        final TIMMessage msg = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(msgString);

        // The SDK's addElement returns 0 on success; any other value aborts the send.
        if (msg.addElement(textElem) != 0) {
            CLog.d(TAG, "addElement failed");
            return;
        }

        conversation.sendMessage(msg, mTIMValueCallBack);

    }

    /**
     * Returns null, so callers get no connection status from this implementation.
     */
    @Override
    public StatusCode getStateCode() {
        return null;
    }

    /**
     * Sends the text passed in the parameter named username to user to as one text element. It
     * returns null on every path, so callers get no message handle.
     */
    @Override
    public IMMessage sendP2PMsg(String to, String username) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, to);

        final TIMMessage msg = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(username);

        if (msg.addElement(textElem) != 0) {
            CLog.d(TAG, "addElement failed");
            return null;
        }

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                CLog.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                CLog.e(TAG, "SendMsg ok");
            }
        });
        return null;
    }

    /**
     * Builds one message from three parts: a text element, a custom string holding the JSON of a
     * ChatBeanItem (itemType 2, the reservation id and the text), and a custom element whose ext
     * bytes carry the reservation id. It then sends the message with a TXSendMsgCallback bound to
     * the message and the reservation.
     */
    public IMMessage sendP2PMsg(final int reservationId, String to, final String username) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, to);

        final TIMMessage msg = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(username);

        if (msg.addElement(textElem) != 0) {
            CLog.d(TAG, "addElement failed");
            return null;
        }

        // The custom string is set after the text element is accepted, so a failed text element
        // returns null before any JSON is built.
        ChatBeanItem bean = new ChatBeanItem();
        bean.reservationId = reservationId;
        bean.itemType = 2;
        bean.content = username;
        msg.setCustomStr(JsonUtil.objectToString(bean));

        TIMCustomElem textCustom = new TIMCustomElem();
        // Example: reservationId 42 gives ext bytes for {"reservationId": 42}.
        String mJson = "{\"reservationId\": " + reservationId + "}";
        textCustom.setExt(mJson.getBytes());
        textCustom.setDesc("this is one custom message");
        // If the custom element is rejected, the message is not sent, but a handle is still
        // returned, so the caller cannot tell this case from a successful send.
        if (msg.addElement(textCustom) != 0) {
            CLog.d(TAG, "addElement failed");
            return createIMMessage(msg.timestamp(), msg.getMsgId(), to);
        }

        conversation.sendMessage(msg, new TXSendMsgCallback(msg, reservationId)); //发送消息回调

        // The handle gets the SDK timestamp as returned, without the ×1000 scaling used by the
        // IMMessageInfo overloads, together with the SDK message id and the recipient.
        return createIMMessage(msg.timestamp(), msg.getMsgId(), to);
    }

    /**
     * Same three-part layout as the text overload, but the first element is an image read from the
     * file's absolute path. The same path is stored as imgPath in the ChatBeanItem JSON.
     */
    public IMMessage sendP2PImageMsg(final int reservationId, String to, final File file) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, to);

        final TIMMessage msg = new TIMMessage();
        TIMImageElem textElem = new TIMImageElem();
        textElem.setPath(file.getAbsolutePath());

        // Returns null when the image element is rejected; nothing is sent.
        if (msg.addElement(textElem) != 0) {
            CLog.d(TAG, "addElement failed");
            return null;
        }

        ChatBeanItem bean = new ChatBeanItem();
        bean.reservationId = reservationId;
        bean.itemType = 2;
        bean.imgPath = file.getAbsolutePath();
        msg.setCustomStr(JsonUtil.objectToString(bean));

        TIMCustomElem textCustom = new TIMCustomElem();
        String mJson = "{\"reservationId\": " + reservationId + "}";
        textCustom.setExt(mJson.getBytes());
        textCustom.setDesc("this is one custom message");
        if (msg.addElement(textCustom) != 0) {
            CLog.d(TAG, "addElement failed");
            return createIMMessage(msg.timestamp(), msg.getMsgId(), to);
        }

        conversation.sendMessage(msg, new TXSendMsgCallback(msg, reservationId)); //发送消息回调

        return createIMMessage(msg.timestamp(), msg.getMsgId(), to);
    }

    /**
     * Group version of the reservation text send. It has the same text, custom-string and
     * custom-element layout, and the returned handle's session id is the group id.
     */
    public IMMessage sendRoomMsg(final int reservationId, String groupId, final String msgString) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);

        final TIMMessage msg = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(msgString);

        if (msg.addElement(textElem) != 0) {
            CLog.d(TAG, "addElement failed");
            return null;
        }

        ChatBeanItem bean = new ChatBeanItem();
        bean.reservationId = reservationId;
        bean.itemType = 2;
        bean.content = msgString;
        msg.setCustomStr(JsonUtil.objectToString(bean));

        TIMCustomElem textCustom = new TIMCustomElem();
        String mJson = "{\"reservationId\": " + reservationId + "}";
        textCustom.setExt(mJson.getBytes());
        textCustom.setDesc("this is one custom message");
        if (msg.addElement(textCustom) != 0) {
            CLog.d(TAG, "addElement failed");
            return createIMMessage(msg.timestamp(), msg.getMsgId(), groupId);
        }

        conversation.sendMessage(msg, new TXSendMsgCallback(msg, reservationId)); //发送消息回调

        return createIMMessage(msg.timestamp(), msg.getMsgId(), groupId);
    }

    /**
     * Group version of the reservation image send. The image path goes into both the image element
     * and the ChatBeanItem imgPath.
     */
    public IMMessage sendRoomImageMsg(final int reservationId, String groupId, File file) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);

        final TIMMessage msg = new TIMMessage();
        TIMImageElem textElem = new TIMImageElem();
        textElem.setPath(file.getAbsolutePath());

        if (msg.addElement(textElem) != 0) {
            CLog.d(TAG, "addElement failed");
            return null;
        }

        ChatBeanItem bean = new ChatBeanItem();
        bean.reservationId = reservationId;
        bean.itemType = 2;
        bean.imgPath = file.getAbsolutePath();
        msg.setCustomStr(JsonUtil.objectToString(bean));

        TIMCustomElem textCustom = new TIMCustomElem();
        String mJson = "{\"reservationId\": " + reservationId + "}";
        textCustom.setExt(mJson.getBytes());
        textCustom.setDesc("this is one custom message");
        if (msg.addElement(textCustom) != 0) {
            CLog.d(TAG, "addElement failed");
            return createIMMessage(msg.timestamp(), msg.getMsgId(), groupId);
        }

        conversation.sendMessage(msg, new TXSendMsgCallback(msg, reservationId)); //发送消息回调

        return createIMMessage(msg.timestamp(), msg.getMsgId(), groupId);
    }

    /**
     * Builds an IMMessage handle whose only meaningful values are the uuid (msgId), the session id
     * (to) and the time. Every other getter returns null, false or 0, and every setter ignores its
     * argument, so callers can rely only on those three values.
     */
    private IMMessage createIMMessage(final long time, final String msgId, final String to) {
        // TODO 记得完成所有的接口
        return new IMMessage() {
            @Override
            public String getUuid() {
                return msgId;
            }

            @Override
            public String getSessionId() {
                return to;
            }

            @Override
            public long getTime() {
                return time;
            }

            // Session type is null even for group sends, so callers cannot tell a group handle
            // from a C2C handle through this field.
            @Override
            public SessionTypeEnum getSessionType() {
                return null;
            }

            @Override
            public boolean isTheSame(IMMessage msg) {
                return false;
            }

            @Override
            public boolean isRemoteRead() {
                return false;
            }

            @Override
            public String getFromAccount() {
                return null;
            }

            @Override
            public String getFromNick() {
                return null;
            }

            @Override
            public int getFromClientType() {
                return 0;
            }

            @Override
            public MsgTypeEnum getMsgType() {
                return null;
            }

            @Override
            public MsgDirectionEnum getDirect() {
                return null;
            }

            @Override
            public MsgStatusEnum getStatus() {
                return null;
            }

            @Override
            public void setStatus(MsgStatusEnum status) {

            }

            @Override
            public AttachStatusEnum getAttachStatus() {
                return null;
            }

            @Override
            public void setAttachStatus(AttachStatusEnum status) {

            }

            @Override
            public MsgAttachment getAttachment() {
                return null;
            }

            @Override
            public void setAttachment(MsgAttachment attachment) {

            }

            @Override
            public String getContent() {
                return null;
            }

            @Override
            public void setContent(String content) {

            }

            @Override
            public Map<String, Object> getRemoteExtension() {
                return null;
            }

            @Override
            public void setRemoteExtension(Map<String, Object> remoteExtension) {

            }

            @Override
            public Map<String, Object> getLocalExtension() {
                return null;
            }

            @Override
            public void setLocalExtension(Map<String, Object> localExtension) {

            }

            @Override
            public CustomMessageConfig getConfig() {
                return null;
            }

            @Override
            public void setConfig(CustomMessageConfig config) {

            }

            @Override
            public boolean isInBlackList() {
                return false;
            }

            @Override
            public String getPushContent() {
                return null;
            }

            @Override
            public void setPushContent(String pushContent) {

            }

            @Override
            public Map<String, Object> getPushPayload() {
                return null;
            }

            @Override
            public void setPushPayload(Map<String, Object> pushPayload) {

            }

            @Override
            public void setMsgAck() {

            }

            @Override
            public boolean needMsgAck() {
                return false;
            }

            @Override
            public boolean hasSendAck() {
                return false;
            }

            @Override
            public int getTeamMsgAckCount() {
                return 0;
            }

            @Override
            public int getTeamMsgUnAckCount() {
                return 0;
            }

            @Override
            public void setForceUploadFile(boolean forceUploadFile) {

            }

            @Override
            public void setClientAntiSpam(boolean isClientAntiSpam) {

            }

            @Override
            public NIMAntiSpamOption getNIMAntiSpamOption() {
                return null;
            }

            @Override
            public void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption) {

            }

            @Override
            public MemberPushOption getMemberPushOption() {
                return null;
            }

            @Override
            public void setMemberPushOption(MemberPushOption memberPushOption) {

            }

            @Override
            public void setFromAccount(String fromAccount) {

            }

            @Override
            public void setDirect(MsgDirectionEnum direct) {

            }
        };
    }

    /**
     * Connection events (connected, disconnected with code and text, Wi-Fi needing authentication)
     * are only logged; nothing reconnects or updates state here.
     */
    private TIMConnListener mConnListener = new TIMConnListener() {
        @Override
        public void onConnected() {
            CLog.e(TAG, "连接到服务了");
        }

        @Override
        public void onDisconnected(int i, String s) {
            CLog.e(TAG, "没连接到服务了　ｉ=" + i + "          s=" + s);
        }

        @Override
        public void onWifiNeedAuth(String s) {
            CLog.e(TAG, "onWifiNeedAuth=" + s);
        }
    };


    private TIMLogListener mLogListener = new TIMLogListener() {
        @Override
        public void log(int i, String s, String s1) {
            CLog.e(TAG, "i=" + i + "      s=" + s + "    s1=" + s1);
        }
    };

    /**
     * Both a forced offline and an expired user signature show a toast and then call
     * DealException.deal401. The toast for a forced offline says the account was signed in on
     * another device.
     */
    private TIMUserStatusListener mUserStatusListener = new TIMUserStatusListener() {
        @Override
        public void onForceOffline() {
            CLog.e(TAG, "被踢下线了");
            DJHealthApplication.getInstance().showToast("您的账号在其他设备登录了，您被迫下线");
            DealException.deal401();
        }

        @Override
        public void onUserSigExpired() {
            //票据过期，需要重新登录
            CLog.e(TAG, "票据过期");
            DJHealthApplication.getInstance().showToast("token失效了，请重新登录");
            DealException.deal401();


        }
    };

    /**
     * Logout failures are only logged. Success also calls deal401, the same path used when the
     * user is forced offline.
     */
    private TIMCallBack mTIMLogoutCallBack = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
            //错误码code和错误描述desc，可用于定位请求失败原因
            //错误码code含义请参见错误码表
            CLog.e(TAG, "登出失败. code: " + code + " errmsg: " + desc);
        }

        @Override
        public void onSuccess() {
            //登出成功
            CLog.e(TAG, "登出成功");
            DealException.deal401();
        }
    };

    /**
     * Shared callback for the plain group text send. It logs the code and description on error and
     * the result's toString on success.
     */
    private TIMValueCallBack mTIMValueCallBack = new TIMValueCallBack() {
        @Override
        public void onError(int code, String desc) {
            //发送消息失败
            CLog.e(TAG, "发送消息错误  code: " + code + " errmsg: " + desc);
        }

        @Override
        public void onSuccess(Object o) {
            //发送消息成功
            CLog.e(TAG, "发送消息成功   " + o.toString());
        }
    };

    /**
     * Logs the outcome of quitRoom; the caller is not told of either result.
     */
    private TIMCallBack mQuitRoomCallBack = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
            //错误码code和错误描述desc，可用于定位请求失败原因
            //错误码code含义请参见错误码表
            CLog.e(TAG, "退出房间错误  code: " + code + " errmsg: " + desc);
        }

        @Override
        public void onSuccess() {
            CLog.e(TAG, "退出房间成功 ");
        }
    };

    /**
     * The file-based one-to-one send is a no-op: it sends nothing and always returns null.
     */
    @Override
    public IMMessage sendP2PMsg(String chatPerson, File augFile) {
        return null;
    }


    /**
     * Serialises the whole IMMessageInfo as JSON into a single custom element's data and sends it
     * to the C2C conversation for info.to, with a NewTXSendMsgCallback bound to the message and
     * info.
     */
    public IMMessage sendP2PMsg(IMMessageInfo info) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, info.to);

        final TIMMessage msg = new TIMMessage();
        try {
            TIMCustomElem customElem = new TIMCustomElem();
            // info.time is set before serialising, so the JSON carries the millisecond time.
            // Example: a timestamp of 1500 s stores 1,500,000. The caller's info object is changed
            // as a side effect.
            info.time = msg.timestamp() * 1000;
            customElem.setData(JsonUtil.objectToString(info).getBytes());
            // A rejected element is only logged; sendMessage is still called on the next line.
            if (msg.addElement(customElem) != 0) {
                CLog.d(TAG, "addElement failed");
            }
            // Exceptions from serialising or sending are caught and printed, and the method still
            // returns a handle below.
            conversation.sendMessage(msg, new NewTXSendMsgCallback(msg, info)); //发送消息回调
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The handle carries info.id rather than the SDK message id, and the time in milliseconds
        // (msg.timestamp() is in seconds), as info.time and IMMessage.getTime() hold it.
        return createIMMessage(msg.timestamp() * 1000, info.id, info.to);
    }

    /**
     * Group counterpart of the IMMessageInfo send. It follows the same steps, with the same side
     * effect on info.time and the same exception handling, but uses the Group conversation for
     * info.to.
     */
    public IMMessage sendRoomMsg(IMMessageInfo info) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, info.to);

        final TIMMessage msg = new TIMMessage();
        try {
            TIMCustomElem customElem = new TIMCustomElem();
            info.time = msg.timestamp() * 1000;
            customElem.setData(JsonUtil.objectToString(info).getBytes());
            if (msg.addElement(customElem) != 0) {
                CLog.d(TAG, "addElement failed");
            }
            conversation.sendMessage(msg, new NewTXSendMsgCallback(msg, info)); //发送消息回调
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The handle carries info.id and the time in milliseconds, as info.time holds it.
        return createIMMessage(msg.timestamp() * 1000, info.id, info.to);
    }
}
