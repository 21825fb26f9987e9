/*
 * Exercises 慢病续方 both through the app's screens and through HttpUtil calls against the local
 * server. It covers listing with filters, applying with pictures, diseases and drugs, the detail's
 * cancel and pay, and the server's refusals. Tests first set up state with addPatient and apply,
 * which send the app's own requests, and arrange reviews with Chronic.of(server). Only then do
 * they open the list from the home page and act on it. Screen actions go through tap and tapText,
 * which first reset IntentUtil's one-second guard. Rows are read through row, which idles the
 * looper and lays the list out so its view holders exist.
 */
package com.dj.health.chronic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.ChronicDrugInfo;
import com.dj.health.bean.ChronicPrescInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.SubmitChronicPrescReqInfo;
import com.dj.health.bean.request.CreatePatientReqInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.ApplyChronicActivity;
import com.dj.health.ui.activity.ChronicDetailActivity;
import com.dj.health.ui.activity.ChronicDrugsActivity;
import com.dj.health.ui.activity.ChronicHistoryListActivity;
import com.dj.health.ui.activity.ChronicListActivity;
import com.dj.health.ui.activity.FastPayActivity;
import com.dj.health.ui.activity.PatientManagerActivity;
import com.dj.health.views.dialog.LoginDialog;
import com.dj.health.views.dialog.TipsDialog;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import hospital.Chronic;
import retrofit.HttpException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 慢病续方 from the launch: the list and its filters, applying, the detail with cancel and pay.
 * The qualified patients are those with an identity number on record in chronic.json.
 */
public class ChronicTest extends AppTestCase {
    /** Qualifies; his last prescription holds 氨氯地平 (max 4), 二甲双胍 (max 6), 阿司匹林 (max 2). */
    private static final String QUALIFIED = "110101195803150021";
    /** Qualifies; his last prescription holds 单硝酸异山梨酯 (max 3). */
    private static final String QUALIFIED_2 = "310104196211082817";
    /**
     * Has no identity record in chronic.json, so both the screens and the server refuse this
     * patient.
     */
    private static final String NOT_QUALIFIED = "320102198001012345";

    // ---------------------------------------------------------------- jobs

    @Test
    public void listFiltersByStatusDateAndPatient() throws Exception {
        signIn();
        int zhang = addPatient("张建国", QUALIFIED);
        int li = addPatient("李秀英", QUALIFIED_2);
        apply(zhang, "YP001", 2);
        // Kept so it can be cancelled. The list then holds one cancelled and one pending
        // application for 张建国, newest first.
        String cancelled = apply(zhang, "YP002", 3);
        TestSupport.await(HttpUtil.cancelChronicPresc(cancelled));
        apply(li, "YP004", 1);

        ChronicListActivity list = openList();
        // The patient filter starts on 张建国, the first patient added, so 李秀英's application is not
        // listed yet.
        assertEquals("张建国", text(list, R.id.tv_select_patient));
        assertEquals(Arrays.asList("已取消", "待审核"), statuses(list));

        tap(list, R.id.btn_select_status);
        // The popup's content view is taken once and tapped again after the selector is reopened,
        // so the test relies on the same popup being reused.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapText(popup, "已取消");
        assertEquals("已取消", text(list, R.id.tv_select_status));
        assertEquals(Collections.singletonList("已取消"), statuses(list));
        tap(list, R.id.btn_select_status);
        tapText(popup, "全部");

        // A start date of tomorrow excludes every application made today, which empties the list;
        // setting it back to today shows both of 张建国's again.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tap(list, R.id.tv_start_time);
        pickDate(tomorrow);
        // %tF formats the calendar as year-month-day joined by dashes, the form the label must
        // show.
        assertEquals(String.format(Locale.US, "%tF", tomorrow), text(list, R.id.tv_start_time));
        assertEquals(Collections.emptyList(), statuses(list));
        tap(list, R.id.tv_start_time);
        pickDate(Calendar.getInstance());
        assertEquals(2, statuses(list).size());

        tap(list, R.id.btn_select_patient);
        // Choosing a patient goes through PatientManagerActivity. Tapping 李秀英 returns to the list,
        // which now shows her single pending application for 单硝酸异山梨酯.
        PatientManagerActivity patients = next(PatientManagerActivity.class);
        tapText(patients.getWindow().getDecorView(), "李秀英");
        assertEquals("李秀英", text(list, R.id.tv_select_patient));
        assertEquals(Collections.singletonList("待审核"), statuses(list));
        assertTrue(texts(list.findViewById(R.id.recycler_view)).contains("单硝酸异山梨酯缓释片"));
    }

