/*
 * Displays a patient's profile and personal-history rows for a reservation passed in the intent.
 * initData picks a presenter by DJHealthApplication.APP_VERSION_DOCTOR, subscribes it and hands it
 * the reservation. The presenter reports back through the IReservationDetailContract.IView
 * methods, and of those only setPatientInfo acts here; the other three are empty. The presenter is
 * subscribed in initData and unsubscribed in onDestroy.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.PersonalHistoryInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.MedicalRecordInfo;
import com.dj.health.operation.inf.IReservationDetailContract;
import com.dj.health.operation.presenter.ReservationDetailPresenter;
import com.dj.health.operation.presenter.doctor.FindMedicalRecordDetailPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：患者信息界面
 */
public class PatientInfoActivity extends BaseActivity implements View.OnClickListener, IReservationDetailContract.IView {

	private TextView btnBack;
	private ImageView ivAvatar;
	private ImageView ivSex;
	private View bgView;
	private TextView tvUserName;
	private TextView tvIdno;
	private TextView tvCardno;
	private TextView tvDesc;
	private LinearLayout layoutPersonalHistory;

	private TextView tvIdnoType;

	/**
	 * Assigned in initData; onDestroy calls unsubscribe on it directly, so it relies on initData
	 * having run.
	 */
	private IReservationDetailContract.IPresenter presenter;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_info);

	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		/** 预约信息 */
		ReservationInfo reservationInfo = intent.getParcelableExtra("data_reservation");
		// The doctor build uses FindMedicalRecordDetailPresenter, otherwise
		// ReservationDetailPresenter. Both receive this activity as context and as view.
		if (DJHealthApplication.APP_VERSION_DOCTOR) {
			presenter = new FindMedicalRecordDetailPresenter(this, this);
		} else {
			presenter = new ReservationDetailPresenter(this, this);
		}
		// The presenter is subscribed before it gets the reservation. The reservation is passed on
		// as read, null when the extra is absent.
		presenter.subscribe();
		presenter.bindData(reservationInfo);
	}

	@Override
	public void initView() {
		btnBack = (TextView) findViewById(R.id.btn_back);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvIdnoType = (TextView) findViewById(R.id.tv_idno_type);
		tvIdno = (TextView) findViewById(R.id.tv_idno);
		tvCardno = (TextView) findViewById(R.id.tv_cardnumber);
		tvDesc = (TextView) findViewById(R.id.tv_illness_result);
		layoutPersonalHistory = (LinearLayout) findViewById(R.id.layout_personal_illness_history);
		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		ivSex = (ImageView) findViewById(R.id.iv_sex);
		bgView = findViewById(R.id.view_bg);
		ImageChangeUtil.changeOvalBg(this, bgView);
	}

	@Override
	public void initListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_back) {
			finish();
		}
	}


	@Override
	public void setPatientInfo(PatientInfo patientInfo) {
		tvUserName.setText(patientInfo.name);
		// The id-type label is only replaced when idType is present; otherwise the layout's own
		// text remains.
		if (patientInfo.idType != null) {
			tvIdnoType.setText(patientInfo.idType.name + "：");
		}
		// The avatar is loaded as a circle with default_avatar as fallback, and the sex icon is
		// loaded from its URL.
		GlideUtil.glideCircle(this, ivAvatar, patientInfo.avatar,R.drawable.default_avatar);
		GlideUtil.glide(this, ivSex, patientInfo.sexUrl);
		tvIdno.setText(patientInfo.idNo);
		tvCardno.setText(patientInfo.cardNo);
		// The description is placed into a string resource and parsed as HTML, so markup in that
		// resource renders as styling.
		tvDesc.setText(Html.fromHtml(getString(R.string.txt_patient_description, patientInfo.getDescription())));
		createPersonalHistoryView(patientInfo);
	}

	/**
	 * 创建个人史控件
	 *
	 * @param patientInfo 用户信息
	 */
	private void createPersonalHistoryView(PatientInfo patientInfo) {
		// removeAllViews comes first so a repeated call rebuilds the rows instead of appending a
		// second set.
		if (patientInfo == null) return;
		layoutPersonalHistory.removeAllViews();
		// Holds string resource ids, one label per row; the number of rows equals this array's
		// length.
		int[] typeArray = Util.getStringConfig(this, R.array.personal_history);
		int length = typeArray.length;
		List<String> list = new ArrayList<>();
		// The five texts are added in a fixed order (past, obstetrical, allergy, genetic,
		// personal), and row i pairs label i with text i, so the resource array must list labels
		// in this same order.
		if (patientInfo.mrDetail != null) {
			PersonalHistoryInfo personalHistoryInfo = patientInfo.mrDetail;
			list.add(personalHistoryInfo.getPastHistory());
			list.add(personalHistoryInfo.getObstericalHistory());
			list.add(personalHistoryInfo.getAllergyHistory());
			list.add(personalHistoryInfo.getGeneticHistory());
			list.add(personalHistoryInfo.getPersonalHistory());
		}
		for (int i = 0; i < length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.view_personal_history, null);
			TextView tag = (TextView) view.findViewById(R.id.tv_tag);
			TextView tvHistory = (TextView) view.findViewById(R.id.tv_my_illness_history);
			tag.setText(getString(typeArray[i]) + "：");
			// Without mrDetail the list is empty and every row shows only its label. With a
			// six-label array, rows 0 to 4 get texts and row 5 keeps only its label.
			if (!Util.isCollectionEmpty(list) && i <= list.size() - 1) {
				tvHistory.setText(list.get(i));
			}
			layoutPersonalHistory.addView(view);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.unsubscribe();
	}

	@Override
	public void setMedicalRecord(MedicalRecordInfo medicalRecordInfo) {

	}

	@Override
	public void setSelectPay(String channelId) {

	}

	@Override
	public void setReservationInfo(ReservationInfo reservationInfo) {

	}
}
