/*
 * Entry form for one Western-medicine line: drug, dose and unit, quantity and unit, days,
 * frequency, route and group. Taps go to an IDrugContract presenter. The presenter opens the
 * pickers, stores choices with addSelectedData, displays them with refreshUI and fills units or
 * the group through the setters. getDrugInfo copies the form's text into the held DrugBean and
 * returns it, and addDrug passes it to the callback and clears the form. setValue loads an
 * existing entry for editing, and the add button is enabled only while a drug is held.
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
 * 西药录入：选药品、剂量和单位、数量、天数、频次、给药途径、分组，添加或保存到药品列表。
 * 表单持有一个药品对象（选中药品的副本，或正在编辑的那条医嘱本身），getDrugInfo把表单的值写进它并返回它。
 * 注意：BaseView在父类构造里就调用initView，所以这里的字段都不写初始值
 */
public class WestDrugProjectView extends BaseView implements View.OnClickListener {
    public ImageView ivSMArrow;//药品目录箭头
    public ImageView ivGSArrow;//给药途径箭头
    public ImageView ivMFArrow;//用药频次箭头

    private View layoutDrug, layoutFrequency, layoutGiveStyle, layoutGroup;
    private TextView tvDrugName, tvDoseUnit, tvNumberUnit, tvFrequency, tvGiveStyle, tvGroup, btnAdd;
    private EditText etDose, etNumber, etDay;

    private int type;
    private OrderTypeInfo orderTypeInfo;
    private IDrugContract.IPresenter presenter;
    private AddDrugCallback callback;

    /**
     * When editing, this is the entry passed to setValue itself, so getDrugInfo changes it
     * directly.
     */
    private DrugBean drug;//药品
    /**
     * Selection for the frequency picker. getDrugInfo reads the displayed text, not this bean.
     */
    private DrugBean frequencyData;//选中的频次
    private DrugBean routeData;//选中的给药途径

