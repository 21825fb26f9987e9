package cn.priladex.common_base.service;

import cn.priladex.common_base.bean.RxBusMsgObj;
import cn.priladex.common_base.util.RxBus;

import java.util.UUID;

/**
 * Stand-in for the AVD video engine (a device/renderer and a vendor server): the room step. The
 * vendor server is not there, so init() takes a new room id itself, posts Room_obtainFailure with
 * 0 (room obtained), joins it and posts Room_onJoinResult with 0. dispose() leaves the room.
 */
public class RoomManager implements IBaseService {
    private static final RoomManager instance = new RoomManager();

    private RoomParams roomParams;
    private volatile String roomId;

    private RoomManager() {
    }

    public static RoomManager getInstance(RoomParams params) {
        instance.roomParams = params;
        return instance;
    }

    /**
     * 已加入的房间，未加入时为null
     */
    static String getJoinedRoomId() {
        return instance.roomId;
    }

    /**
     * 房间参数
     */
    public static class RoomParams {
    }

    @Override
    public void init() {
        String obtained = UUID.randomUUID().toString();
        RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Room_obtainFailure, 0));
        roomId = obtained;
        RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Room_onJoinResult, 0));
    }

    @Override
    public void dispose() {
        roomId = null;
        roomParams = null;
    }
}
