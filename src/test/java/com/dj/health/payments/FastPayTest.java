/*
 * Runs outpatient fee payment through the UI against the test server, using PaymentsTestCase
 * helpers such as openFastPay, confirmFirstFee, payAtAlipay, alipayNotifies and lastTrade. A fee
 * is settled only when alipayNotifies posts a notification the server accepts; until then the
 * receipt waits with its countdown, and once settled it shows image_status and the fee list drops
 * the fee. Tests cover one fee end to end, a cancelled order paid late being refunded, closing the
 * receipt ending its countdown, a notification with the wrong amount being refused, and merging a
 * second patient's fees.
 */
package com.dj.health.payments;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.SettleInfo;
import com.dj.health.bean.request.PayExtraInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.ConfirmFastPayActivity;
import com.dj.health.ui.activity.FastPayActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.PatientManagerActivity;
import com.dj.health.ui.activity.PayReceiptActivity;
import com.dj.health.ui.activity.SettleDetailActivity;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.CountdownDialog;
import com.dj.health.views.dialog.FastPayDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 门诊缴费: unsettled fees → detail → confirm → Alipay → receipt; the server's rules on settling. */
public class FastPayTest extends PaymentsTestCase {

    private static int rows(FastPayActivity fastPay) {
        // Counts adapter items, not laid-out views.
        return fastPay.getAdapter().getItemCount();
    }

