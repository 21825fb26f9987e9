/*
 * Presenter for a phone-number registration and password-recovery flow that spans an input screen
 * and a completion screen. setType sets the title and hint and loads a picture code. clickSend
 * checks the phone and picture code, then requests an SMS code with the picture code's token;
 * success starts a countdown on the send button. clickNext opens the completion screen. There,
 * bindData must store the phone, SMS code and prefix before clickComplete registers or resets the
 * password, logs in and closes both screens. EventBus registration is paired through
 * subscribe/unsubscribe, and onDestory releases the animator and countdown.
 */
package com.dj.health.operation.presenter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;

import com.dj.health.R;
import com.dj.health.bean.response.GetPicVerifyCodeRespInfo;
import com.dj.health.bean.response.WentipsResponseInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IRegisterContract;
import com.dj.health.tools.AnimUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.RegisterActivity;
import com.dj.health.ui.activity.RegisterCompleteActivity;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.ActivitysManager;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class RegisterPresenter implements IRegisterContract.IPresenter
{
	private Context mContext;
	private IRegisterContract.IView mView;
	/**
	 * 1 selects registration and 2 selects password recovery; any other value makes setTitle and
	 * clickComplete do nothing.
	 */
	private int mType;
	/**
	 * Seconds shown on the send button after an SMS code is accepted.
	 */
	private final int COUNT_DOWN = 60; // 60s
	private ObjectAnimator animator;
	/**
	 * Latest picture-code response, replaced on every refresh; its verify_token must go with the
	 * SMS request for the code the user typed.
	 */
	private GetPicVerifyCodeRespInfo verifyInfo;
	private String mPrefix = "86";
	/**
	 * mPhoneNumber and mSmscode are set only by bindData; mPwd is read from the password view at
	 * submit time and reused for the login after success.
	 */
	private String mPhoneNumber;
	private String mPwd;
	private String mSmscode;
	/**
	 * Agreement checkbox state, consulted only in registration mode.
	 */
	private boolean isChecked = false;

	/**
	 * Kept so that a new countdown or onDestory can cancel the running one.
	 */
	private Subscription mTimeSub;

	public RegisterPresenter(Context context, IRegisterContract.IView view)
	{
		mContext = context;
		mView = view;
	}

	@Override
	public void setType(int type)
	{
		mType = type;
		setTitle();
		// Calling setType is what loads the first picture code, so the SMS request cannot succeed
		// before it.
		requestVerifycode();
	}

	private void setTitle()
	{
		switch (mType)
		{
		case 1:// 注册
			if (mView.getTitleView() != null)
			{
				mView.getTitleView().setText(mContext.getString(R.string.txt_input_phone));
			}
			if (mView.getHintView() != null)
			{
				mView.getHintView().setText(mContext.getString(R.string.txt_complete_register_hint));
			}
			break;

		case 2:// 找回密码
			if (mView.getTitleView() != null)
			{
				mView.getTitleView().setText(mContext.getString(R.string.txt_forget_password));
			}
			if (mView.getHintView() != null)
			{
				mView.getHintView().setText(mContext.getString(R.string.txt_complete_hint));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void bindData(String phone, String smscode, String prefix)
	{
		mPhoneNumber = phone;
		mSmscode = smscode;
		mPrefix = prefix;
	}

	@Override
	public void clickSend()
	{
		// Both branches end in send(); the button text only selects which path is taken.
		if (mView.getSendView().getText().toString().equals(mContext.getString(R.string.txt_send_again)))
		{
			sendAgain();
		}
		else
		{
			send();
		}
	}

	private String getPhoneNumber()
	{
		return mView.getPhoneView().getText().toString();
	}

	private String getSmscode()
	{
		return mView.getSmscodeView().getText().toString();
	}

	private void sendAgain()
	{
		send();
	}

	private void send()
	{
		String phoneNumber = getPhoneNumber();
		if (checkPhone(phoneNumber))
		{
			requestSmscode(phoneNumber);
		}
	}

	/**
	 * Checks run in order: empty phone, length not exactly 11 characters (digits are not checked),
	 * then empty picture code. The first failure shows a toast and returns false, so a
	 * 10-character number stops at the length check.
	 */
	private boolean checkPhone(String phoneNumber)
	{
		if (StringUtil.isEmpty(phoneNumber))
		{
			ToastUtil.showToast(mContext, "请输入手机号码");
			return false;
		}

		if (phoneNumber.length() != 11)
		{
			ToastUtil.showToast(mContext, "手机号码格式不正确");
			return false;
		}

		if (StringUtil.isEmpty(mView.getVerifyCode()))
		{
			ToastUtil.showToast(mContext, "请输入图片验证码");
			return false;
		}

		return true;
	}

	// 获取短信验证码
	private void requestSmscode(String phone)
	{
		try
		{
			// verifyInfo exists only after the picture code has loaded; before that, the user is told
			// and the picture code is requested again, so no SMS is requested.
			if (verifyInfo == null)
			{
				ToastUtil.showToast(mContext, "图片验证码未加载，请刷新后重试");
				requestVerifycode();
				return;
			}
			// The typed picture code and the token from the same response are sent together; the
			// result goes to SendSmscodeSubscriber.
			HttpUtil.sendSmscodeByVerifcode(mType, mPrefix, phone, mView.getVerifyCode(), verifyInfo.verify_token)
					.subscribe(new SendSmscodeSubscriber());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void clickNext()
	{
		// The agreement is enforced only for registration; password recovery skips this check.
		if (mType == 1)
		{
			if (!isChecked)
			{
				ToastUtil.showToast(mContext, "请确认已知悉《隐私政策》、《服务协议》并勾选同意");
				return;
			}
		}

		if (!checkPhone(getPhoneNumber()))
		{
			return;
		}

		if (StringUtil.isEmpty(getSmscode()))
		{
			ToastUtil.showToast(mContext, "请输入验证码");
			return;
		}

		// Phone and SMS code are read again from the views and handed to the completion screen
		// together with mType.
		IntentUtil.startRegisterComplete(mContext, getPhoneNumber(), getSmscode(), mType);
	}

	/**
	 * Reading the password into mPwd is a side effect that register and the later login depend on.
	 * Name and ID number are required only when Util.isZsy returns false.
	 */
	private boolean checkRegister()
	{
		String username = mView.getUsername();
		String idno = mView.getIdno();
		mPwd = mView.getPwdView().getText().toString();

		if (!Util.isZsy(mContext))
		{
			if (StringUtil.isEmpty(username))
			{
				ToastUtil.showToast(mContext, "请输入姓名");
				return false;
			}

			if (StringUtil.isEmpty(idno))
			{
				ToastUtil.showToast(mContext, "请输入身份证号");
				return false;
			}
		}

		if (StringUtil.isEmpty(mPwd))
		{
			ToastUtil.showToast(mContext, "请输入密码");
			return false;
		}

		return true;
	}

	private void register()
	{
		try
		{
			if (!checkRegister())
			{
				return;
			}

			// Phone and SMS code here come from bindData, not from the views of this screen.
			HttpUtil.register(mPrefix, mSmscode, mPhoneNumber, mPwd, mView.getUsername(), mView.getIdno())
					.subscribe(new RegisterSubscriber());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void findPassword()
	{
		try
		{
			mPwd = mView.getPwdView().getText().toString();
			// Password recovery sends whatever the password view holds, without the checks that
			// register applies.
			HttpUtil.findPassword(mPrefix, mSmscode, mPhoneNumber, mPwd).subscribe(new RegisterSubscriber());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void clickComplete()
	{
		if (mType == 1)
		{
			register();
		}
		else if (mType == 2)
		{
			findPassword();
		}
	}

	@Override
	public void clickRefresh()
	{
		requestVerifycode();
	}

	// 获取图片验证码
	private void requestVerifycode()
	{
		try
		{
			// Every exit path (onError, onNext, or an exception while subscribing) stops the
			// animation started here.
			startAnmi();
			HttpUtil.getPicVerifyCode().subscribe(new Subscriber()
			{
				@Override
				public void onCompleted()
				{
				}

				@Override
				public void onError(Throwable e)
				{
					stopAnmi();
					e.printStackTrace();
				}

				@Override
				public void onNext(Object resultInfo)
				{
					stopAnmi();
					ResultInfo info = (ResultInfo) resultInfo;
					// Overwritten even when the result is null, which makes requestSmscode refuse
					// and reload the picture code.
					verifyInfo = (GetPicVerifyCodeRespInfo) info.result;
					if (verifyInfo != null)
					{
						mView.setVerifyImage(verifyInfo.verify_image);
					}
				}
			});
		}
		catch (Exception e)
		{
			stopAnmi();
			e.printStackTrace();
		}
	}

	private void startAnmi()
	{
		// Stopping first keeps repeated refresh clicks from leaving an earlier animator running.
		stopAnmi();
		animator = AnimUtil.createRotationAnimator(mView.getRefreshView(), 500, 0, 360);
		if (animator != null)
		{
			animator.start();
		}
	}

	private void stopAnmi()
	{
		if (animator != null)
		{
			animator.cancel();
			animator = null;
		}
	}

	/**
	 * 倒计时
	 */
	public void countdown(final long t)
	{
		// Cancels any running countdown so two timers never write to the send button.
		if (mTimeSub != null)
		{
			mTimeSub.unsubscribe();
		}
		// interval emits 0, 1, 2… once per second, starting immediately; take(t + 1) with t - n
		// gives t down to 0. For t = 60 that is 61 ticks, "60s" to "0s", then onCompleted shows
		// the get-again text. observeOn moves the view updates to the main thread.
		mTimeSub = Observable.interval(0, 1, TimeUnit.SECONDS).take((int) (t + 1)).map(new Func1<Long, Long>()
		{
			@Override
			public Long call(Long aLong)
			{
				return t - aLong;
			}
		}).doOnSubscribe(new Action0()
		{
			@Override
			public void call()
			{
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>()
		{
			@Override
			public void onCompleted()
			{
				mView.getSendView().setText(mContext.getString(R.string.txt_get_smscode_again));
			}

			@Override
			public void onError(Throwable e)
			{
				e.printStackTrace();
			}

			@Override
			public void onNext(Long aLong)
			{
				mView.getSendView().setText(aLong + "s");
			}
		});
	}

	/**
	 * 获取验证码
	 */
	private class SendSmscodeSubscriber extends Subscriber
	{
		@Override
		public void onCompleted()
		{
		}

		@Override
		public void onError(Throwable e)
		{
			e.printStackTrace();
		}

		@Override
		public void onNext(Object resultInfo)
		{
			ToastUtil.showToast(mContext, "短信验证码已发送");
			// The countdown starts only on success; on error the button text stays as it was.
			countdown(COUNT_DOWN);
		}
	}

	@Override
	public void subscribe()
	{
		// Must be paired with unsubscribe, which onDestory calls.
		EventBus.getDefault().register(this);
	}

	@Override
	public void unsubscribe()
	{
		EventBus.getDefault().unregister(this);
	}

	private void finishActivity()
	{
		// Finishes every RegisterActivity and RegisterCompleteActivity on the stack that is not
		// already finishing and leaves all other activities alone.
		for (Activity activity : ActivitysManager.getActivityStack())
		{
			if (activity != null && activity instanceof RegisterActivity && !activity.isFinishing())
			{
				activity.finish();
			}
			
			if (activity != null && activity instanceof RegisterCompleteActivity && !activity.isFinishing())
			{
				activity.finish();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginResultEvent(Event.LoginResultEvent event)
	{
		// Any non-null event closes both screens, whatever it contains.
		if (event != null)
		{
			finishActivity();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCommonEvent(Event.CommonEvent event)
	{
		if (event != null)
		{
			finishActivity();
		}
	}

	@Override
	public void onDestory()
	{
		// Releases the event registration, the refresh animation and the countdown, in that order.
		unsubscribe();
		stopAnmi();
		if (mTimeSub != null)
		{
			mTimeSub.unsubscribe();
			mTimeSub = null;
		}
	}

	@Override
	public void clickCheckBox(boolean isChecked)
	{
		this.isChecked = isChecked;
	}

	@Override
	public void clickPrivate()
	{
		requestTips(Constants.TIPS_PRIVATE);
	}

	@Override
	public void clickService()
	{
		requestTips(Constants.TIPS_SERVICE);
	}

	public void requestTips(String type)
	{
		try
		{
			// The dialog shown here is dismissed on error, on a result, or if subscribing throws.
			LoadingDialog.showDialog(mContext);
			HttpUtil.getWenTips(type).subscribe(new GetWenTipstSubscriber(type));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LoadingDialog.dismissDialog();
		}
	}

	/**
	 * 获取隐私政策、服务协议并打开网页
	 */
	private class GetWenTipstSubscriber extends Subscriber
	{
		private String type;

		public GetWenTipstSubscriber(String type)
		{
			this.type = type;
		}

		@Override
		public void onCompleted()
		{

		}

		@Override
		public void onError(Throwable e)
		{
			e.printStackTrace();
			LoadingDialog.dismissDialog();
		}

		@Override
		public void onNext(Object response)
		{
			LoadingDialog.dismissDialog();
			try
			{
				ResultInfo resultInfo = (ResultInfo) response;
				if (resultInfo != null)
				{
					if (resultInfo.result != null)
					{
						WentipsResponseInfo responseInfo = (WentipsResponseInfo) resultInfo.result;

						// The tips address from the response is replaced with a fixed page for the
						// requested type; the title from the response is kept. Other types open
						// nothing.
						if (Constants.TIPS_PRIVATE.equals(type))
						{

							responseInfo.setTips("https://ih.hospital.example/res/privacy_policy.html");
							IntentUtil.startWeb(mContext, responseInfo.getTitle(), responseInfo.getTips());
						}
						else if (Constants.TIPS_SERVICE.equals(type))
						{

							responseInfo.setTips("https://ih.hospital.example/res/service_terms.html");
							IntentUtil.startWeb(mContext, responseInfo.getTitle(), responseInfo.getTips());
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 注册、找回密码
	 */
	private class RegisterSubscriber extends Subscriber
	{
		@Override
		public void onCompleted()
		{
		}

		@Override
		public void onError(Throwable e)
		{
			e.printStackTrace();
		}

		@Override
		public void onNext(Object resultInfo)
		{
			if (mType == 1)
			{
				ToastUtil.showToast(mContext, "注册成功");
			}
			else
			{
				ToastUtil.showToast(mContext, "找回密码成功");
			}

			// In both modes a successful result logs in with the stored phone and password, then
			// closes the registration screens.
			LoginManager.getInstance().login("86", mPhoneNumber, mPwd);
			finishActivity();
		}
	}

}