    @Test
    public void applyWithPicturesDiseasesAndDrugsThenItIsListed() throws Exception {
        signIn();
        addPatient("张建国", QUALIFIED);
        ChronicListActivity list = openList();
        assertEquals(Collections.emptyList(), statuses(list));

        tap(list, R.id.btn_apply);
        ApplyChronicActivity apply = next(ApplyChronicActivity.class);
        assertTrue(texts(apply.findViewById(R.id.patient_listview)).contains("张建国"));
        tapText(apply.findViewById(R.id.layout_diseases), "高血压");
        tapText(apply.findViewById(R.id.layout_diseases), "糖尿病");
        type(apply, R.id.et_desc, "血压血糖平稳，继续原方案");
        // Known bytes, so the uploaded file can be compared byte for byte at the end.
        byte[] picture = "a picture of the record".getBytes("UTF-8");
        choosePicture(apply, picture);
        // The first next is refused with a toast because the confirmation box is unticked. After
        // ticking it, next opens the drug history and finishes the form.
        tap(apply, R.id.btn_next);
        assertEquals("请先勾选我确认已在医院就诊过，并已明确用药方案", lastToast());
        tap(apply, R.id.layout_check);
        tap(apply, R.id.btn_next);
        assertTrue(apply.isFinishing());

        ChronicHistoryListActivity history = next(ChronicHistoryListActivity.class);
        RecyclerView drugs = history.findViewById(R.id.recycler_view);
        // The history lists the three drugs of 张建国's last prescription; the first two rows are
        // selected before confirming.
        assertEquals(3, drugs.getAdapter().getItemCount());
        assertTrue(texts(drugs).contains("苯磺酸氨氯地平片   5mg*7片"));
        click(row(drugs, 0));
        click(row(drugs, 1));
        tap(history, R.id.btn_select);

        ChronicDrugsActivity chosen = next(ChronicDrugsActivity.class);
        String diseases = text(chosen, R.id.tv_disease);
        assertTrue(diseases, diseases.contains("高血压") && diseases.contains("糖尿病"));
        ViewGroup prescription = (ViewGroup) ((ViewGroup) chosen.findViewById(R.id.layout_content)).getChildAt(0);
        ViewGroup lines = prescription.findViewById(R.id.layout_list);
        View first = lines.getChildAt(0);
        View second = lines.getChildAt(1);
        // The first line starts at 2 here, so two adds reach 4, the max for 氨氯地平, and a third add
        // only shows a toast.
        click(first.findViewById(R.id.btn_add));
        click(first.findViewById(R.id.btn_add));
        assertEquals("4", ((TextView) first.findViewById(R.id.tv_number)).getText().toString());
        click(first.findViewById(R.id.btn_add));
        assertEquals("不能超过最大数量", lastToast());
        // Three minus taps on the second line hit the floor of 1 and show the lower-bound toast,
        // and the count stays at 1.
        click(second.findViewById(R.id.btn_minus));
        click(second.findViewById(R.id.btn_minus));
        click(second.findViewById(R.id.btn_minus));
        assertEquals("数量不能小于1", lastToast());
        assertEquals("1", ((TextView) second.findViewById(R.id.tv_number)).getText().toString());
        ((TextView) prescription.findViewById(R.id.et_desc)).setText("饭后服用");
        click(chosen, R.id.btn_submit);
        assertEquals("提交成功", lastToast());
        assertTrue(chosen.isFinishing());
        // A successful submit closes both the drug screen and the history screen, leaving the
        // list, which now shows the new pending application.
        assertTrue(history.isFinishing());

        assertEquals(Collections.singletonList("待审核"), statuses(list));
        List<String> row = texts(list.findViewById(R.id.recycler_view));
        // The row's texts include each drug with its chosen quantity, the item count and the
        // cancel button; row.toString() serves as the failure message.
        assertTrue(row.toString(), row.containsAll(Arrays.asList("苯磺酸氨氯地平片", "4", "盐酸二甲双胍片", "1", "共2件", "取消订单")));

        // The saved application is fetched from the server to check the description, the remark
        // and the uploaded picture's bytes.
        SubmitChronicPrescReqInfo saved = detail(list);
        assertEquals("血压血糖平稳，继续原方案", saved.desc);
        assertEquals("饭后服用", saved.orders.get(0).remark);
        assertEquals(1, saved.imgs.size());
        assertArrayEquals(picture, download(saved.imgs.get(0)));
    }