    /** From the fee list, the first fee (西药费 ￥33.80) through its detail to the confirm screen. */
    @Test
    public void aPaidFeeIsSettledAndLeavesTheList() throws Exception {
        FastPayActivity fastPay = openFastPay();
        // The fee list starts on PATIENT with three unsettled fees.
        assertEquals(PATIENT, text(fastPay, R.id.tv_patient));
        assertEquals(3, rows(fastPay));

        pause();
        tapRow(list(fastPay, R.id.listview), 0);
        SettleDetailActivity detail = next(SettleDetailActivity.class);
        List<String> shown = texts(detail);
        // The detail shows price per unit × quantity and the line total, ￥12.50/盒 × 2 giving
        // ￥25.00; the fee total ￥33.80 covers more lines than this one.
        assertTrue(shown.toString(), shown.contains("阿莫西林胶囊") && shown.contains("￥12.50/盒 × 2") && shown.contains("￥25.00"));
        assertEquals("￥33.80", text(detail, R.id.tv_readlly_money));

        pause();
        click(detail, R.id.btn_pay);
        ConfirmFastPayActivity confirm = next(ConfirmFastPayActivity.class);
        assertEquals("￥33.80", text(confirm, R.id.tv_total_money));
        // For this fee the confirm screen shows the pick-up choice with hospital checked, hides
        // layout_yjj and shows Alipay.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.layout_get_type).getVisibility());
        assertTrue(((RadioButton) confirm.findViewById(R.id.rb_hosiptal)).isChecked());
        assertEquals(View.GONE, confirm.findViewById(R.id.layout_yjj).getVisibility());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.layout_pay_zfb).getVisibility());

        payAtAlipay(confirm);
        // payAtAlipay closes confirm and detail, but only the notify below, answered 200, settles
        // the fee.
        assertTrue(confirm.isFinishing());
        assertTrue(detail.isFinishing());
        assertEquals(200, alipayNotifies("TRADE_SUCCESS"));

        PayReceiptActivity receipt = next(PayReceiptActivity.class);
        // The receipt shows image_status only once it learns the fee is settled, so the test waits
        // for it.
        TestSupport.waitUntil("the receipt", () -> receipt.findViewById(R.id.image_status).getVisibility() == View.VISIBLE);
        shown = texts(receipt);
        assertTrue(shown.toString(), shown.contains("阿莫西林胶囊") && shown.contains("复方甘草片") && shown.contains("合计：￥33.80"));
        assertEquals(View.GONE, receipt.findViewById(R.id.layout_btn_order).getVisibility());

        // Idling lets the fee list refresh; the two fees left start with 检查费.
        TestSupport.idle();
        assertEquals(2, rows(fastPay));
        assertEquals("检查费", fastPay.getAdapter().getItem(0).fee_type);
    }

    @Test
    public void anUnpaidFeeStaysAndIsNeverSettledTwice() throws Exception {
        FastPayActivity fastPay = openFastPay();
        ConfirmFastPayActivity confirm = confirmFirstFee(fastPay);

        pause();
        // Paying without payAtAlipay ends in 取消支付: confirm stays open, no receipt starts, the
        // trade stays WAIT_BUYER_PAY and all 3 fees remain.
        click(confirm, R.id.btn_pay);
        TestSupport.waitUntil("the cancelled payment", () -> "取消支付".equals(lastToast()));
        assertFalse(confirm.isFinishing());
        assertFalse(startedScreens().contains(PayReceiptActivity.class.getName()));
        JsonObject unpaid = lastTrade();
        assertEquals("WAIT_BUYER_PAY", unpaid.get("status").getAsString());
        assertEquals(3, rows(fastPay));

        payAtAlipay(confirm);
        alipayNotifies("TRADE_SUCCESS");
        next(PayReceiptActivity.class);

        // The first payment order, paid after all, comes in late: it is refunded, not settled again.
        assertEquals(200, alipayNotifies(unpaid, "TRADE_SUCCESS", null));
        assertEquals("TRADE_REFUND", trades().get(0).getAsJsonObject().get("status").getAsString());
        String patientId = unpaid.get("patient_id").getAsString();
        List<SettleInfo> settled = (List<SettleInfo>) ((ResultInfo) TestSupport.await(
                HttpUtil.getSettledOrders(patientId, Util.getSimpleTime(), Util.getSimpleTime()))).result;
        // Today's settled orders hold one 33.80 record, so the fee was settled once.
        assertEquals(1, settled.size());
        assertEquals("33.80", settled.get(0).amount);

        String orderNo = unpaid.getAsJsonArray("order_nos").get(0).getAsString();
        try {
            TestSupport.await(HttpUtil.getH5PayUrl(orderNo, "ALIPAY", "clinic_fee", patientId, new PayExtraInfo()));
            // AssertionError is an Error, not an Exception, so the catch below does not swallow
            // it.
            throw new AssertionError("a settled fee was offered for payment again");
        } catch (Exception expected) {
            TestSupport.idle();
            assertEquals("该费用已缴费，请勿重复支付", lastToast());
        }
    }

    /** The screens started since the last one a test built. */
    private static List<String> startedScreens() {
        List<String> names = new ArrayList<>();
        Intent intent;
        // Robolectric's shadow application queues started intents; each call pops one until null,
        // naming it by class, or by action when it has no component.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void closingTheWaitingReceiptEndsItsCountdown() throws Exception {
        ConfirmFastPayActivity confirm = confirmFirstFee(openFastPay());
        payAtAlipay(confirm);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The receipt is built from its real intent and taken through its lifecycle so the test
        // can pause, stop and destroy it.
        ActivityController<PayReceiptActivity> receipt = Robolectric.buildActivity(PayReceiptActivity.class, intent).setup();
        TestSupport.idle();
        CountdownDialog countdown = shown(CountdownDialog.class);
        receipt.pause().stop().destroy();
        // Destroying the receipt must dismiss its countdown dialog.
        assertFalse(countdown.isShowing());
    }

    @Test
    public void onlyAlipaysConfirmationForTheFullAmountSettles() throws Exception {
        FastPayActivity fastPay = openFastPay();
        ConfirmFastPayActivity confirm = confirmFirstFee(fastPay);
        payAtAlipay(confirm);

        // The app's own word that it paid settles nothing: the receipt waits for the server.
        PayReceiptActivity receipt = next(PayReceiptActivity.class);
        shown(CountdownDialog.class);
        // The app's local success alone leaves the receipt waiting, with no status and all 3 fees
        // listed.
        assertEquals(View.GONE, receipt.findViewById(R.id.image_status).getVisibility());
        assertEquals(3, rows(fastPay));

        // A notify for 3.38 instead of 33.80 is refused with 400 and the trade stays unpaid.
        assertEquals(400, alipayNotifies(lastTrade(), "TRADE_SUCCESS", "3.38"));
        assertEquals("WAIT_BUYER_PAY", lastTrade().get("status").getAsString());

        assertEquals(200, alipayNotifies("TRADE_SUCCESS"));
        // After the full-amount notify, the receipt's next poll sees the fee settled.
        TestSupport.waitUntil("the next poll", () -> receipt.findViewById(R.id.image_status).getVisibility() == View.VISIBLE);
        TestSupport.idle();
        assertEquals(2, rows(fastPay));
    }

    @Test
    public void anotherPatientsFeesPaidTogetherAddUp() throws Exception {
        signIn();
        // addPatient returns the first patient's id, read back below through String.valueOf.
        int first = addPatient(PATIENT, "110101199001011234");
        addPatient("李小红", "110101199202022345");
        HomeActivity home = launchHome();
        click(home, R.id.btn_fast_pay);
        FastPayActivity fastPay = next(FastPayActivity.class);

        pause();
        click(fastPay, R.id.tv_patient);
        PatientManagerActivity patients = next(PatientManagerActivity.class);
        // Choosing row 1 switches fast pay to the second patient, who also has 3 fees.
        tapRow(list(patients, R.id.recyclerview), 1);
        assertTrue(patients.isFinishing());
        assertEquals("李小红", text(fastPay, R.id.tv_patient));
        assertEquals(3, rows(fastPay));

        // tv_right_text toggles merge mode, reading 取消 while it is on.
        click(fastPay, R.id.tv_right_text);
        assertEquals("取消", text(fastPay, R.id.tv_right_text));
        // In merge mode row 2 opens a FastPayDialog rather than being selected; rows 0 and 1 are
        // then selected, giving a count of 2 and ￥88.80 in all.
        tapRow(list(fastPay, R.id.listview), 2);
        shown(FastPayDialog.class).dismiss();
        tapRow(list(fastPay, R.id.listview), 0);
        tapRow(list(fastPay, R.id.listview), 1);
        assertEquals("2", text(fastPay, R.id.tv_count));
        assertEquals("合计：￥88.80", ((TextView) fastPay.findViewById(R.id.layout_bottom).findViewById(R.id.tv_total)).getText().toString());

        pause();
        click(fastPay, R.id.tv_pay_now);
        ConfirmFastPayActivity confirm = next(ConfirmFastPayActivity.class);
        assertEquals("￥88.80", text(confirm, R.id.tv_total_money));
        payAtAlipay(confirm);
        // The trade's amount is the merged sum, not any single fee.
        assertEquals("88.80", lastTrade().get("amount").getAsString());
        alipayNotifies("TRADE_SUCCESS");

        PayReceiptActivity receipt = next(PayReceiptActivity.class);
        TestSupport.waitUntil("the receipt", () -> receipt.findViewById(R.id.image_status).getVisibility() == View.VISIBLE);
        List<String> shown = texts(receipt);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("阿莫西林胶囊", "复方甘草片", "血常规", "C反应蛋白", "合计：￥88.80")));

        TestSupport.idle();
        // One fee is left for this patient and merge mode is off again; the first patient's three
        // fees are untouched, so settling stays per patient.
        assertEquals(1, rows(fastPay));
        assertEquals("合并支付", text(fastPay, R.id.tv_right_text));
        List<SettleInfo> firstsFees = (List<SettleInfo>) ((ResultInfo) TestSupport.await(
                HttpUtil.getUnsettledOrders(String.valueOf(first), true))).result;
        assertEquals(3, firstsFees.size());
    }
}
