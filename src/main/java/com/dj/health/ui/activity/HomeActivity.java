/*
 * Hosts the app's main screen: a ViewPagerSlide of top-level fragments driven by an
 * IndexBottomNavView through a HomePresenter. When `DJHealthApplication.APP_VERSION_DOCTOR` is
 * set, the index page is left out and the consult tab is hidden, which shifts every page index
 * down by one. `initData` reads views that `initView` assigns, so `initView` must run first. The
 * presenter subscribed in `initData` is unsubscribed in `onDestroy`. The back key exits only when
 * pressed twice within two seconds.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.operation.presenter.HomePresenter;
import com.dj.health.tools.AliFaceCertifyTool;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.PermissionManager;
import com.dj.health.tools.UpdateVersionUtil;
import com.dj.health.tools.im.IMManager;
import com.dj.health.ui.fragment.ConsultFragment;
import com.dj.health.ui.fragment.IndexFragment;
import com.dj.health.ui.fragment.MessageFragment;
import com.dj.health.ui.fragment.PersonalCenterFragment;
import com.dj.health.utils.ToastUtil;
import com.dj.health.views.IndexBottomNavView;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.FragmentPagerAdapter;
import com.ha.cjy.common.ui.widget.ViewPagerSlide;
import com.ha.cjy.common.util.permission.PermissionCallback;
import com.ha.cjy.common.util.viewpager.CommonFragmentViewPagerAdapter;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {
    private ViewPagerSlide viewpager;
    private IndexBottomNavView tabView;
    private RadioButton tabConsult;
    private boolean isShowBack = false;
    private TextView btnBack;
    private CommonFragmentViewPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;
    private HomePresenter presenter;
    private long exitTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        if (isShowBack) {
            btnBack.setVisibility(View.VISIBLE);
        }

        tabView = (IndexBottomNavView) findViewById(R.id.layout_bottom_tab);
        // The consult tab is looked up inside the bottom navigation view, not the activity layout.
        // `initData` hides it in the doctor build.
        tabConsult = (RadioButton) tabView.findViewById(R.id.tab_consult);
        viewpager = (ViewPagerSlide) findViewById(R.id.view_container);
        ImageChangeUtil.changeHomeTabIcon(this, tabView);
    }

    @Override
    public void initData() {
        // The doctor build hides the consult tab and skips `UpdateVersionUtil`. The patient build
        // runs the version check instead.
        if (DJHealthApplication.APP_VERSION_DOCTOR){
            tabConsult.setVisibility(View.GONE);
        } else {
            UpdateVersionUtil.getVersion(this, false);
        }

        initFragments();
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // The offscreen limit equals the page count, so every page is kept alive: 4 in the patient
        // build, 3 in the doctor build.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(pagerAdapter);
        // The presenter gets the pager and the tab view after the adapter is set, so the pages
        // already exist when `subscribe` runs.
        presenter = new HomePresenter(this, viewpager, tabView);
        presenter.subscribe();

    }

    @Override
    public void initListener() {
        viewpager.setSlide(false);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DJHealthApplication.getInstance().exitApp();
            }
        });
        requestPermission();
        Beta.checkUpgrade(false, true);
    }


    /**
     * Returns the live list itself, so callers see the same order that `initFragments` built.
     */
    public List<BaseFragment> getFragments(){
        return fragments;
    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        // Page order is [Index, Consult, Message, Personal] in the patient build and [Consult,
        // Message, Personal] in the doctor build. Code that uses positions must allow for the
        // flag.
        if (!DJHealthApplication.APP_VERSION_DOCTOR){
            IndexFragment indexFragment = new IndexFragment();
            fragments.add(indexFragment);
        }
        ConsultFragment consultFragment = new ConsultFragment();
        fragments.add(consultFragment);

        MessageFragment messageFragment = new MessageFragment();
        fragments.add(messageFragment);

        PersonalCenterFragment personalFragment = new PersonalCenterFragment();
        fragments.add(personalFragment);

    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // The incoming intent is checked before the superclass handles it.
        initIntent(newIntent);
        super.onNewIntent(newIntent);
    }

    private void initIntent(Intent newIntent){
        String newIntentStr = newIntent.getDataString();
        // The face-certify callback runs only on an exact match of the full data string. A null
        // data string is ignored.
        if (null != newIntentStr && newIntentStr.equals("demoapp://health.faceback.example")){
            AliFaceCertifyTool.faceCertifyCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the `subscribe` call in `initData`. It also unregisters the IM observer.
        presenter.unsubscribe();
        IMManager.getInstance().unregisterObserver();
    }


    private void requestPermission(){
        // All four callbacks are empty, so the outcome of the permission request does not change
        // this screen.
        PermissionManager.requestPermission(HomeActivity.this, new PermissionCallback() {
            @Override
            public void grantPermission(@NonNull String[] permissions) {

            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permissions) {

            }

            @Override
            public void denyPermission(@NonNull String[] permissions) {

            }

            @Override
            public void isFinish(boolean toNext) {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // `super.onKeyDown` is not called for Back, so the default back handling does not run
            // from here. `exit` decides what happens instead.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // With `exitTime` starting at 0, the first press always shows the toast. For example, a
        // press at 10000 ms records 10000. A press at 11500 ms is within 2000 ms, so the app
        // exits. A press at 12500 ms is 2500 ms later, so the toast shows again and the timer
        // resets.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showToast(this,"再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            DJHealthApplication.getInstance().exitApp();
        }
    }
}