    @Test
    public void detailCancelsAPendingApplicationAndPaysAnApprovedOne() throws Exception {
        signIn();
        int zhang = addPatient("张建国", QUALIFIED);
        // Applied first and reviewed on the server, this application is listed as 待支付 below the
        // later, pending YP001.
        String approved = apply(zhang, "YP003", 2);
        Chronic.of(server).review(approved, "4", "");
        apply(zhang, "YP001", 1);

        ChronicListActivity list = openList();
        assertEquals(Arrays.asList("待审核", "待支付"), statuses(list));

        // Row 0 is the newest, the pending YP001 application, whose detail offers 取消申请.
        click(row(list.findViewById(R.id.recycler_view), 0));
        ChronicDetailActivity pending = next(ChronicDetailActivity.class);
        assertEquals("待审核", text(pending, R.id.tv_status));
        assertEquals("姓名：张建国", text(pending, R.id.tv_name));
        assertTrue(texts(pending.findViewById(R.id.layout_drugs)).containsAll(Arrays.asList("处方一", "苯磺酸氨氯地平片", "1盒")));
        assertEquals("取消申请", text(pending, R.id.btn_cancel));
        click(pending, R.id.btn_cancel);
        // Cancelling needs confirmation in TipsDialog. Afterwards the detail shows 已取消 and hides
        // the button, and the list behind it is refreshed too.
        click(shown(TipsDialog.class).findViewById(R.id.btn_ok));
        assertEquals("取消成功", lastToast());
        assertEquals("已取消", text(pending, R.id.tv_status));
        assertEquals(View.GONE, pending.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(Arrays.asList("已取消", "待支付"), statuses(list));

        // Each new screen is opened after resetting IntentUtil's guard; otherwise a click within a
        // second of the last one opens nothing.
        aSecondLater();
        click(row(list.findViewById(R.id.recycler_view), 1));
        ChronicDetailActivity payable = next(ChronicDetailActivity.class);
        assertEquals("待支付", text(payable, R.id.tv_status));
        assertEquals("门诊西药房 3号窗口", text(payable, R.id.tv_get_drug_address));
        assertTrue(texts(payable.findViewById(R.id.layout_real_drugs)).contains("阿司匹林肠溶片"));
        // For a payable application the same button reads 在线支付 and starts FastPayActivity instead
        // of cancelling.
        assertEquals("在线支付", text(payable, R.id.btn_cancel));
        aSecondLater();
        click(payable, R.id.btn_cancel);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FastPayActivity.class.getName(), started.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void theTileAsksForLoginFirst() throws Exception {
        Activity home = launchHome();
        aSecondLater();
        tapText(home.getWindow().getDecorView(), "慢病续方");
        // Without a signed-in user, the tile shows the login dialog and the list screen is never
        // started.
        shown(LoginDialog.class);
        assertNotStarted(ChronicListActivity.class);
    }

    @Test
    public void aPatientWithoutQualificationCannotApply() throws Exception {
        signIn();
        int wang = addPatient("王小明", NOT_QUALIFIED);
        ChronicListActivity list = openList();
        tap(list, R.id.btn_apply);
        assertEquals("该就诊人没有慢病续方资格", lastToast());
        assertNotStarted(ApplyChronicActivity.class);
        // The true return shows the list handles the back key itself.
        assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // The server refuses the same patient on its own, for both the history query and a direct
        // submit.
        assertRefused("该就诊人没有慢病续方资格", HttpUtil.getChronicPrescHistoryList(wang + "", 10, 1));
        assertRefused("该就诊人没有慢病续方资格", HttpUtil.submitChronicPresc(request(wang, "YP001", 1)));
    }

    @Test
    public void quantitiesAndDrugsMustMatchThePrescription() throws Exception {
        signIn();
        int zhang = addPatient("张建国", QUALIFIED);
        // The server checks both ends of the range, 5 and 0, and also refuses a drug that is not
        // in the patient's prescription.
        assertRefused("苯磺酸氨氯地平片的数量须在1到4之间", HttpUtil.submitChronicPresc(request(zhang, "YP001", 5)));
        assertRefused("苯磺酸氨氯地平片的数量须在1到4之间", HttpUtil.submitChronicPresc(request(zhang, "YP001", 0)));
        assertRefused("药品不在该就诊人的慢病处方中", HttpUtil.submitChronicPresc(request(zhang, "YP004", 1)));
        SubmitChronicPrescReqInfo sent = request(zhang, "YP001", 4);
        // Raising max_qty in the request does not widen the range: 9 is still refused against the
        // server's limit of 4.
        sent.orders.get(0).drugs.get(0).max_qty = 99;
        sent.orders.get(0).drugs.get(0).quantity = 9;
        assertRefused("苯磺酸氨氯地平片的数量须在1到4之间", HttpUtil.submitChronicPresc(sent));
        // None of the refused submits was saved.
        assertEquals(0, list(zhang).size());
    }

    @Test
    public void submittingNoDrugsFromTheScreensIsRefusedAndTheScreenStays() throws Exception {
        signIn();
        addPatient("张建国", QUALIFIED);
        ChronicListActivity list = openList();
        tap(list, R.id.btn_apply);
        ApplyChronicActivity apply = next(ApplyChronicActivity.class);
        tap(apply, R.id.layout_check);
        tap(apply, R.id.btn_next);
        ChronicHistoryListActivity history = next(ChronicHistoryListActivity.class);
        // With no drug selected, confirming only shows a toast; the history screen stays open and
        // nothing is saved.
        tap(history, R.id.btn_select);
        assertEquals("请先选择处方", lastToast());
        assertFalse(history.isFinishing());
        assertEquals(Collections.emptyList(), statuses(list));
    }

    @Test
    public void onlyAPendingApplicationOfTheUsersOwnCancels() throws Exception {
        signIn();
        int zhang = addPatient("张建国", QUALIFIED);
        String approved = apply(zhang, "YP001", 1);
        Chronic.of(server).review(approved, "4", "");
        // Cancel is refused for an application already 待支付 and for one already cancelled; only the
        // pending one goes through.
        assertRefused("该申请待支付，不能取消", HttpUtil.cancelChronicPresc(approved));
        String pending = apply(zhang, "YP002", 1);
        TestSupport.await(HttpUtil.cancelChronicPresc(pending));
        assertRefused("该申请已取消，不能取消", HttpUtil.cancelChronicPresc(pending));
        String refused = apply(zhang, "YP003", 1);
        // Refused with a remark, which the detail shows in tv_remark while hiding the cancel
        // button.
        Chronic.of(server).review(refused, "2", "请先到门诊复诊");

        ChronicListActivity list = openList();
        assertEquals(Arrays.asList("已拒绝", "已取消", "待支付"), statuses(list));
        click(row(list.findViewById(R.id.recycler_view), 0));
        ChronicDetailActivity detail = next(ChronicDetailActivity.class);
        assertEquals("请先到门诊复诊", text(detail, R.id.tv_remark));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_cancel).getVisibility());

        // The old access token is kept so the test can wait until the second user's login has
        // replaced it.
        String token = LoginManager.getInstance().getAccessToken();
        registerUser("13800000002", PASSWORD);
        LoginManager.getInstance().login("86", "13800000002", PASSWORD);
        TestSupport.waitUntil("the other user", () -> !token.equals(LoginManager.getInstance().getAccessToken()));
        // To another user, the first user's application does not exist, both for cancelling and
        // for reading.
        assertRefused("申请不存在", HttpUtil.cancelChronicPresc(refused));
        assertRefused("申请不存在", HttpUtil.getChronicPrescInfo(refused));
    }

