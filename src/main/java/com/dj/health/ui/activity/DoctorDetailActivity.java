/*
 * Shows a doctor's profile: avatar, name with job title, department, description, specialties, a
 * wrap-around row of disease tags and an optional shift section. initData reads the doctor, the
 * show-shift flag and a "data_info" key from the intent, then creates a DoctorDetailPresenter on
 * the shift container, subscribes it and calls bindData. The public setDoctorText, setDiseases and
 * setFocus methods fill the screen from a DoctorInfo. The follow state is stored as a Boolean tag
 * on the follow button and passed to presenter.clickFocus on each click. The presenter is
 * unsubscribed in onDestroy, which pairs with the subscribe call in initData.
 */
package com.dj.health.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.operation.presenter.DoctorDetailPresenter;
import com.dj.health.tools.IntentUtil;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.ui.widget.ExpandableTextView;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.Util;
import com.ha.cjy.common.util.tag.AutoLinearLayoutUtil;

import java.util.List;

public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key for the Parcelable DoctorInfo shown on this screen.
     */
    public static final String DATA_DOCTOR = "data_doctor";

    /**
     * 是否显示排班
     */
    public static final String DATA_SHOW_SHIFT = "data_show_shift";

    private ImageView ivDoctorAvatar;
    private TextView tvDoctorName;
    private TextView tvDeptName;
    private ExpandableTextView tvDescript;
    private LinearLayout layoutGoodat;
    private TextView tvGoodat;
    private LinearLayout layoutGoodatIllness;
    private TextView btnElicense;
    private ImageView ivSex;
    private AutoLinefeedLayout goodatIllnessView;
    private LinearLayout layoutShift;
    private TextView btnFocus;
    private TextView btnBack;
    private LinearLayout layoutContainer;
    private TextView tvEmptyText;

    private DoctorDetailPresenter presenter;

    /**
     * Builds the disease tag views. It is set up in initAutoLinearLayout before any call to
     * setDiseases.
     */
    private AutoLinearLayoutUtil<BaseKeyVauleInfo> autoLinearLayoutUtil;

    /**
     * Set from the intent when present and replaced by setDoctorText. The licence-photo click uses
     * it, so it can still be null there if neither source supplied a doctor.
     */
    private DoctorInfo doctorInfo;
    /**
     * Decides whether the shift section is shown. It defaults to true and is applied only inside
     * setDoctorText.
     */
    private boolean showShift = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
    }

    /**
     * Uses btnFocus and layoutContainer, so it relies on initView having run first. The follow
     * button is hidden in the doctor-side build of the app.
     */
    @Override
    public void initData() {
        if (DJHealthApplication.APP_VERSION_DOCTOR){
            btnFocus.setVisibility(View.GONE);
        }
        initAutoLinearLayout();

        // The field is overwritten only by a non-null extra, so a missing extra leaves the field
        // unchanged.
        DoctorInfo doctorInfo = (DoctorInfo) getIntent().getParcelableExtra(DATA_DOCTOR);
        if (doctorInfo != null) {
            this.doctorInfo = doctorInfo;
        }
        // Missing extra means the shift section is shown.
        showShift = getIntent().getBooleanExtra(DATA_SHOW_SHIFT,true);
        // May be null; it is passed to bindData unchanged.
        String shifKey = getIntent().getStringExtra("data_info");

        // subscribe is called before bindData, and the matching unsubscribe is in onDestroy.
        presenter = new DoctorDetailPresenter(this,layoutContainer);
        presenter.subscribe();
        presenter.bindData(this.doctorInfo,shifKey);
    }

    @Override
    public void initView() {
        btnElicense = (TextView) findViewById(R.id.btn_elicense);
        btnBack = (TextView) findViewById(R.id.btn_back);
        ivDoctorAvatar = (ImageView) findViewById(R.id.iv_doctor_avatar);
        tvDoctorName = (TextView) findViewById(R.id.tv_name);
        tvDeptName = (TextView) findViewById(R.id.tv_dept_name);
        tvDescript = (ExpandableTextView) findViewById(R.id.tv_descript);


        layoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        // The empty text is looked up inside layoutContainer, so that layout must contain
        // tv_empty_text; it is preset to the no-shift message.
        tvEmptyText = (TextView) layoutContainer.findViewById(R.id.tv_empty_text);
        tvEmptyText.setText(getString(R.string.txt_empty_shift));

        layoutGoodat = (LinearLayout) findViewById(R.id.layout_goodat);
        tvGoodat = (TextView) findViewById(R.id.tv_goodat);
        layoutGoodatIllness = (LinearLayout) findViewById(R.id.layout_goodat_illness);
        goodatIllnessView = (AutoLinefeedLayout) findViewById(R.id.view_goodat_illness);

        layoutShift = (LinearLayout) findViewById(R.id.layout_shift);

        btnFocus = (TextView) findViewById(R.id.btn_focus);

        ivSex = (ImageView) findViewById(R.id.iv_sex);

        ivSex.setVisibility(View.GONE);
        // Gives btnFocus a Boolean tag right away. onClick unboxes that tag, and unboxing a null
        // tag would throw.
        setFocus(false);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnFocus.setOnClickListener(this);
        btnElicense.setOnClickListener(this);
    }

    /**
     * All three tag states share one background and one text colour, so a selected tag looks the
     * same as an unselected one. Both callbacks are empty, which makes the tags display-only. Tags
     * with a "none" state get the tighter padding array {0, 4, 16, 4}, and the others get {24, 12,
     * 24, 12}.
     */
    private void initAutoLinearLayout() {
        autoLinearLayoutUtil = new AutoLinearLayoutUtil<>(this, R.layout.item_jobtitle_list, R.id.tv_title);
        autoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_dieases_normal;
        autoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_dieases_normal;
        autoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_dieases_normal;

        autoLinearLayoutUtil.textColorNoneId = R.color.color_gray;
        autoLinearLayoutUtil.textColorNormalId = R.color.color_gray;
        autoLinearLayoutUtil.textColorSelectedId = R.color.color_gray;

        autoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        autoLinearLayoutUtil.normalPadding = new int[]{24, 12, 24, 12};

        autoLinearLayoutUtil.setCallback(new AutoLinearLayoutUtil.SelectTagCallback<BaseKeyVauleInfo>() {
            @Override
            public void onSelected(int position, BaseKeyVauleInfo parent) {
            }

            @Override
            public void onMultiSelected(List<BaseKeyVauleInfo> selectList) {
            }
        });
    }
    /**
     * A null or empty list returns early and leaves any existing tags on screen. Otherwise the
     * container and the util's own tag records are both cleared before rebuilding, so the two stay
     * in step. Each item becomes a tag labelled with its name at index i, and after all are added
     * refreshTag is called once with -1.
     */
    public void setDiseases(List<BaseKeyVauleInfo> list){
        if (Util.isCollectionEmpty(list)){
            return;
        }
        goodatIllnessView.removeAllViews();
        autoLinearLayoutUtil.clearView();

        for (int i=0;i<list.size();i++){
            View view = autoLinearLayoutUtil.createTagView(i,list.get(i),list.get(i).name,true);
            goodatIllnessView.addView(view);
        }
        autoLinearLayoutUtil.refreshTag(-1, true);
    }
    /**
     * A null doctor changes nothing. Otherwise the doctor replaces the stored one, so the
     * licence-photo click uses the latest data.
     */
    public void setDoctorText(DoctorInfo doctor){
        if (doctor==null){
            return;
        }
        this.doctorInfo = doctor;
        if (showShift){
            layoutShift.setVisibility(View.VISIBLE);
        }else{
            layoutShift.setVisibility(View.GONE);
        }

        //设置头像
        String avatarUrl = doctor.avatarUrl;
        GlideUtil.glideCircle(this,ivDoctorAvatar,avatarUrl, R.drawable.default_avatar);
        GlideUtil.glide(this,ivSex,doctor.sexUrl);

        // Name and job title are put into a string resource and parsed as HTML, so markup in that
        // resource can style the text.
        tvDoctorName.setText(Html.fromHtml(getString(R.string.txt_doctor_name,doctor.name,doctor.getJobTitle())));

        // The department label joins parent and department with a dash: "Surgery" and
        // "Orthopedics" give "Surgery-Orthopedics". A parent with no department shows the parent
        // alone, and an empty parent shows deptName as is.
        if (!StringUtil.isEmpty(doctor.parentDeptName)) {
            if (!StringUtil.isEmpty(doctor.deptName))
                tvDeptName.setText(doctor.parentDeptName + "-" + doctor.deptName);
            else
                tvDeptName.setText(doctor.parentDeptName);
        }else{
            tvDeptName.setText(doctor.deptName);
        }
        tvDescript.setText(doctor.description);

        tvGoodat.setText(doctor.goodAt);
        setDiseases(doctor.diseases);

        // Only the exact string "1" counts as followed, and any other value, including null,
        // clears the state. Putting the literal first keeps a null flag from throwing.
        if ("1".equals(doctor.collectionFlag)){
            setFocus(true);
        }else
            setFocus(false);
    }
    /**
     * Stores the state in the button tag for onClick to read. Followed shows the cancel text,
     * parsed as HTML, with no icon. Not followed shows the small follow icon on the left and the
     * plain follow text.
     */
    public void setFocus(boolean tag){
        btnFocus.setTag(tag);
        if (tag) {
            btnFocus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            btnFocus.setText(Html.fromHtml(getString(R.string.txt_cancel_focus)));
        } else {
            Drawable drawable= getResources().getDrawable(R.drawable.icon_focus_small_white);
            btnFocus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            btnFocus.setText(getString(R.string.txt_focus));
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back){
            finish();
        }else if (id == R.id.btn_elicense){
            IntentUtil.startElicensePhoto(this,doctorInfo);
        }else if (id == R.id.btn_focus) {
            // The tag holds the current state before the click, and that value is what clickFocus
            // receives; the button is not changed here.
            boolean tag = (Boolean) btnFocus.getTag();
            presenter.clickFocus(tag);
        }
    }

    /**
     * Releases the presenter's subscription before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }
}
