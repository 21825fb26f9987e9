/*
 * Tests the 我的评价 list against the test server by building the data first and only then launching
 * the home screen, so that the list's first load sees it. addPatient stores the patient that
 * consult then books for. endedConsult pays the booking and has the server end it. openMyAppraise
 * reaches the list through the personal-center tab. rows counts the adapter's data.
 * assertAppraised checks an appraised row: star bar shown with its score, the comment, one child
 * view per tag, the detail button shown and the go-appraise button hidden.
 */
package com.dj.health.browse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.booking.BookingTestCase;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.MyAppraiseListActivity;
import com.dj.health.ui.fragment.PersonalCenterFragment;
import com.dj.health.ui.web.WebviewActivity;
import com.ha.cjy.common.ui.widget.Star;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import hospital.Chats;
import hospital.Reservations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的评价: the signed-in patient's ended consults, with the appraisals given in their surveys. */
public class MyAppraiseTest extends BrowseTestCase {

    /**
     * Set by addPatient and read by consult, so addPatient has to run before any consult is booked
     * in a test.
     */
    private PatientInfo patient;

    private void addPatient() throws Exception {
        patient = BookingTestCase.addPatient("王小明", "110101199001011234");
    }

    /** An image-text consult with 张明, booked through the app's requests; paid when asked. */
    private ReservationInfo consult(boolean pay) throws Exception {
        // Without payment the booking stays unpaid, which the second test uses to check that an
        // open consult is left out of the list.
        ReservationInfo reservation = BookingTestCase.reserve(patient);
        if (pay) {
            BookingTestCase.paid(reservation);
        }
        return reservation;
    }

    /** A paid consult that the doctor has ended. */
    private ReservationInfo endedConsult() throws Exception {
        ReservationInfo reservation = consult(true);
        // The server ends the consult by its id, as the doctor's side would; only ended consults
        // belong in this list.
        Chats.of(server).finishConsult(reservation.id);
        return reservation;
    }

    private MyAppraiseListActivity openMyAppraise(HomeActivity home) throws Exception {
        // The tab is opened first so that its fragment has a view; the fourth fragment (index 3)
        // is then searched by tag, and next builds the screen that the click started.
        click(home, R.id.tab_personal_center);
        click(home.getFragments().get(3).getView().findViewWithTag(PersonalCenterFragment.TAG_MY_APPRAISE));
        return next(MyAppraiseListActivity.class);
    }

    private static RecyclerView list(MyAppraiseListActivity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    private static int rows(MyAppraiseListActivity screen) {
        // Counts the adapter's data, not child views, so rows that are not laid out still count.
        return ((BaseQuickAdapter) list(screen).getAdapter()).getData().size();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The score is compared within 0.01; tags is a count of child views, so an appraisal given two
     * tag strings expects 2.
     */
    private static void assertAppraised(View row, float score, String comment, int tags) {
        assertEquals(View.VISIBLE, row.findViewById(R.id.rb_star).getVisibility());
        assertEquals(score, ((Star) row.findViewById(R.id.rb_star)).getMark(), 0.01);
        assertEquals(comment, text(row, R.id.tv_appraise_content));
        assertEquals(tags, ((ViewGroup) row.findViewById(R.id.layout_appraise)).getChildCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_find_detail).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_goto_appraise).getVisibility());
    }

    @Test
    public void myAppraisalsShowEndedConsultsAndOpenTheSurvey() throws Exception {
        signIn();
        addPatient();
        ReservationInfo first = endedConsult();
        ReservationInfo second = endedConsult();
        // Only the first consult is appraised, with score 4, a comment and two tags; the second
        // stays without an appraisal.
        Reservations.appraise(server, first.id, 4, "回复及时，解释清楚", "回复很及时", "建议有效");

        MyAppraiseListActivity screen = openMyAppraise(launch());
        assertEquals("我的评价", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The list loads asynchronously, so the test waits until both ended consults are in the
        // adapter.
        TestSupport.waitUntil("the appraisals", () -> rows(screen) == 2);
        // newest first: the second consult waits for its appraisal
        View open = row(list(screen), 0);
        assertEquals("未评价", text(open, R.id.tv_star_tag));
        assertEquals(View.GONE, open.findViewById(R.id.rb_star).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_goto_appraise).getVisibility());
        // Name and type rows carry more text after these words, so only their starts are compared.
        assertEquals(true, text(open, R.id.tv_name).startsWith("张明"));
        assertEquals(true, text(open, R.id.tv_imtype_time).startsWith("图文问诊"));
        // The older, appraised consult is row 1, with 4 stars, its comment and 2 tag views from
        // the two tags given above.
        assertAppraised(row(list(screen), 1), 4, "回复及时，解释清楚", 2);

        // 去评价 opens the consult's satisfaction survey
        Thread.sleep(1100);
        click(row(list(screen), 0).findViewById(R.id.btn_goto_appraise));
        TestSupport.idle();
        // The button's effect is read from the next activity that the application started, not
        // from a built screen.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The survey address is the server base, /survey/clinic/ and the reservation id, passed in
        // the EXTRA_URL extra.
        assertEquals(server.baseUrl() + "/survey/clinic/" + second.id, web.getStringExtra("EXTRA_URL"));

        // the survey is submitted on its page; the list read again shows the appraisal
        Reservations.appraise(server, second.id, 5, "", "态度很好");
        pullToRefresh(list(screen));
        // The row count stays 2 after the refresh, so the wait keys on row 0's label turning to 评分
        // once the reloaded data carries the appraisal.
        TestSupport.waitUntil("the new appraisal", () -> "评分".equals(text(row(list(screen), 0), R.id.tv_star_tag)));
        // An empty comment and one tag give an empty comment text and a single tag view.
        assertAppraised(row(list(screen), 0), 5, "", 1);
    }

    @Test
    public void onlyEndedConsultsAreListedTenAPage() throws Exception {
        signIn();
        addPatient();
        // One unpaid consult and one paid but unended consult are booked, and neither may appear
        // in the list.
        consult(false);
        consult(true);
        // Eleven ended consults, one more than a page of 10.
        for (int i = 0; i < 11; i++) {
            endedConsult();
        }

        MyAppraiseListActivity screen = openMyAppraise(launch());
        TestSupport.waitUntil("the first page", () -> rows(screen) == 10);
        scrollToEnd(list(screen));
        // Scrolling to the end loads the second page, which holds the one remaining consult: 10 +
        // 1 = 11 rows.
        TestSupport.waitUntil("the second page", () -> rows(screen) == 11);
        scrollToEnd(list(screen));
        // A further scroll past the last page must add nothing; idling lets any load it started
        // finish before the count is checked.
        TestSupport.idle();
        assertEquals(11, rows(screen));
    }
}
