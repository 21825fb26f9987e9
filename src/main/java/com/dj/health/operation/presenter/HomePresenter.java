/*
 * Runs the home screen's bottom tabs and the app-wide reactions tied to it. Taps on the
 * IndexBottomNavView go to check, which pages the ViewPagerSlide and keeps the message and
 * personal tabs behind login, rolling the nav bar back to mCurrentPosition when refused. Between
 * subscribe and unsubscribe it listens on EventBus for logout, tab-switch, network, message-count,
 * custom IM and video-call events. It also owns a connectivity receiver and a delayed IM polling
 * task that unsubscribe tears down. Several branches differ by
 * DJHealthApplication.APP_VERSION_DOCTOR.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.IMMsgInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.VideoCallExtraInfo;
import com.dj.health.broadcast.UpdateNetWorkBroadcast;
import com.dj.health.constants.Event;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.JKTVideoManager;
import com.dj.health.tools.ReservationUtil;
import com.dj.health.tools.im.IMMsgListenerTask;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.tools.maintenance.MaintenanceNoticeUtil;
import com.dj.health.ui.activity.ChatActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.JKTTRTCVideoConsultActivity;
import com.dj.health.ui.activity.NewLoginActivity;
import com.dj.health.ui.activity.NewVideoConsultActivity;
import com.dj.health.ui.fragment.MessageFragment;
import com.dj.health.utils.JsonUtil;
import com.dj.health.views.IndexBottomNavView;
import com.dj.health.views.dialog.CallPatientDialog;
import com.dj.health.views.dialog.LoginDialog;
import com.dj.health.views.dialog.NetworkHintDialog;
import com.ha.cjy.common.ui.ActivitysManager;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.ViewPagerSlide;
import com.ha.cjy.common.util.Util;
import com.cyvofen.xksocket.bean.VideoCallRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页主要是用来tab切换
 */

public class HomePresenter implements IBasePresenter {
    /**
     * 直接使用viewpage
     */
    private ViewPagerSlide mViewpager;

    /**
     * 使用自定义控件作为导航
     */
    private IndexBottomNavView tabView;

	private Context mContext;
	/**
	 * 是否由退出登录触发的tab切换
	 */
	private boolean mClickOutLoginAction=false;
	/**
	 * 当前显示的tab
	 */
	private int mCurrentPosition=R.id.tab_home;
	/**
     * 注册一个广播监听网络
     */
	private UpdateNetWorkBroadcast updateNetWorkBroadcast;

	/**
	 * Last custom IM message parsed by onCustomMsgInfoEvent.
	 */
	private IMMsgInfo imMsgInfo;
    private IMMsgListenerTask timeTask;
    /**
     * Posted on the pager 3 seconds after construction to start the IM timer; unsubscribe removes
     * it so it cannot fire after teardown.
     */
    private final Runnable mStartTimerRunnable = new Runnable() {
        @Override
        public void run() {
            startTimeTask();
        }
    };

    /**
     * @param context
     * @param viewpager
     * @param group
     */
	public HomePresenter(Context context, ViewPagerSlide viewpager, RadioGroup group) {
		mContext = context;
		mViewpager = viewpager;
		DJHealthApplication.getInstance().bindMsgHandler();
		MaintenanceNoticeUtil.getMainntanceNotice(context);
	}

    /**
     * @param context
     * @param viewpager
     * @param tab
     */
    public HomePresenter(Context context, ViewPagerSlide viewpager, IndexBottomNavView tab) {
        mContext = context;
        mViewpager = viewpager;
        this.tabView= tab;
        this.tabView.setCallback(new IndexBottomNavView.OnClickTabCallback() {
            @Override
            public void clickTab(int id) {
                check(id);
            }
        });
        DJHealthApplication.getInstance().bindMsgHandler();
        MaintenanceNoticeUtil.getMainntanceNotice(context);
        init();
    }




    private void init() {
        mViewpager.postDelayed(mStartTimerRunnable, 3 * 1000);
    }


    private void startTimeTask() {
        // Reuses one task across calls; unsubscribe stops it and clears the field, so a later
        // start builds a new one.
        if (timeTask == null) {
            timeTask = new IMMsgListenerTask();
        }
        timeTask.startTimer();
    }

