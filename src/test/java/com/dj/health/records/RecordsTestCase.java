package com.dj.health.records;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dj.health.AppTestCase;
import com.dj.health.TestSupport;
import com.dj.health.bean.request.CreatePatientReqInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import hospital.Records;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the records tests: patients whose ID numbers the hospital's records (records.json) know,
 * and finding views by their text.
 */
public abstract class RecordsTestCase extends AppTestCase {
    /** 张伟: reports, outpatient records and exam requests. */
    protected static final String ZHANG = "110101199003071234";
    /** 李娜: one report and one record. */
    protected static final String LI = "110101198505052345";

    /** Adds a patient to the signed-in user's list; the first one becomes the default. */
    protected void addPatient(String name, String idNo) throws Exception {
        CreatePatientReqInfo info = new CreatePatientReqInfo();
        info.name = name;
        info.idNo = idNo;
        info.phoneNumber = PHONE;
        TestSupport.await(HttpUtil.createPatient(info));
    }

    /** Like next(), keeping the controller, to end a screen that polls. */
    protected <T extends Activity> ActivityController<T> nextController(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        TestSupport.idle();
        return controller;
    }

    /**
     * The user waits a moment before the next tap: IntentUtil ignores a second screen opened
     * within a second of the last one.
     */
    protected static void pause() throws Exception {
        Field field = IntentUtil.class.getDeclaredField("operateTime");
        field.setAccessible(true);
        field.set(null, 0L);
    }

    /** The row of a list that shows this text (in any of its views), scrolling down to it. */
    protected static View row(RecyclerView list, String text) throws Exception {
        for (int position = 0; position <= list.getAdapter().getItemCount(); position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (!withTextPart(child, text).isEmpty()) {
                    return child;
                }
            }
            list.scrollToPosition(Math.min(position, list.getAdapter().getItemCount() - 1));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** The shown views under root whose text holds this part. */
    protected static List<TextView> withTextPart(View root, String part) {
        List<TextView> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withTextPart(((ViewGroup) root).getChildAt(i), part));
            }
        }
        return found;
    }

    /** The message the app shows when the server refuses the request. */
    protected static String refusal(Observable request) throws Exception {
        try {
            TestSupport.await(request);
        } catch (Exception expected) {
            return lastToast();
        }
        throw new AssertionError("the server accepted it");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected Records records() {
        return Records.of(server);
    }

    /** The shown views under root whose text is exactly this. */
    protected static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    /** The one shown view with this text; fails when there is none. */
    protected static TextView textView(Activity activity, String text) {
        List<TextView> found = withText(activity.getWindow().getDecorView(), text);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        return found.get(0);
    }

    protected static boolean shows(Activity activity, String text) {
        return !withText(activity.getWindow().getDecorView(), text).isEmpty();
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof android.widget.EditText) && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }

    /** Clicks the nearest clickable view that holds the text. */
    protected static void tap(Activity activity, String text) throws Exception {
        View view = textView(activity, text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap at \"" + text + "\"");
        }
        pause();
        click(view);
    }
}
