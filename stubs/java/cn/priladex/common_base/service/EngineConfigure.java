package cn.priladex.common_base.service;

import android.content.Context;

import cn.priladex.common_base.bean.RxBusMsgObj;
import cn.priladex.common_base.util.RxBus;

/**
 * Stand-in for the AVD video engine (a device/renderer and a vendor server): the engine setup
 * step. There is no engine to start, so init() posts AVDEngine_onInitResult with 0 (success) and
 * dispose() has nothing to release.
 */
public class EngineConfigure implements IBaseService {
    private static final EngineConfigure instance = new EngineConfigure();

    private EngineConfigure() {
    }

    public static EngineConfigure getInstance(Context context) {
        return instance;
    }

    @Override
    public void init() {
        RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.AVDEngine_onInitResult, 0));
    }

    @Override
    public void dispose() {
    }
}
