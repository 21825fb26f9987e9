/*
 * Message model shared by the IM code: constants for the text, image, audio and custom types,
 * public fields for content and routing, and Parcelable support so a message can be passed between
 * Android components. The parent IMMsgInfo writes and reads its own fields first, then this class
 * handles its fields in one fixed order. BaseLiveMsgHandler chooses its list and event by msgtype
 * and sceneType.
 */
package com.dj.health.tools.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.dj.health.bean.IMMsgInfo;

/**
 * 所有消息的基类
 */
public class MsgBaseInfo extends IMMsgInfo implements Parcelable, Cloneable {
    /**
     * 文本消息类型
     */
    public static final int MSG_TYPE_TEXT = 1;
    /**
     * 图片消息类型
     */
    public static final int MSG_TYPE_IMAGE = 2;
    /**
     * 音频消息类型
     */
    public static final int MSG_TYPE_AUDIO = 3;
    /**
     * 定制消息类型
     */
    public static final int MSG_TYPE_CUSTOM = 4;

    /**
     * 消息类型
     */
    public int msgcode;
    public String msgId;// 消息id
    /**
     * Defaults to MSG_TYPE_TEXT, so a message built without setting msgtype is treated as ordinary
     * chat and never lands in the custom list.
     */
    public int msgtype = MSG_TYPE_TEXT;// 消息子类型
    /**
     * 文本消息
     */
    public String content;
    /**
     * 图片消息
     */
    public String imageUrl;
    /**
     * 聊天双方,必须传值
     */
    public String from;
    public String to;// 接收消息的userId
    public String sendTime;// 发送时间

    /**
     * 定制消息需要
     */
    public String imMessage;

    /**
     * 音频消息需要
     */
    public int runtime;
    public String fileUrl;


    /**
     * An empty sceneType marks an ordinary message; a non-empty one sends the message down the
     * fast-consult event path in BaseLiveMsgHandler.
     */
    public String sceneType;// 处理快速会诊的消息时,有场景id,显示不同会诊的消息

    public MsgBaseInfo() {
    }

    protected MsgBaseInfo(Parcel in) {
        // Reads must follow exactly the order used in writeToParcel, starting with the super call;
        // a new field has to be added at the same position in both.
        super(in);
        msgcode = in.readInt();
        msgId = in.readString();
        msgtype = in.readInt();
        content = in.readString();
        imageUrl = in.readString();
        from = in.readString();
        to = in.readString();
        sendTime = in.readString();
        imMessage = in.readString();
        runtime = in.readInt();
        fileUrl = in.readString();
        sceneType = in.readString();
    }

    public static final Creator<MsgBaseInfo> CREATOR = new Creator<MsgBaseInfo>() {
        @Override
        public MsgBaseInfo createFromParcel(Parcel in) {
            return new MsgBaseInfo(in);
        }

        @Override
        public MsgBaseInfo[] newArray(int size) {
            return new MsgBaseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(msgcode);
        dest.writeString(msgId);
        dest.writeInt(msgtype);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(sendTime);
        dest.writeString(imMessage);
        dest.writeInt(runtime);
        dest.writeString(fileUrl);
        dest.writeString(sceneType);
    }
}
