/*
 * Tests the exam-booking screens against the test server. It covers booking a day and a time slot
 * from the calendar, changing and cancelling a booking, confirming a change without touching it,
 * the check-in slip and the call queue, a cancellation refused on the exam's day, and the rules
 * the server applies to bookings sent straight through HttpUtil. Bookings, check-ins and queue
 * calls are made through HttpUtil or the records() server handle before a screen is opened or
 * refreshed, so the screens load them as a user would see them. Rows are found by the exam number
 * they show.
 */
package com.dj.health.records;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.ExamDateInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.AppointmentCallActivity;
import com.dj.health.ui.activity.AppointmentReportActivity;
import com.dj.health.ui.activity.AppointmentSignActivity;
import com.dj.health.ui.activity.AppointmentsActivity;
import com.dj.health.ui.activity.ChooseExamDateActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.views.dialog.CancelAppointmentDialog;
import com.dj.health.views.dialog.ExamCallSettingDialog;
import com.ha.cjy.common.util.SharedPreUtil;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 检查预约. The app has no row that opens the list in this flavour (PersonalCenter tag 12 is never
 * added), so each test enters through IntentUtil.startAppointments, the call that row would make.
 */
public class AppointmentsTest extends RecordsTestCase {
    /**
     * The exam most tests book; unlike the US exam in the last test, the server accepts it as
     * paid.
     */
    private static final String CT = "CT202405120001";

    private AppointmentsActivity openAppointments() throws Exception {
        HomeActivity home = launchHome();
        IntentUtil.startAppointments(home);
        return next(AppointmentsActivity.class);
    }

    /** Books the CT exam at 08:00-09:00 on day, opens the list and taps 修改 on it. */
    private AppointmentsActivity changeACtBookedAtEight(Calendar day) throws Exception {
        // The booking is made on the server before the list opens, so the row loads as booked and
        // shows the change button.
        signIn();
        addPatient("张伟", ZHANG);
        TestSupport.await(HttpUtil.submitExamAppointment(format(day), "08:00-09:00", CT, "H001"));
        AppointmentsActivity appointments = openAppointments();
        pause();
        click(row(list(appointments), CT).findViewById(R.id.btn_change_reservation));
        return appointments;
    }

    /**
     * Counted from the current time; Calendar.add rolls over month and year ends, so two days
     * after the last day of a month is the 2nd of the next month.
     */
    private static Calendar daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    private static String format(Calendar day) {
        // Locale.US keeps the digits ASCII whatever the device locale; this yyyy-MM-dd text is
        // what the requests send and what the report and row texts are compared with.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    private static RecyclerView list(AppointmentsActivity activity) {
        return activity.findViewById(R.id.listview);
    }

    private static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a day of the calendar, paging to its month first as a user would swipe. */
    private static void tapDay(ChooseExamDateActivity activity, Calendar day) throws Exception {
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        // The header label writes the month without padding, so month 5 appears as 5月. Only one
        // page forward is tried, which is enough for days a few days ahead; otherwise the
        // assertion below fails.
        String month = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
        if (!month.equals(text(activity, R.id.tv_current_select_time))) {
            calendar.scrollToNext(false);
        }
        assertEquals(month, text(activity, R.id.tv_current_select_time));
        // Several cells may show the same day number; the first one in view order that carries a
        // tag is tapped, and untagged ones are skipped.
        for (TextView cell : withText(calendar, String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
            if (cell.getTag() != null) {
                click(cell);
                return;
            }
        }
        throw new AssertionError("no cell for " + format(day));
    }

    private static void tapScope(ChooseExamDateActivity activity, String scope) throws Exception {
        click(row(activity.findViewById(R.id.recyclerView), scope));
    }

    @Test
    public void bookADayAndATimeForAnExam() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        AppointmentsActivity appointments = openAppointments();
        assertEquals("张伟", text(appointments, R.id.tv_patient));
        View ct = row(list(appointments), CT);
        assertEquals("未预约", field(ct, R.id.tv_express_title));
        pause();
        click(ct.findViewById(R.id.btn_reservation));

        ChooseExamDateActivity choose = next(ChooseExamDateActivity.class);
        Calendar day = daysFromToday(2);
        tapDay(choose, day);
        tapScope(choose, "09:00-10:00");
        assertTrue(choose.findViewById(R.id.tv_right_text).isEnabled());
        pause();
        click(choose, R.id.tv_right_text);
        TestSupport.waitUntil("the booking", () -> "提交成功".equals(lastToast()));

        AppointmentReportActivity report = next(AppointmentReportActivity.class);
        // Submitting closes the date screen and opens the report, which shows the booked date,
        // slot and place.
        assertTrue(choose.isFinishing());
        assertEquals("检查日期：" + format(day), text(report, R.id.tv_reservation_date));
        assertEquals("报到时间：09:00-10:00", text(report, R.id.tv_sign_time));
        assertEquals("检查地点：门诊楼三楼CT室", text(report, R.id.tv_check_address));
        assertEquals("去报到", text(report, R.id.btn_see_sign_info));

        // The list opened earlier is read again without being reopened; its CT row now shows
        // booked with the new date and slot.
        View booked = row(list(appointments), CT);
        assertEquals("已预约", field(booked, R.id.tv_express_title));
        assertEquals("预约时间：" + format(day) + " 09:00-10:00", field(booked, R.id.tv_time));
    }