    // ---------------------------------------------------------------- helpers

    /** From the launch: the home page's 慢病续方 tile. */
    private ChronicListActivity openList() throws Exception {
        Activity home = launchHome();
        aSecondLater();
        tapText(home.getWindow().getDecorView(), "慢病续方");
        return next(ChronicListActivity.class);
    }

    /**
     * Creates the patient through the app's HttpUtil request with a fixed phone number, and
     * returns the id the server assigned.
     */
    private int addPatient(String name, String idNo) throws Exception {
        CreatePatientReqInfo request = new CreatePatientReqInfo();
        request.name = name;
        request.idNo = idNo;
        request.phoneNumber = "13900000000";
        return ((PatientInfo) ((ResultInfo) TestSupport.await(HttpUtil.createPatient(request))).result).id;
    }

    /**
     * Builds a request with one disease (GXY 高血压), one prescription and one drug. The lists are
     * ArrayLists so tests can change them after building.
     */
    private static SubmitChronicPrescReqInfo request(int patientId, String drugCode, int quantity) {
        SubmitChronicPrescReqInfo request = new SubmitChronicPrescReqInfo();
        request.patient_id = patientId + "";
        BaseKeyVauleInfo disease = new BaseKeyVauleInfo();
        disease.code = "GXY";
        disease.name = "高血压";
        request.diseases = new ArrayList<>(Collections.singletonList(disease));
        ChronicDrugInfo drug = new ChronicDrugInfo();
        drug.code = drugCode;
        drug.quantity = quantity;
        ChronicPrescInfo presc = new ChronicPrescInfo();
        presc.drugs = new ArrayList<>(Collections.singletonList(drug));
        request.orders = new ArrayList<>(Collections.singletonList(presc));
        return request;
    }

