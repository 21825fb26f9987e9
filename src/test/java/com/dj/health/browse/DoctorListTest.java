/*
 * Walks from the index page's department rows to a department's doctor list, then narrows, sorts
 * and opens a profile. The text helpers read a TextView by id under a view or an activity's whole
 * window. popup fetches the latest Robolectric popup window and requires it to be showing.
 * indexList waits until the index page holds four departments. The doctor list's three sort
 * controls each open a popup: job title and department narrow the list, and the order popup
 * reorders it with choices sent by the server. The video tile leads to a department list
 * restricted to doctors with video shifts.
 */
package com.dj.health.browse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.ui.activity.DeptListActivity;
import com.dj.health.ui.activity.DoctorDetailActivity;
import com.dj.health.ui.activity.DoctorListActivity;
import com.dj.health.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the index page through the departments to a doctor's list and profile. */
public class DoctorListTest extends BrowseTestCase {

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view finds ids anywhere in the window, not only in the content
        // layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static PopupWindow popup() {
        // The latest popup can be an older one that has been dismissed, which the isShowing check
        // catches.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup is showing", popup != null && popup.isShowing());
        return popup;
    }

    /** The index page of a fresh launch, its department rows shown. */
    private RecyclerView indexList(HomeActivity home) throws Exception {
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // Waits for exactly four rows, since the rows arrive asynchronously after launch.
        TestSupport.waitUntil("the departments", () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 4);
        return list;
    }

    @Test
    public void departmentThenDoctorsSortedThenProfile() throws Exception {
        HomeActivity home = launch();
        RecyclerView index = indexList(home);
        View surgery = row(index, 1);
        assertEquals("外科", text(surgery, R.id.tv_dept_name));
        click(surgery);

        DeptListActivity depts = next(DeptListActivity.class);
        RecyclerView children = depts.findViewById(R.id.dept_child_list);
        assertEquals(Arrays.asList("骨科", "普外科"), texts(children, R.id.tv_name));
        // Tapping a child department opens the doctor list titled with that department.
        click(row(children, 0));

        DoctorListActivity doctors = next(DoctorListActivity.class);
        RecyclerView list = doctors.findViewById(R.id.doctor_listview);
        assertEquals("骨科", text(doctors, R.id.tv_title));
        assertEquals(Arrays.asList("赵强", "郑刚"), texts(list, R.id.tv_name));

        click(doctors, R.id.layout_sort_jobtitle);
        // Choosing a job title in the popup narrows the current department's list to the matching
        // doctor.
        click(child((ViewGroup) popup().getContentView().findViewById(R.id.layout_content_info), "副主任医师"));
        assertEquals(Collections.singletonList("郑刚"), texts(list, R.id.tv_name));

        // The department popup has its own parent and child lists. Tapping parent row 1 fills the
        // child list, and the chosen child's name becomes the control's label.
        click(doctors, R.id.layout_sort_dept);
        View deptView = popup().getContentView();
        click(row(deptView.findViewById(R.id.dept_parent_list), 1));
        RecyclerView sortChildren = deptView.findViewById(R.id.dept_child_list);
        assertEquals("呼吸内科", text(row(sortChildren, 1), R.id.tv_name));
        click(row(sortChildren, 1));
        assertEquals("呼吸内科", text(doctors.findViewById(R.id.layout_sort_dept), R.id.tv_name));
        assertEquals(Collections.singletonList("李华"), texts(list, R.id.tv_name));

        click(row(list, 0));
        DoctorDetailActivity detail = next(DoctorDetailActivity.class);
        assertEquals("内科-呼吸内科", text(detail, R.id.tv_dept_name));
        assertEquals("哮喘、慢性咳嗽", text(detail, R.id.tv_goodat));
        // The profile's container holds one row per shift, three for this doctor.
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.layout_container)).getChildCount());
    }

    @Test
    public void sortOrderFromTheServerReordersTheDoctors() throws Exception {
        HomeActivity home = launch();
        click(row(indexList(home), 0));
        DeptListActivity depts = next(DeptListActivity.class);
        click(row(depts.findViewById(R.id.dept_child_list), 1));
        DoctorListActivity doctors = next(DoctorListActivity.class);
        RecyclerView list = doctors.findViewById(R.id.doctor_listview);
        assertEquals(Arrays.asList("李华", "周伟"), texts(list, R.id.tv_name));

        // The order popup lists three choices sent by the server. Choosing one relabels the
        // control and reverses the two doctors here.
        click(doctors, R.id.layout_sort_order);
        ViewGroup orders = popup().getContentView().findViewById(R.id.layout_content_info);
        assertEquals(3, orders.getChildCount());
        click(child(orders, "问诊量优先"));
        assertEquals("问诊量优先", text(doctors.findViewById(R.id.layout_sort_order), R.id.tv_name));
        assertEquals(Arrays.asList("周伟", "李华"), texts(list, R.id.tv_name));
    }

    @Test
    public void videoTileListsDoctorsWithVideoShiftsOnly() throws Exception {
        HomeActivity home = launch();
        // Called only to wait for the departments before the video tile is tapped.
        indexList(home);
        click(home, R.id.btn_video);

        DeptListActivity depts = next(DeptListActivity.class);
        RecyclerView children = depts.findViewById(R.id.dept_child_list);
        // Only departments with video shifts are listed, even before a parent is chosen.
        assertEquals(Arrays.asList("心血管内科", "呼吸内科", "消化内科"), texts(children, R.id.tv_name));
        click(row(depts.findViewById(R.id.dept_parent_list), 3));
        click(row(children, 0));

        DoctorListActivity doctors = next(DoctorListActivity.class);
        RecyclerView list = doctors.findViewById(R.id.doctor_listview);
        assertEquals(Collections.singletonList("何平"), texts(list, R.id.tv_name));
        // Each doctor row lists its shifts, and here only the single video shift is shown, with a
        // reservation button.
        ViewGroup shifts = row(list, 0).findViewById(R.id.layout_reservation_time);
        assertEquals(1, shifts.getChildCount());
        assertEquals("预约", text(shifts.getChildAt(0), R.id.btn_reservation));

        click(row(list, 0));
        DoctorDetailActivity detail = next(DoctorDetailActivity.class);
        ViewGroup detailShifts = detail.findViewById(R.id.layout_container);
        assertEquals(1, detailShifts.getChildCount());
        assertEquals("预约", text(detailShifts.getChildAt(0), R.id.btn_reservation));
    }
}
