/*
 * Hosts a screen for drawing up a medicine bill for one reservation, run by a presenter that the
 * activity builds from intent extras. initData reads the medicine type, reservation id and order
 * type, then sets the title. It then creates a WestDrugPresenter, binds the data and subscribes
 * it, and only then builds a WestDrugProjectView and the drug list. The presenter calls back
 * through setPatientInfo and getActivity, and button and delete clicks go to it. The subscription
 * is released in onDestroy.
 */
package com.dj.drawbill.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.drawbill.R;
import com.dj.drawbill.adapter.DrugAdapter;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.PatientInfo;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.operation.inf.IDrugContract;
import com.dj.drawbill.operation.presenter.WestDrugPresenter;
import com.dj.drawbill.views.view.WestDrugProjectView;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class DrugActivity extends BaseActivity implements IDrugContract.IView, View.OnClickListener {

    private IDrugContract.IPresenter presenter;

    private int type;
    private String reservationId;
    private OrderTypeInfo orderTypeInfo;

    private NestedScrollView scrollView;
    private ImageView ivPatientAvatar;
    private TextView tvPatientName;
    private TextView tvCardNumber;
    private RecyclerView recyclerView;

    private TextView btnCancel;
    private TextView btnSure;
    private TextView tvTitle;
    private LinearLayout layoutProjects;

    private List<DrugBean> datas;
    private DrugAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_medicine_bill);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The default is the field's current value, 0 on a fresh instance, so a missing extra
        // leaves the type matching neither medicine constant.
        type = intent.getIntExtra(Constants.DATA_TYPE, type);
        reservationId = intent.getStringExtra(Constants.DATA_RESERVATIONID);
        orderTypeInfo = intent.getParcelableExtra(Constants.DATA_INFO);

        // Writes to tvTitle, so initView must already have run or this would hit a null view.
        initTitle();

        // init presenter
        presenter = new WestDrugPresenter(this, this);
        // The presenter has to exist before createProject, which hands it to the project view
        // through bindPresenter.
        presenter.bindData(orderTypeInfo, reservationId);
        presenter.subscriber();

        createProject();

        // init list 
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here and not in initView, so initListener must run after initData
        // or setOnItemChildClickListener would be called on a null adapter.
        adapter = new DrugAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnSure = (TextView) findViewById(R.id.btn_submit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_draw_medicine_default));

        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        ivPatientAvatar = (ImageView) findViewById(R.id.iv_patient_avatar);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvCardNumber = (TextView) findViewById(R.id.tv_card_number);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutProjects = (LinearLayout) findViewById(R.id.layout_projects);
    }

    private void createProject() {
        WestDrugProjectView view = new WestDrugProjectView(this);
        view.setType(type, orderTypeInfo);
        view.bindPresenter(presenter);
        view.setCallback(new WestDrugProjectView.AddDrugCallback() {
            @Override
            public void callback(DrugBean data, DrugBean showdata, boolean isAction) {
            }
        });

        layoutProjects.addView(view);
    }

    /**
     * Only the western and Chinese medicine constants change the text; any other type keeps the
     * default title that initView set.
     */
    private void initTitle() {
        if (Constants.MEDICINE_TYPE_WESTERN == type) {
            tvTitle.setText(getString(R.string.txt_draw_western_medicine));
        } else if (Constants.MEDICINE_TYPE_CHINESE == type) {
            tvTitle.setText(getString(R.string.txt_draw_chinese_medicine));
        }
    }


    private void addDrug(DrugBean data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }

        datas.add(data);
        adapter.addData(data);
    }


    @Override
    public void initListener() {
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewid = view.getId();
                // The item is read before remove so the bean can still be passed to the presenter
                // after it has left the list.
                DrugBean drugBean = (DrugBean) adapter.getItem(position);
                if (viewid == R.id.btn_delete) {
                    adapter.remove(position);
                    presenter.clickRemove(drugBean);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_cancel) {
            presenter.clickBack();
        } else if (viewId == R.id.btn_submit) {
            presenter.clickSubmit();
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with subscriber in initData and runs before the superclass tears the activity
        // down.
        presenter.unSubscriber();
        super.onDestroy();
    }

    @Override
    public void setPatientInfo(PatientInfo info) {
        tvPatientName.setText(info.name);
        // The card number is substituted into a string resource and the result is parsed as HTML,
        // so markup in that resource styles the displayed text.
        tvCardNumber.setText(Html.fromHtml(getString(R.string.txt_patient_cardnumber, info.cardNo)));
        // Loads info.avatar into the avatar view, with the default_avatar_rect drawable passed
        // along as the fallback image resource.
        GlideUtil.glide(this, ivPatientAvatar, info.avatar, R.drawable.default_avatar_rect);
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter an Activity context through the view interface.
        return this;
    }

    @Override
    public String getNumber() {
        return null;
    }

    @Override
    public String getRemark() {
        return null;
    }

    @Override
    public void setTotalPrice(String price) {
    }
}
