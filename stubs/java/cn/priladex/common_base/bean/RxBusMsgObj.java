package cn.priladex.common_base.bean;

/**
 * Stand-in for the AVD video engine (a device/renderer and a vendor server): a message that the
 * engine steps post on RxBus, a tag and a body (an error code, 0 for success, or a permission
 * result).
 */
public class RxBusMsgObj {
    private final MsgTag msgTag;
    private final Object msgBody;

    public RxBusMsgObj(MsgTag msgTag, Object msgBody) {
        this.msgTag = msgTag;
        this.msgBody = msgBody;
    }

    public MsgTag getMsgTag() {
        return msgTag;
    }

    public Object getMsgBody() {
        return msgBody;
    }

    /**
     * 消息类型
     */
    public enum MsgTag {
        /** 权限结果，body为RequestPermissions.PermissionCode */
        Permission,
        /** 引擎初始化结果，body为错误码 */
        AVDEngine_onInitResult,
        /** 获取房间结果，body为错误码(0为获取成功) */
        Room_obtainFailure,
        /** 加入房间结果，body为错误码 */
        Room_onJoinResult,
        /** 会议已建立(摄像头、麦克风已打开) */
        Meeting_setupMeeting,
        /** 会议模块初始化完成 */
        Meeting_initComplete
    }
}
