/*
 * Quick consultation booking: the user picks a patient, describes symptoms, fills medical history
 * rows, attaches images and agrees to terms, then submits for a department chosen by triage rather
 * than a doctor. FastReservationPresenter holds all request and click logic. The activity forwards
 * every click to it and implements both the booking view and the payment detail view, so the
 * presenter can fill text, read the description and get at the rows, adapter and scroll target.
 * Image picks come back through onActivityResult to TakephotoUtil and then to the presenter as an
 * event. The presenter is bound, then subscribed in initData and unsubscribed in onDestroy.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.UploadImageViewAdapter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.ShiftListInfo;
import com.dj.health.bean.ShiftTypeInfo;
import com.dj.health.bean.response.MedicalRecordInfo;
import com.dj.health.constants.Constants;
import com.dj.health.operation.inf.IConfirmReservationContract;
import com.dj.health.operation.inf.IReservationDetailContract;
import com.dj.health.operation.presenter.FastReservationPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.list.GridItemDecoration;

/**
 * 快速问诊预约：按科室（智能导诊结果）提交图文问诊，不选医生。
 * FastReservationPresenter 负责请求和点击逻辑，本页按它的要求填充和交出视图；提交成功后去支付页。
 */
public class FastReservationActivity extends BaseActivity implements View.OnClickListener,
        IConfirmReservationContract.IView, IReservationDetailContract.IView {

    /**
     * Intent extra key for the DoctorInfo that carries the department.
     */
    public static final String DATA_DOCTOR = "data_doctor";
    private TextView btnBack;
    private TextView tvTitle;
    private NestedScrollView scrollView;
    private TextView tvDoctor;
    private TextView tvDept;
    private TextView tvType;
    private TextView tvPriceTime;
    private LinearLayout layoutPatient;
    private TextView tvUser;
    private ImageView btnAdd;
    private LinearLayout layoutTime;
    private TextView tvTime;
    private ImageView btnChooseDate;
    private EditText etDesc;
    private TextView btnExample;
    private LinearLayout layoutPastHistory;
    private LinearLayout layoutPersonalHabitHistory;
    private LinearLayout layoutMarriesHistory;
    private LinearLayout layoutFamilyHistory;
    private LinearLayout layoutAllneryHistory;
    private RecyclerView uploadImageListView;
    private CheckBox btnCheck;
    private TextView btnAgreeView;
    private Button btnSubmit;
    /**
     * Its list always ends with the empty Uri cell used to add a picture.
     */
    private UploadImageViewAdapter adapter;
    private FastReservationPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_reservation);
    }

    @Override
    public int getRootViewId() {
        // Returns the same layout that onCreate sets.
        return R.layout.activity_fast_reservation;
    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("快速问诊");
        scrollView = findViewById(R.id.scrollview);
        tvDoctor = findViewById(R.id.tv_name);
        tvDept = findViewById(R.id.tv_dept_name);
        tvType = findViewById(R.id.tv_type);
        tvPriceTime = findViewById(R.id.tv_price_time);
        layoutPatient = findViewById(R.id.layout_patient);
        tvUser = findViewById(R.id.tv_user);
        btnAdd = findViewById(R.id.btn_add);
        layoutTime = findViewById(R.id.layout_time);
        // 快速问诊是图文问诊，不选时间点（presenter 只在视频问诊时要求 timeId）
        layoutTime.setVisibility(View.GONE);
        tvTime = findViewById(R.id.tv_time);
        btnChooseDate = findViewById(R.id.btn_choose_date);
        etDesc = findViewById(R.id.et_desc);
        btnExample = findViewById(R.id.tv_example);
        layoutPastHistory = findViewById(R.id.layout_past_history);
        layoutPersonalHabitHistory = findViewById(R.id.layout_personal_habit);
        layoutMarriesHistory = findViewById(R.id.layout_marries_history);
        layoutFamilyHistory = findViewById(R.id.layout_family_history);
        layoutAllneryHistory = findViewById(R.id.layout_allergy_history);
        uploadImageListView = findViewById(R.id.upload_image_listview);
        btnCheck = findViewById(R.id.btn_check);
        btnAgreeView = findViewById(R.id.tv_hint_center);
        btnSubmit = findViewById(R.id.btn_submit);
        ImageChangeUtil.changeBackIcon(this, btnBack);
        ImageChangeUtil.changeDateIcon(this, btnChooseDate);
        ImageChangeUtil.changeBtnAddIcon(this, btnAdd);
        ImageChangeUtil.changeCheckbg(this, btnCheck);
    }

    @Override
    public void initData() {
        adapter = new UploadImageViewAdapter();
        // Three image cells per row, spaced by the transparent decoration below.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        GridItemDecoration itemDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.dp_10)
                .setVerticalSpan(R.dimen.dp_10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        // The decoration adds a 10dp gap both ways and, with setShowLastLine, below the last row
        // too.
        uploadImageListView.addItemDecoration(itemDecoration);
        uploadImageListView.setLayoutManager(manager);
        uploadImageListView.setAdapter(adapter);
        // 空 Uri 是“添加图片”格；presenter 选图后整表替换时也会补上这一格
        adapter.addData(new Uri.Builder().build());

        // 只带科室（deptId、deptName）的医生信息，科室直接显示
        DoctorInfo model = getIntent().getParcelableExtra(DATA_DOCTOR);
        // Fills department and price text before the presenter exists; a null extra leaves the
        // defaults.
        setDoctorText(model);
        // The activity is passed for every role the presenter takes: context, booking view and
        // payment view.
        presenter = new FastReservationPresenter(this, this, this);
        // bindData runs before subscribe, so the presenter has the department before any event
        // arrives.
        presenter.bindData(model);
        presenter.subscribe();
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnChooseDate.setOnClickListener(this);
        btnExample.setOnClickListener(this);
        layoutPastHistory.setOnClickListener(this);
        layoutPersonalHabitHistory.setOnClickListener(this);
        layoutMarriesHistory.setOnClickListener(this);
        layoutFamilyHistory.setOnClickListener(this);
        layoutAllneryHistory.setOnClickListener(this);
        btnAgreeView.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each change of the agreement box is reported, including unchecking.
                presenter.clickCheckBox(b);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 只有“添加图片”格打开选图
                if (StringUtil.isEmpty(((Uri) adapter.getData().get(position)).toString())) {
                    presenter.takePhoto();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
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
            case R.id.tv_example:
                presenter.clickExample(btnExample);
                break;
            case R.id.layout_past_history:
                presenter.clickPersonalHistory(Constants.PastHistory);
                break;
            case R.id.layout_personal_habit:
                presenter.clickPersonalHistory(Constants.PersonalHistory);
                break;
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
            case R.id.btn_submit:
                presenter.clickSubmit();
                break;
        }
    }

    /**
     * 科室总是显示；有医生姓名时显示医生，有选中的问诊类型时显示类型和价格
     */
    @Override
    public void setDoctorText(DoctorInfo doctorInfo) {
        if (doctorInfo == null) {
            // With no doctor info every header field keeps its layout text.
            return;
        }
        tvDept.setText(doctorInfo.deptName);
        if (StringUtil.isEmpty(doctorInfo.name)) {
            tvDoctor.setVisibility(View.GONE);
        } else {
            tvDoctor.setVisibility(View.VISIBLE);
            // Example: a doctor named A with job title B shows "A B".
            tvDoctor.setText(doctorInfo.name + " " + doctorInfo.getJobTitle());
        }
        ShiftListInfo shiftListInfo = doctorInfo.selectedShiftInfo;
        // A department-only DoctorInfo usually has no selected shift, so type and price stay as
        // laid out.
        if (shiftListInfo == null || shiftListInfo.shiftType == null) {
            return;
        }
        ShiftTypeInfo shiftTypeInfo = shiftListInfo.shiftType;
        tvType.setText(shiftTypeInfo.name);
        // Price and length fill the placeholders of txt_price_time; length is duration joined
        // directly to durationUnit, for example 30 and "分钟" give "30分钟".
        tvPriceTime.setText(getString(R.string.txt_price_time, Util.getPercentString2Point(shiftTypeInfo.realPrice),
                shiftTypeInfo.duration + shiftTypeInfo.durationUnit));
    }

    @Override
    public void setDateTime(String dateTimeStr) {
        tvTime.setText(dateTimeStr);
    }

    @Override
    public void setPatient(String patientStr) {
        tvUser.setText(patientStr);
    }

    @Override
    public String getDesc() {
        // Not trimmed; any check for empty text is the presenter's.
        return etDesc.getText().toString();
    }

    @Override
    public void setSelectHistory(String key, String json) {
        // 每行病史里都有 tv_content；未知的 key 不处理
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

    @Override
    public void scrollTo(int viewId) {
        // 延时等布局完成，再滚到提示缺少的那一项
        final View target;
        // Only the three rows the presenter can flag are handled; any other ID is ignored.
        if (viewId == R.id.layout_time) {
            target = layoutTime;
        } else if (viewId == R.id.et_desc) {
            target = etDesc;
        } else if (viewId == R.id.layout_patient) {
            target = layoutPatient;
        } else {
            return;
        }
        // The 200ms delay gives layout time to settle before top offsets are read.
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The y offset is measured from the top of the scrolled content, not from the
                // screen.
                scrollView.scrollTo(0, getTopInScrollView(target));
            }
        }, 200);
    }

    /**
     * 视图相对滚动内容顶部的位置（逐级累加父布局的 top）
     */
    private int getTopInScrollView(View view) {
        int top = 0;
        View current = view;
        // The sum stops at scrollView, so its own top is left out. Example: etDesc at top 40
        // inside a section at top 300 inside the scroll child at 0 gives 340.
        while (current != null && current != scrollView) {
            top += current.getTop();
            // Stops when the parent is not a View; a view outside scrollView sums up to the root
            // instead.
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return top;
    }

    //========支付视图（presenter 内的 ReservationDetailPresenter 使用）========
    @Override
    public void setPatientInfo(PatientInfo info) {
        // Only the name reaches the patient row; a null patient leaves it unchanged.
        if (info != null) {
            setPatient(info.name);
        }
    }

    @Override
    public void setReservationInfo(ReservationInfo info) {
        // 本页还没有预约单，提交成功后在支付页显示
    }

    @Override
    public void setMedicalRecord(MedicalRecordInfo recordInfo) {
        // 本页不显示病历
    }

    @Override
    public void setSelectPay(String payType) {
        // 支付方式在提交后打开的支付页选择，本页不显示
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter is created in initData, so this assumes initData ran.
        presenter.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选图、拍照的结果交给 TakephotoUtil，再以 TakePhotoResultEvent 回到 presenter
        TakephotoUtil.onActivityResult(requestCode, resultCode, data);
    }
}
