/*
 * Top-up screen for a patient's account balance. Construction wires row taps on the patient list
 * and fetches that list. When the list arrives, the current patient is the one matching
 * info.patientId if bindData supplied info, otherwise the first; that patient's balance is then
 * fetched. clickCharge checks the amount and requests an order with mPayType, then hands the
 * returned callback to PayManager. The result comes back as a PayResultEvent, received only while
 * subscribed.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.response.GetMoneyUrlRespInfo;
import com.dj.health.bean.response.PayRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChargeContract;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.tools.pay.PayManager;
import com.dj.health.tools.pay.PayModel;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class ChargePresenter implements IChargeContract.IPresenter {
	/**
	 * Holds the amount from the last charge attempt, read from the view when the charge runs.
	 */
	private String amount = "";
	//支付方式：ALI_APP 或 WX_APP
	private String mPayType;
	private IChargeContract.IView mView;
	private Context context;
	private PatientInfo mCurrentPatient;
	/**
	 * Set by bindData; the patient list response reads it to pick the initial patient.
	 */
	private GetMoneyUrlRespInfo info;
	private int from;// 非0时支付成功后关闭页面

	public ChargePresenter(IChargeContract.IView view, Context context) {
		this.mView = view;
		this.context = context;
		initData();
	}

	private void initData() {
		//初始化就诊人点击事件
		mView.getPatientAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				PatientInfo patientInfo = (PatientInfo) adapter.getData().get(position);
				// Switching patients clears the view through reset before the new balance arrives.
				mCurrentPatient = patientInfo;
				mView.getPatientAdapter().setSelectPosition(position);
				mView.reset();
				//获取充值余额
				getMoney();
			}
		});

		//获取就诊人列表数据
		requestPatientListData();
	}

	@Override
	public void bindData(GetMoneyUrlRespInfo info, int from) {
		this.info = info;
		this.from = from;
		if (info != null && info.difference != 0) {
			// Prefills the rounded shortfall: a difference of 12.5 becomes 13. A difference of 0
			// leaves the field untouched.
			mView.setEtText("" + Math.round(info.difference));
		}
	}

	/*******************
	 * region 初始化相关
	 **********************/

	//获取就诊人列表数据
	private void requestPatientListData() {
		try {
			LoadingDialog.showDialog(context);
			HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(), "").subscribe(new GetMyPatientListSubscriber());
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialog.dismissDialog();
		}
	}

	//获取充值余额
	private void getMoney() {
		// Returns quietly until a patient is chosen, which covers event-driven refreshes that come
		// early.
		if (mCurrentPatient == null) {
			return;
		}

		try {
			HttpUtil.getBalance("" + mCurrentPatient.id).subscribe(new GetMoneySubscriber());
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialog.dismissDialog();
		}
	}

	//去充值
	private void charge() {
		if (mCurrentPatient == null) return;
		try {
			amount = mView.getInputMoney();
			LoadingDialog.showDialog(context);
			// The amount goes out as the text the user entered; only emptiness was checked before
			// this.
			HttpUtil.charge(mCurrentPatient.id, 0, amount, mPayType).subscribe(new PaySubscriber());
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialog.dismissDialog();
		}
	}


	/*******************
	 * region 通用
	 **********************/

	private void finish() {
		if (context != null && context instanceof Activity) ((Activity) context).finish();
	}


	/*******************
	 * region 实现接口的网络结果
	 **********************/

	//获取就诊人数据
	class GetMyPatientListSubscriber extends Subscriber {
		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			LoadingDialog.dismissDialog();
			e.printStackTrace();
		}

		@Override
		public void onNext(Object o) {
			LoadingDialog.dismissDialog();

			ResultInfo resultInfo = (ResultInfo) o;
			if (resultInfo != null) {
				List<PatientInfo> infos = (List<PatientInfo>) resultInfo.result;
				// The adapter gets the list even when it is empty, which clears the old rows.
				mView.getPatientAdapter().setNewData(infos);

				if (!Util.isCollectionEmpty(infos)) {
					if (info == null) {
						mCurrentPatient = infos.get(0);
					} else {
						// Builds a probe with only the id set and finds it through
						// PatientInfo.equals. With patientId "15", patient 15 is chosen if
						// present; otherwise the first patient is used.
						PatientInfo temp = new PatientInfo();
						temp.id = Integer.valueOf(info.patientId);
						int index = infos.indexOf(temp);
						if (index >= 0) {
							mCurrentPatient = infos.get(index);
						} else {
							mCurrentPatient = infos.get(0);
						}
					}
					getMoney();
				}
			}
		}
	}

	//获取充值余额
	class GetMoneySubscriber extends Subscriber {
		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			e.printStackTrace();
		}

		@Override
		public void onNext(Object o) {
			LoadingDialog.dismissDialog();

			ResultInfo resultInfo = (ResultInfo) o;
			if (resultInfo != null) {
				GetMoneyUrlRespInfo info = (GetMoneyUrlRespInfo) resultInfo.result;
				// Shows available_balance as plain text, with no formatting.
				mView.refreshRestMoney("" + info.available_balance);
			}
		}
	}

	//充值
	class PaySubscriber extends Subscriber {
		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			LoadingDialog.dismissDialog();
			e.printStackTrace();
		}

		@Override
		public void onNext(Object o) {
			LoadingDialog.dismissDialog();
			ResultInfo resultInfo = (ResultInfo) o;

			if (resultInfo != null) {
				PayRespInfo info = (PayRespInfo) resultInfo.result;
				String callback = info.callback;
				// Alipay receives the raw callback string. WeChat gets it parsed into a
				// ReturnDataBean first. Any other pay type leaves the callback unused.
				if (mPayType.equals("ALI_APP")) {
					PayManager.getInstance().aliPay((Activity) context, callback);
				} else if (mPayType.equals("WX_APP")) {
					PayModel.ReturnDataBean bean = JsonUtil.parsData(callback, PayModel.ReturnDataBean.class);
					PayManager.getInstance().wxPay(bean);
				}
			}
		}
	}


	/*******************
	 * region 接口回调
	 **********************/

	@Override
	public void subscribe() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void unsubscribe() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void clickPayType(String payType) {
		// The chosen type is kept for the next charge and highlighted in the view.
		mPayType = payType;
		mView.setSelectPay(payType);
	}

	@Override
	public void clickCharge() {
		if (checkData()) {//验证数据，去充值
			charge();
		}
	}

	@Override
	public void selectNumber(int money) {
		mView.setEtText("" + money);
	}

	@Override
	public void inputChange(String money) {
		if (StringUtil.isEmpty(money)) {
			//选择或输入充值金额。
			ToastUtil.showToast(context, context.getString(R.string.txt_select_money_hint));
		} else {
			// An amount of "0" or "-5" gives a toast and clears the field; positive amounts pass
			// silently.
			if (Integer.valueOf(money) <= 0) {
				//充值金额必须大于0元
				ToastUtil.showToast(context, context.getString(R.string.txt_input_money_min));
				mView.setEtText("");
			}
		}
	}

	//验证充值数据
	private boolean checkData() {
		// Only emptiness is rejected here; zero and negative values are handled by inputChange as
		// the user types.
		if (StringUtil.isEmpty(mView.getInputMoney())) {
			ToastUtil.showToast(context, context.getString(R.string.txt_select_money_hint));
			return false;
		}

		return true;
	}

	/*******************
	 * region EventBus 通知相关
	 **********************/

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayResultEvent(Event.PayResultEvent event) {
		if (event != null) {
			// Result codes other than 1, 2 and 3 are ignored.
			switch (event.result) {
				case 1://支付成功
					ToastUtil.showToast(context, "支付成功");
					// The refresh uses the current patient; if none is set, getMoney returns
					// without a request.
					getMoney();//刷新余额
					if (from != 0) finish();//来源非0时关闭页面
					break;
				case 2:
					ToastUtil.showToast(context, "支付失败");
					break;
				case 3:
					ToastUtil.showToast(context, "取消支付");
					break;
			}
		}
	}
}
