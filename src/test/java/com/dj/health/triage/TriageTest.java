/*
 * Drives the triage flow end to end through real activities under Robolectric. Each test opens the
 * home screen and taps the 智能导诊 tile through openTriage. It then touches body-map views or list
 * entries, follows the activities that start, and asserts on titles, visible texts and the extras
 * passed on. The helpers below find a visible view by its exact text, collect the texts of a
 * visible subtree in order, fake a tap as a down/up pair followed by idling the main looper, and
 * drain started intents. The last test skips the UI and checks the server's error status and the
 * toast that follows.
 */
package com.dj.health.triage;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.zndz.GetZndzRequestInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.ui.activity.DoctorListActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.NewZndzResultActivity;
import com.dj.health.ui.activity.ZndzActivity;
import com.dj.health.ui.activity.ZndzQuestionActivity;
import com.dj.health.views.BabyFrontView;
import com.dj.health.views.ManBackView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 智能导诊: from the services tile on the index page to the recommended departments. */
public class TriageTest extends AppTestCase {

    /**
     * Runs after every test in this class. The animation flag set in openTriage is static, so
     * without this reset it would carry into whichever test runs next in the same JVM.
     */
    @After
    public void simulatedAnimationsAgain() {
        ShadowView.setUseRealViewAnimations(false);
    }

    private ZndzActivity openTriage() throws Exception {
        HomeActivity home = launchHome();
        // The body map's labels pulse with endlessly repeating animations, which Robolectric's
        // own stepping would run back to back forever: let them run only as views are drawn.
        ShadowView.setUseRealViewAnimations(true);
        clickText(home.getWindow().getDecorView(), "智能导诊");
        // The flag is set before the click so the triage screen's animations already run under it
        // when next() hands back the activity that the click started.
        return next(ZndzActivity.class);
    }

    @Test
    public void bodyMapSymptomWithoutQuestionsLeadsToBookingTheDepartment() throws Exception {
        ZndzActivity zndz = openTriage();
        assertEquals("智能导诊", title(zndz));

        // Touching a body part switches the screen from the map to list mode: the title becomes
        // 身体部位 and the child list shows that part's symptoms.
        touch(zndz.findViewById(R.id.man_left_leg));
        assertEquals("身体部位", title(zndz));
        assertEquals(View.VISIBLE, zndz.findViewById(R.id.layout_list).getVisibility());
        assertEquals(list("膝关节痛"), texts(zndz.findViewById(R.id.dept_child_list)));

        // The tile tap in openTriage already started one activity, so this pause keeps the next
        // jump more than a second after it.
        userPause();
        clickText(zndz.findViewById(R.id.dept_child_list), "膝关节痛");
        NewZndzResultActivity result = next(NewZndzResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_confirm).getVisibility());
        assertEquals(list("骨科", "预约"), texts(result.findViewById(R.id.layout_dept)));

