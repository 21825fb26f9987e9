/*
 * Tests following doctors from a profile and managing the followed doctors from the personal tab.
 * profile opens the consult tab and the profile of the doctor in one row. openRow taps the
 * personal tab's view with a given tag and returns the FocusManageActivity it opens. The same
 * screen serves both the followed-doctors list and the user's-doctors list, told apart by its
 * title. Some tests seed the server through HttpUtil.focus or addFriend before launching, and the
 * lists are reopened to confirm that a change reached the server rather than only the screen.
 */
package com.dj.health.browse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.ui.activity.DoctorDetailActivity;
import com.dj.health.ui.activity.FocusManageActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.fragment.PersonalCenterFragment;
import com.dj.health.views.dialog.LoginDialog;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Following doctors, and the lists of followed doctors and of the user's doctors. */
public class FocusTest extends BrowseTestCase {

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The profile of the consult tab's doctor in this row. */
    private DoctorDetailActivity profile(HomeActivity home, int position) throws Exception {
        click(home, R.id.tab_consult);
        RecyclerView list = home.findViewById(R.id.doctor_listview);
        TestSupport.waitUntil("the doctors", () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 10);
        click(row(list, position));
        return next(DoctorDetailActivity.class);
    }

    /** The row of the personal tab with this tag, opened. */
    private FocusManageActivity openRow(HomeActivity home, int tag) throws Exception {
        click(home, R.id.tab_personal_center);
        // Fragment index 3 is taken as the personal tab, and its row is found by the integer tag.
        click(home.getFragments().get(3).getView().findViewWithTag(tag));
        FocusManageActivity focus = next(FocusManageActivity.class);
        // Lets the list's request complete before the caller reads rows.
        TestSupport.idle();
        return focus;
    }

    private static RecyclerView list(FocusManageActivity focus) {
        return focus.findViewById(R.id.recyclerview);
    }

    @Test
    public void followFromTheProfileThenSeeAndUnfollowInMyFocus() throws Exception {
        signIn();
        HomeActivity home = launch();
        DoctorDetailActivity detail = profile(home, 0);
        View button = detail.findViewById(R.id.btn_focus);
        assertEquals("关注", text(button));
        click(button);
        assertEquals("取消关注", text(button));
        // The profile is finished so the personal tab can be reached again through the home
        // screen.
        detail.finish();

        FocusManageActivity focus = openRow(home, PersonalCenterFragment.TAG_MY_FOCUS);
        assertEquals("我的关注", text(focus.findViewById(R.id.tv_title)));
        assertEquals(Collections.singletonList("张明"), texts(list(focus), R.id.tv_name));

        click(row(list(focus), 0));
        detail = next(DoctorDetailActivity.class);
        button = detail.findViewById(R.id.btn_focus);
        assertEquals("取消关注", text(button));
        click(button);
        assertEquals("关注", text(button));
        detail.finish();
        focus.finish();

        // A freshly opened list is empty, so the unfollow reached the server.
        assertEquals(0, ((BaseQuickAdapter) list(openRow(home, PersonalCenterFragment.TAG_MY_FOCUS)).getAdapter()).getData().size());
    }

    @Test
    public void unfollowFromMyFocusStaysUnfollowed() throws Exception {
        signIn();
        // Both follows are made on the server before launch, and the list shows doctor 104 first.
        TestSupport.await(HttpUtil.focus("101", true));
        TestSupport.await(HttpUtil.focus("104", true));
        HomeActivity home = launch();
        FocusManageActivity focus = openRow(home, PersonalCenterFragment.TAG_MY_FOCUS);
        assertEquals(Arrays.asList("赵强", "张明"), texts(list(focus), R.id.tv_name));

        // The row's own button unfollows and removes the row at once, and reopening shows the
        // change persisted.
        click(row(list(focus), 0).findViewById(R.id.btn_focus));
        assertEquals(Collections.singletonList("张明"), texts(list(focus), R.id.tv_name));
        focus.finish();

        focus = openRow(home, PersonalCenterFragment.TAG_MY_FOCUS);
        assertEquals(Collections.singletonList("张明"), texts(list(focus), R.id.tv_name));
    }

    @Test
    public void followAsksForLoginWhenNobodyIsSignedIn() throws Exception {
        // With nobody signed in, tapping follow shows the login dialog and leaves the button
        // unchanged.
        DoctorDetailActivity detail = profile(launch(), 1);
        click(detail, R.id.btn_focus);
        shown(LoginDialog.class);
        assertEquals("关注", text(detail.findViewById(R.id.btn_focus)));
    }

    @Test
    public void myDoctorsListsTheUsersDoctors() throws Exception {
        signIn();
        // Adds doctor 103 to the user's doctors on the server before the app is launched.
        com.dj.health.bean.DocrotFriend friend = new com.dj.health.bean.DocrotFriend();
        friend.doctor_id = "103";
        TestSupport.await(HttpUtil.addFriend(friend));
        FocusManageActivity doctors = openRow(launch(), PersonalCenterFragment.TAG_MY_DOCTOR);
        assertEquals("我的医生", text(doctors.findViewById(R.id.tv_title)));
        assertEquals(Collections.singletonList("王芳"), texts(list(doctors), R.id.tv_name));
    }
}