	/**
	 * Tab ids map to pager pages 0 to 3 without animation; mCurrentPosition records the page
	 * actually shown so a refused tab can be reverted.
	 */
	public void check(int checkedId) {
		switch (checkedId) {
		case R.id.tab_home:
			mViewpager.setCurrentItem(0, false);
			mCurrentPosition=checkedId;
			// The logout-driven switch ends here, so a later tap on a guarded tab asks for login.
			mClickOutLoginAction=false;
			break;
		case R.id.tab_consult:
			mViewpager.setCurrentItem(1, false);
			mCurrentPosition=R.id.tab_consult;
			break;
        case R.id.tab_message:
            if (LoginManager.getInstance().isLogin() ) {
				mViewpager.setCurrentItem(2, false);
				mCurrentPosition=R.id.tab_message;
                // 切换到消息页时刷新消息列表
                try {
                    if (mContext instanceof HomeActivity) {
                        // The message page is taken as index 2 of HomeActivity's fragment list; a
                        // wrong type or a short list throws and is caught below.
                        List<BaseFragment> fragments = ((HomeActivity) mContext).getFragments();
                        if (!Util.isCollectionEmpty(fragments)) {
                            MessageFragment fragment = (MessageFragment) fragments.get(2);
                            if (fragment != null) {
                                fragment.refreshData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
			} else {

                LoginDialog.showDialog(mContext);
				// Puts the nav bar back on the tab still shown, since the pager did not move.
				tabView.check(mCurrentPosition);
			}
			break;
		case R.id.tab_personal_center:
			if (LoginManager.getInstance().isLogin() ) {
				mViewpager.setCurrentItem(3, false);
				mCurrentPosition=R.id.tab_personal_center;
			} else {
				// After a logout-driven switch, the login dialog is skipped once and the flag
				// cleared, so the app's own tab change does not prompt a logged-out user.
				if (!mClickOutLoginAction) {
					LoginDialog.showDialog(mContext);
				}else{
					mClickOutLoginAction =false;
				}

				tabView.check(mCurrentPosition);
			}
			break;

		default:
			break;
		}
	}

	private void finish(){
		if(mContext!=null && mContext instanceof Activity){
			((Activity)mContext).finish();
		}
	}

	public void registerBroadcat() {
		updateNetWorkBroadcast = new UpdateNetWorkBroadcast();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Each call registers a new receiver instance; unRegisterBroadcast removes only the one
		// last stored.
		mContext.registerReceiver(updateNetWorkBroadcast, intentfilter);
	}

	public void unRegisterBroadcast(){
		if(updateNetWorkBroadcast!=null){
			mContext.unregisterReceiver(updateNetWorkBroadcast);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMsgNoticeEvent(Event.MsgNoticeEvent msgNoticeEvent) {
		// Only the doctor build shows the unread count on the nav bar.
		if (DJHealthApplication.APP_VERSION_DOCTOR) {
			if (msgNoticeEvent != null) {
                int count = msgNoticeEvent.count;
				tabView.setCount(count);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHomeTabSwitchEvent(Event.HomeTabSwitchEvent tab) {
		// IndexFgPresenter.clickSearch posts this event; the consult tab is checked whatever the
		// event's fields hold.
		tabView.check(R.id.tab_consult);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogoutEvent(Event.LogoutEvent logoutEvent) {
		// Doctor build: opens login and closes the current screen unless login is already showing.
		// Other builds: flag the switch and return to the home tab.
		if (DJHealthApplication.APP_VERSION_DOCTOR) {
			Activity activity = ActivitysManager.getInstance().currentActivity();
			if (activity != null && !(activity instanceof NewLoginActivity)) {
				IntentUtil.startLogin(activity);
				activity.finish();
			}
		}else{
			mClickOutLoginAction =true;
			tabView.check(R.id.tab_home);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateNetWorkEvent(Event.UpdateNetWorkEvent event) {
		if (event != null) {
			if(!event.enable){
				NetworkHintDialog.showDialog(ActivitysManager.getInstance().currentActivity());
			}else{
				NetworkHintDialog.dismissDialog();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCustomMsgInfoEvent(Event.CustomMsgInfoEvent msgInfoEvent) {
		if (DJHealthApplication.APP_VERSION_DOCTOR) {
			return;
		}
		if (msgInfoEvent != null) {
			String content = msgInfoEvent.msgBaseInfo.content;
			IMMsgInfo info = JsonUtil.parsData(content, IMMsgInfo.class);
			if (info == null) {
				return;
			}
			imMsgInfo = info;
			String type = info.type;
			String action = info.action;
			// Only type "action" is handled. CallPatient shows a call dialog and refreshes records
			// unless a chat or video consult screen is in front. FinishClinic or PauseClinic only
			// posts a record refresh.
			if (type.equals("action")) {
				if (action.equals("CallPatient")) {
					Activity activity = ActivitysManager.getInstance().currentActivity();
					if (activity != null && !(activity instanceof ChatActivity)
							&& !(activity instanceof NewVideoConsultActivity)) {
						// The dialog is skipped when isCzyy is true, but the record refresh is
						// still posted.
						if(!com.dj.health.utils.Util.isCzyy(mContext)){
							CallPatientDialog.showDialog(activity).bindData(info);
						}
						EventBus.getDefault().post(new Event.RefreshRecordListEvent());
					}
				} else if (!action.equals("SaveMedicalRecord")
						&& (action.equals("FinishClinic")|| action.equals("PauseClinic"))) {
					EventBus.getDefault().post(new Event.RefreshRecordListEvent());
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoCallEvent(Event.VideoCallEvent videoCallEvent) {
		if (videoCallEvent != null) {
			final VideoCallRequest videoCallRequest = videoCallEvent.videoCallRequest;
			Activity activity = ActivitysManager.getInstance().currentActivity();
			// No prompt is shown while a chat or video consult screen is in front.
			if (activity != null && !(activity instanceof ChatActivity)
					&& !(activity instanceof NewVideoConsultActivity)) {
				String reservationId="";
				String content= "医生发过来的视频通话请求，是否接受？";
				String message = videoCallRequest.getMessage();
				// The default text and an empty reservation id stay unless the request's message
				// parses as VideoCallExtraInfo.
				if(!TextUtils.isEmpty(message)){
					VideoCallExtraInfo call=JsonUtil.parsData(message,VideoCallExtraInfo.class);
					if(call!=null){
						reservationId=call.reservationId;
						content=call.message;
					}
				}
				final String resvId=reservationId;
				CallPatientDialog.showDialog(activity).
					bindData("呼叫", content)
					.setButtonData("拒绝", "接受").setListener(new CallPatientDialog.ClickListener() {
					@Override
					public void onClick(boolean closeDialog) {
						// The dialog's closeDialog flag becomes refuse, so true declines the call
						// and false accepts it.
						dealCall(mContext,resvId,videoCallRequest.getDeviceToken(),closeDialog);
				  }
			  });
			}
		}
	}

	private void dealCall(Context context,String resvId,String otherUserToken,boolean refuse) {
		// Both answers send this device's token and the caller's token to JKTVideoManager.
		if(refuse){
			JKTVideoManager.getInstance().refuseVideo(context, JKTVideoManager.getInstance().
					getDeviceToken(context), otherUserToken);
		}else{
			JKTVideoManager.getInstance().acceptVideo(context, JKTVideoManager.getInstance().
					getDeviceToken(context), otherUserToken);

			Activity activity = ActivitysManager.getInstance().currentActivity();
			// An open video consult screen joins directly. Otherwise a reservation is built from
			// resvId, which must be a decimal integer; otherwise the room is not entered.
			if(activity!=null && activity instanceof JKTTRTCVideoConsultActivity){
				((JKTTRTCVideoConsultActivity)activity).join();
			}else{
				ReservationInfo info=new ReservationInfo();
				try {
					info.id=Integer.valueOf(resvId);
				} catch (NumberFormatException e) {
					return;
				}
				// 直接进入房间
				info.joinRoomNow=true;
				ReservationUtil.judgeAllowEnterRoom(mContext,null, info);
			}

		}
	}

	@Override
	public void subscribe() {
		// Registers the receiver, then EventBus; each call needs a matching unsubscribe, which
		// also stops the polling.
		registerBroadcat();
		EventBus.getDefault().register(this);
	}

	@Override
	public void unsubscribe() {
		// Drops the pending 3-second start in case the screen closes before it runs.
		if (mViewpager != null) {
			mViewpager.removeCallbacks(mStartTimerRunnable);
		}
		if(timeTask != null){
            timeTask.stopTimer();
            timeTask = null;
        }
		unRegisterBroadcast();
		EventBus.getDefault().unregister(this);
	}
}
