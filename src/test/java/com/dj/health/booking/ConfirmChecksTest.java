/*
 * Walks one confirm screen through each refusal in turn, fixing one missing input after each so
 * that the next check is reached: consent, time, patient, description length, consent box. Each
 * refusal is read from the last toast while the screen stays open, and the final submit with
 * everything in place opens the pay screen for the chosen patient.
 */
package com.dj.health.booking;

import android.os.Looper;
import android.widget.CheckBox;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.ui.activity.ChooseDateActivity;
import com.dj.health.ui.activity.ConfirmPayActivity;
import com.dj.health.ui.activity.ConfirmReservationActivity;
import com.dj.health.ui.activity.PatientManagerActivity;
import com.dj.health.views.dialog.AgreeInfoDialog;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the confirm screen asks for before it sends a booking, in the order it checks. */
public class ConfirmChecksTest extends BookingTestCase {

    /**
     * A refused submit leaves a toast and keeps the screen open; a finishing screen would mean the
     * booking went through.
     */
    private void submitShows(ConfirmReservationActivity confirm, String toast) throws Exception {
        click(confirm, R.id.btn_submit);
        assertEquals(toast, lastToast());
        assertTrue(!confirm.isFinishing());
    }

    @Test
    public void consentTimePatientDescription() throws Exception {
        signIn();
        home = launchHome();
        click(home, R.id.tab_consult);
        click(withText(root(home), "预约"));
        ConfirmReservationActivity refused = next(ConfirmReservationActivity.class);
        // Declining the consent dialog closes the confirm screen at once, before any field is
        // checked.
        click(shown(AgreeInfoDialog.class).findViewById(R.id.btn_cancel));
        assertTrue(refused.isFinishing());

        pause();
        click(withText(root(home), "预约"));
        ConfirmReservationActivity confirm = next(ConfirmReservationActivity.class);
        click(shown(AgreeInfoDialog.class).findViewById(R.id.btn_ok));
        submitShows(confirm, "请选择预约时间点");

        pause();
        click(confirm, R.id.btn_choose_date);
        ChooseDateActivity choose = next(ChooseDateActivity.class);
        // Runs tasks the date screen posted with up to 600 ms of delay, then idles for its
        // requests so the time rows exist to be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.idle();
        click(row(root(choose), "14:00"));
        submitShows(confirm, "请选择预约就诊人");

        // Both patients are added only now, so the patient check fails first and the patient
        // screen opened afterwards can list both.
        addPatient(PATIENT, "110101199001011234");
        addPatient("王小红", "110101199202021228");
        pause();
        click(confirm, R.id.btn_add);
        PatientManagerActivity patients = next(PatientManagerActivity.class);
        click(row(root(patients), "王小红"));
        assertEquals("王小红", text(confirm, R.id.tv_user));

        type(confirm, R.id.et_illness, "头痛");
        // "头痛" has two characters, under the ten the toast asks for.
        submitShows(confirm, "病情描述不可少于10个字");
        type(confirm, R.id.et_illness, "反复头痛三天，伴有轻微头晕恶心");
        ((CheckBox) confirm.findViewById(R.id.btn_check)).setChecked(false);
        submitShows(confirm, "请确认已知悉《知情同意书》并勾选同意");

        ((CheckBox) confirm.findViewById(R.id.btn_check)).setChecked(true);
        pause();
        click(confirm, R.id.btn_submit);
        ConfirmPayActivity pay = next(ConfirmPayActivity.class);
        assertEquals("王小红", text(pay, R.id.tv_user_name));
    }
}
