/*
 * Tests the payment-record list reached from the personal tab. The records are narrowed to a
 * custom range whose start is moved one month back, only the fee paid within that range remains,
 * and its detail screen shows that fee's fields. The package-level helpers also drive controls
 * that other tests share: the filter bars' popup, and DateRangeActivity's date wheels, which are
 * turned by setting a value and then calling the wheel's listener by hand.
 */
package com.dj.health.payments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.ui.activity.DateRangeActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.SettledListActivity;
import com.dj.health.ui.activity.SettledListDetailActivity;
import com.dj.health.ui.fragment.PersonalCenterFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 缴费记录: the personal tab's row → records of a date range (DateRangeActivity) → one record's detail. */
public class SettledListTest extends PaymentsTestCase {

    /** The drop-down of a filter bar: taps the option showing this text. */
    static void chooseInPopup(String option) throws Exception {
        // Acts on the popup most recently shown in the application, so the filter button must have
        // been tapped first.
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), option);
    }

    /** In DateRangeActivity: the start date's month wheel turned back one month, then OK. */
    static void startAMonthEarlier(DateRangeActivity range) throws Exception {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(range.findViewById(R.id.layout_date), wheels);
        // Wheels are gathered in view-tree order; the first is taken as the year and the second as
        // the month.
        NumberPicker year = wheels.get(0);
        NumberPicker month = wheels.get(1);
        // From month 1, a month back is month 12 of the year before, so the year wheel turns too;
        // from month 5 only the month wheel moves, to 4.
        if (month.getValue() == 1) {
            turn(year, year.getValue() - 1);
            turn(month, 12);
        } else {
            turn(month, month.getValue() - 1);
        }
        click(range, R.id.btn_ok);
    }

    /** As a fling of the wheel does: a new value, told to the wheel's listener. */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        // NumberPicker.setValue does not notify the listener, so the private listener field is
        // read by reflection and called with the old and new values, as a user's fling would do.
        wheel.setValue(value);
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
        listener.onValueChange(wheel, old, value);
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    @Test
    public void recordsOfAChosenRangeAndTheirDetail() throws Exception {
        signIn();
        addPatient(PATIENT, "110101199001011234");
        HomeActivity home = launchHome();
        click(home, R.id.tab_personal_center);
        // The fragment is found by class among those the home screen's fragment manager holds; if
        // none matches, personal stays null and the next tap fails.
        View personal = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalCenterFragment) {
                personal = fragment.getView();
            }
        }
        // The records row is the view whose tag equals the Integer 20.
        click(personal.findViewWithTag(20));
        SettledListActivity records = next(SettledListActivity.class);
        assertEquals(PATIENT, text(records, R.id.tv_select_patient));
        RecyclerView list = list(records, R.id.recycler_view);
        assertTrue(records.getAdapter().getData().isEmpty());

        click(records, R.id.btn_select_time);
        pause();
        chooseInPopup("自定义时间");
        startAMonthEarlier(next(DateRangeActivity.class));
        // Lets the reload for the new range finish before the adapter is read.
        TestSupport.idle();
        // Paid 5 days ago: within the month; the fees paid 40 days ago are not.
        assertEquals(1, records.getAdapter().getData().size());
        assertEquals("SF1001-1", records.getAdapter().getData().get(0).charge_flow);
        // A custom range is shown on two lines in the time label.
        assertTrue(text(records, R.id.tv_select_time).contains("\n"));

        pause();
        tapRow(list, 0);
        SettledListDetailActivity detail = next(SettledListDetailActivity.class);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("流水编号：SF1001-1", "姓名：" + PATIENT,
                "总额：56.00", "取药方式：快递到家", "配送地址：广东省广州市天河区体育西路1号",
                "项目/规格", "布地奈德混悬液/1mg*2ml", "支", "10")));
    }
}
