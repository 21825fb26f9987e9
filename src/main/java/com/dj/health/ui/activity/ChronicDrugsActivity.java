/*
 * Lets the user review the drugs of a chronic prescription request passed in as the parcelable
 * "data" extra, then submit it through the presenter. The user can type a remark per prescription
 * and adjust each drug's quantity between 1 and its max_qty. These edits are written straight into
 * the ChronicPrescInfo and ChronicDrugInfo objects rather than kept in the views. The list is also
 * stored as the tag of layoutDrugs, which getLayoutDrugs exposes through the view contract.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.ChronicDrugInfo;
import com.dj.health.bean.ChronicPrescInfo;
import com.dj.health.bean.SubmitChronicPrescReqInfo;
import com.dj.health.operation.inf.IChronicDrugsContract;
import com.dj.health.operation.presenter.ChronicDrugsPresenter;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

import java.util.List;

public class ChronicDrugsActivity extends BaseActivity implements View.OnClickListener, IChronicDrugsContract.IView {

    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvDisease;
    private LinearLayout layoutDrugs;
    private Button btnSubmit;
    private IChronicDrugsContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chronic_drugs);
    }

    @Override
    public void initData() {
        // Passed to the presenter as is; a missing extra becomes null.
        SubmitChronicPrescReqInfo data = (SubmitChronicPrescReqInfo) getIntent().getParcelableExtra("data");

        presenter = new ChronicDrugsPresenter(this, this);
        presenter.bindData(data);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("药品清单");

        tvDisease = (TextView) findViewById(R.id.tv_disease);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        layoutDrugs = (LinearLayout) findViewById(R.id.layout_content);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                presenter.clickSubmit();
                break;
        }
    }

    @Override
    public void setDiseases(String diseases) {
        tvDisease.setText(diseases);
    }

    @Override
    public void setDrugs(List<ChronicPrescInfo> list) {
        createDrugListView(list);
    }

    /**
     * The returned layout's tag holds the list last given to createDrugListView, including any
     * remarks and quantities edited since.
     */
    @Override
    public LinearLayout getLayoutDrugs() {
        return layoutDrugs;
    }

    private void createDrugListView(final List<ChronicPrescInfo> list) {
        layoutDrugs.removeAllViews();
        // The tag is set before the empty check, so a null or empty list is stored too, replacing
        // any earlier list.
        layoutDrugs.setTag(list);
        if (!Util.isCollectionEmpty(list)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                final ChronicPrescInfo info = list.get(i);
                View v = inflater.inflate(R.layout.item_chronic_drugs_child, null);
                TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                EditText etDesc = (EditText) v.findViewById(R.id.et_desc);
                // Prescriptions are numbered from 1 via Util.int2chineseNum(i + 1).
                tvName.setText("处方" + Util.int2chineseNum(i + 1));
                // Every edit overwrites info.remark with the whole field text. The field starts
                // blank, so the remark only reflects what the user types here.
                etDesc.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        info.remark = text;
                    }
                });

                LinearLayout layoutList = (LinearLayout) v.findViewById(R.id.layout_list);
                layoutList.removeAllViews();
                List<ChronicDrugInfo> drugs = info.drugs;
                if (!Util.isCollectionEmpty(drugs)) {
                    int drugSize = drugs.size();
                    for (int j = 0; j < drugSize; j++) {
                        final ChronicDrugInfo drugInfo = drugs.get(j);
                        View view = inflater.inflate(R.layout.item_chronic_drugs_child_item, null);
                        TextView tvName2 = (TextView) view.findViewById(R.id.tv_name);
                        TextView tvSpec = (TextView) view.findViewById(R.id.tv_spec);
                        TextView tvUse = (TextView) view.findViewById(R.id.tv_use);
                        TextView tvPackUnit = (TextView) view.findViewById(R.id.tv_pack_unit);
                        final TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
                        TextView tvFactory = (TextView) view.findViewById(R.id.tv_productor);
                        ImageView btnAdd = (ImageView) view.findViewById(R.id.btn_add);
                        ImageView btnMinus = (ImageView) view.findViewById(R.id.btn_minus);

                        tvName2.setText(drugInfo.name);
                        tvSpec.setText(drugInfo.spec);
                        tvUse.setText(drugInfo.route + "," + drugInfo.frequency);
                        tvPackUnit.setText(drugInfo.pack_unit);
                        // Appending "" turns the numeric quantity into text for setText.
                        tvNumber.setText(drugInfo.quantity + "");
                        tvFactory.setText(drugInfo.factory);
                        // Captured per drug, so each row's buttons check their own limit.
                        final int max = drugInfo.max_qty;

                        btnAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Increments only while below max: with max 3, a quantity of 2
                                // becomes 3, and a further tap shows the limit toast instead.
                                if (drugInfo.quantity < max) {
                                    drugInfo.quantity++;
                                    tvNumber.setText(drugInfo.quantity + "");
                                } else {
                                    ToastUtil.showToast(ChronicDrugsActivity.this, "不能超过最大数量");
                                }
                            }
                        });
                        btnMinus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Decrements only when the quantity is above 1 and not above max:
                                // 2 becomes 1, and a further tap shows the minimum toast. A
                                // quantity already above max_qty is also left unchanged, with the
                                // same toast.
                                if (drugInfo.quantity > 1 && drugInfo.quantity <= max) {
                                    drugInfo.quantity--;
                                    tvNumber.setText(drugInfo.quantity + "");
                                } else {
                                    ToastUtil.showToast(ChronicDrugsActivity.this, "数量不能小于1");
                                }
                            }
                        });

                        layoutList.addView(view);
                    }
                }

                layoutDrugs.addView(v);
            }
        }
    }
}
