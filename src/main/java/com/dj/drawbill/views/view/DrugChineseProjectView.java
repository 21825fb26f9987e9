/*
 * Entry form for one herbal-medicine line: drug, dose, dose unit and remark. Taps are forwarded to
 * an IDrugContract presenter, which opens the pickers. The presenter stores choices with
 * addSelectedData, displays them with refreshUI and finally calls addDrug. getDrugInfo writes the
 * form's current values into the held DrugBean and returns that same object. setValue loads an
 * existing entry for editing, and resetUI clears the form. The add button is enabled only while a
 * drug is held.
 */
package com.dj.drawbill.views.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.drawbill.R;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.operation.inf.IDrugContract;
import com.ha.cjy.common.ui.base.BaseView;
import com.ha.cjy.common.util.StringUtil;

/**
 * 中草药录入：选药品、剂量和单位、备注（先煎、后下等），添加或保存到药品列表。
 * 表单持有一个药品对象（选中药品的副本，或正在编辑的那条医嘱本身），getDrugInfo把表单的值写进它并返回它。
 * 注意：BaseView在父类构造里就调用initView，所以这里的字段都不写初始值
 */
public class DrugChineseProjectView extends BaseView implements View.OnClickListener {
    public ImageView ivSMArrow;//药品目录箭头
    public ImageView ivRemarkArrow;//备注箭头

    private View layoutDrug, layoutRemark;
    private TextView tvDrugName, tvDoseUnit, tvRemark, btnAdd;
    private EditText etDose;

    private int type;
    private OrderTypeInfo orderTypeInfo;
    private IDrugContract.IPresenter presenter;
    private AddDrugCallback callback;

    /**
     * When editing, this is the very entry passed to setValue, so getDrugInfo changes that entry
     * directly.
     */
    private DrugBean drug;//药品
    private DrugBean remarkData;//选中的备注

