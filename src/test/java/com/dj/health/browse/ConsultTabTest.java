/*
 * Exercises the home consult tab's doctor list: paging, pull-to-refresh, the job-title tags, the
 * department and date filters, and keyword search. consultTab launches the app and waits for the
 * first page of 10 doctors. numberPickers collects the date dialog's wheels in view-tree order,
 * and pickDate relies on that order being year, month, day. The filters combine: a date narrows
 * the department's list further, and clearing the date brings back the department-only list.
 */
package com.dj.health.browse;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.adapter.DoctorAdapter;
import com.dj.health.ui.activity.DeptListActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.QureryDoctorOrDeptListActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConsultTabTest extends BrowseTestCase {

    private static DoctorAdapter adapter(RecyclerView list) {
        return (DoctorAdapter) list.getAdapter();
    }

    /**
     * The first page holds 10 doctors. Scrolling to the end loads the remaining 2, making 12, and
     * a refresh goes back to the first page alone.
     */
    @Test
    public void doctorsByJobTitleWithRefreshAndMore() throws Exception {
        HomeActivity home = launch();
        click(home, R.id.tab_consult);
        RecyclerView list = home.findViewById(R.id.doctor_listview);
        TestSupport.waitUntil("the doctors", () -> adapter(list).getData().size() == 10);

        scrollToEnd(list);
        TestSupport.waitUntil("the second page", () -> adapter(list).getData().size() == 12);

        pullToRefresh(list);
        assertEquals(10, adapter(list).getData().size());

        // child finds the job-title tag by its text and throws AssertionError if no tag matches.
        click(child(home.findViewById(R.id.layout_jobtitle), "主任医师"));
        assertEquals(Arrays.asList("张明", "赵强", "周伟"), texts(list, R.id.tv_name));
    }

    /** The consult tab of a fresh launch, its first page shown. */
    private HomeActivity consultTab() throws Exception {
        HomeActivity home = launch();
        click(home, R.id.tab_consult);
        RecyclerView list = home.findViewById(R.id.doctor_listview);
        TestSupport.waitUntil("the doctors", () -> adapter(list).getData().size() == 10);
        return home;
    }

    /**
     * Depth-first, in child order, so the list holds the wheels in layout order.
     */
    private static void numberPickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                numberPickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Turns the date dialog's wheels to the day and taps its button. */
    private static void pickDate(Dialog dialog, Calendar day, String button) throws Exception {
        List<NumberPicker> wheels = new ArrayList<>();
        View root = dialog.getWindow().getDecorView();
        numberPickers(root, wheels);
        wheels.get(0).setValue(day.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so January (0) is set as 1 on the month wheel.
        wheels.get(1).setValue(day.get(Calendar.MONTH) + 1);
        wheels.get(2).setValue(day.get(Calendar.DAY_OF_MONTH));
        // Climbs two levels above the year wheel's parent and searches that ancestor's first
        // child, which holds the dialog's buttons, for the one with this text.
        click(child((ViewGroup) ((ViewGroup) ((ViewGroup) wheels.get(0).getParent()).getParent()).getChildAt(0), button));
    }

    @Test
    public void chosenDepartmentAndDateNarrowTheList() throws Exception {
        HomeActivity home = consultTab();
        RecyclerView list = home.findViewById(R.id.doctor_listview);
        click(home, R.id.btn_choose_dept);
        DeptListActivity depts = next(DeptListActivity.class);
        RecyclerView parents = depts.findViewById(R.id.dept_parent_list);
        // Row 0 of the parent list is the "all" entry. Row 4 and its first child select the
        // department checked below.
        assertEquals("全部", ((TextView) row(parents, 0).findViewById(R.id.tv_name)).getText().toString());
        click(row(parents, 4));
        click(row(depts.findViewById(R.id.dept_child_list), 0));
        assertTrue(depts.isFinishing());

        assertEquals("中医内科", ((TextView) home.findViewById(R.id.tv_dept)).getText().toString());
        assertEquals(Arrays.asList("刘洋", "何平"), texts(list, R.id.tv_name));

        // Tomorrow is taken from the device clock, so the date is relative to the day the test
        // runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // texts left the list scrolled to its last row, so it is brought back to the top before
        // the date button is tapped.
        scrollToTop(list);
        click(home, R.id.btn_choose_date);
        pickDate(shownDialog(), tomorrow, "确定");
        assertEquals(Collections.singletonList("何平"), texts(list, R.id.tv_name));

        scrollToTop(list);
        click(home, R.id.btn_choose_date);
        // Clearing empties the date label and drops only the date filter, so the department filter
        // still applies.
        pickDate(shownDialog(), tomorrow, "清空");
        assertEquals("", ((TextView) home.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(Arrays.asList("刘洋", "何平"), texts(list, R.id.tv_name));
    }

    @Test
    public void searchFindsDoctorsAndDepartments() throws Exception {
        HomeActivity home = consultTab();
        RecyclerView list = home.findViewById(R.id.doctor_listview);
        click(home, R.id.et_keyword);
        QureryDoctorOrDeptListActivity query = next(QureryDoctorOrDeptListActivity.class);
        // The keyword matches two doctors and no department. Tapping a doctor entry closes the
        // search and fills the home keyword with that doctor's name.
        type(query, R.id.et_keyword, "哮喘");
        TestSupport.idle();
        ViewGroup doctors = query.findViewById(R.id.layout_doctor);
        assertEquals(2, doctors.getChildCount());
        assertEquals(0, ((ViewGroup) query.findViewById(R.id.layout_dept)).getChildCount());
        click(child(doctors, "周伟(呼吸内科)"));
        assertTrue(query.isFinishing());
        assertEquals("周伟", ((EditText) home.findViewById(R.id.et_keyword)).getText().toString());
        assertEquals(Collections.singletonList("周伟"), texts(list, R.id.tv_name));

        click(home, R.id.et_keyword);
        query = next(QureryDoctorOrDeptListActivity.class);
        // Reopening the search screen carries over the previous keyword.
        assertEquals("周伟", query.getKeyword());
        type(query, R.id.et_keyword, "骨");
        TestSupport.idle();
        // Choosing a department entry replaces the doctor-name search, so the list shows that
        // department's doctors.
        click(child(query.findViewById(R.id.layout_dept), "骨科"));
        assertEquals(Arrays.asList("赵强", "郑刚"), texts(list, R.id.tv_name));
    }
}
