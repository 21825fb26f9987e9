/*
 * Shows the waiting queue for the reservation passed in the intent. initData creates the list
 * adapter and a WaitPresenter, subscribes it and binds the reservation. The activity is the view
 * for IWaitContract, exposing the adapter and setters for the doctor, status, current name and
 * current time. Two radio tabs switch the presenter between Constants.WAITING and
 * Constants.READYLY_CALLED and restyle the selected tab. initView must run before initData and
 * initListener, which use its views, and the presenter must exist before initListener checks the
 * first tab.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.WaitAdapter;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.operation.inf.IWaitContract;
import com.dj.health.operation.presenter.WaitPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.constants.Constants;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.GlideUtil;

public class WaitingActivity extends BaseActivity implements View.OnClickListener, IWaitContract.IView {
    private TextView btnBack;
    private RadioGroup tabGroup;
    private RadioButton tabWait;
    private RadioButton tabCalled;
    private TextView tvWaitStatus;
    private TextView tvDoctorName;
    private TextView tvCurrentName;
    private TextView tvCurrentTime;
    private RecyclerView waitListview;
    private WaitAdapter adapter;
    private IWaitContract.IPresenter presenter;
    private ImageView ivDoctor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_call);
    }

    @Override
    public void initData() {
        Intent i = getIntent();

        // This is read with the same "data_reservation" key used by the video screen. It is passed
        // to bindData even when it is null.
        ReservationInfo data = i.getParcelableExtra("data_reservation");

        adapter = new WaitAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        waitListview.setLayoutManager(manager);
        waitListview.setAdapter(adapter);

        presenter = new WaitPresenter(this, this);
        // subscribe runs before bindData, in the same order as the video screen.
        presenter.subscribe();
        presenter.bindData(data);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);

        tvDoctorName = (TextView) findViewById(R.id.tv_name);
        ivDoctor = (ImageView) findViewById(R.id.iv_avatar);
        tvWaitStatus = (TextView) findViewById(R.id.tv_wait_status);
        tvCurrentName = (TextView) findViewById(R.id.tv_current_name);
        tvCurrentTime = (TextView) findViewById(R.id.tv_current_time);

        waitListview = (RecyclerView) findViewById(R.id.wait_listview);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabWait = (RadioButton) findViewById(R.id.tab_wait);
        tabCalled = (RadioButton) findViewById(R.id.tab_called);


        ImageChangeUtil.changeBackIcon(this, btnBack);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);


        // Each tab change restyles both tabs, so exactly one of them looks selected, and then
        // tells the presenter which list to show.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_wait:
                        refreshTabUI(tabWait, true);
                        refreshTabUI(tabCalled, false);
                        presenter.bindIsWait(Constants.WAITING);
                        break;
                    case R.id.tab_called:
                        refreshTabUI(tabWait, false);
                        refreshTabUI(tabCalled, true);
                        presenter.bindIsWait(Constants.READYLY_CALLED);
                        break;
                }
            }
        });

        // This is called after the listener is set, so checking the first tab runs the listener.
        // That styles the tabs and calls bindIsWait(Constants.WAITING) for the first time.
        // Swapping these two lines would leave the tabs unstyled and the presenter unset until the
        // user tapped.
        tabWait.setChecked(true);
    }

    /**
     * A selected tab gets red text and the tab-line drawable above its text. An unselected tab
     * gets gray text and all its compound drawables cleared.
     */
    public void refreshTabUI(RadioButton tvTab, boolean select) {
        if (select) {
            tvTab.setTextColor(getResources().getColor(R.color.color_home_red));
            tvTab.setCompoundDrawablesWithIntrinsicBounds(null, ImageChangeUtil.getTabLineDrawable(this), null, null);
        } else {
            tvTab.setTextColor(getResources().getColor(R.color.color_gray));
            tvTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled. Back simply finishes the activity, without any
        // presenter call.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public WaitAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setDoctorInfo(String name, String url) {
        tvDoctorName.setText(name);
        // This uses the GlideUtil overload without a placeholder, unlike the video screen's
        // avatar.
        GlideUtil.glide(this, ivDoctor, url);
    }

    @Override
    public void setStatus(String status) {
        tvWaitStatus.setText(status);

    }

    @Override
    public void setCurrentName(String name) {
        tvCurrentName.setText(name);
    }

    @Override
    public void setCurrentTime(String time) {
        tvCurrentTime.setText(time);
    }

    @Override
    public void setCalleCount(String status) {

    }

    @Override
    public void setWaitCount(String str) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unsubscribe is called here, while the video screen also calls onDestory on its
        // presenter.
        presenter.unsubscribe();
    }
}
