/*
 * Shows the details of one chronic prescription application, looked up by the "id" extra of the
 * launching intent. initData creates the presenter, subscribes it and asks it to load that id, and
 * setData later fills the screen from a SubmitChronicPrescReqInfo. setData covers the status,
 * patient fields, optional remark and pickup window, disease tags, the dispensed drug list and the
 * numbered prescriptions. The single action button is relabelled and tagged by showAction, and its
 * tag is handed back to the presenter on click. initAutoLinearLayout, called from initView, must
 * run before setDiseases because it creates the tag helper that setDiseases uses.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.ChronicDrugInfo;
import com.dj.health.bean.ChronicPrescInfo;
import com.dj.health.bean.SubmitChronicPrescReqInfo;
import com.dj.health.operation.inf.IChronicDetailContract;
import com.dj.health.operation.presenter.ChronicDetailPresenter;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.ui.widget.ExpandableTextView;
import com.ha.cjy.common.util.tag.AutoLinearLayoutUtil;

import java.util.List;

public class ChronicDetailActivity extends BaseActivity implements View.OnClickListener, IChronicDetailContract.IView {

    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvAge;
    private ExpandableTextView tvDesc;
    private TextView tvRemark;
    private TextView tvStatus;
    private LinearLayout layoutDrugs;
    private LinearLayout layoutRealDrugs;
    private AutoLinefeedLayout layoutDisease;
    private Button btnAction;
    /**
     * Created in initData; onClick and onDestroy dereference it, so both rely on initData having
     * run first.
     */
    private IChronicDetailContract.IPresenter presenter;
    /**
     * Builds and tracks the disease tag views; it is null until initAutoLinearLayout runs from
     * initView.
     */
    private AutoLinearLayoutUtil<BaseKeyVauleInfo> autoLinearLayoutUtil;
    private TextView tvGetDrugAddress;
    private LinearLayout getDrugAddressLayout;
    private LinearLayout remarkLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chronic_detail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Passed to the presenter unchanged, so a missing extra reaches bindData as null.
        String id = intent.getStringExtra("id");
        presenter = new ChronicDetailPresenter(this, this);
        // The presenter is subscribed before it is asked to load data, and onDestroy undoes this
        // with unsubscribe.
        presenter.subscribe();
        presenter.bindData(id);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("申请明细");

        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvDesc = (ExpandableTextView) findViewById(R.id.tv_desc);
        tvRemark = (TextView) findViewById(R.id.tv_remark);

        tvStatus = (TextView) findViewById(R.id.tv_status);
        layoutDrugs = (LinearLayout) findViewById(R.id.layout_drugs);
        layoutRealDrugs = (LinearLayout) findViewById(R.id.layout_real_drugs);
        layoutDisease = (AutoLinefeedLayout) findViewById(R.id.layout_diseases);
        // The view with id btn_cancel serves both the cancel and the pay action; showAction sets
        // its text, tag and visibility from the status.
        btnAction = (Button) findViewById(R.id.btn_cancel);
        tvGetDrugAddress = (TextView) findViewById(R.id.tv_get_drug_address);
        getDrugAddressLayout = (LinearLayout) findViewById(R.id.get_drug_address_layout);
        remarkLayout = (LinearLayout) findViewById(R.id.remark_layout);

        initAutoLinearLayout();
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_cancel:
                // The tag is unboxed as an Integer: 0 for cancel or 2 for online payment. A click
                // therefore relies on showAction having tagged the button when it made it visible,
                // since a null tag would throw here.
                presenter.clickAction((Integer) btnAction.getTag());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.unsubscribe();
    }

    @Override
    public void setData(SubmitChronicPrescReqInfo data) {
        // Runs first so the button matches the new status before the other fields are filled.
        showAction(data.status);
        tvStatus.setText(data.status_name);

        // The string resource is formatted with a label and a value, and Html.fromHtml then
        // interprets any markup in that resource. This line and the next two read data.patient
        // without a null check.
        tvName.setText(Html.fromHtml(getString(R.string.txt_chronic_patient, "姓名：", data.patient.name)));
        tvSex.setText(Html.fromHtml(getString(R.string.txt_chronic_patient, "性别：", data.patient.sex)));
        tvAge.setText(Html.fromHtml(getString(R.string.txt_chronic_patient, "年龄：", data.patient.age)));
        tvDesc.setText(data.desc);
        // A null or empty remark hides both the row container and the text view, so no empty
        // labelled row is left on screen.
        if (data.remark != null && !data.remark.equals("")) {
            remarkLayout.setVisibility(View.VISIBLE);
            tvRemark.setText(data.remark);
            tvRemark.setVisibility(View.VISIBLE);
        } else {
            remarkLayout.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);
        }

        // The pickup window row follows the same rule: it is shown only for a non-empty drug_win.
        if (data.drug_win != null && !data.drug_win.equals("")) {
            getDrugAddressLayout.setVisibility(View.VISIBLE);
            tvGetDrugAddress.setText(data.drug_win);
            tvGetDrugAddress.setVisibility(View.VISIBLE);
        } else {
            getDrugAddressLayout.setVisibility(View.GONE);
            tvGetDrugAddress.setVisibility(View.GONE);
        }

        setDiseases(data.diseases);

        // drug_list goes into the flat "real drugs" section, and orders become the numbered
        // prescriptions below it.
        List<ChronicPrescInfo> drugs = data.orders;
        createRealDrugListView(data.drug_list);
        createDrugListView(drugs);
    }

    /**
     * Renders one row per drug. The count line joins quantity and pack_unit with no separator, so
     * a quantity of 2 with unit "盒" shows "2盒", and the usage line is route and frequency joined
     * by a comma.
     */
    private void createRealDrugListView(List<ChronicDrugInfo> list) {
        // Clearing first keeps a repeated setData call from stacking duplicate rows; a null or
        // empty list leaves the section empty.
        layoutRealDrugs.removeAllViews();
        if (!Util.isCollectionEmpty(list)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                final ChronicDrugInfo drugInfo = list.get(i);
                // Inflating with a null parent drops the layout params declared on the row's root
                // element.
                View view = inflater.inflate(R.layout.item_chronic_drug_list_item, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvSpec = (TextView) view.findViewById(R.id.tv_spec);
                TextView tvUse = (TextView) view.findViewById(R.id.tv_use);
                final TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);

                tvName.setText(drugInfo.name);
                tvSpec.setText("规格：" + drugInfo.spec);
                tvUse.setText(drugInfo.route + "," + drugInfo.frequency);
                tvNumber.setText(drugInfo.quantity + drugInfo.pack_unit);

                layoutRealDrugs.addView(view);
            }
        }
    }

    /**
     * Renders each prescription as a header "处方" followed by Util.int2chineseNum(i + 1), so the
     * first entry is numbered from 1, not 0. The header is followed by the prescription's remark
     * and a nested list of its drugs in the same row format as createRealDrugListView.
     */
    private void createDrugListView(List<ChronicPrescInfo> list) {
        layoutDrugs.removeAllViews();
        if (!Util.isCollectionEmpty(list)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ChronicPrescInfo prescInfo = list.get(i);
                View v = inflater.inflate(R.layout.item_chronic_drug_list, null);
                TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                TextView tvRequest = (TextView) v.findViewById(R.id.tv_request);
                tvName.setText("处方" + Util.int2chineseNum(i + 1));
                tvName.setVisibility(View.VISIBLE);
                tvRequest.setText(prescInfo.remark);

                LinearLayout layoutList = (LinearLayout) v.findViewById(R.id.layout_list);
                // The inner list is cleared before filling; a prescription with no drugs still
                // shows its header and remark.
                layoutList.removeAllViews();
                List<ChronicDrugInfo> drugs = prescInfo.drugs;
                if (!Util.isCollectionEmpty(drugs)) {
                    int drugSize = drugs.size();
                    for (int j = 0; j < drugSize; j++) {
                        final ChronicDrugInfo drugInfo = drugs.get(j);
                        View view = inflater.inflate(R.layout.item_chronic_drug_list_item, null);
                        TextView tvName2 = (TextView) view.findViewById(R.id.tv_name);
                        TextView tvSpec = (TextView) view.findViewById(R.id.tv_spec);
                        TextView tvUse = (TextView) view.findViewById(R.id.tv_use);
                        final TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);

                        tvName2.setText(drugInfo.name);
                        tvSpec.setText("规格：" + drugInfo.spec);
                        tvUse.setText(drugInfo.route + "," + drugInfo.frequency);
                        tvNumber.setText(drugInfo.quantity + drugInfo.pack_unit);

                        layoutList.addView(view);
                    }
                }

                layoutDrugs.addView(v);
            }
        }
    }

    /**
     * Sets the none, normal and selected states to the same background and text colour, so a tag
     * looks identical whether or not it is selected. Only the padding differs, between the none
     * and normal states.
     */
    private void initAutoLinearLayout() {
        autoLinearLayoutUtil = new AutoLinearLayoutUtil<>(this,
                R.layout.item_jobtitle_list, R.id.tv_title);
        autoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_chronic_diseases;
        autoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_chronic_diseases;
        autoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_chronic_diseases;
        autoLinearLayoutUtil.textColorNoneId = R.color.main_color;
        autoLinearLayoutUtil.textColorNormalId = R.color.main_color;
        autoLinearLayoutUtil.textColorSelectedId = R.color.main_color;
        autoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        autoLinearLayoutUtil.normalPadding = new int[]{24, 12, 24, 12};

        // Multi-choice is enabled, but both callbacks are empty, so tapping tags changes nothing
        // in the data.
        autoLinearLayoutUtil.setMultiChoice(true);
        autoLinearLayoutUtil.setCallback(new AutoLinearLayoutUtil.SelectTagCallback<BaseKeyVauleInfo>() {

            @Override
            public void onSelected(int pos, BaseKeyVauleInfo object) {
            }

            @Override
            public void onMultiSelected(List<BaseKeyVauleInfo> list) {
            }
        });
    }

    /**
     * Hides the area for a null or empty list. Otherwise it clears both the layout and the
     * helper's own record of tags before adding one tag per disease, labelled with its name, so
     * repeated calls do not accumulate tags.
     */
    public void setDiseases(List<BaseKeyVauleInfo> diseases) {
        if (Util.isCollectionEmpty(diseases)) {
            layoutDisease.setVisibility(View.GONE);
            return;
        } else {
            layoutDisease.setVisibility(View.VISIBLE);
        }

        layoutDisease.removeAllViews();
        autoLinearLayoutUtil.clearView();
        int size = diseases.size();
        for (int i = 0; i < size; i++) {
            View view = autoLinearLayoutUtil.createTagView(i, diseases.get(i), diseases.get(i).name, true);
            layoutDisease.addView(view);
        }
        // Called once after every tag has been added.
        autoLinearLayoutUtil.refreshTag(-1, true);
    }

    /**
     * Status "0" gives tag 0 and "取消申请", and status "4" gives tag 2 and "在线支付". Any other value,
     * including null since equals is called on the literal, hides the button.
     */
    @Override
    public void showAction(String status) {
        if ("0".equals(status)) {
            btnAction.setTag(0);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText("取消申请");
        } else if ("4".equals(status)) {
            btnAction.setTag(2);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText("在线支付");
        } else {
            btnAction.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
