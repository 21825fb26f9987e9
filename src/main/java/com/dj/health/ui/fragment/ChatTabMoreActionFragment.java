/*
 * Hosts the extra-actions area of a chat room as a row of radio tabs over a pager that cannot be
 * swiped, and lets a ChatTabMoreActionPresenter handle switching pages. getBundleData reads the
 * room info and type from the arguments. initView binds the tabs and pager. initData builds the
 * child pages, attaches them to the pager and hands pager, tabs and page list to the presenter, so
 * it relies on initView having bound those views. initListener sends every tab check to
 * presenter.check, and the presenter styles tabs back through refreshTabUI.
 */
package com.dj.health.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.operation.inf.doctor.IDoctorChatCntract;
import com.dj.health.operation.presenter.doctor.ChatTabMoreActionPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.FragmentPagerAdapter;
import com.ha.cjy.common.ui.widget.ViewPagerSlide;
import com.ha.cjy.common.util.viewpager.CommonFragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatTabMoreActionFragment extends BaseFragment implements View.OnClickListener, IDoctorChatCntract.IView {
    private RadioGroup tabGroup;
    private RadioButton tabFunction;
    private RadioButton tabWaiting;
    private RadioButton tabCalled;
    private ViewPagerSlide viewpager;
    private GetRoomInfoRespInfo info;
    private CommonFragmentViewPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;
    private String type;

    /**
     * Only the arguments bundle is applied here; the presenter parameter is not stored, so the
     * presenter comes from setPresenter or is created in initData.
     */
    public static ChatTabMoreActionFragment newInstance(Bundle args, IBasePresenter presenter) {
        ChatTabMoreActionFragment fragment = new ChatTabMoreActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getBundleData(Bundle bundle) {
        // With no arguments, info and type stay null, although initData later overwrites info from
        // the activity intent.
        if (bundle!=null){
            info = bundle.getParcelable("data_room_info");
            type = bundle.getString("data_type");
        }
    }

    @Override
    public void initView() {
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabFunction = (RadioButton) findViewById(R.id.tab_function);
        // The function tab starts with the same underline that refreshTabUI gives a checked tab,
        // so it looks selected from the first frame.
        Drawable drawable =  ImageChangeUtil.getTabLineDrawable(getActivity());
        tabFunction.setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawable);
        tabWaiting = (RadioButton) findViewById(R.id.tab_wait);
        tabCalled = (RadioButton) findViewById(R.id.tab_called);
        viewpager = (ViewPagerSlide)findViewById(R.id.view_container);
        // Both queue tabs are shown by default; initFragments hides them again unless this is the
        // doctor build in a video room.
        tabWaiting.setVisibility(View.VISIBLE);
        tabCalled.setVisibility(View.VISIBLE);
    }

    /**
     * Each instance has its own presenter, which it unsubscribes when destroyed.
     */
    private ChatTabMoreActionPresenter presenter;

    /**
     * Takes effect only if called before initData; initData then uses this presenter as is,
     * without calling subscribe or bindData on it.
     */
    public void setPresenter(ChatTabMoreActionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initData() {
        // Replaces any room info taken from the arguments, so the hosting activity's intent
        // decides which room the pages show.
        info = (GetRoomInfoRespInfo)getActivity().getIntent().getParcelableExtra("data_room_info");
        // The page list is filled before the adapter is created, so the adapter starts with every
        // page.
        initFragments();
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        // Only a presenter created here is subscribed and bound to the room info.
        if (presenter==null){
            presenter = new ChatTabMoreActionPresenter(getActivity(),this);
            presenter.subscribe();
            presenter.bindData(info);
        }
        // The pager, tabs and pages are handed over even to an injected presenter, so it always
        // refers to this fragment's current views.
        presenter.setViewpager(viewpager);
        presenter.setTabGroup(tabGroup);
        presenter.setFragments(fragments);
    }

    @Override
    public void initListener() {
        // With swiping off, the page changes only when a tab is checked and presenter.check moves
        // the pager.
        viewpager.setSlide(false);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                presenter.check(checkedId);
            }
        });
    }

    @Override
    public void setFinishView(boolean isDisableBack) {

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.view_chat_tab_more_action_container;
    }

    @Override
    public TextView getTimeView() {
        return null;
    }

    @Override
    public View getTitleAction() {
        return null;
    }

    @Override
    public void refreshTabUI(RadioButton button, boolean isChecked) {
        // getResources needs the fragment to be attached, so a callback that arrives after
        // detaching changes nothing; a checked tab gets red text and the underline, an unchecked
        // one gets gray text and no drawable.
        if (isAdded()){
            if (isChecked){
                button.setTextColor(getResources().getColor(R.color.color_home_red));
                Drawable drawable =  ImageChangeUtil.getTabLineDrawable(getActivity());
                button.setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawable);
            }else {
                button.setTextColor(getResources().getColor(R.color.color_gray));
                button.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        }

    }

    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public ViewPagerSlide getViewpager() {
        return viewpager;
    }

    @Override
    public RadioGroup getTabGroup() {
        return tabGroup;
    }

    /**
     * The list is created once and then only appended to, so a second call on the same instance
     * adds a second set of pages.
     */
    private void initFragments() {
        if (fragments == null){
            fragments = new ArrayList<>();
        }
        // The function page is always present and is the only one that gets the type, as a string.
        Bundle bundle = new Bundle();
        bundle.putParcelable("data_room_info",info);
        bundle.putString("data_type",type);
       FunctionInfoFragment functionInfoFragment = FunctionInfoFragment.newInstance(bundle);
        fragments.add(functionInfoFragment);
        // The doctor build in a video room adds two WaitingFragment pages that share the room info
        // and differ only in their integer data_type, 103 and 200.
        if (DJHealthApplication.APP_VERSION_DOCTOR){
            if ("video".equals(info.im_type)){
                Bundle buddle_wait = new Bundle();
                buddle_wait.putParcelable("data_room_info",info);
                buddle_wait.putInt("data_type", 103);
                WaitingFragment wait = WaitingFragment.newInstance(buddle_wait);
                fragments.add(wait);
                Bundle buddle_called = new Bundle();
                buddle_called.putParcelable("data_room_info",info);
                buddle_called.putInt("data_type", 200);
                WaitingFragment called = WaitingFragment.newInstance(buddle_called);
                fragments.add(called);
            }else {
                // Without the queue pages, all three tabs are hidden, leaving the function page
                // alone with no tab row.
                tabFunction.setVisibility(View.GONE);
                tabWaiting.setVisibility(View.GONE);
                tabCalled.setVisibility(View.GONE);
            }

        }else {
            tabFunction.setVisibility(View.GONE);
            tabWaiting.setVisibility(View.GONE);
            tabCalled.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClickLoadEmpty() {

    }

    @Override
    public void onClickLoadFailed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        // Whichever presenter is held, injected or created, is unsubscribed and dropped before the
        // framework teardown, so a later initData on this instance would create and subscribe a
        // new one.
        if (presenter != null){
            presenter.unsubscribe();
            presenter = null;
        }
        super.onDestroy();
    }
}
