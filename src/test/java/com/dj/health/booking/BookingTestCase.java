package com.dj.health.booking;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.request.ReservationReqInfo;
import com.dj.health.bean.request.CreatePatientReqInfo;
import com.dj.health.bean.response.GetDoctorListRespInfo;
import com.dj.health.bean.response.GetTimeListRespInfo;
import com.dj.health.bean.response.PayRespInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.ConfirmReservationActivity;
import com.dj.health.ui.activity.ConfirmPayActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.ReservationRecordManagerActivity;
import com.dj.health.views.dialog.AgreeInfoDialog;
import com.ha.cjy.common.ui.ActivitysManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the booking tests: patients and reservations made through the app's own requests,
 * finding views by their text, and the pause that IntentUtil's one-second guard against double taps
 * asks for. The screen is tall so that lists lay out all their rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class BookingTestCase extends AppTestCase {
    protected static final String PATIENT = "王小明";
    protected HomeActivity home;

    /**
     * The app's screen stack is static and outlives a test; screens left by earlier tests would
     * be found by ReservationUtil (an open pay screen, the current screen).
     */
    @Before
    public void clearScreenStack() {
        ActivitysManager.getActivityStack().clear();
    }

    /** Adds a patient (the first one becomes the default) through HttpUtil.createPatient. */
    public static PatientInfo addPatient(String name, String idNo) throws Exception {
        CreatePatientReqInfo info = new CreatePatientReqInfo();
        info.name = name;
        info.idNo = idNo;
        info.idType = new BaseKeyVauleInfo();
        info.idType.id = "1";
        info.idType.name = "身份证";
        info.phoneNumber = PHONE;
        return (PatientInfo) ((ResultInfo) TestSupport.await(HttpUtil.createPatient(info))).result;
    }

    /** An image-text reservation with doctor 张明 made through HttpUtil.reservation, unpaid. */
    public static ReservationInfo reserve(PatientInfo patient) throws Exception {
        ReservationReqInfo request = new ReservationReqInfo();
        request.doctorId = 101;
        request.deptId = 11;
        request.patientId = patient.id;
        request.shiftTypeId = "1";
        request.timeId = -1;
        request.description = "血压偏高一周，想咨询用药";
        ResultInfo result = (ResultInfo) TestSupport.await(HttpUtil.reservation(request));
        return ((ShowMedicalRecordRespInfo) result.result).reservation;
    }

    /**
     * From the launch, signed in with one patient: the consult tab, 张明's image-text shift (咨询),
     * the consent, the description; submits and returns the pay screen that follows.
     */
    protected ConfirmPayActivity bookImageText() throws Exception {
        signIn();
        addPatient(PATIENT, "110101199001011234");
        home = launchHome();
        click(home, R.id.tab_consult);
        click(withText(root(home), "咨询"));
        ConfirmReservationActivity confirm = next(ConfirmReservationActivity.class);
        click(shown(AgreeInfoDialog.class).findViewById(R.id.btn_ok));
        type(confirm, R.id.et_illness, "反复头痛三天，伴有轻微头晕恶心");
        pause();
        click(confirm, R.id.btn_submit);
        return next(ConfirmPayActivity.class);
    }

    /** 我的, then the reservation list that this row of it opens (图文复诊, 视频复诊). */
    protected ReservationRecordManagerActivity openList(HomeActivity home, String row) throws Exception {
        click(home, R.id.tab_personal_center);
        tap(root(home), row);
        return next(ReservationRecordManagerActivity.class);
    }

    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** As next(), keeping the screen's controller so that leave() can destroy it. */
    protected <T extends Activity> T open(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        TestSupport.idle();
        return controller.get();
    }

    /** Leaves a screen opened by open() as Back does: finished and destroyed. */
    protected void leave(Activity activity) throws Exception {
        activity.finish();
        controllers.remove(activity).pause().stop().destroy();
        TestSupport.idle();
    }

    /** A video reservation with 张明 in his first video session's slot at this index, unpaid. */
    protected static ReservationInfo reserveVideo(PatientInfo patient, int slot) throws Exception {
        GetDoctorListRespInfo doctors = (GetDoctorListRespInfo) ((ResultInfo) TestSupport.await(HttpUtil.getDoctorShiftList("101", "video"))).result;
        String date = doctors.items.get(0).shiftList.get(0).shiftDate;
        GetTimeListRespInfo times = (GetTimeListRespInfo) ((ResultInfo) TestSupport.await(HttpUtil.getDateTime(date, "101", "video"))).result;
        ReservationReqInfo request = new ReservationReqInfo();
        request.doctorId = 101;
        request.deptId = 11;
        request.patientId = patient.id;
        request.shiftTypeId = "2";
        request.timeId = times.items.get(slot).id;
        request.concurrencyStamp = times.items.get(slot).concurrencyStamp;
        request.description = "咳嗽两周，夜间加重，想复诊";
        ResultInfo result = (ResultInfo) TestSupport.await(HttpUtil.reservation(request));
        return ((ShowMedicalRecordRespInfo) result.result).reservation;
    }

    /** Pays through the app's requests, as a finished Alipay payment reports it. */
    public static void paid(ReservationInfo reservation) throws Exception {
        PayRespInfo order = (PayRespInfo) ((ResultInfo) TestSupport.await(HttpUtil.pay(reservation.id, "ALI_APP"))).result;
        TestSupport.await(HttpUtil.payResult(String.valueOf(reservation.id), order.outTradeNo, "SUCCESS"));
    }

    /** The reservation handed to the consult screen that the app started last (not built here). */
    protected static ReservationInfo entered(Class<? extends Activity> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("data_reservation");
    }

    /** IntentUtil drops a second screen opened within a second of the last one. */
    protected static void pause() throws Exception {
        Thread.sleep(1100);
    }

    /** The first visible view under root showing exactly this text; fails when there is none. */
    protected static View withText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        return found;
    }

    /** The first visible view under this one showing exactly this text, or null. */
    protected static View find(View view, String text) {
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

    /** Taps what shows this text: the view itself or its nearest clickable parent. */
    protected static void tap(View root, String text) throws Exception {
        View view = withText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The first view of this class under root, or null. */
    protected static <T extends View> T viewOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = viewOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the RecyclerView's child) that shows this text. */
    protected static View row(View root, String text) {
        View view = withText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static String text(Activity activity, int id) {
        return text(root(activity), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The reservation that the screen was opened with, as the server has it now. */
    protected static ShowMedicalRecordRespInfo detail(Activity activity) throws Exception {
        ReservationInfo info = activity.getIntent().getParcelableExtra("data_reservation");
        return (ShowMedicalRecordRespInfo) ((ResultInfo) TestSupport.await(HttpUtil.findReservationDetail(info.id))).result;
    }

    /**
     * Taps the add-picture tile, which opens the Matisse picker, and answers for the picker (the
     * phone's gallery) with one picture of this content.
     */
    protected static void pickPicture(Activity screen, byte[] content) throws Exception {
        allowPictures();
        RecyclerView pictures = screen.findViewById(R.id.upload_image_listview);
        click(pictures.getChildAt(pictures.getChildCount() - 1));
        answerPicker(screen, content);
    }

    /** The user lets the app read the gallery and use the camera. */
    protected static void allowPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Answers for the Matisse picker that the screen opened with one picture of this content. */
    protected static void answerPicker(Activity screen, byte[] content) throws Exception {
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        File photo = File.createTempFile("record", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(content);
        }
        Intent picked = new Intent();
        picked.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(Uri.fromFile(photo))));
        picked.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        TestSupport.idle();
    }

    protected static byte[] download(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