    public WestDrugProjectView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_west_drug_project, this, true);
        layoutDrug = findViewById(R.id.layout_drug);
        tvDrugName = findViewById(R.id.tv_drug_name);
        ivSMArrow = findViewById(R.id.iv_drug_arrow);
        etDose = findViewById(R.id.et_dose);
        tvDoseUnit = findViewById(R.id.tv_dose_unit);
        etNumber = findViewById(R.id.et_number);
        tvNumberUnit = findViewById(R.id.tv_number_unit);
        etDay = findViewById(R.id.et_day);
        layoutFrequency = findViewById(R.id.layout_frequency);
        tvFrequency = findViewById(R.id.tv_frequency);
        ivMFArrow = findViewById(R.id.iv_frequency_arrow);
        layoutGiveStyle = findViewById(R.id.layout_give_style);
        tvGiveStyle = findViewById(R.id.tv_give_style);
        ivGSArrow = findViewById(R.id.iv_give_style_arrow);
        layoutGroup = findViewById(R.id.layout_group);
        tvGroup = findViewById(R.id.tv_group);
        btnAdd = findViewById(R.id.btn_add);
    }

    @Override
    public void initData() {
        setButtonState(false);
        setAddButtonEnable();
    }

    @Override
    public void initListener() {
        layoutDrug.setOnClickListener(this);
        // Both unit labels are clickable, so the presenter can offer a unit choice for dose and
        // for quantity separately.
        tvDoseUnit.setOnClickListener(this);
        tvNumberUnit.setOnClickListener(this);
        layoutFrequency.setOnClickListener(this);
        layoutGiveStyle.setOnClickListener(this);
        layoutGroup.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    public void setType(int type, OrderTypeInfo orderTypeInfo) {
        this.type = type;
        this.orderTypeInfo = orderTypeInfo;
    }

    public void bindPresenter(IDrugContract.IPresenter presenter) {
        this.presenter = presenter;
        presenter.bindView(this);
    }

    public void setCallback(AddDrugCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_drug) {
            presenter.clickSelectDrug();
        } else if (id == R.id.tv_dose_unit) {
            presenter.clickDoseUnit();
        } else if (id == R.id.tv_number_unit) {
            presenter.clickNumberUnit();
        } else if (id == R.id.layout_frequency) {
            presenter.clickFrequency();
        } else if (id == R.id.layout_give_style) {
            presenter.clickGiveStyle();
        } else if (id == R.id.layout_group) {
            presenter.clickGroup();
        } else if (id == R.id.btn_add) {
            presenter.clickAdd();
        }
    }

    /**
     * 某个选择框当前选中的数据（弹框里用来定位）
     */
    public DrugBean getSelectedData(int from) {
        // The group, dose unit and number unit have no stored selection, so their sources give
        // null.
        if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG) {
            return drug;
        } else if (from == Constants.MEDICINE_PROJECT_FROM_FREQUENCY) {
            return frequencyData;
        } else if (from == Constants.MEDICINE_PROJECT_FROM_GIVE_STYLE) {
            return routeData;
        }
        return null;
    }

    /**
     * 弹框打开时箭头朝上，关闭后朝下
     */
    public void setArrow(ImageView ivArrow, boolean isOpen) {
        ivArrow.setRotation(isOpen ? 180 : 0);
    }

    /**
     * Other source constants are ignored.
     */
    public void addSelectedData(int from, DrugBean info) {
        if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG) {
            drug = info;
        } else if (from == Constants.MEDICINE_PROJECT_FROM_FREQUENCY) {
            frequencyData = info;
        } else if (from == Constants.MEDICINE_PROJECT_FROM_GIVE_STYLE) {
            routeData = info;
        }
    }

    /**
     * 显示刚选中的数据。选了药品时带出它的剂量单位，数量为空时填1
     */
    public void refreshUI(int from) {
        if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG && drug != null) {
            tvDrugName.setText(drug.getName());
            if (!StringUtil.isEmpty(drug.getDosageUnit())) {
                // The quantity unit starts out the same as the dose unit; the presenter can change
                // it through setNumberUnitText.
                setDoseUnitText(drug.getDosageUnit());
                setNumberUnitText(drug.getDosageUnit());
            }
            // The quantity is filled with 1 only when blank, so a value the user typed survives
            // switching drugs.
            if (StringUtil.isEmpty(etNumber.getText())) {
                etNumber.setText("1");
            }
        } else if (from == Constants.MEDICINE_PROJECT_FROM_FREQUENCY && frequencyData != null) {
            tvFrequency.setText(frequencyData.getName());
        } else if (from == Constants.MEDICINE_PROJECT_FROM_GIVE_STYLE && routeData != null) {
            tvGiveStyle.setText(routeData.getName());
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
     * 表单里的药品，已写入当前剂量、单位、数量、天数、频次和给药途径；没选药品时为null
     */
    public DrugBean getDrugInfo() {
        if (drug != null) {
            // Blank or non-numeric dose text becomes 0 through parseFloat below.
            drug.setDosage(parseFloat(getDose()));
            drug.setDosageUnit(getDoseUnit());
            // Blank quantity and day fields become 0.
            drug.setQuantity(parseInt(etNumber.getText().toString()));
            drug.setUsedDays(parseInt(getDay()));
            // Frequency and route come from the displayed text, so values shown by setValue are
            // kept even though the picker fields are null.
            drug.setFrequency(getFrequency());
            drug.setRoute(getGiveStyle());
        }
        return drug;
    }

    /**
     * 交给回调（添加到列表或替换oldData），然后清空表单
     */
    public void addDrug(DrugBean data, DrugBean oldData, boolean isEdit) {
        // The callback runs before resetUI clears the form.
        if (callback != null) {
            callback.callback(data, oldData, isEdit);
        }
        resetUI();
    }

    public String getDose() {
        return etDose.getText().toString();
    }

    public String getDoseUnit() {
        return tvDoseUnit.getText().toString();
    }

    public String getDay() {
        return etDay.getText().toString();
    }

    public String getFrequency() {
        return tvFrequency.getText().toString();
    }

    public String getGiveStyle() {
        return tvGiveStyle.getText().toString();
    }

    /**
     * Set by the caller only. getDrugInfo does not read the group text, and resetUI clears it.
     */
    public void setGroupText(String text) {
        tvGroup.setText(text);
    }

    public void setDoseUnitText(String text) {
        tvDoseUnit.setText(text);
    }

    public void setNumberUnitText(String text) {
        tvNumberUnit.setText(text);
    }

    /**
     * 编辑一条医嘱：表单持有它本身并显示它的值
     */
    public void setValue(DrugBean info) {
        drug = info;
        // The picker selections are cleared, because the displayed text alone carries frequency
        // and route.
        frequencyData = null;
        routeData = null;
        tvDrugName.setText(info.getName());
        etDose.setText(formatNumber(info.getDosage()));
        tvDoseUnit.setText(info.getDosageUnit());
        etNumber.setText(String.valueOf(info.getQuantity()));
        // The quantity unit is shown as the entry's dosage unit.
        tvNumberUnit.setText(info.getDosageUnit());
        etDay.setText(String.valueOf(info.getUsedDays()));
        tvFrequency.setText(info.getFrequency());
        tvGiveStyle.setText(info.getRoute());
        setAddButtonEnable();
    }

    /**
     * 清空表单
     */
    public void resetUI() {
        // Clearing drug disables the add button through setAddButtonEnable below.
        drug = null;
        frequencyData = null;
        routeData = null;
        tvDrugName.setText("");
        etDose.setText("");
        tvDoseUnit.setText("");
        etNumber.setText("");
        tvNumberUnit.setText("");
        etDay.setText("");
        tvFrequency.setText("");
        tvGiveStyle.setText("");
        tvGroup.setText("");
        setAddButtonEnable();
    }

    /**
     * Example: "0.5" gives 0.5, while "" or "1..2" gives 0.
     */
    private static float parseFloat(String text) {
        try {
            return StringUtil.isEmpty(text) ? 0 : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Example: "7" gives 7 and "" gives 0.
     */
    private static int parseInt(String text) {
        return StringUtil.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    /**
     * 整数不带小数点，例如2.0显示为"2"
     */
    private static String formatNumber(float value) {
        // The int cast truncates, so only whole values compare equal: 2.5 casts to 2, differs, and
        // prints as "2.5".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    /**
     * 添加或编辑了一条药品；isEdit为true时oldData是被替换的那条
     */
    public interface AddDrugCallback {
        void callback(DrugBean data, DrugBean oldData, boolean isEdit);
    }
}
