/*
 * Lays out a screen with hospital, patient, address, tips, drug code, department, date, wait
 * number, total, barcode and list views, and sets its title. The views are only looked up and
 * stored. No text, image or adapter is put into them in this class, and initData and initListener
 * do nothing beyond the base class.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.base.BaseTitleActivity;

public class TakeMedicineReceiptActivity extends BaseTitleActivity {
    private TextView tvHosptialName;
    private TextView tvPatientInfo;
    private TextView tvAddressInfo;
    private TextView tvTips;
    private TextView tvDrugCode;
    private TextView tvDept;
    private TextView tvDate;
    private TextView tvWaitNumber;
    private ImageView ivBarcode;
    private TextView tvTotalTag;
    private TextView tvTotal;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_medicine_receipt);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // tvTitle comes from BaseTitleActivity, so this line needs the base initView to run first.
        tvTitle.setText(getString(R.string.txt_take_medicine_receipt));
        tvHosptialName = findViewById(R.id.tv_hosiptal_name);
        tvPatientInfo = findViewById(R.id.tv_patient_info);
        tvAddressInfo = findViewById(R.id.tv_address_info);
        tvTips = findViewById(R.id.tv_wenxin_tips);
        tvDrugCode = findViewById(R.id.tv_drug_code);
        tvDept = findViewById(R.id.tv_dept);
        tvWaitNumber = findViewById(R.id.tv_wait_number);
        tvTotalTag = findViewById(R.id.tv_total_tag);
        tvTotal = findViewById(R.id.tv_total);
        ivBarcode = findViewById(R.id.iv_barcode);
        recyclerView = findViewById(R.id.recycler_view);
        // tvDate is looked up last, after the list view. The order of lookups has no effect,
        // because each one is independent.
        tvDate = findViewById(R.id.tv_date);
    }

    @Override
    public void initListener() {
        super.initListener();
    }
}