        // Another pause, because the booking button is the second activity start in a row from
        // this flow.
        userPause();
        click(result.findViewById(R.id.btn_reservation));
        // getNextStartedActivity pops the intent queued by the click. DoctorListActivity itself is
        // never built; only its intent and extra are checked.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoctorListActivity.class.getName(), intent.getComponent().getClassName());
        DepartmentInfo dept = intent.getParcelableExtra(DoctorListActivity.DATA_DEPT_INFO);
        assertEquals(21, dept.id);
        assertEquals("骨科", dept.name);
    }

    @Test
    public void theMansChestAndPerineumShowTheirSymptoms() throws Exception {
        ZndzActivity zndz = openTriage();
        touch(zndz.findViewById(R.id.man_brest));
        assertEquals("身体部位", title(zndz));
        assertEquals(list("胸闷", "咳嗽"), texts(zndz.findViewById(R.id.dept_child_list)));

        // btn_action is pressed between the two touches. The next assertion then holds only the
        // perineum's symptom, with none of the chest's two left over.
        click(zndz, R.id.btn_action);
        touch(zndz.findViewById(R.id.man_huiyin));
        assertEquals(list("会阴部疼痛"), texts(zndz.findViewById(R.id.dept_child_list)));
    }

    @Test
    public void questionsArePagedThenSubmittedToTheResult() throws Exception {
        ZndzActivity zndz = openTriage();
        click(zndz, R.id.btn_girl);
        // No part is touched here: btn_list alone opens list mode, and the girl's first part
        // already shows 头痛 and 失眠.
        click(zndz, R.id.btn_list);
        assertEquals(list("头痛", "失眠"), texts(zndz.findViewById(R.id.dept_child_list)));

        userPause();
        clickText(zndz.findViewById(R.id.dept_child_list), "头痛");
        ZndzQuestionActivity questions = next(ZndzQuestionActivity.class);
        assertEquals("头痛", title(questions));
        // Two indicator views, one per question page, match the two questions that texts() reads
        // from the pager.
        assertEquals(2, ((LinearLayout) questions.findViewById(R.id.layout_indicator)).getChildCount());
        // texts() walks every visible child the ViewPager holds, so both pages' questions and
        // options come out together, question first and then its options.
        assertEquals(list("头痛持续多久了？", "不到一天", "一周以内", "一周以上", "与月经有关吗？", "经期前后加重", "无关"),
                texts(questions.findViewById(R.id.viewpager)));
        View submit = questions.findViewById(R.id.tv_right_text);
        // On the first page, submit is gone and btn_pre is disabled. On the last page, submit
        // shows and btn_next is disabled, as the next steps check.
        assertEquals(View.GONE, submit.getVisibility());
        assertFalse(questions.findViewById(R.id.btn_pre).isEnabled());

        // The CheckBox is checked directly instead of clicked, so no click listener takes part in
        // recording the answer.
        option(questions, "一周以上").setChecked(true);
        click(questions, R.id.btn_next);
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertFalse(questions.findViewById(R.id.btn_next).isEnabled());
        option(questions, "经期前后加重").setChecked(true);
        // Going back hides submit again. The answer checked on page two must survive this round
        // trip, which content_ids confirms below.
        click(questions, R.id.btn_pre);
        assertEquals(View.GONE, submit.getVisibility());
        click(questions, R.id.btn_next);

        userPause();
        click(submit);
        // Submitting finishes the question screen. The result screen receives the answers as the
        // "data_info" parcelable.
        assertTrue(questions.isFinishing());
        NewZndzResultActivity result = next(NewZndzResultActivity.class);
        GetZndzRequestInfo answers = result.getIntent().getParcelableExtra("data_info");
        // Two ids joined by a comma, one per checked option, so the page-two answer was kept
        // across the back-and-forth.
        assertEquals("200103,200111", answers.content_ids);
        assertEquals(list("中医内科", "预约", "心血管内科", "预约"), texts(result.findViewById(R.id.layout_dept)));
    }

    @Test
    public void eachBodyShowsItsOwnPartsAndSymptoms() throws Exception {
        ZndzActivity zndz = openTriage();
        // btn_trans turns the man to his back, which the first child of layout_body_content being
        // a ManBackView confirms.
        click(zndz, R.id.btn_trans);
        touch(zndz.findViewById(R.id.man_yaobu));
        assertTrue(((ViewGroup) zndz.findViewById(R.id.layout_body_content)).getChildAt(0) instanceof ManBackView);
        assertEquals(list("腰痛"), texts(zndz.findViewById(R.id.dept_child_list)));

        click(zndz, R.id.btn_action);
        click(zndz, R.id.btn_girl);
        click(zndz, R.id.btn_list);
        assertEquals(list("头痛", "失眠"), texts(zndz.findViewById(R.id.dept_child_list)));
        // Picking another parent entry in list mode replaces the child list with that part's
        // symptoms.
        clickText(zndz.findViewById(R.id.dept_parent_list), "胸部");
        assertEquals(list("心慌", "咳嗽"), texts(zndz.findViewById(R.id.dept_child_list)));

        click(zndz, R.id.btn_action);
        click(zndz, R.id.btn_baby);
        // After btn_baby, the body container's first child is the baby view. The part is then
        // looked up inside that child so the touch goes to the view the baby body holds.
        View baby = ((ViewGroup) zndz.findViewById(R.id.layout_body_content)).getChildAt(0);
        assertTrue(baby instanceof BabyFrontView);
        touch(baby.findViewById(R.id.man_fubu));
        // The baby shows only its own three parts, and touching its belly selects 腹部 with its two
        // symptoms.
        assertEquals(list("全身", "头部", "腹部"), texts(zndz.findViewById(R.id.dept_parent_list)));
        assertEquals(list("发热", "皮疹"), texts(zndz.findViewById(R.id.dept_child_list)));

        userPause();
        clickText(zndz.findViewById(R.id.dept_child_list), "发热");
        ZndzQuestionActivity questions = next(ZndzQuestionActivity.class);
        // The baby's 发热 has three question pages, against two for the girl's 头痛.
        assertEquals(3, ((LinearLayout) questions.findViewById(R.id.layout_indicator)).getChildCount());
    }

    @Test
    public void aDepartmentWithoutDoctorsCannotBeBookedNorConsulted() throws Exception {
        ZndzActivity zndz = openTriage();
        click(zndz, R.id.btn_list);
        clickText(zndz.findViewById(R.id.dept_parent_list), "颈部");
        userPause();
        clickText(zndz.findViewById(R.id.dept_child_list), "颈部肿块");
        NewZndzResultActivity result = next(NewZndzResultActivity.class);
        // This department offers only the 预约 entry, and quick consult stays hidden.
        assertEquals(list("中医外科", "预约"), texts(result.findViewById(R.id.layout_dept)));
        assertEquals(View.GONE, result.findViewById(R.id.btn_quick_consult).getVisibility());
        userPause();
        click(result.findViewById(R.id.btn_reservation));
        // started() drains every intent queued since the last look. Any DoctorListActivity start
        // from the 预约 press would therefore count.
        assertFalse(started(DoctorListActivity.class));

        // Finishing the result screen brings the flow back to the triage screen for a second
        // symptom. The pause keeps this second result jump a second after the first.
        result.finish();
        userPause();
        clickText(zndz.findViewById(R.id.dept_child_list), "咽痛");
        result = next(NewZndzResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_quick_consult).getVisibility());
    }

    @Test
    public void theServerKeepsEachBodyToItsOwnPartsAndSymptoms() throws Exception {
        // Each request is made directly through HttpUtil with arguments the server rejects. Each
        // must fail with the given HTTP status and leave the server's message as the latest toast.
        expectError(404, "部位不存在", () -> TestSupport.await(HttpUtil.getZndzSymptoms("3", "33")));
        expectError(404, "症状不存在", () -> TestSupport.await(HttpUtil.getZndzResult("1", "2002")));
        expectError(404, "症状不存在", () -> TestSupport.await(HttpUtil.getZndzQuestions("0", "1001")));
        expectError(400, "性别参数不正确", () -> TestSupport.await(HttpUtil.getZndzParts("2")));
    }

    // ------------------------------------------------------------------ helpers

    interface Call {
        /**
         * A runnable that may throw checked exceptions, so expectError can wrap TestSupport.await
         * calls.
         */
        void run() throws Exception;
    }

    /**
     * Passes only when the call throws HttpException. A normal return reaches fail(), whose
     * AssertionError the catch does not take. Any other exception propagates out of the test.
     * Idling first lets the toast be shown before it is read.
     */
    private static void expectError(int status, String message, Call call) throws Exception {
        try {
            call.run();
            fail("expected " + message);
        } catch (HttpException e) {
            assertEquals(status, e.code());
            TestSupport.idle();
            assertEquals(message, lastToast());
        }
    }

    /** Whether the app started an activity of this type since the last look. */
    static boolean started(Class<?> type) {
        Intent intent;
        // Each call removes one queued intent, so the loop empties the queue until it finds a
        // match or null. On a match it returns at once and leaves any later intents queued.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** A person takes a moment between taps; IntentUtil drops a second jump within a second. */
    static void userPause() throws Exception {
        // Blocks the test thread for a real second; it does not advance the main looper's clock.
        Thread.sleep(1000);
    }

    /** A finger put on the view and lifted, then the label's moment before the event goes out. */
    static void touch(View view) throws Exception {
        // Both events share the same down time, with the up 50 ms later, at (5, 5) inside the
        // view. Idling the main looper for 900 ms then runs the delayed work before the
        // assertions.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        TestSupport.idle();
    }

    static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /** An option of the question pages (their texts differ from page to page). */
    private static CheckBox option(ZndzQuestionActivity activity, String text) {
        // The match is the first visible view with exactly this text anywhere in the pager. A
        // question's text would give a plain TextView, and the cast would fail.
        View found = find(activity.findViewById(R.id.viewpager), text);
        assertNotNull("no option " + text, found);
        return (CheckBox) found;
    }

    /**
     * Builds the expected list. List equality compares it with texts() element by element, in
     * order.
     */
    static List<String> list(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }

    /** The texts that a list or a block shows, in order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * Pre-order, depth-first walk. A view that is not VISIBLE skips its whole subtree, and empty
     * TextViews are left out. Buttons are TextViews, so their labels, such as 预约, are collected
     * too.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the visible view showing this text, or the nearest ancestor that takes clicks. */
    static void clickText(View root, String text) throws Exception {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        // Climbs from the text view to the first ancestor with a click listener, for rows where
        // the listener sits on a container rather than on the label.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /**
     * Same order and visibility rule as collect(). The first exact string match wins.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
