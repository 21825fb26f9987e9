/*
 * Presenter for a doctor's three-tab chat screen. Checking a tab moves a ViewPagerSlide page and
 * restyles the three radio buttons. On a tab other than the function tab, a WaitingFragment page
 * also reloads its data. Toolbar clicks become navigation, dialogs, activity finish or an EventBus
 * back event. The pager and tab group come from the view at construction, and the room info stored
 * by bindData is read by the medical-record, finish, doctor and patient clicks. subscribe
 * registers the presenter on the default EventBus, and unsubscribe or onDestory removes it.
 */
package com.dj.health.operation.presenter.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dj.health.R;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.doctor.IDoctorChatCntract;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.ui.fragment.WaitingFragment;
import com.dj.health.views.dialog.ConfirmBackDialog;
import com.dj.health.views.dialog.TitleActionDialog;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatTabMoreActionPresenter implements IDoctorChatCntract.IPresenter {


    private Context mContext;

    private IDoctorChatCntract.IView mView;

    private ViewPagerSlide mViewpager;

    private RadioGroup mTabGroup;

    /**
     * Returned by getFragments and replaced by setFragments; check() reads the view's fragment
     * list instead of this one.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private BaseFragment currentFragment;
    /**
     * Room info from bindData; stays null until then, a case clickFinish handles by simply
     * finishing.
     */
    private GetRoomInfoRespInfo info;

    public ChatTabMoreActionPresenter(Context context, IDoctorChatCntract.IView view) {
        this.mContext = context;
        this.mView = view;
        // Pager and tab group are read from the view once here; the setters below can replace them
        // later.
        this.mViewpager = mView.getViewpager();
        this.mTabGroup = mView.getTabGroup();
    }

    public void setViewpager(ViewPagerSlide viewpager) {
        this.mViewpager = viewpager;
    }

    public void setTabGroup(RadioGroup tabGroup) {
        this.mTabGroup = tabGroup;
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    public ViewPagerSlide getViewpager() {
        return mViewpager;
    }

    public RadioGroup getTabGroup() {
        return mTabGroup;
    }

    @Override
    public void check(int checkId) {
        try {
            RadioButton rbFunction = (RadioButton) mTabGroup.findViewById(R.id.tab_function);
            RadioButton rbWait = (RadioButton) mTabGroup.findViewById(R.id.tab_wait);
            RadioButton rbCall = (RadioButton) mTabGroup.findViewById(R.id.tab_called);

            int pos = 0;
            switch (checkId) {
                case R.id.tab_function:
                    // Passing false switches pages without the smooth-scroll animation.
                    mViewpager.setCurrentItem(pos, false);
                    refreshTabUI(rbFunction, true);
                    refreshTabUI(rbWait, false);
                    refreshTabUI(rbCall, false);
                    break;
                case R.id.tab_wait:
                    pos = 1;
                    mViewpager.setCurrentItem(pos, false);
                    refreshTabUI(rbFunction, false);
                    refreshTabUI(rbWait, true);
                    refreshTabUI(rbCall, false);
                    break;
                case R.id.tab_called:
                    pos = 2;
                    mViewpager.setCurrentItem(pos, false);
                    refreshTabUI(rbFunction, false);
                    refreshTabUI(rbWait, false);
                    refreshTabUI(rbCall, true);
                    break;

                default:
                    break;
            }
            // Taken from the view's fragment list, so that list must hold at least pos + 1 pages.
            currentFragment = mView.getFragments().get(pos);
            refreshData(checkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected tab gets red text and a tab-line drawable in the bottom compound slot;
     * unselected tabs get gray text and all compound drawables cleared.
     */
    private void refreshTabUI(RadioButton tabRb, boolean isLine) {
        if (isLine) {
            tabRb.setTextColor(mContext.getResources().getColor(R.color.color_home_red));
            tabRb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ImageChangeUtil.getTabLineDrawable(mContext));
        } else {
            tabRb.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            tabRb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }


    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }


    private void refreshData(int currentPageId) {
        // Every id other than tab_function passes this test, so the refresh happens whenever the
        // shown page is a WaitingFragment.
        if (currentPageId != R.id.tab_function
                && currentFragment != null
                && currentFragment instanceof WaitingFragment) {
            ((WaitingFragment) currentFragment).refreshData();
        }
    }

    @Override
    public void bindData(GetRoomInfoRespInfo info) {
        this.info = info;
    }

    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void clickBack() {
        // Back handling is left to whichever subscriber receives ClickBackEvent.
        EventBus.getDefault().post(new Event.ClickBackEvent());
    }

    @Override
    public void clickWriteMedical() {
        IntentUtil.startWriteMedical(mContext, info);
    }


    @Override
    public void clickFinish() {
        // Video sessions ask for confirmation through ConfirmBackDialog; other session types, or
        // no room info at all, close the activity directly.
        if (info != null) {
            if (info.im_type.equals("video")) {
                ConfirmBackDialog.showDialog(mContext);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void clickDoctor() {
        DoctorInfo doctorInfo = new DoctorInfo();
        // Only the doctor id from the room info is passed on to the doctor detail screen.
        doctorInfo.id = info.doctor_id;
        IntentUtil.startDoctorDetail(mContext, doctorInfo, false);
    }

    @Override
    public void clickPatient() {
        try {
            ReservationInfo info = new ReservationInfo();
            // reservationId is parsed as an Integer; if parsing fails, the exception is caught and
            // no screen opens.
            info.id = Integer.valueOf(this.info.reservationId);

            IntentUtil.startPatientInfo(mContext, info);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void clickAction(View v) {
        // The action dialog is set up for the doctor side, with cancel and appeal turned off.
        TitleActionDialog dialog = TitleActionDialog.showDialog(mContext);
        dialog.setDoctorAction(true);
        dialog.setCancelEnable(false);
        dialog.setAppealEnable(false);
    }

    @Override
    public void onDestory() {
        unsubscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseTabFunctionEvent(Event.CloseTabFunctionEvent event) {

    }

    private void finish() {
        // Only an Activity context can be finished; any other context is ignored.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }




    public void setFinishView(boolean isVisible) {
        mView.setFinishView(isVisible);
    }
}