    /** An application made through the app's own request; its id. */
    private String apply(int patientId, String drugCode, int quantity) throws Exception {
        ResultInfo result = (ResultInfo) TestSupport.await(HttpUtil.submitChronicPresc(request(patientId, drugCode, quantity)));
        return ((SubmitChronicPrescReqInfo) result.result).id;
    }

    private List<ChronicPrescInfo> list(int patientId) throws Exception {
        // Returns the items of the patient's application list as the server gives them, without
        // going through the screen.
        ResultInfo result = (ResultInfo) TestSupport.await(HttpUtil.getChronicPrescList(patientId + "", "", "", "", 10, 1));
        return ((com.dj.health.bean.GetChronicPrescList) result.result).items;
    }

    /** The saved application of the list's first row. */
    private SubmitChronicPrescReqInfo detail(ChronicListActivity list) throws Exception {
        // Reads the id from the adapter's data rather than from the views, then fetches the full
        // application from the server.
        String id = list.getAdapter().getData().get(0).id;
        return (SubmitChronicPrescReqInfo) ((ResultInfo) TestSupport.await(HttpUtil.getChronicPrescInfo(id))).result;
    }

    /**
     * The request must fail with HttpException, and the server's message must reach the user as a
     * toast. If the request succeeds, fail's AssertionError is not caught and the test stops.
     */
    private static void assertRefused(String message, rx.Observable request) throws Exception {
        try {
            TestSupport.await(request);
            fail("accepted");
        } catch (HttpException e) {
            assertEquals(message, lastToast());
        }
    }

