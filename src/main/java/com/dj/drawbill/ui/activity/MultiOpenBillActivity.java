/*
 * Screen for drawing up bills of several order types for one patient: a row of order-type tabs
 * sits above a pager with one fragment per type. initData passes the intent's edit flag,
 * reservation id and BillBean to the presenter. The presenter then drives the screen through the
 * IView callbacks: patient header, tab creation, pager setup and tab highlighting. Tab taps and
 * Submit go back to the presenter, while Cancel just closes the screen. The presenter is
 * subscribed in initData and unsubscribed in onDestroy.
 */
package com.dj.drawbill.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.drawbill.R;
import com.dj.drawbill.bean.BillBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.PatientInfo;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.operation.inf.IMultiOpenBillContract;
import com.dj.drawbill.operation.presenter.MutilOpenBillPresenter;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.FragmentPagerAdapter;
import com.ha.cjy.common.ui.widget.ViewPagerSlide;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.ScreenUtil;
import com.ha.cjy.common.util.viewpager.CommonFragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiOpenBillActivity extends BaseActivity implements View.OnClickListener,
        IMultiOpenBillContract.IView {

    private TextView btnCancel;

    private TextView btnSubmit;

    private TextView tvTitle;

    private ImageView ivPatientAvatar;

    private TextView tvPatientName;

    private TextView tvCardNumber;

    private LinearLayout layoutOrderType;

    private ViewPagerSlide viewpager;

    /**
     * Shared with the presenter through getFragments; its order has to match the tab order,
     * because a tab's position is also used as the pager index.
     */
    private List<BaseFragment> fragments;

    private CommonFragmentViewPagerAdapter pagerAdapter;

    private IMultiOpenBillContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_open_bill);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing flag means create mode, and a missing reservation id arrives as null.
        boolean isEdit = intent.getBooleanExtra(Constants.DATA_IS_EDIT, false);
        String reservationid = intent.getStringExtra(Constants.DATA_RESERVATIONID);
        BillBean extraInfo = intent.getParcelableExtra(Constants.DATA_INFO);
        // The list must exist before the presenter is built, so getFragments never hands it null.
        initFragments();
        presenter = new MutilOpenBillPresenter(this, this);
        // Subscribing comes before bindData, so results produced by binding have a listener.
        presenter.subscriber();
        presenter.bindData(reservationid, extraInfo, isEdit);
    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
    }

    @Override
    public void initViewPageAdapter() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // The limit equals the list size at this moment, so fragments should be in the list before
        // this call for every page to stay loaded.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(pagerAdapter);
    }

    @Override
    public void initView() {
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_default_title));
        ivPatientAvatar = (ImageView) findViewById(R.id.iv_patient_avatar);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvCardNumber = (TextView) findViewById(R.id.tv_card_number);
        layoutOrderType = (LinearLayout) findViewById(R.id.layout_ordertype);
        viewpager = (ViewPagerSlide) findViewById(R.id.viewpager);
        viewpager.setSlide(false);
        viewpager.setSmoothScroll(false);
    }

    @Override
    public void initListener() {
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_submit) {
            presenter.clickSubmit();
        }
    }


    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public void setPatientInfo(PatientInfo patientInfo) {
        tvPatientName.setText(patientInfo.name);
        // The card number is formatted into a string resource and then parsed as HTML, so the
        // resource text may carry markup.
        tvCardNumber.setText(Html.fromHtml(getString(R.string.txt_patient_cardnumber, patientInfo.cardNo)));
        GlideUtil.glide(this, ivPatientAvatar, patientInfo.avatar, R.drawable.default_avatar_rect);
    }

    @Override
    public void refreshOrderTypeUI(int position, boolean isSelected, OrderTypeInfo orderTypeInfo) {
        TextView tvOrderType = (TextView) layoutOrderType.getChildAt(position).findViewById(R.id.tv_ordertype);
        if (isSelected) {
            tvOrderType.setTextColor(getResources().getColor(R.color.color_home_red));
            tvOrderType.setTextSize(18f);
            // Selected tabs use 8dp vertical padding against 10dp when unselected, which offsets
            // the larger 18sp text.
            tvOrderType.setPadding(ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 8), ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 8));
            setTitle(getString(R.string.txt_multi_open_bill_title, orderTypeInfo.getName()));
            viewpager.setCurrentItem(position);
        } else {
            tvOrderType.setTextColor(getResources().getColor(R.color.color_black_4a));
            tvOrderType.setTextSize(16f);
            tvOrderType.setPadding(ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 10));
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void createOrderTypeView(List<OrderTypeInfo> mOrderTypeList) {
        int size = mOrderTypeList.size();
        for (int i = 0; i < size; i++) {
            // A final copy of the loop index, so each click listener reports its own tab position.
            final int position = i;
            OrderTypeInfo typeInfo = mOrderTypeList.get(i);
            View vtype = LayoutInflater.from(this).inflate(R.layout.view_ordertype, null);
            TextView tvOrderType = (TextView) vtype.findViewById(R.id.tv_ordertype);
            View viewLine = vtype.findViewById(R.id.view_line);
            tvOrderType.setText(typeInfo.getName());
            // The divider is hidden only after the last tab: with 3 types, indices 0 and 1 show it
            // and index 2 does not.
            if (i == size - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
            vtype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.clickOrderTypeTab(position);
                }
            });
            layoutOrderType.addView(vtype);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the activity is torn down, so presenter callbacks stop reaching a
        // destroyed view.
        presenter.unSubscriber();
        super.onDestroy();
    }
}
