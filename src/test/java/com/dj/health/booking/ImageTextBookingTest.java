/*
 * Books an image-text consult from the consult tab and checks what the server stored, including
 * uploaded pictures, which are read back by URL and compared byte for byte. The second test
 * deletes one of two picked pictures before adding a third, so the booking must carry only the
 * pictures still shown, in their order.
 */
package com.dj.health.booking;

import android.support.v7.widget.RecyclerView;

import com.dj.health.R;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.ui.activity.ConfirmPayActivity;
import com.dj.health.ui.activity.ConfirmReservationActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.PersonalHistoryActivity;
import com.dj.health.views.dialog.AgreeInfoDialog;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
public class ImageTextBookingTest extends BookingTestCase {

    @Test
    public void bookFromTheConsultTab() throws Exception {
        ConfirmReservationActivity confirm = openConsultForm();

        pause();
        click(confirm, R.id.layout_past_history);
        PersonalHistoryActivity history = next(PersonalHistoryActivity.class);
        // Picking 高血压 here must show up in the pay screen's history section.
        click(row(root(history), "高血压"));
        click(history, R.id.btn_sure);

        pause();
        pickPicture(confirm, new byte[]{1, 2, 3});

        pause();
        click(confirm, R.id.btn_submit);
        assertEquals("预约成功", lastToast());
        ConfirmPayActivity pay = next(ConfirmPayActivity.class);
        assertEquals("张明 主任医师", text(pay, R.id.tv_see_doctor));
        assertEquals("高血压", text(pay.findViewById(R.id.layout_personal_illness_history), R.id.tv_my_illness_history));

        ShowMedicalRecordRespInfo detail = detail(pay);
        // Status "0" is the unpaid state that a fresh booking starts in.
        assertEquals("0", detail.reservation.status);
        assertEquals("imgtext", detail.reservation.imType);
        assertEquals("反复头痛三天，伴有轻微头晕恶心", detail.patient.description);
        List<String> urls = detail.medicalRecord.medicalRecordUrls;
        assertEquals(1, urls.size());
        assertArrayEquals(new byte[]{1, 2, 3}, download(urls.get(0)));
    }

    @Test
    public void aPictureAddedAfterDeletingAnotherLeavesTheRemainingPicturesInTheBooking() throws Exception {
        ConfirmReservationActivity confirm = openConsultForm();

        pickPicture(confirm, new byte[]{1});
        pickPicture(confirm, new byte[]{2});
        RecyclerView pictures = confirm.findViewById(R.id.upload_image_listview);
        // Deleting the first tile removes picture 1; with 3 added after it the list is 2, 3, the
        // order the server must return.
        click(pictures.getChildAt(0).findViewById(R.id.btn_delete));
        pickPicture(confirm, new byte[]{3});

        pause();
        click(confirm, R.id.btn_submit);
        List<String> urls = detail(next(ConfirmPayActivity.class)).medicalRecord.medicalRecordUrls;
        assertEquals(2, urls.size());
        assertArrayEquals(new byte[]{2}, download(urls.get(0)));
        assertArrayEquals(new byte[]{3}, download(urls.get(1)));
    }

    /**
     * Signs in with one patient and fills the image-text form up to submitting, consent given and
     * description typed, so each test adds its own steps before the submit.
     */
    private ConfirmReservationActivity openConsultForm() throws Exception {
        signIn();
        addPatient(PATIENT, "110101199001011234");
        HomeActivity home = launchHome();
        click(home, R.id.tab_consult);
        click(withText(root(home), "咨询"));
        ConfirmReservationActivity confirm = next(ConfirmReservationActivity.class);
        click(shown(AgreeInfoDialog.class).findViewById(R.id.btn_ok));
        type(confirm, R.id.et_illness, "反复头痛三天，伴有轻微头晕恶心");
        return confirm;
    }
}
