/*
 * Confirms an appointment with one doctor. It shows the DoctorInfo passed in the launching intent
 * and collects the patient, date, illness text, five history rows, uploaded images and an
 * agreement checkbox. The activity is a passive view: every click or selection is forwarded to a
 * ConfirmReservationPresenter. The presenter calls back setters such as setDoctorText,
 * setDateTime, setPatient and setSelectHistory to fill the screen. initData uses widgets found in
 * initView, so initView must run first. The presenter is unsubscribed in onDestroy, and photo
 * results are forwarded to TakephotoUtil.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.UploadImageViewAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ShiftListInfo;
import com.dj.health.bean.ShiftTypeInfo;
import com.dj.health.constants.Constants;
import com.dj.health.operation.inf.IConfirmReservationContract;
import com.dj.health.operation.presenter.ConfirmReservationPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.ui.widget.Star;
import com.ha.cjy.common.ui.widget.list.GridItemDecoration;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.tag.AutoLinearLayoutUtil;

import java.util.List;

public class ConfirmReservationActivity extends BaseActivity implements View.OnClickListener, IConfirmReservationContract.IView {

    /**
     * Intent extra key for the Parcelable DoctorInfo read in initData. Callers must put the doctor
     * under this key, otherwise the presenter is bound to null.
     */
    public static final String DATA_DOCTOR = "data_doctor";
    private TextView btnBack;
    private TextView tvType;
    private ImageView ivDoctorAvatar;
    private TextView tvDoctor;
    private TextView tvDept;
    private TextView tvNumber;
    private Star star;
    private AutoLinefeedLayout goodatIllnessView;
    private TextView tvUser;
    private ImageView btnAdd;
    private EditText etIllness;
    private TextView btnExample;
    private ImageView btnChooseDate;
    private Button btnSubmit;
    private TextView tvTime;
    private TextView tvPriceTime;
    private TextView tvOriginPrice;
    private EditText etDesc;
    private RelativeLayout layoutPastHistory;
    private RelativeLayout layoutMarriesHistory;
    private RelativeLayout layoutAllneryHistory;
    private RelativeLayout layoutPersonalHabitHistory;
    private RelativeLayout layoutFamilyHistory;
    private RecyclerView uploadImageListView;
    private RelativeLayout layoutPatient;
    private TextView tvReservationTitle;
    private TextView tvReservationTime;
    private TextView tvReservationPatient;
    private TextView tvReservationExample;
    private CheckBox btnCheck;
    private TextView btnAgreeView;
    private LinearLayout layoutGoodatIllness;
    private UploadImageViewAdapter adapter;
    private IConfirmReservationContract.IPresenter presenter;
    /**
     * Becomes true once setDiseases has built tags from a non-empty list. setDoctorText checks it
     * so later doctor updates do not rebuild the disease tags.
     */
    private boolean isInit = false;
    /**
     * Multi-choice tag helper for the disease chips, configured in initAutoLinearLayout and filled
     * by setDiseases.
     */
    private AutoLinearLayoutUtil<BaseKeyVauleInfo> autoLinearLayoutUtil;
    private LinearLayout layoutTime;
    private NestedScrollView scrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_reservation);
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_confirm_reservation;
    }

    @Override
    public void initData() {
        // The tag callback reads the presenter field only when a tag is tapped, so configuring the
        // helper before the presenter is created does not dereference a null presenter.
        initAutoLinearLayout();
        adapter = new UploadImageViewAdapter();
        // Uploaded images are laid out in three columns with 10dp gaps in both directions and a
        // transparent divider; the presenter reaches the adapter through getAdapter.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        GridItemDecoration itemDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.dp_10)
                .setVerticalSpan(R.dimen.dp_10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        uploadImageListView.addItemDecoration(itemDecoration);
        uploadImageListView.setLayoutManager(manager);
        uploadImageListView.setAdapter(adapter);
        // getParcelableExtra yields null when the extra is absent, and setDoctorText returns early
        // in that case.
        DoctorInfo model = getIntent().getParcelableExtra(DATA_DOCTOR);
        presenter = new ConfirmReservationPresenter(this, this);
        presenter.bindData(model);
        presenter.subscribe();
    }

    @Override
    public void initView() {
        scrollView = findViewById(R.id.scrollview);
        btnBack = findViewById(R.id.btn_back);
        tvType = findViewById(R.id.tv_type);
        ivDoctorAvatar = findViewById(R.id.iv_avatar);
        tvDoctor = findViewById(R.id.tv_name);
        tvDept = findViewById(R.id.tv_dept_name);
        tvNumber = findViewById(R.id.tv_number);
        star = findViewById(R.id.rb_star);
        layoutGoodatIllness = findViewById(R.id.layout_goodat_illness);
        // The disease section starts hidden and is shown only when setDiseases receives a
        // non-empty list.
        layoutGoodatIllness.setVisibility(View.GONE);
        goodatIllnessView = findViewById(R.id.view_goodat_illness);
        tvUser = findViewById(R.id.tv_user);
        btnAdd = findViewById(R.id.btn_add);
        etIllness = findViewById(R.id.et_illness);
        btnExample = findViewById(R.id.tv_example);
        btnChooseDate = findViewById(R.id.btn_choose_date);
        btnSubmit = findViewById(R.id.btn_submit);
        tvTime = findViewById(R.id.tv_time);
        tvPriceTime = findViewById(R.id.tv_price_time);
        tvOriginPrice = findViewById(R.id.tv_origin_price);
        etDesc = findViewById(R.id.et_desc);
        layoutPastHistory = findViewById(R.id.layout_past_history);
        layoutMarriesHistory = findViewById(R.id.layout_marries_history);
        layoutAllneryHistory = findViewById(R.id.layout_allergy_history);
        layoutFamilyHistory = findViewById(R.id.layout_family_history);
        layoutPersonalHabitHistory = findViewById(R.id.layout_personal_habit);
        uploadImageListView = findViewById(R.id.upload_image_listview);
        layoutPatient = findViewById(R.id.layout_patient);
        tvReservationTitle = findViewById(R.id.tv_confirm_reservation_title);
        tvReservationTime = findViewById(R.id.tv_confirm_reservation_time);
        tvReservationPatient = findViewById(R.id.tv_confirm_reservation_patient);
        tvReservationExample = findViewById(R.id.tv_confirm_reservation_example);
        // Must run after the four reservation TextViews above are found, because it sets their
        // text.
        initReservationTitle();
        btnCheck = findViewById(R.id.btn_check);
        btnAgreeView = findViewById(R.id.tv_hint_center);
        layoutTime = findViewById(R.id.layout_time);
        ImageChangeUtil.changeBackIcon(this, btnBack);
        ImageChangeUtil.changeDateIcon(this, btnChooseDate);
        ImageChangeUtil.changeBtnAddIcon(this, btnAdd);
        ImageChangeUtil.changeCheckbg(this, btnCheck);
    }

    /**
     * Styles the disease tags for the none, normal and selected states: background drawables, text
     * colors and four-value padding arrays. Multi-choice mode is enabled, so only onMultiSelected
     * does work. It passes the whole current selection to presenter.clickDiseases; the
     * single-selection callback is left empty.
     */
    private void initAutoLinearLayout() {
        autoLinearLayoutUtil = new AutoLinearLayoutUtil<>(this, R.layout.item_jobtitle_list, R.id.tv_title);
        autoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_dieases_normal;
        autoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_dieases_normal;
        autoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_diseases_selected;

        autoLinearLayoutUtil.textColorNoneId = R.color.color_gray;
        autoLinearLayoutUtil.textColorNormalId = R.color.color_gray;
        autoLinearLayoutUtil.textColorSelectedId = R.color.color_white;
        autoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        autoLinearLayoutUtil.normalPadding = new int[]{24, 12, 24, 12};
        autoLinearLayoutUtil.setMultiChoice(true);
        autoLinearLayoutUtil.setCallback(new AutoLinearLayoutUtil.SelectTagCallback<BaseKeyVauleInfo>() {
            @Override
            public void onSelected(int selectedPosition, BaseKeyVauleInfo item) {

            }

            @Override
            public void onMultiSelected(List<BaseKeyVauleInfo> itemList) {
                presenter.clickDiseases(itemList);
            }
        });
    }

    /**
     * With a null or empty list the section is hidden and isInit stays false, so a later
     * setDoctorText call tries again. Otherwise both the container and the helper's tracked views
     * are cleared before one tag per disease is added, indexed by list position. Repeated calls
     * therefore replace the tags instead of appending duplicates.
     */
    public void setDiseases(List<BaseKeyVauleInfo> diseases) {
        if (Util.isCollectionEmpty(diseases)) {
            layoutGoodatIllness.setVisibility(View.GONE);
        } else {
            layoutGoodatIllness.setVisibility(View.VISIBLE);
            goodatIllnessView.removeAllViews();
            autoLinearLayoutUtil.clearView();
            for (int i = 0; i < diseases.size(); i++) {
                View v = autoLinearLayoutUtil.createTagView(i, diseases.get(i), diseases.get(i).name, true);
                goodatIllnessView.addView(v);
            }
            autoLinearLayoutUtil.refreshTag(-1, true);
            isInit = true;
        }
    }

    private void initReservationTitle() {
        // The string resources contain HTML markup, which Html.fromHtml turns into styled text.
        tvReservationTitle.setText(Html.fromHtml(getString(R.string.txt_sure_reservation_info)));
        tvReservationTime.setText(Html.fromHtml(getString(R.string.txt_reservation_time_info_hint)));
        tvReservationPatient.setText(Html.fromHtml(getString(R.string.txt_reservation_user_info_hint)));
        tvReservationExample.setText(Html.fromHtml(getString(R.string.txt_history_hint)));
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnExample.setOnClickListener(this);
        btnChooseDate.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        layoutPastHistory.setOnClickListener(this);
        layoutAllneryHistory.setOnClickListener(this);
        layoutFamilyHistory.setOnClickListener(this);
        layoutPersonalHabitHistory.setOnClickListener(this);
        layoutMarriesHistory.setOnClickListener(this);
        // Each toggle passes the new checked state straight to the presenter; the activity keeps
        // no copy of it.
        btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                presenter.clickCheckBox(b);
            }
        });
        btnAgreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each history row maps to one Constants key. The same key comes back through
        // setSelectHistory to pick which row to fill, so the two mappings must stay in step.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add:
                presenter.clickChoosePatient();
                break;
            case R.id.btn_choose_date:
                presenter.clickChooseDate();
                break;
            case R.id.btn_submit:
                presenter.clickSubmit();
                break;
            case R.id.tv_example:
                presenter.clickExample(btnExample);
                break;
            case R.id.layout_past_history:
                presenter.clickPersonalHistory(Constants.PastHistory);
                break;
            case R.id.layout_personal_habit:
                presenter.clickPersonalHistory(Constants.PersonalHistory);
                break;
            // The family-history row uses GeneticHistory, and the marriage row below uses
            // ObstericalHistory.
            case R.id.layout_family_history:
                presenter.clickPersonalHistory(Constants.GeneticHistory);
                break;
            case R.id.layout_allergy_history:
                presenter.clickPersonalHistory(Constants.Allergy);
                break;
            case R.id.layout_marries_history:
                presenter.clickPersonalHistory(Constants.ObstericalHistory);
                break;
            case R.id.tv_hint_center:
                presenter.clickAgreeView();
                break;
        }
    }

    @Override
    public void setDoctorText(DoctorInfo mDoctorInfo) {
        if (mDoctorInfo == null) {
            return;
        }
        String url = mDoctorInfo.avatarUrl;
        GlideUtil.glideRoundedCorner(this, ivDoctorAvatar, url, R.drawable.default_avatar_rect, 10);
        tvDoctor.setText(mDoctorInfo.name + " " + mDoctorInfo.getJobTitle());
        tvDept.setText(mDoctorInfo.deptName);
        star.setMark((float) mDoctorInfo.score);
        ShiftListInfo shiftListInfo = mDoctorInfo.selectedShiftInfo;
        if (shiftListInfo == null) {
            return;
        }
        ShiftTypeInfo shiftTypeInfo = shiftListInfo.shiftType;
        tvType.setText(shiftTypeInfo.name);
        // The price is formatted by Util.getPercentString2Point. The duration is joined directly
        // to its unit, so a duration of 30 with unit "min" shows "30min".
        tvPriceTime.setText(getString(R.string.txt_price_time, Util.getPercentString2Point(shiftTypeInfo.realPrice),
                shiftTypeInfo.duration + shiftTypeInfo.durationUnit));
        // The original price line is shown only when it differs from the real price; otherwise it
        // is hidden.
        if (shiftTypeInfo.realPrice != shiftTypeInfo.price) {
            tvOriginPrice.setVisibility(View.VISIBLE);
            tvOriginPrice.setText(getString(R.string.txt_origin_price, Util.getPercentString2Point(shiftTypeInfo.price)));
        } else {
            tvOriginPrice.setVisibility(View.GONE);
        }
        // Disease tags are built only on the first call that reaches this point, so selections
        // made by the user are not rebuilt by later refreshes.
        if (!isInit)
            setDiseases(mDoctorInfo.diseases);
    }

    @Override
    public void setDateTime(String dateTimeStr) {
        tvTime.setText(dateTimeStr);
    }

    @Override
    public void setPatient(String patientStr) {
        tvUser.setText(patientStr);
    }

    /**
     * Reads the etIllness field; etDesc is used only as a scroll target in scrollTo.
     */
    @Override
    public String getDesc() {
        return etIllness.getText().toString();
    }

    @Override
    public void setSelectHistory(String key, String json) {
        if (key.equals(Constants.PersonalHistory)) {
            ((TextView) layoutPersonalHabitHistory.findViewById(R.id.tv_content)).setText(json);
        } else if (key.equals(Constants.Allergy)) {
            ((TextView) layoutAllneryHistory.findViewById(R.id.tv_content)).setText(json);
        } else if (key.equals(Constants.ObstericalHistory)) {
            ((TextView) layoutMarriesHistory.findViewById(R.id.tv_content)).setText(json);
        } else if (key.equals(Constants.GeneticHistory)) {
            ((TextView) layoutFamilyHistory.findViewById(R.id.tv_content)).setText(json);
        } else if (key.equals(Constants.PastHistory)) {
            ((TextView) layoutPastHistory.findViewById(R.id.tv_content)).setText(json);
        }
    }

    /**
     * These history row getters expose the rows so the presenter can work with the views directly.
     */
    @Override
    public View getPastHistory() {
        return layoutPastHistory;
    }

    @Override
    public View getPersonalHabitHistory() {
        return layoutPersonalHabitHistory;
    }

    @Override
    public View getMarriesHistory() {
        return layoutMarriesHistory;
    }

    @Override
    public View getFamilyHistory() {
        return layoutFamilyHistory;
    }

    @Override
    public View getAllneryHistory() {
        return layoutAllneryHistory;
    }

    @Override
    public View getExampleView() {
        return btnExample;
    }

    @Override
    public UploadImageViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getLayoutTime() {
        return layoutTime;
    }

    /**
     * Each branch waits 200 ms before scrolling so that layout has settled and getTop returns the
     * view's final position. Only these three ids are handled; any other id does nothing. The
     * layout_time branch posts through etDesc, but the Runnable still reads layoutTime, and every
     * post runs on the same UI thread.
     */
    @Override
    public void scrollTo(int viewId) {
        if (viewId == R.id.layout_time) {
            etDesc.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, layoutTime.getTop());
                }
            }, 200);
        } else if (viewId == R.id.et_desc) {
            etDesc.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, etDesc.getTop());
                }
            }, 200);
        } else if (viewId == R.id.layout_patient) {
            layoutPatient.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, layoutPatient.getTop());
                }
            }, 200);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the presenter when the screen is destroyed, ending the work started by
        // subscribe in initData.
        presenter.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, is forwarded so the photo helper can
        // handle camera or gallery returns.
        TakephotoUtil.onActivityResult(requestCode, resultCode, data);
    }
}
