/*
 * Drives the quick-consult path from the triage result to payment, then checks what the server
 * booked: an image-text consult with a department but no chosen doctor. openQuickConsult walks the
 * triage screens with real view animations switched on, and the @After method switches them off
 * again. The other tests check the screen's own input rules. Through direct reservation calls,
 * they also check how the server assigns doctors and how it refuses a department that has none.
 */
package com.dj.health.triage;

import android.support.v7.widget.RecyclerView;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.request.ReservationReqInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.booking.BookingTestCase;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.ConfirmPayActivity;
import com.dj.health.ui.activity.FastReservationActivity;
import com.dj.health.ui.activity.NewZndzResultActivity;
import com.dj.health.ui.activity.PatientManagerActivity;
import com.dj.health.ui.activity.ZndzActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowView;

import java.util.List;

import retrofit.HttpException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** 快速咨询 from the triage result: a department's image-text consult, booked without a doctor. */
public class FastReservationTest extends BookingTestCase {

    /**
     * Runs even when a test fails, so the real-animation setting never outlives its test.
     */
    @After
    public void simulatedAnimationsAgain() {
        ShadowView.setUseRealViewAnimations(false);
    }

    /** From the launch: 智能导诊, the symptom 咽痛 (呼吸内科), then 快速咨询. */
    private FastReservationActivity openQuickConsult() throws Exception {
        home = launchHome();
        // The body map's labels pulse endlessly; let them run only as views are drawn.
        ShadowView.setUseRealViewAnimations(true);
        TriageTest.clickText(root(home), "智能导诊");
        ZndzActivity zndz = next(ZndzActivity.class);
        click(zndz, R.id.btn_list);
        TriageTest.clickText(zndz.findViewById(R.id.dept_parent_list), "颈部");
        // Each tap that opens a new screen is preceded by pause(), or the start would be ignored
        // and next() would fail.
        pause();
        TriageTest.clickText(zndz.findViewById(R.id.dept_child_list), "咽痛");
        NewZndzResultActivity result = next(NewZndzResultActivity.class);
        pause();
        click(result, R.id.btn_quick_consult);
        FastReservationActivity fast = next(FastReservationActivity.class);
        assertEquals("快速问诊", text(fast, R.id.tv_title));
        assertEquals("呼吸内科", text(fast, R.id.tv_dept_name));
        return fast;
    }

    @Test
    public void quickConsultIsBookedWithAnImageTextDoctorOfTheDepartment() throws Exception {
        signIn();
        addPatient(PATIENT, "110101199001011234");
        FastReservationActivity fast = openQuickConsult();
        assertEquals(PATIENT, text(fast, R.id.tv_user));
        type(fast, R.id.et_desc, "咽喉疼痛三天，吞咽时加重，低热");
        pause();
        // pause() comes first because picking a picture starts another screen; these bytes are
        // compared after the upload below.
        pickPicture(fast, new byte[]{4, 5, 6});

        click(fast, R.id.btn_submit);
        // A successful submit closes the form and moves on to payment with a doctor the server
        // picked.
        assertTrue(fast.isFinishing());
        ConfirmPayActivity pay = next(ConfirmPayActivity.class);
        assertEquals("李华 副主任医师", text(pay, R.id.tv_see_doctor));
        assertEquals("呼吸内科", text(pay, R.id.tv_dept_name));

        // The booking's details are fetched through the pay screen. They show status "0", the
        // image-text type, the typed description and one uploaded picture.
        ShowMedicalRecordRespInfo detail = detail(pay);
        assertEquals("0", detail.reservation.status);
        assertEquals("imgtext", detail.reservation.imType);
        assertEquals("咽喉疼痛三天，吞咽时加重，低热", detail.patient.description);
        List<String> urls = detail.medicalRecord.medicalRecordUrls;
        assertEquals(1, urls.size());
        // The uploaded picture is downloaded back and must match the picked bytes exactly.
        assertArrayEquals(new byte[]{4, 5, 6}, download(urls.get(0)));
    }

    @Test
    public void theScreenAsksForAPatientAndTheServerForALongerDescription() throws Exception {
        signIn();
        FastReservationActivity fast = openQuickConsult();
        // With no patients, the user field is empty and submit is refused on the device with a
        // toast.
        assertEquals("", text(fast, R.id.tv_user));
        type(fast, R.id.et_desc, "咽痛");
        click(fast, R.id.btn_submit);
        assertEquals("请选择预约就诊人", lastToast());

        addPatient(PATIENT, "110101199001011234");
        pause();
        click(fast, R.id.btn_add);
        PatientManagerActivity choose = next(PatientManagerActivity.class);
        // The chooser's first row is the patient just added; picking it fills the user field on
        // the quick-consult screen.
        click(((RecyclerView) choose.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView);
        assertEquals(PATIENT, text(fast, R.id.tv_user));

        click(fast, R.id.btn_submit);
        // A two-character description is refused. The screen stays open, and the empty
        // unfinished-reservation list shows that nothing was booked.
        assertEquals("病情描述不可少于10个字", lastToast());
        assertFalse(fast.isFinishing());
        assertEquals(0, ((List<?>) ((ResultInfo) TestSupport.await(HttpUtil.getUnFinishReservationList())).result).size());
    }

    @Test
    public void aQuickConsultGoesToTheNextDoctorWithPlacesAndNeedsOne() throws Exception {
        signIn();
        PatientInfo patient = addPatient(PATIENT, "110101199001011234");
        // 李华 (呼吸内科) has two image-text sessions of 10 and 8 places
        for (int i = 0; i < 18; i++) {
            assertEquals("李华", quick(12, patient).doctorName);
        }
        // The nineteenth consult finds the first doctor full and goes to the next one with places.
        assertEquals("周伟", quick(12, patient).doctorName);
        try {
            // Department 42 has no image-text doctors, so the server answers with HTTP 400.
            quick(42, patient);
            fail("中医外科 has no doctors");
        } catch (HttpException e) {
            assertEquals(400, e.code());
            // Idling lets the app post its error toast, which names the department.
            TestSupport.idle();
            assertEquals("中医外科暂无可接诊的图文问诊医生", lastToast());
        }
    }

    /** A quick consult as the screen sends it: the department, no doctor, no time. */
    private static ReservationInfo quick(int deptId, PatientInfo patient) throws Exception {
        ReservationReqInfo request = new ReservationReqInfo();
        request.deptId = deptId;
        request.isFast = true;
        request.patientId = patient.id;
        request.description = "咽喉疼痛三天，吞咽时加重";
        return ((ShowMedicalRecordRespInfo) ((ResultInfo) TestSupport.await(HttpUtil.reservation(request))).result).reservation;
    }
}
