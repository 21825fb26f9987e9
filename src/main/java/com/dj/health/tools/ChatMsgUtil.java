/*
 * Static helpers behind the chat screens, covering three jobs: server calls for chat records,
 * shaping message data between formats, and the state of the chat input footer. Server calls
 * (recall, unread counts, mark-read, save, history, uploads) subscribe to HttpUtil observables and
 * report results only by posting Event objects on the default EventBus, so callers must listen for
 * those events rather than use return values. History responses pass through getChatDatas, which
 * turns server items into ChatBeanItem rows for the list. The converters map between the item type
 * codes used by ChatBeanItem, MsgBaseInfo, ChatReturnItemInfo and the IM message objects. The room
 * helpers read GetRoomInfoRespInfo to find the current user's IM id or membership.
 */
package com.dj.health.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.ChatBeanItem;
import com.dj.health.bean.ChatMemberInfo;
import com.dj.health.bean.ChatMsgInfo;
import com.dj.health.bean.ChatReturnItemInfo;
import com.dj.health.bean.MsgBodyInfo;
import com.dj.health.bean.Recorder;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.SubmitAppraiseResponseInfo;
import com.dj.health.bean.response.GetChatResponseInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.tools.db.DJHealthDao;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.im.FileIMMessageInfo;
import com.dj.health.tools.im.IMManager;
import com.dj.health.tools.im.IMMessageInfo;
import com.dj.health.tools.im.MsgBaseInfo;
import com.dj.health.tools.im.SendMsgHelp;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.tools.voice.AudioRecorderButton;
import com.dj.health.utils.CLog;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.ActivitysManager;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ChatMsgUtil {
    public static final String TAG = "ChatMsgUtil";

    /**
     * 撤销聊天消息
     */
    public static void cancelChatMsg(final ChatBeanItem chatBeanItem) {
        // A null item returns before any request, so no CancelChatMsgEvent is posted for it.
        if (chatBeanItem == null) return;
        try {
            ActivitysManager.getInstance().currentActivity();
            HttpUtil.cancelChat(chatBeanItem.msgId).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LoadingDialog.dismissDialog();
                    chatBeanItem.sendComplete = true;
                    // Failure still sets sendComplete, so the row leaves its sending state, and
                    // the false flag in the event tells listeners the recall did not take effect.
                    EventBus.getDefault().post(new Event.CancelChatMsgEvent(chatBeanItem, false));
                }

                @Override
                public void onNext(Object o) {
                    // The loading dialog is dismissed in both this callback and onError.
                    LoadingDialog.dismissDialog();
                    CLog.e(TAG, "撤销聊天记录【" + (chatBeanItem.msgId == null ? "null" : chatBeanItem.msgId) + "】成功");
                    chatBeanItem.sendComplete = true;
                    // The item object is changed in place and handed to the event, so listeners
                    // get the same instance the caller passed in.
                    EventBus.getDefault().post(new Event.CancelChatMsgEvent(chatBeanItem, true));
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取聊天会话所有的未读消息数
     */
    public static void getUnreadNumber(final String reservationId) {
        try {
            // Returns at once unless Util.isXk is true for the application, so no request is made
            // and no event is posted.
            if (!Util.isXk(DJHealthApplication.getApp())) return;

            // An empty reservationId means the count is asked for every session; the flag goes
            // into the event so listeners can tell a full refresh from a single-session one.
            final boolean isGetAll = StringUtil.isEmpty(reservationId);
            HttpUtil.getUnreadNumber(reservationId, Constants.RUNNING_SEE).subscribe(new Subscriber() {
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
                    if (resultInfo != null) {
                        // The result is cast to a raw List without checking the element type; the
                        // elements are whatever the server response parsing produced.
                        List list = (List) resultInfo.result;
                        EventBus.getDefault().post(new Event.UnreadNumberMsgEvent(list, isGetAll));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标志聊天会话所有的未读消息=已读
     */
    public static void readMsg(final ChatBeanItem chatBeanItem) {
        try {
            if (!Util.isXk(DJHealthApplication.getApp())) return;

            if (chatBeanItem == null) return;
            // The id is built with String.valueOf, so the empty check below only applies if that
            // conversion gives an empty string.
            final String id = String.valueOf(chatBeanItem.reservationId);
            if (StringUtil.isEmpty(id)) return;


            HttpUtil.readChat(id).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    CLog.e(TAG, "标志预约id=【" + id + "】的消息为全部已读");
                    // After the server marks the session read, the unread count for that same
                    // reservation is fetched again, so listeners get an updated
                    // UnreadNumberMsgEvent.
                    getUnreadNumber(String.valueOf(chatBeanItem.reservationId));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交聊天
     */
    public static void saveChatMsg(ChatMsgInfo chatMsgInfo) {
        if (chatMsgInfo == null) return;
        try {
            // This string is built but not used by the request below.
            String reservationId = chatMsgInfo.reservationId + "";

            HttpUtil.saveChat(chatMsgInfo).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    ResultInfo info = (ResultInfo) o;
                    // The server returns the new record id as the result; only its log output uses
                    // it.
                    String id = (String) info.result;
                    CLog.e(TAG, "提交聊天记录成功,聊天记录id=" + (id == null ? "null" : id));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询聊天历史记录
     */
    public static void getChatMsg(String reservationId, int page) {
        try {
            // Requests page "page" with a fixed page size of 100 records.
            HttpUtil.getChat(reservationId, page, 100).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    try {
                        ResultInfo resultInfo = (ResultInfo) o;
                        if (resultInfo != null) {
                            // The result is expected to be a GetChatResponseInfo; a wrong type
                            // throws ClassCastException, which the inner catch swallows, so no
                            // event is posted.
                            GetChatResponseInfo chatResponseInfo = (GetChatResponseInfo) resultInfo.result;

                            List<ChatBeanItem> list = getChatDatas(chatResponseInfo);
                            // The raw response goes into the event along with the converted rows,
                            // so listeners can still read paging or member data.
                            EventBus.getDefault().post(new Event.MsgChatHistoryEvent(list, chatResponseInfo));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one ChatBeanItem per server item, in server order, marking each as already sent. The
     * sender is looked up in the members list, which gives the avatar and whether the current user
     * sent it. The server type code sets the content field: 0 gives text, 1 gives an image path, 2
     * gives a voice Recorder. The list row type is 2 for own messages and 1 for others. An
     * appraisal payload overrides this with 5, and a recalled item overrides everything with 3. A
     * null info gives an empty list.
     */
    public static List<ChatBeanItem> getChatDatas(GetChatResponseInfo info) {

        List<ChatBeanItem> res = new ArrayList<>();
        if (info != null) {
            List<ChatMemberInfo> members = info.members;
            List<ChatReturnItemInfo> items = info.items;

            for (int i = 0, len = items.size(); i < len; i++) {
                ChatBeanItem chatBeanItem = new ChatBeanItem();
                chatBeanItem.sendComplete = true;
                ChatReturnItemInfo itemInfo = items.get(i);

                ChatMemberInfo temp = new ChatMemberInfo();
                // A null sender becomes "" so the lookup object always has a non-null id.
                temp.id = itemInfo.from == null ? "" : itemInfo.from;

                boolean isme = false;//是否自己发出的消息
                ChatMemberInfo chatMemberInfo = temp;
                if (!Util.isCollectionEmpty(members)) {
                    // indexOf relies on ChatMemberInfo.equals; only the sender id is set on temp,
                    // so the match depends on how that equality compares members.
                    int index = members.indexOf(temp);
                    if (index != -1) {
                        // When the sender is found, the full member record replaces the temp
                        // object and supplies isme and the avatar used below.
                        chatMemberInfo = members.get(index);
                        isme = chatMemberInfo.isme;
                    }
                } else {
                    // With no members list, ownership comes from the item itself. The item data is
                    // also tried as an appraisal JSON; a non-null parse later turns the row into
                    // type 5.
                    isme = itemInfo.isme;
                    chatBeanItem.appraiseResponseInfo = JsonUtil.parsData(itemInfo.data, SubmitAppraiseResponseInfo.class);
                }

                if (itemInfo.type == 0) {
                    chatBeanItem.content = itemInfo.data;
                } else if (itemInfo.type == 1) {
                    chatBeanItem.imgPath = itemInfo.data;
                } else if (itemInfo.type == 2) {
                    chatBeanItem.recorder = new Recorder();
                    chatBeanItem.recorder.filePath = itemInfo.data;
                    chatBeanItem.recorder.runtime = itemInfo.runtime;
                }

                chatBeanItem.sendMsgImId = itemInfo.from;
                chatBeanItem.msgId = itemInfo.msgId;
                chatBeanItem.id = String.valueOf(itemInfo.id);


                // A purely numeric sendTime is treated as a long and formatted by Util.longToDate;
                // any other text is kept as the display time unchanged.
                if (Util.isInteger(itemInfo.sendTime)) {
                    chatBeanItem.sendTime = Util.longToDate(Long.valueOf(itemInfo.sendTime));
                } else {
                    chatBeanItem.sendTime = itemInfo.sendTime;
                }

                if (isme) {
                    chatBeanItem.itemType = 2;
                    if (!Util.isCollectionEmpty(members)) {
                        chatBeanItem.mineAvatar = chatMemberInfo.avatar;
                    } else {
                        // Without a members list, the current user's avatar comes from the
                        // logged-in user held by LoginManager.
                        chatBeanItem.mineAvatar = LoginManager.getInstance().getUser().avatarUrl;
                    }
                } else {
                    chatBeanItem.itemType = 1;
                    chatBeanItem.otherAvatar = chatMemberInfo.avatar;
                }

                if (chatBeanItem.appraiseResponseInfo != null) {
                    // Checked after the direction is set, so an appraisal row keeps its avatars
                    // but is shown with type 5.
                    chatBeanItem.itemType = 5;
                }
                // Checked last so a recalled message always shows as type 3. Its text becomes the
                // recall notice and the image and voice data are cleared, so no old media is
                // shown.
                if (chatBeanItem.isRepeal) {
                    chatBeanItem.itemType = 3;
                    chatBeanItem.content = getRepealText(isme);
                    chatBeanItem.imgPath = "";
                    chatBeanItem.recorder = null;
                }
                res.add(chatBeanItem);
            }
        }
        return res;
    }

    /**
     * Returns the first-person notice for own messages and a quoted "对方" notice for others.
     */
    private static String getRepealText(boolean isme) {
        String otherName = "对方";
        return isme ? "你撤回了一条消息" : "\"" + otherName + "\"撤回了一条消息";
    }

    /**
     * 设置聊天Footer
     */
    public static void setChatFooter(Context context, View layout, boolean isShow) {
        // true hides the whole footer. false leaves it visible but locked: the text box gets the
        // gray background and is disabled, the recorder is hidden, and the plus, voice and send
        // buttons stop responding. Any failure in the view lookups is caught and printed, so a
        // missing view leaves the footer partly updated.
        try {
            if (isShow) {
                layout.setVisibility(View.GONE);
            } else {
                EditText editText = (EditText) layout.findViewById(R.id.et_content);
                editText.setBackground(context.getResources().getDrawable(R.drawable.chat_et_gray_bg));
                editText.setEnabled(false);
                editText.setClickable(false);
                editText.setVisibility(View.VISIBLE);

                ImageView plusBtn = (ImageView) layout.findViewById(R.id.btn_plus);
                plusBtn.setEnabled(false);
                plusBtn.setClickable(false);

                AudioRecorderButton recorderBtn = (AudioRecorderButton) layout.findViewById(R.id.recorder_button);
                recorderBtn.setVisibility(View.GONE);
                ImageView voiceBtn = (ImageView) layout.findViewById(R.id.btn_voice);
                voiceBtn.setEnabled(false);
                voiceBtn.setClickable(false);

                TextView sendBtn = (TextView) layout.findViewById(R.id.btn_send);
                sendBtn.setEnabled(false);
                sendBtn.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置聊天Footer
     */
    public static void setDoctorChatFooter(Context context, View layout, boolean isShow) {
        try {
            if (isShow) {
                layout.setVisibility(View.GONE);
            } else {
                EditText editText = (EditText) layout.findViewById(R.id.et_content);
                editText.setBackground(context.getResources().getDrawable(R.drawable.chat_et_gray_bg));
                editText.setEnabled(false);
                editText.setClickable(false);
                editText.setVisibility(View.VISIBLE);

                AudioRecorderButton recorderBtn = (AudioRecorderButton) layout.findViewById(R.id.recorder_button);
                recorderBtn.setVisibility(View.GONE);
                ImageView voiceBtn = (ImageView) layout.findViewById(R.id.btn_voice);
                voiceBtn.setEnabled(false);
                voiceBtn.setClickable(false);

                TextView sendBtn = (TextView) layout.findViewById(R.id.btn_send);
                sendBtn.setEnabled(false);
                sendBtn.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置图文聊天Footer
     */
    public static void initChatFooter(Context context, View layout) {
        // Reverses the lock: shows the footer, restores the normal text background, and enables
        // the input, plus and send controls. The voice button and recorder button are not touched
        // here, so they keep whatever state they already had.
        try {
            layout.setVisibility(View.VISIBLE);
            EditText editText = (EditText) layout.findViewById(R.id.et_content);

            editText.setBackground(context.getResources().getDrawable(R.drawable.chat_et_bg));
            editText.setEnabled(true);
            editText.setClickable(true);

            ImageView plusBtn = (ImageView) layout.findViewById(R.id.btn_plus);
            plusBtn.setEnabled(true);
            plusBtn.setClickable(true);

            TextView sendBtn = (TextView) layout.findViewById(R.id.btn_send);
            sendBtn.setEnabled(true);
            sendBtn.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 首条聊天记录
     */
    public static View createDefaultHeadView(Context context) {
        // The header is inflated with a null parent, so layout params from the XML root are not
        // applied until the caller adds it to a list or container.
        View headView = LayoutInflater.from(context).inflate(R.layout.item_chat_save_medical_record, null);
        TextView tv_content = (TextView) headView.findViewById(R.id.tv_content);
        tv_content.setGravity(Gravity.CENTER);
        tv_content.setText("已接受咨询，开始聊天");

        return headView;
    }

    /**
     * 首条聊天记录
     * 设置病人端欢迎语
     */
    public static View createDefaultPatientHeadView(Context context) {
        View headView = LayoutInflater.from(context).inflate(R.layout.item_chat_save_medical_record, null);
        TextView tv_content = (TextView) headView.findViewById(R.id.tv_content);
        tv_content.setGravity(Gravity.CENTER_VERTICAL);
        tv_content.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_f5_round));
        tv_content.setTextColor(context.getResources().getColor(R.color.color_gray_81));
        tv_content.setText("我们已经收到您的问题，医生将尽快回复。请耐心等待。您可以提前发送病情描述补充，包括病史，用药情况，症状等。");

        return headView;
    }

    /**
     * 点击
     */
    public static void clickDetail(ReservationInfo reservationInfo, Context context) {
        // A reservation whose status equals Constants.ALREADY_SEE opens the medical record screen;
        // every other status opens the reservation detail screen.
        if (Constants.ALREADY_SEE.equals(reservationInfo.status)) {
            IntentUtil.startEmr(context, reservationInfo);
        } else {
            IntentUtil.startNoActionReservationDetail(context, reservationInfo, false);
        }
    }

    /**
     * 点击处方单
     */
    public static void clickPerscription(ReservationInfo reservationInfo, Context context) {
        IntentUtil.startPerscription(context, reservationInfo);
    }

    /**
     * 数据库创建聊天
     */
    public static ChatReturnItemInfo createChatDbInfo(ChatBeanItem bean, boolean hasNewNotice) {
        // Starts as a text record (type 0). An image path, when set, takes priority over a voice
        // recording. The record keeps only one payload, in data, with runtime filled only for
        // voice.
        ChatReturnItemInfo info = new ChatReturnItemInfo();
        info.reservationId = String.valueOf(bean.reservationId);
        info.msgId = bean.msgId;

        info.sendTime = bean.sendTime;
        info.data = bean.content;
        info.type = 0;
        info.hasNewNotice = hasNewNotice;

        if (!StringUtil.isEmpty(bean.imgPath)) {
            info.data = bean.imgPath;
            info.type = 1;
        } else if (bean.recorder != null) {
            info.data = bean.recorder.filePath;
            info.runtime = bean.recorder.runtime;
            info.type = 2;
        }

        return info;
    }

    /**
     * Maps the IM msgtype codes to the stored type codes: msgtype 2 becomes image type 1 with
     * imageUrl as data, and 3 becomes voice type 2 with fileUrl and runtime. Any other msgtype
     * stays text type 0 with content as data.
     */
    public static ChatReturnItemInfo createChatDbInfo(MsgBaseInfo bean, boolean hasNewNotice) {
        ChatReturnItemInfo info = new ChatReturnItemInfo();
        info.reservationId = String.valueOf(bean.reservationId);
        info.sendTime = bean.sendTime;
        info.data = bean.content;
        info.type = 0;
        info.hasNewNotice = hasNewNotice;

        if (bean.msgtype == 2) {
            info.type = 1;
            info.data = bean.imageUrl;
        }
        if (bean.msgtype == 3) {
            info.type = 2;
            info.data = bean.fileUrl;
            info.runtime = bean.runtime;
        }

        return info;
    }


    /**
     * Builds a MsgBaseInfo summary of a sent bean and posts it as a ReceiveMsgChatInfoEvent so
     * session lists can refresh. Unlike createChatDbInfo, the recorder check comes second here, so
     * a bean with both an image and a recorder ends as msgtype 3.
     */
    public static void updateListEvent(ChatBeanItem bean, boolean hasNewNotice) {
        MsgBaseInfo info = new MsgBaseInfo();

        info.reservationId = String.valueOf(bean.reservationId);
        info.sendTime = bean.sendTime;
        info.content = bean.content;
        info.imageUrl = bean.imgPath;
        info.msgtype = 1;

        if (!StringUtil.isEmpty(bean.imgPath)) {
            info.msgtype = 2;
        }
        if (bean.recorder != null) {
            info.msgtype = 3;
        }
        EventBus.getDefault().post(new Event.ReceiveMsgChatInfoEvent(info));
    }

    /**
     * 保存聊天记录到本地数据库
     */
    public static void saveChatDataToDb(MsgBaseInfo bean, boolean hasNewNotice) {
        ChatReturnItemInfo dbInfo = ChatMsgUtil.createChatDbInfo(bean, hasNewNotice);
        // insertOrUpdate on the DAO singleton stores the converted record as a single row.
        DJHealthDao.getInstance().insertOrUpdate(dbInfo);
    }


    /**
     * A null info returns early; otherwise the whole send is handed to SendMsgHelp, with
     * isFastConsult passed through.
     */
    public static void sendMsgAgain(IMMessageInfo info, boolean isFastConsult) {
        if (info == null) return;

        SendMsgHelp.sendMsg(info, isFastConsult);
    }

    public static void sendMsgAgain(int originalServiceId, String uid, ChatBeanItem bean, boolean isFastConsult) {
        if (bean == null) return;
        // Only beans that still hold their IMMessageInfo can be resent. The row's itemType is
        // copied into uiDirection first so the resent message keeps the same side of the list.
        if (bean.imMessageInfo != null) {
            bean.imMessageInfo.uiDirection = bean.itemType;
            sendMsgAgain(bean.imMessageInfo, isFastConsult);
        }
    }


    /**
     * 重新发送
     */
    public static void sendTextMsgAgain(int originalServiceId, String uid, ChatBeanItem bean) {
        if (bean == null) return;
        // The text is resent as a new peer-to-peer message. If the IM layer returns a message, its
        // uuid replaces msgId, so the bean now refers to the new message.
        IMMessage imMessage = IMManager.getInstance().sendP2PMsg(originalServiceId, uid, bean.getContent());
        if (imMessage != null) {
            bean.msgId = imMessage.getUuid();
        }
    }

    /**
     * 重新发送
     */
    public static void sendImageMsgAgain(int originalServiceId, String uid, ChatBeanItem bean) {
        if (bean == null) return;
        // The image is resent from the local file at bean.getImgPath(). As with text, msgId is
        // replaced only when a message object comes back.
        File file = new File(bean.getImgPath());
        IMMessage imMessage = IMManager.getInstance().sendP2PImageMsg(originalServiceId, uid, file);
        if (imMessage != null) {
            bean.msgId = imMessage.getUuid();
        }
    }

    public static void uploadPic(final File file) {
        try {
            HttpUtil.uploadPicture(file).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    CLog.e("上传图片失败", file.getAbsolutePath());

                    // On failure the event carries the local file path; on success it carries the
                    // server result string. Listeners get one or the other, told apart by the
                    // boolean.
                    EventBus.getDefault().post(new Event.UploadPicEvent(false, file.getAbsolutePath()));
                }

                @Override
                public void onNext(Object o) {

                    ResultInfo resultInfo = (ResultInfo) o;
                    CLog.e("上传图片成功", (String) resultInfo.result);
                    EventBus.getDefault().post(new Event.UploadPicEvent(true, (String) resultInfo.result));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same upload as the single-argument version, but the chat bean goes into the event in both
     * outcomes, so listeners know which row to update.
     */
    public static void uploadPic(final File file, final ChatBeanItem bean) {

        try {
            HttpUtil.uploadPicture(file).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    CLog.e("上传图片失败", file.getAbsolutePath());

                    EventBus.getDefault().post(new Event.UploadPicEvent(false, file.getAbsolutePath(), bean));
                }

                @Override
                public void onNext(Object o) {

                    ResultInfo resultInfo = (ResultInfo) o;
                    CLog.e("上传图片成功", (String) resultInfo.result);
                    EventBus.getDefault().post(new Event.UploadPicEvent(true, (String) resultInfo.result, bean));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uploadVoice(final Recorder recorder) {

        try {
            // The Recorder's filePath must be a local file path at call time; a null recorder
            // throws here and is caught below, so no event is posted.
            final File file = new File(recorder.filePath);
            HttpUtil.uploadVoice(file).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    CLog.e("上传语音文件失败", file.getAbsolutePath());

                    EventBus.getDefault().post(new Event.UploadVoiceEvent(false, recorder));
                }

                @Override
                public void onNext(Object o) {

                    ResultInfo resultInfo = (ResultInfo) o;

                    CLog.e("上传语音文件成功原始地址", file.getAbsolutePath());
                    CLog.e("上传语音文件成功后的地址", (String) resultInfo.result);

                    // On success the recorder's local path is replaced with the server address
                    // before the event is posted. The caller's Recorder object now points to the
                    // uploaded file, not the local one.
                    recorder.filePath = (String) resultInfo.result;
                    EventBus.getDefault().post(new Event.UploadVoiceEvent(true, recorder));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same upload flow as the single-argument version, with the chat bean also passed to both
     * success and failure events.
     */
    public static void uploadVoice(final Recorder recorder, final ChatBeanItem bean) {

        try {
            final File file = new File(recorder.filePath);
            HttpUtil.uploadVoice(file).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    CLog.e("上传语音文件失败", file.getAbsolutePath());

                    EventBus.getDefault().post(new Event.UploadVoiceEvent(false, recorder, bean));
                }

                @Override
                public void onNext(Object o) {

                    ResultInfo resultInfo = (ResultInfo) o;

                    CLog.e("上传语音文件成功原始地址", file.getAbsolutePath());
                    CLog.e("上传语音文件成功后的地址", (String) resultInfo.result);

                    recorder.filePath = (String) resultInfo.result;
                    EventBus.getDefault().post(new Event.UploadVoiceEvent(true, recorder, bean));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an outgoing IM message for a reservation chat. A sendTime of 0 is replaced with the
     * current time. The id is the reservation id with the time appended as text; for example,
     * reservation 12 at time 1000 gives "121000". content fills both content and text. The custom
     * field carries the reservation id as JSON, {"reservationId": 12}.
     */
    public static IMMessageInfo createNormalMsg(int reservationId, String msgtype, String msgid,
                                                long sendTime, String content, String uid, String originalServiceId, FileIMMessageInfo file) {
        if (sendTime == 0) sendTime = System.currentTimeMillis();


        IMMessageInfo msgInfo = new IMMessageInfo();
        msgInfo.uiDirection = 2;//发送消息
        msgInfo.id = String.valueOf(reservationId) + sendTime;
        msgInfo.time = sendTime;
        msgInfo.content = content;
        msgInfo.file = file;
        msgInfo.from = uid;
        msgInfo.to = originalServiceId;
        msgInfo.type = msgtype;
        msgInfo.text = content;
        msgInfo.custom = "{\"reservationId\": " + String.valueOf(reservationId) + "}";
        msgInfo.reservationId = reservationId;

        CLog.e("消息结构：", JsonUtil.objectToString(msgInfo));
        return msgInfo;
    }

    public static IMMessageInfo createFastNormalMsg(int sessionId, String msgtype, String msgid,
                                                    long sendTime, String content, String uid, String originalServiceId, FileIMMessageInfo file) {
        // The passed sendTime is always replaced with the current time.
        sendTime = System.currentTimeMillis();


        IMMessageInfo msgInfo = new IMMessageInfo();
        msgInfo.uiDirection = 2;//发送消息
        msgInfo.id = String.valueOf(sessionId) + sendTime;
        msgInfo.time = sendTime;
        msgInfo.content = content;
        msgInfo.file = file;
        msgInfo.from = uid;
        msgInfo.to = originalServiceId;
        msgInfo.type = msgtype;
        msgInfo.text = content;
        msgInfo.custom = "{\"sessionId\": " + String.valueOf(sessionId) + "}";
        // The session id is written to both sessionId and reservationId, so code that reads
        // reservationId also works for quick-consult messages.
        msgInfo.sessionId = sessionId;
        msgInfo.reservationId = sessionId;

        CLog.e("快速咨询消息结构：", JsonUtil.objectToString(msgInfo));
        return msgInfo;
    }

    /**
     * 是否多人聊天
     */
    public static boolean isGroup(GetRoomInfoRespInfo info) {
        if (info == null) return false;

        return info.isGroup;
    }

    /**
     * 是否是多人聊天组成员
     */
    public static boolean isGroupMember(GetRoomInfoRespInfo info, String uid) {
        boolean isGroupMember = false;
        // Only group rooms can have members here. A null room, an empty uid or a non-group room
        // gives false, and an empty member list also gives false.
        if (info == null || StringUtil.isEmpty(uid)) return false;
        if (info.isGroup) {
            List<ChatMemberInfo> groupMembers = info.groupMembers;
            if (Util.isCollectionEmpty(groupMembers)) {
                return false;
            } else {
                int size = groupMembers.size();
                for (int i = 0; i < size; i++) {
                    ChatMemberInfo member = groupMembers.get(i);
                    // Uses uid.equals(member.id), so a member with a null id is skipped instead of
                    // throwing.
                    if (uid.equals(member.id)) {
                        isGroupMember = true;
                        break;
                    }
                }
            }
        } else {
            return false;
        }

        return isGroupMember;
    }

    /**
     * 获取用户信息
     */
    public static ChatMemberInfo getMember(GetRoomInfoRespInfo info, String uid) {
        ChatMemberInfo member = null;
        // Linear search over groupMembers for the first member whose id equals uid. It gives null
        // for a null room, an empty uid, a non-group room, an empty member list or no match.
        if (info == null || StringUtil.isEmpty(uid)) return null;
        if (info.isGroup) {
            List<ChatMemberInfo> groupMembers = info.groupMembers;
            if (Util.isCollectionEmpty(groupMembers)) {
                return null;
            } else {
                int size = groupMembers.size();
                for (int i = 0; i < size; i++) {
                    member = groupMembers.get(i);
                    if (uid.equals(member.id)) {
                        return member;
                    }
                }
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * 医生聊天id
     */
    public static String getDoctorMineImId(GetRoomInfoRespInfo info) {
        // Return values differ by case. A null room gives "". A group with an empty member list
        // gives null. A group with no member flagged isme gives "". A one-to-one room gives its
        // doctor field. Callers should handle both null and "".
        if (info == null) return "";
        if (info.isGroup) {
            List<ChatMemberInfo> groupMembers = info.groupMembers;
            if (Util.isCollectionEmpty(groupMembers)) {
                return null;
            } else {
                int size = groupMembers.size();
                for (int i = 0; i < size; i++) {
                    ChatMemberInfo member = groupMembers.get(i);
                    if (member.isme) {
                        return member.id;
                    }

                }
            }
            return "";
        } else {
            return info.doctor;
        }
    }

    /**
     * 病人聊天id
     */
    public static String getPatientMineImId(GetRoomInfoRespInfo info) {
        // Same cases as getDoctorMineImId, except that a one-to-one room gives its patient field.
        if (info == null) return "";
        if (info.isGroup) {
            List<ChatMemberInfo> groupMembers = info.groupMembers;
            if (Util.isCollectionEmpty(groupMembers)) {
                return null;
            } else {
                int size = groupMembers.size();
                for (int i = 0; i < size; i++) {
                    ChatMemberInfo member = groupMembers.get(i);
                    if (member.isme) {
                        return member.id;
                    }

                }
            }
            return "";
        } else {
            return info.patient;
        }
    }


    /**
     * 获取自己在多人聊天中的成员信息
     */
    public static ChatMemberInfo getMineInfo(GetRoomInfoRespInfo info) {
        // Gives the first member flagged isme in a group room. It gives null for a null room, a
        // one-to-one room, an empty member list or no flagged member.
        if (info == null) return null;
        if (info.isGroup) {
            List<ChatMemberInfo> groupMembers = info.groupMembers;
            if (Util.isCollectionEmpty(groupMembers)) {
                return null;
            } else {
                int size = groupMembers.size();
                for (int i = 0; i < size; i++) {
                    ChatMemberInfo member = groupMembers.get(i);
                    if (member.isme) {
                        return member;
                    }

                }
            }
        }
        return null;
    }

    /**
     * 查询快速咨询聊天历史记录
     */
    public static void getFastConsultChatMsg(int sessionId) {
        try {
            // Quick-consult history is fetched in a single request with a size of 1000 and no page
            // number. The response goes through the same getChatDatas conversion and
            // MsgChatHistoryEvent as reservation history.
            HttpUtil.getCustomServiceMsg(sessionId, 1000).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    try {
                        ResultInfo resultInfo = (ResultInfo) o;
                        if (resultInfo != null) {
                            GetChatResponseInfo chatResponseInfo = (GetChatResponseInfo) resultInfo.result;

                            List<ChatBeanItem> list = getChatDatas(chatResponseInfo);
                            EventBus.getDefault().post(new Event.MsgChatHistoryEvent(list, chatResponseInfo));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交聊天
     */
    public static void saveFastConsultChatMsg(ChatMsgInfo chatMsgInfo) {
        // No null check on chatMsgInfo here, unlike saveChatMsg. Only success is logged, and
        // failures are printed.
        try {
            HttpUtil.saveCustomServiceMsg(chatMsgInfo).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    CLog.e(TAG, "提交聊天记录成功");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建聊天推送消息
     */
    public static ChatMsgInfo createChatMsg(int sessionId, TIMMessage msg) {
        // Converts a received IM SDK message into the server's ChatMsgInfo. The sessionId is
        // stored as reservationId and the type starts at text 0. Each element is read in order: an
        // image element sets type 1 and puts its first image's URL into both url and msg, and a
        // text element sets msg. If both kinds appear, msg holds whichever element came last, but
        // type stays 1. Any exception is printed and the partly filled info is still returned.
        ChatMsgInfo info = new ChatMsgInfo();
        try {
            MsgBodyInfo body = new MsgBodyInfo();

            info.reservationId = sessionId;
            info.type = 0;
            if (msg != null) {
                // getElementCount returns a long, so the int loop index is compared against it
                // directly.
                long elemCount = msg.getElementCount();
                for (int j = 0; j < elemCount; j++) {
                    TIMElem elem = msg.getElement(j);

                    //获取当前元素的类型
                    TIMElemType elemType = elem.getType();
                    if (elemType == TIMElemType.Image) {
                        TIMImageElem e = (TIMImageElem) elem;
                        List<TIMImage> list = e.getImageList();

                        if (!Util.isCollectionEmpty(list)) {
                            TIMImage p = list.get(0);
                            body.url = body.msg = p.getUrl();
                            body.w = (int) p.getWidth();
                            body.h = (int) p.getHeight();
                            body.size = p.getSize();

                        }
                        info.type = 1;
                    } else if (elemType == TIMElemType.Text) {
                        TIMTextElem e = (TIMTextElem) elem;
                        body.msg = e.getText();
                    }

                }
                body.msgId = msg.getMsgId();
                // The message timestamp is passed to Util.longToDate as is, with no scaling.
                body.sendTime = Util.longToDate(msg.timestamp());
                info.from = msg.getSender();
            }

            info.body = body;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static ChatMsgInfo createFastConsultChatMsg(int sessionId, String content, String url, String sender) {
        ChatMsgInfo info = new ChatMsgInfo();
        try {
            MsgBodyInfo body = new MsgBodyInfo();

            info.sessionId = sessionId;
            info.type = 0;

            body.msg = content;

            // The message is an image (type 1) only when content is empty and a url is given. If
            // both are present, it stays text and the url is dropped.
            if (StringUtil.isEmpty(content) && !StringUtil.isEmpty(url)) {
                info.type = 1;
                body.url = url;
            }

            // Current milliseconds serve as the message id, so two messages built in the same
            // millisecond get the same id.
            body.msgId = System.currentTimeMillis() + "";
            body.sendTime = Util.longToDate(System.currentTimeMillis());
            // Unlike createChatMsg, this sets sessionId rather than reservationId and takes the
            // sender from the caller.
            info.from = sender;

            info.body = body;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

}