    public DrugChineseProjectView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // The layout is attached to this view, so the following lookups search its own children.
        LayoutInflater.from(mContext).inflate(R.layout.view_drug_chinese_project, this, true);
        layoutDrug = findViewById(R.id.layout_drug);
        tvDrugName = findViewById(R.id.tv_drug_name);
        ivSMArrow = findViewById(R.id.iv_drug_arrow);
        etDose = findViewById(R.id.et_dose);
        tvDoseUnit = findViewById(R.id.tv_dose_unit);
        layoutRemark = findViewById(R.id.layout_remark);
        tvRemark = findViewById(R.id.tv_remark);
        ivRemarkArrow = findViewById(R.id.iv_remark_arrow);
        btnAdd = findViewById(R.id.btn_add);
    }

    @Override
    public void initData() {
        // The form starts in add mode with the button disabled, because no drug is held yet.
        setButtonState(false);
        setAddButtonEnable();
    }

    @Override
    public void initListener() {
        layoutDrug.setOnClickListener(this);
        tvDoseUnit.setOnClickListener(this);
        layoutRemark.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    public void setType(int type, OrderTypeInfo orderTypeInfo) {
        this.type = type;
        this.orderTypeInfo = orderTypeInfo;
    }

    /**
     * view是交给Presenter的录入界面（即本View）
     */
    public void bindPresenter(IDrugContract.IPresenter presenter, DrugChineseProjectView view) {
        // The presenter is bound to the view passed in, not necessarily to this instance.
        this.presenter = presenter;
        presenter.bindView(view);
    }

    public void setCallback(AddDrugCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_drug) {
            // The view itself only forwards taps; the presenter decides what each one opens.
            presenter.clickSelectDrug();
        } else if (id == R.id.tv_dose_unit) {
            presenter.clickDoseUnit();
        } else if (id == R.id.layout_remark) {
            presenter.clickRemark();
        } else if (id == R.id.btn_add) {
            presenter.clickAdd();
        }
    }

    /**
     * 某个选择框当前选中的数据（弹框里用来定位）
     */
    public DrugBean getSelectedData(int from) {
        // Any other source constant gives null.
        if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG) {
            return drug;
        } else if (from == Constants.MEDICINE_PROJECT_FROM_REMARK) {
            return remarkData;
        }
        return null;
    }

    /**
     * 弹框打开时箭头朝上，关闭后朝下
     */
    public void setArrow(ImageView ivArrow, boolean isOpen) {
        // Rotating 180 degrees flips the arrow; 0 restores it.
        ivArrow.setRotation(isOpen ? 180 : 0);
    }

    public void addSelectedData(int from, DrugBean info) {
        if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG) {
            // Other source constants are ignored, so nothing changes for them.
            drug = info;
        } else if (from == Constants.MEDICINE_PROJECT_FROM_REMARK) {
            remarkData = info;
        }
    }

    /**
     * 显示刚选中的数据。选了药品时带出它的剂量单位
     */
    public void refreshUI(int from) {
        if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG && drug != null) {
            tvDrugName.setText(drug.getName());
            // A drug with an empty dosage unit leaves the current unit text as it is.
            if (!StringUtil.isEmpty(drug.getDosageUnit())) {
                setDoseUnitText(drug.getDosageUnit());
            }
        } else if (from == Constants.MEDICINE_PROJECT_FROM_REMARK && remarkData != null) {
            tvRemark.setText(remarkData.getName());
        }
    }

    /**
     * 选了药品才能添加
     */
    public void setAddButtonEnable() {
        // Must be called again after each change to drug; addSelectedData does not do it.
        btnAdd.setEnabled(drug != null);
    }

    public String getButtonText() {
        return btnAdd.getText().toString();
    }

    /**
     * true：编辑一条医嘱，按钮为“保存模板”（Presenter据此判断是编辑）；false：新增
     */
    public void setButtonState(boolean isEdit) {
        btnAdd.setText(isEdit ? mContext.getString(R.string.txt_save_template) : "添加");
    }

    /**
     * 表单里的药品，已写入当前剂量、单位和备注；没选药品时为null
     */
    public DrugBean getDrugInfo() {
        // Without a drug nothing is written and null is returned.
        if (drug != null) {
            String dose = getDose();
            float dosage = 0;
            try {
                // Example: "1.5" gives 1.5, while an empty field or text such as "abc" gives 0.
                dosage = StringUtil.isEmpty(dose) ? 0 : Float.parseFloat(dose);
            } catch (NumberFormatException e) {
                dosage = 0;
            }
            drug.setDosage(dosage);
            drug.setDosageUnit(getDoseUnit());
            // The remark is taken from the displayed text, so a remark shown by setValue is kept
            // even though remarkData is null then.
            drug.remark = tvRemark.getText().toString();
        }
        return drug;
    }

    /**
     * 交给回调（添加到列表或替换oldData），然后清空表单
     */
    public void addDrug(DrugBean data, DrugBean oldData, boolean isEdit) {
        if (callback != null) {
            // The callback runs before the reset, while the form still holds the drug.
            callback.callback(data, oldData, isEdit);
        }
        // Clearing drug drops only this view's reference; the object handed to the callback is
        // unchanged.
        resetUI();
    }

    public String getDose() {
        return etDose.getText().toString();
    }

    public String getDoseUnit() {
        return tvDoseUnit.getText().toString();
    }

    public void setDoseUnitText(String text) {
        tvDoseUnit.setText(text);
    }

    /**
     * 编辑一条医嘱：表单持有它本身并显示它的值
     */
    public void setValue(DrugBean info) {
        drug = info;
        // The remark picker selection is cleared, because the remark text alone carries the value.
        remarkData = null;
        tvDrugName.setText(info.getName());
        float dosage = info.getDosage();
        // Example: a dosage of 2.0 is shown as "2" and 2.5 as "2.5".
        etDose.setText(dosage == (int) dosage ? String.valueOf((int) dosage) : String.valueOf(dosage));
        tvDoseUnit.setText(info.getDosageUnit());
        tvRemark.setText(info.remark);
        setAddButtonEnable();
    }

    /**
     * 清空表单
     */
    public void resetUI() {
        // Clearing drug disables the add button through setAddButtonEnable below.
        drug = null;
        remarkData = null;
        tvDrugName.setText("");
        etDose.setText("");
        tvDoseUnit.setText("");
        tvRemark.setText("");
        setAddButtonEnable();
    }

    /**
     * 添加或编辑了一条药品；isEdit为true时oldData是被替换的那条
     */
    public interface AddDrugCallback {
        void callback(DrugBean data, DrugBean oldData, boolean isEdit);
    }
}
