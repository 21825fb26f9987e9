/*
 * Declares a message as bare accessor methods with no default bodies, so every implementer
 * supplies each value itself; the NIM SDK's own IMMessage declares further methods, such as
 * isChecked and setChecked, that this one leaves out.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the NetEase NIM SDK (a vendor cloud service): a message. The app only implements it
 * (TXIModel hands back a handle for a Tencent message) and reads it, so it declares exactly the
 * methods that TXIModel's implementation overrides. Serializable, as ChatBeanItem writes it so.
 */
public interface IMMessage extends Serializable {
    String getUuid();

    String getSessionId();

    long getTime();

    SessionTypeEnum getSessionType();

    boolean isTheSame(IMMessage msg);

    boolean isRemoteRead();

    String getFromAccount();

    void setFromAccount(String fromAccount);

    String getFromNick();

    int getFromClientType();

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    void setDirect(MsgDirectionEnum direct);

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    AttachStatusEnum getAttachStatus();

    void setAttachStatus(AttachStatusEnum status);

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    String getContent();

    void setContent(String content);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> localExtension);

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    boolean isInBlackList();

    String getPushContent();

    void setPushContent(String pushContent);

    Map<String, Object> getPushPayload();

    void setPushPayload(Map<String, Object> pushPayload);

    void setMsgAck();

    boolean needMsgAck();

    boolean hasSendAck();

    int getTeamMsgAckCount();

    int getTeamMsgUnAckCount();

    void setForceUploadFile(boolean forceUploadFile);

    void setClientAntiSpam(boolean isClientAntiSpam);

    NIMAntiSpamOption getNIMAntiSpamOption();

    void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption);

    MemberPushOption getMemberPushOption();

    void setMemberPushOption(MemberPushOption memberPushOption);
}
