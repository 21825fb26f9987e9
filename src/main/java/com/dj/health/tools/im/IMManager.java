/*
 * Shared entry point that owns two IM client models, YXModel and TXIModel, and forwards login,
 * observer registration, room and message calls to one or the other. init must run first, because
 * the other methods use the models it creates and most of them don't check for null. Logins run as
 * repeating RxJava intervals on the io scheduler and retry every 8 seconds until the model reports
 * success. logout cancels those loops before logging each model out. Login state is read from
 * TXIModel alone.
 */
package com.dj.health.tools.im;

import android.content.Context;
import android.text.TextUtils;

import com.dj.health.tools.im.tx.TXIModel;
import com.dj.health.tools.im.yx.YXModel;
import com.dj.health.utils.CLog;
import com.dj.health.utils.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IMManager {
    /**
     * volatile so that the unlocked read in getInstance sees a fully built instance from other
     * threads.
     */
    private static volatile IMManager manager;
    public final static String tag = "IMManager";

    private Context context;

    private Subscription mYxLoginSbtion;
    private Subscription mTxLoginSbtion;
    private YXModel mYxModel;
    private TXIModel mTxModel;
    /**
     * Notified only by the loginYx loop; loginTx reports nothing to it.
     */
    private IMLoginCallback mLoginCallback;

    public void setLoginCallback(IMLoginCallback callback) {
        this.mLoginCallback = callback;
    }

    public static IMManager getInstance() {
        // Reads the field once into a local so the common path after creation takes no lock; the
        // second read inside the lock stops two threads from each creating an instance.
        IMManager instance = manager;
        if (instance == null) {
            synchronized (IMManager.class) {
                instance = manager;
                if (instance == null) {
                    manager = instance = new IMManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Exceptions from either model's init are printed and swallowed, so if YXModel.init
        // throws, TXIModel is never created by this call.
        try {
            this.context = context;
            mYxModel = new YXModel();
            mYxModel.init(context);

            mTxModel = new TXIModel();
            mTxModel.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void autoRegisterAcceptMsgListener() {
        // The null check lets this run before init; IMMsgListenerTask calls it every 3 seconds.
        if (mTxModel != null) {
            mTxModel.autoRegisterAcceptMsgListener();
        }
    }

    public boolean isLogin() {
        return mTxModel.isLogin();
    }

    public int getStatusCode() {
        // 1 when TXIModel reports logged in, otherwise 0.
        return isLogin() ? 1 : 0;
    }

    public void logout() {
        // The retry loops are cancelled first so that a pending tick can't start a new login after
        // logout.
        if (mYxLoginSbtion != null) mYxLoginSbtion.unsubscribe();
        mYxModel.logout();

        if (mTxLoginSbtion != null) mTxLoginSbtion.unsubscribe();
        mTxModel.logout();
    }

    public void registerParser() {
        mYxModel.registerParser();
    }

    public void registerObserver() {
        mYxModel.registerObserver();
        mTxModel.registerObserver();
    }

    public void unregisterObserver() {
        mYxModel.unregisterObserver();
        mTxModel.unregisterObserver();
    }

    public void applyJoinRoom(String roomId, ResultCallBack back) {
        mTxModel.applyJoinRoom(roomId, back);
    }

    public void quitRoom(String roomId) {
        if (TextUtils.isEmpty(roomId)) return;
        mTxModel.quitRoom(roomId);
    }

    public void sendRoomMsg(String txt, String roomId, String toDoctorIds) {
        // Routed to YXModel, unlike the sendRoomMsg overload taking a chatMsgType, which goes to
        // TXIModel.
        mYxModel.sendRoomMsg(txt, toDoctorIds);
    }

    /**
     * 发送语音消息
     */
    public IMMessage sendAudio(IMMessage message) {
        // The three send methods make the same call with false; reSendMessage differs only by
        // passing true.
        return mYxModel.sendYXMessage(message, false);
    }

    /**
     * 发送文本消息
     */
    public IMMessage sendText(IMMessage message) {
        return mYxModel.sendYXMessage(message, false);
    }

    /**
     * 发送图片消息
     */
    public IMMessage sendImage(IMMessage message) {
        return mYxModel.sendYXMessage(message, false);
    }

    /**
     * 重发消息
     *
     * @param imMessage
     */
    public IMMessage reSendMessage(IMMessage imMessage){
        return mYxModel.sendYXMessage(imMessage, true);
    }

    /**
     * 发送p2p文本消息
     *
     * @param chatMsgType 消息类型,比如是wo发起的会诊还是接抢单成功后去找医生的会诊类型等
     * @param txt         文本消息
     * @param toDoctorId  接收消息的医生id
     */
    public IMMessage sendP2PMsg(int chatMsgType, String txt, String toDoctorId) {
        // Overloads taking a chatMsgType or an IMMessageInfo go to TXIModel; the ones taking only
        // text or a file go to YXModel.
        return mTxModel.sendP2PMsg(chatMsgType, txt, toDoctorId);
    }

    public IMMessage resendP2PMsg(int chatMsgType, String txt, String toDoctorId) {
        // Makes the same TXIModel call as sendP2PMsg with the same arguments.
        return mTxModel.sendP2PMsg(chatMsgType, txt, toDoctorId);
    }

    public IMMessage sendRoomMsg(int chatMsgType, String txt, String toDoctorIds) {
        return mTxModel.sendRoomMsg(chatMsgType, txt, toDoctorIds);
    }

    public void login(String doctorId, String imToken) {
        // Only the TXIModel login is started here; loginYx has to be called separately.
        loginTx(doctorId, imToken);
    }

    public IMMessage sendP2PImageMsg(int chatMsgType, String toId, File imgUrl) {
        return mTxModel.sendP2PImageMsg(chatMsgType, toId, imgUrl);
    }

    public IMMessage resendP2PImageMsg(int chatMsgType, String toId, File imgUrl) {
        return mTxModel.sendP2PImageMsg(chatMsgType, toId, imgUrl);
    }

    public IMMessage sendRoomImageMsg(int chatMsgType, String roomId, File filePath) {
        return mTxModel.sendRoomImageMsg(chatMsgType, roomId, filePath);
    }

    public IMMessage sendP2PMsg(String txt, String toId) {
        return mYxModel.sendP2PMsg(txt, toId);
    }

    public IMMessage sendP2PImageMsg(String toId, File imgFile) {
        return mYxModel.sendP2PMsg(toId, imgFile);
    }

    public IMMessage sendP2PMsg(IMMessageInfo msg) {
        return mTxModel.sendP2PMsg(msg);
    }

    public IMMessage sendRoomMsg(IMMessageInfo msg) {
        return mTxModel.sendRoomMsg(msg);
    }

    public void receiveYXRoomMsg(boolean receive) {
        mYxModel.receiveYXRoomMsg(receive);
    }

    /**
     * 登录
     *
     * @param doctorId
     * @param imToken
     */
    public void loginYx(final String doctorId, final String imToken) {
        CLog.e("云信账号密码：", "doctorId=" + doctorId);
        // Cancels an earlier retry loop so that two loops never run login for this model at once.
        if (mYxLoginSbtion != null && !mYxLoginSbtion.isUnsubscribed())
            mYxLoginSbtion.unsubscribe();

        // An empty id or token returns before a loop is created, leaving any earlier subscription
        // cancelled but not null.
        if (StringUtil.isEmpty(doctorId) || StringUtil.isEmpty(imToken)) {
            CLog.e(tag, "云信id和sign空掉了");
            return;
        }

        CLog.e(tag, "doctorId=" + doctorId);


        // Ticks at 0 ms and then every 8000 ms, so a failing login is retried at 0 s, 8 s, 16 s
        // and so on until success unsubscribes; the attempts run on io threads.
        mYxLoginSbtion = Observable.interval(0, 8 * 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        CLog.e(tag, "云信登录状态=" + NIMClient.getStatus());
                        mYxModel.login(new ResultCallBack() {
                            @Override
                            public void success(Object... msg) {
                                CLog.e(tag, "云信登录成功了");
                                // Stops further retries once login succeeds; the callback then
                                // gets loginSuccess.
                                mYxLoginSbtion.unsubscribe();
                                if (mLoginCallback != null) mLoginCallback.loginSuccess();
                            }

                            @Override
                            public void failed(Object... msg) {
                                CLog.e(tag, "云信登录失败");
                                // Each failed attempt reports loginFailed, so while login keeps
                                // failing the callback hears it every 8 seconds.
                                if (mLoginCallback != null) mLoginCallback.loginFailed();
                            }
                        }, doctorId, imToken);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Uses the same retry scheme as loginYx, but success and failure are only logged and never
     * sent to mLoginCallback.
     */
    public void loginTx(final String doctorId, final String imKey) {
        if (mTxLoginSbtion != null && !mTxLoginSbtion.isUnsubscribed())
            mTxLoginSbtion.unsubscribe();

        if (StringUtil.isEmpty(doctorId) || StringUtil.isEmpty(imKey)) {
            CLog.e(tag, "腾讯id和sign空掉了");
            return;
        }

        mTxLoginSbtion = Observable.interval(0, 8 * 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mTxModel.login(new ResultCallBack() {
                            @Override
                            public void success(Object... msg) {
                                CLog.e(tag, "腾讯登录成功了");
                                mTxLoginSbtion.unsubscribe();
                            }

                            @Override
                            public void failed(Object... msg) {
                                CLog.e(tag, "腾讯登录失败");
                            }
                        }, doctorId, imKey);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

}