    /** The status texts of the list's rows, top down. */
    private static List<String> statuses(ChronicListActivity list) {
        List<String> statuses = new ArrayList<>();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Counts rows by the adapter's data, not by the laid-out children, and reads each row's
        // status label from tv_express_title.
        for (int i = 0; i < list.getAdapter().getData().size(); i++) {
            statuses.add(((TextView) row(rows, i).findViewById(R.id.tv_express_title)).getText().toString());
        }
        return statuses;
    }

    /** A row of a list, laid out. */
    private static View row(RecyclerView rows, int position) {
        // Pending main-looper work runs first. The list is then measured at its parent's width and
        // 4000 pixels tall and laid out, so rows get view holders; a position beyond that height
        // has no holder, and the call fails.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int width = ((View) rows.getParent()).getWidth();
        rows.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, width, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a part of the screen shows, scrolled into view or not. */
    private static List<String> texts(View view) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Any view that is not VISIBLE, INVISIBLE included, is skipped along with its children.
        // Empty texts are left out, and the order is depth first.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** No screen of this type was started (the home page asks for permissions, which may show). */
    private static void assertNotStarted(Class<? extends Activity> type) {
        // Drains every started intent. Intents without a component, such as a permission request,
        // pass; any intent for the given class fails.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null || !type.getName().equals(started.getComponent().getClassName()));
        }
    }

    /** Lets a second pass, as between a user's taps: IntentUtil opens nothing within a second of the last. */
    private static void aSecondLater() throws Exception {
        // Sets IntentUtil's private static operateTime to 0 by reflection, so the next open comes
        // far more than a second after it.
        Field field = IntentUtil.class.getDeclaredField("operateTime");
        field.setAccessible(true);
        field.set(null, 0L);
    }

    private static void tap(Activity activity, int id) throws Exception {
        aSecondLater();
        click(activity, id);
    }

    /** Taps the view that shows this text, or its nearest ancestor that takes taps. */
    private static void tapText(View root, String text) throws Exception {
        // Takes the first view, depth first, whose text equals the given one exactly; a miss fails
        // and lists the visible texts.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + ": " + texts(root));
        }
        // Climbs until it finds a view with a click listener, so a label inside a clickable row
        // taps the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        aSecondLater();
        click(view);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns the date picker's wheels to the day and confirms. */
    private static void pickDate(Calendar day) throws Exception {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // Wheels are taken in layout order as year, month and day. Calendar.MONTH counts from 0,
        // so March, which is 2, is set as 3.
        wheels.get(0).setValue(day.get(Calendar.YEAR));
        wheels.get(1).setValue(day.get(Calendar.MONTH) + 1);
        wheels.get(2).setValue(day.get(Calendar.DAY_OF_MONTH));
        tapText(picker.getWindow().getDecorView(), "确定");
    }

    /**
     * A NumberPicker is collected without looking inside it, so its own children are never taken
     * for wheels.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** Taps the picture tile and picks one picture in the picker, which hands it back. */
    private static void choosePicture(ApplyChronicActivity apply, byte[] content) throws Exception {
        // Storage and camera permissions are granted first, so tapping the tile opens the picker,
        // whose intent is captured and answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(row(apply.findViewById(R.id.upload_image_listview), 0));
        ShadowActivity.IntentForResult picker = shadowOf(apply).getNextStartedActivityForResult();
        // The picked picture is a temp file holding the given bytes. It is handed back as
        // Matisse's result with both its Uri and its path.
        File file = File.createTempFile("record", ".jpg");
        Files.write(file.toPath(), content);
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(Uri.fromFile(file))));
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(file.getPath())));
        shadowOf(apply).receiveResult(picker.intent, Activity.RESULT_OK, data);
        TestSupport.idle();
        // After the result, the upload list must hold two items.
        assertEquals(2, ((RecyclerView) apply.findViewById(R.id.upload_image_listview)).getAdapter().getItemCount());
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB chunks until read returns no more bytes, collecting the whole
            // response.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