    @Test
    public void changeTheTimeThenCancel() throws Exception {
        Calendar day = daysFromToday(3);
        AppointmentsActivity appointments = changeACtBookedAtEight(day);

        ChooseExamDateActivity choose = next(ChooseExamDateActivity.class);
        // In change mode the confirm button is enabled before any tap;
        // confirmAChangeKeepingTheCurrentTime shows that the booked slot is the one then sent.
        assertTrue(choose.findViewById(R.id.tv_right_text).isEnabled());
        tapScope(choose, "14:00-15:00");
        pause();
        click(choose, R.id.tv_right_text);
        TestSupport.waitUntil("the change", () -> "修改成功".equals(lastToast()));
        AppointmentReportActivity report = next(AppointmentReportActivity.class);
        assertEquals("报到时间：14:00-15:00", text(report, R.id.tv_sign_time));
        assertEquals("预约时间：" + format(day) + " 14:00-15:00", field(row(list(appointments), CT), R.id.tv_time));

        click(row(list(appointments), CT).findViewById(R.id.btn_cancel_reservation));
        // The cancel button opens CancelAppointmentDialog, and the request is awaited after its
        // OK.
        click(shown(CancelAppointmentDialog.class).findViewById(R.id.btn_ok));
        TestSupport.waitUntil("the cancel", () -> "取消预约成功".equals(lastToast()));
        View cancelled = row(list(appointments), CT);
        assertEquals("未预约", field(cancelled, R.id.tv_express_title));
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.btn_reservation).getVisibility());

        pause();
        // A new list screen, opened from the report, also shows the exam unbooked.
        IntentUtil.startAppointments(report);
        AppointmentsActivity again = next(AppointmentsActivity.class);
        assertEquals("未预约", field(row(list(again), CT), R.id.tv_express_title));
    }

    @Test
    public void confirmAChangeKeepingTheCurrentTime() throws Exception {
        changeACtBookedAtEight(daysFromToday(3));
        ChooseExamDateActivity choose = next(ChooseExamDateActivity.class);
        pause();
        click(choose, R.id.tv_right_text);
        // Waiting for any toast before comparing makes a wrong answer fail with its text instead
        // of a timeout.
        TestSupport.waitUntil("the answer", () -> lastToast() != null);
        assertEquals("修改成功", lastToast());
        AppointmentReportActivity report = next(AppointmentReportActivity.class);
        assertEquals("报到时间：08:00-09:00", text(report, R.id.tv_sign_time));
    }

    @Test
    public void afterCheckingInTheSlipAndTheQueue() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        TestSupport.await(HttpUtil.submitExamAppointment(format(daysFromToday(1)), "08:00-09:00", CT, "H001"));
        // Checked in on the server before the list opens, so the report offers the check-in
        // information instead of 去报到.
        records().checkIn(CT);
        AppointmentsActivity appointments = openAppointments();
        pause();
        // A tap on the row itself, not on one of its buttons, opens the report of the booking.
        click(row(list(appointments), CT));

        AppointmentReportActivity report = next(AppointmentReportActivity.class);
        assertEquals("查看报到信息", text(report, R.id.btn_see_sign_info));
        pause();
        click(report, R.id.btn_see_sign_info);
        AppointmentSignActivity sign = next(AppointmentSignActivity.class);
        assertEquals("检查号：E" + CT, text(sign, R.id.tv_quene_number));
        assertTrue(text(sign, R.id.tv_quene_hint).endsWith("第3位到检查科室报到"));
        pause();
        click(sign, R.id.btn_see_sign_info);

        // The controller is kept so the call screen's lifecycle can be ended when the test closes.
        ActivityController<AppointmentCallActivity> controller = nextController(AppointmentCallActivity.class);
        AppointmentCallActivity call = controller.get();
        RecyclerView queue = call.findViewById(R.id.call_listview);
        // Three are in the queue with the patient third, matching the slip's hint; the first row's
        // number shows 当, and names are masked after their first character.
        assertEquals(3, queue.getChildCount());
        assertEquals("当", field(queue.getChildAt(0), R.id.tv_number));
        assertEquals("张*", field(queue.getChildAt(2), R.id.tv_name));

        click(call, R.id.tv_right_text);
        click(shown(ExamCallSettingDialog.class).findViewById(R.id.layout_one));
        // Choosing the first option of the settings dialog stores 1 under
        // share_pre_exam_call_setting.
        assertEquals(1, SharedPreUtil.getInt(call, "share_pre_exam_call_setting"));

        // Calling the next exam of the CT room on the server and then refreshing drops the head of
        // the queue, leaving two rows with the former second one first.
        records().callNext("CT室");
        click(call, R.id.btn_refresh);
        assertEquals(2, queue.getChildCount());
        assertEquals("刘*", field(queue.getChildAt(0), R.id.tv_name));
        controller.pause().stop().destroy();
    }

    @Test
    public void aBookingCannotBeCancelledOnItsDay() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        AppointmentsActivity appointments = openAppointments();
        // This exam's booking comes from the server's own data, not from the test; the server
        // refuses its cancellation and the row stays booked.
        View mri = row(list(appointments), "MR202405100003");
        assertEquals("已预约", field(mri, R.id.tv_express_title));
        click(mri.findViewById(R.id.btn_cancel_reservation));
        click(shown(CancelAppointmentDialog.class).findViewById(R.id.btn_ok));
        TestSupport.waitUntil("the refusal", () -> "预约当天及之后不能取消预约".equals(lastToast()));
        assertEquals("已预约", field(row(list(appointments), "MR202405100003"), R.id.tv_express_title));
    }

    @Test
    public void theServerKeepsTheBookingRules() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        // Today and the day fifteen days ahead are both refused, while two days ahead is accepted.
        String today = format(daysFromToday(0));
        String day = format(daysFromToday(2));
        assertEquals("该日期不可预约", refusal(HttpUtil.submitExamAppointment(today, "08:00-09:00", CT, "H001")));
        assertEquals("该日期不可预约", refusal(HttpUtil.submitExamAppointment(format(daysFromToday(15)), "08:00-09:00", CT, "H001")));
        // An unpaid exam is refused on an otherwise bookable day.
        assertEquals("该检查尚未缴费，暂不能预约", refusal(HttpUtil.submitExamAppointment(day, "08:00-09:00", "US202405120002", "H001")));

        TestSupport.await(HttpUtil.submitExamAppointment(day, "09:00-10:00", CT, "H001"));
        // Once the exam is booked, a second booking of it is refused, even for another slot.
        assertEquals("该检查已预约，请勿重复预约", refusal(HttpUtil.submitExamAppointment(day, "08:00-09:00", CT, "H001")));
        // The slot list for that day marks the booked 09:00-10:00 slot, at index 1, as disabled
        // ("0"), while the slot at index 0 stays enabled ("1"); the cast of result is unchecked.
        List<ExamDateInfo> scopes = (List<ExamDateInfo>) ((ResultInfo) TestSupport.await(HttpUtil.getExamDateScope(day, CT, "H001"))).result;
        assertEquals("09:00-10:00", scopes.get(1).scheduleScope);
        assertEquals("0", scopes.get(1).isEnabled);
        assertEquals("1", scopes.get(0).isEnabled);
    }
}
