/*
 * Process-wide singleton that drives audio/video meeting startup as a chain of steps. start stores
 * the Activity context, room parameters and listener, subscribes once to RxBus messages, and asks
 * for permissions. A granted-permission message builds the engine, room and meeting services and
 * hands them to LineAsyncTask. Each later bus message from those services wakes that task, or
 * wakes and stops it on a nonzero error code, while errors reach AVDSetupListener.error and a
 * successful room join reaches success. dispose unsubscribes, disposes the services in reverse
 * order and resets the flags so start can run again.
 */
package cn.priladex.common_base.service;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.priladex.common_base.bean.RxBusMsgObj;
import cn.priladex.common_base.util.LineAsyncTask;
import cn.priladex.common_base.util.MyToast;
import cn.priladex.common_base.util.RxBus;
import cn.priladex.common_base.view.T3VideoView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AVDManager implements IBaseService {
    private Setting.AVDAuthentication authentication;   // 鉴权信息
    private Setting.AVDOption setting;                  // 配置信息
    /**
     * isWorking blocks a second start while a run is active; isAVDInit blocks it after a
     * successful run until dispose; isInitFailure is set on any failure and cleared by start and
     * dispose.
     */
    private boolean isAVDInit, isWorking, isInitFailure;

    private RequestPermissions.PermissionCode permissionCode;
    private RoomManager.RoomParams roomParams;
    /**
     * Static and rebuilt on each setup; dispose walks it in reverse.
     */
    private static List<IBaseService> serviceList;
    private Context context;
    private String tag = AVDManager.class.getSimpleName();
    private Disposable disposable;
    private AVDSetupListener listener;

    /**
     * Holder class: the instance is created on the first getInstance call, with class
     * initialisation making that creation happen once.
     */
    private static class Builder {
        private static final AVDManager INSTANCE = new AVDManager();
    }

    private AVDManager() {
    }

    public static AVDManager getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * 提供授权信息
     */
    public AVDManager AVDAuthentication(@NonNull Setting.AVDAuthentication authentication) {
        this.authentication = authentication;
        return this;
    }

    public Setting.AVDAuthentication getAuthentication() {
        // Creates an empty default on first access, so callers never get null.
        if (authentication == null) {
            authentication = new Setting.AVDAuthentication();
        }
        return authentication;
    }

    /**
     * 启动音视频会议流程
     * @param context 用于嵌入的Activity上下文
     * @param _roomParams 房间参数
     */
    public void start(Context context, @NonNull RoomManager.RoomParams _roomParams, @NonNull AVDSetupListener _listener) {
        // Ignored while a run is active or after success; the context must be an Activity because
        // init casts it.
        if (!isWorking && !isAVDInit) {
            isWorking = true;
            isInitFailure = false;
            this.context = context;
            roomParams = _roomParams;
            listener = _listener;
            init();
        }
    }

    @Override
    public void init() {
        // The bus subscription is made only once; dispose nulls it so the next start subscribes
        // again.
        if (disposable == null) {
            RxBusMesHandlerInit();
        }
        // The permission result comes back as a Permission bus message, not as a return value.
        RequestPermissions.getInstance((Activity) context).init();
    }

    private void AVDSetup() {
        // Service order is engine, room, meeting; dispose undoes them in reverse.
        serviceList = new ArrayList<>();
        serviceList.add(EngineConfigure.getInstance(context.getApplicationContext()));
        serviceList.add(RoomManager.getInstance(roomParams));
        serviceList.add(MeetingManager.getInstance());
        LineAsyncTask.getInstance().setCompleteListener(new LineAsyncTask.TaskCompleteListener() {
            @Override
            public void complete(boolean isSuccess) {
                // The run ends either way, but only success marks the manager initialised and
                // blocks further starts.
                isWorking = false;
                if (isSuccess) {
                    isAVDInit = true;
                }
            }
        }).execute(serviceList);
    }

    /**
     * 提供配置信息
     */
    public AVDManager setOption(Setting.AVDOption _option) {
        setting = _option;
        return this;
    }

    public Setting.AVDOption getSetting() {
        if (setting == null) {
            setting = new Setting.AVDOption();
        }
        return setting;
    }

    /**
     * Returns the meeting manager so render setup can be chained on it.
     */
    public MeetingManager setVideoRenders(@NonNull List<T3VideoView> views) {
        MeetingManager.getInstance().setVideoRenders(views);
        return MeetingManager.getInstance();
    }

    @Override
    public void dispose() {
        // Unsubscribing first keeps bus messages from driving the chain during teardown.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        LineAsyncTask.getInstance().dispose();
        if (serviceList != null) {
            for (int i = 0; i < serviceList.size(); i++) {
                // Index size-1-i visits the list backwards, e.g. size 3 gives 2, 1, 0: meeting,
                // room, then engine.
                serviceList.get(serviceList.size() - 1 - i).dispose();
            }
            serviceList.clear();
        }
        listener = null;
        context = null;
        isAVDInit = false;
        isWorking = false;
        isInitFailure = false;
    }

    private void wakeLineAsyncTask() {
        LineAsyncTask.getInstance().wake();
    }

    private void wakeLineAsyncTask(boolean isError) {
        if (isError) {
            LineAsyncTask.getInstance().wakeAndStop();
        } else {
            LineAsyncTask.getInstance().wake();
        }
    }

    private void errorCheck(int error, String errorTag) {
        // Zero only logs; a nonzero code marks failure, ends the run and reports tag, 失败： and the
        // code, e.g. 5 from the join step gives 加入房间失败：5.
        if (error != 0) {
            isInitFailure = true;
            isWorking = false;
            if (listener != null) {
                listener.error(errorTag + "失败：" + error);
            }
            Log.e(tag, errorTag + error);
        }
        Log.i(tag, errorTag + "：" + error);
    }

    private void RxBusMesHandlerInit() {
        disposable = RxBus.getInstance().toObservable(RxBusMsgObj.class).subscribe(new Consumer<RxBusMsgObj>() {
            @Override
            public void accept(RxBusMsgObj obj) {
                int error;
                switch (obj.getMsgTag()) {
                    case Permission:
                        // Only GRANTED starts the service chain; any other result ends the run
                        // with a toast and an error report.
                        if (obj.getMsgBody() == RequestPermissions.PermissionCode.GRANTED) {
                            AVDSetup();
                        } else {
                            MyToast.showToast(context, "权限未通过，视频会议将不可用！", true);
                            if (listener != null) {
                                listener.error("权限未通过，视频会议将不可用！");
                            }
                            isInitFailure = true;
                            isWorking = false;
                        }
                        break;
                    case AVDEngine_onInitResult:
                        // The message body must be an Integer error code for this cast.
                        error = (int) obj.getMsgBody();
                        // The task is woken, or stopped on error, before the listener hears of any
                        // failure.
                        wakeLineAsyncTask(error != 0);
                        errorCheck(error, "初始化引擎");
                        break;
                    case Room_obtainFailure:
                        error = (int) obj.getMsgBody();
                        wakeLineAsyncTask(error != 0);
                        errorCheck(error, "获取房间");
                        break;
                    case Room_onJoinResult:
                        error = (int) obj.getMsgBody();
                        // A successful join reports success without waking the task; a failed one
                        // stops it.
                        if (error == 0) {
                            if (listener != null) {
                                listener.success();
                            }
                        } else {
                            wakeLineAsyncTask(true);
                            errorCheck(error, "加入房间");
                        }
                        break;
                    case Meeting_setupMeeting:
                        wakeLineAsyncTask();
                        break;
                    case Meeting_initComplete:
                        wakeLineAsyncTask();
                        break;
                }
            }
        });
    }

    public interface AVDSetupListener {
        void success();
        void error(String errorReason);
    }
}
