/*
 * Lists the account's patients and serves as the IPatientManagerContract view. The "from" extra
 * picks the title and is handed to PatientManagerPresenter before it loads. The presenter fills
 * and updates the list through the adapter returned by getAdapter, and handles the add button.
 * Each row shows the name, card number, phone and a default mark, plus one action button whose
 * label and visibility depend on the certified and default flags. The presenter is unsubscribed
 * before super.onDestroy.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.PatientInfo;
import com.dj.health.operation.inf.IPatientManagerContract;
import com.dj.health.operation.presenter.PatientManagerPresenter;
import com.dj.health.utils.StringUtil;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * 就诊人管理
 * 选择就诊人：from 不为0时，点一行就把该就诊人发给打开本界面的页面（SelectedPatientEvent）并关闭
 */
public class PatientManagerActivity extends BaseActivity implements View.OnClickListener, IPatientManagerContract.IView {

    private TextView btnBack;
    private TextView tvTitle;
    private Button btnAdd;
    private RecyclerView recyclerView;
    private PatientManagerAdapter adapter;

    private IPatientManagerContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_manager);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnAdd = (Button) findViewById(R.id.btn_add);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    public void initData() {
        // IntentUtil.startChoosePatient 把请求码放在 "from"：0 管理就诊人，其他为选择就诊人
        int from = getIntent().getIntExtra("from", 0);
        // Any nonzero value, not one particular code, switches the screen to choose mode.
        if (from == 0) {
            tvTitle.setText("就诊人管理");
        } else {
            tvTitle.setText("选择就诊人");
        }

        adapter = new PatientManagerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // bindToRecyclerView comes before setEmptyView(layoutId), because BaseQuickAdapter
        // inflates the empty layout into the RecyclerView it is bound to.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.view_empty);

        presenter = new PatientManagerPresenter(this, this);
        // setFrom 要在 initData 之前，请求列表时按它过滤
        presenter.setFrom(from);
        presenter.subscribe();
        presenter.initData();
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add:
                presenter.clickAdd();
                break;
        }
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }

    /**
     * 就诊人列表：未认证的显示"去认证"，已认证且不是默认的显示"设为默认"，默认就诊人不显示该按钮；
     * 按钮和删除的点击交给适配器的 OnItemChildClickListener（由presenter处理）
     */
    static class PatientManagerAdapter extends BaseQuickAdapter<PatientInfo, BaseViewHolder> {

        PatientManagerAdapter() {
            super(R.layout.item_patient_manager);
        }

        @Override
        protected void convert(BaseViewHolder holder, PatientInfo item) {
            holder.setText(R.id.tv_patient_name, item.name);
            // An empty card number shows the "no card" string instead of the card label followed
            // by nothing.
            if (StringUtil.isEmpty(item.cardNo)) {
                holder.setText(R.id.tv_cardno, mContext.getString(R.string.txt_none_cardno));
            } else {
                holder.setText(R.id.tv_cardno, mContext.getString(R.string.txt_cardnumber) + item.cardNo);
            }
            holder.setText(R.id.tv_phonenumber, mContext.getString(R.string.txt_reservation_phonenumber, item.phoneNumber));
            // 两个分支都要设置，复用的行会保留上一行的值
            if (item.isDefault) {
                holder.setText(R.id.tv_default, mContext.getString(R.string.txt_default_patient));
            } else {
                holder.setText(R.id.tv_default, "");
            }

            // presenter 按按钮上的文字区分去认证和设为默认，文字必须取自同一个字符串资源
            View btnSetDefault = holder.getView(R.id.btn_set_default);
            // Certification is checked before the default flag. An uncertified patient always gets
            // the certify button, even when marked default. For example,
            // certified=false/default=true shows the button; true/false shows set-default;
            // true/true hides it.
            if (!item.isCertified) {
                btnSetDefault.setVisibility(View.VISIBLE);
                holder.setText(R.id.btn_set_default, mContext.getString(R.string.txt_goto_face_certity));
            } else if (!item.isDefault) {
                btnSetDefault.setVisibility(View.VISIBLE);
                holder.setText(R.id.btn_set_default, mContext.getString(R.string.txt_set_default));
            } else {
                btnSetDefault.setVisibility(View.GONE);
            }

            // Both ids are registered on every bind. Without this, the adapter's child-click
            // listener gets no callback for them.
            holder.addOnClickListener(R.id.btn_set_default);
            holder.addOnClickListener(R.id.btn_delete);
        }
    }
}
