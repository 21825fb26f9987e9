/*
 * Tests for patients (就诊人), plus helpers that AddressTest also calls. pause resets IntentUtil's
 * last-jump time by reflection, choose and listWith find and tap an entry in a shown ListView
 * under a root view, row returns a laid-out RecyclerView row, and refused turns a failing HttpUtil
 * request into the toast the app shows. UI tests fill AddPatientActivity field by field with the
 * SMS code read from the test server, while request and created submit CreatePatientReqInfo
 * directly to check server rules. Covered are adding, certifying, default switching and deleting,
 * choosing a patient for fast pay, refused saves, ID formats, duplicates and ownership across
 * accounts.
 */
package com.dj.health.patients;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.request.CreatePatientReqInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.AddPatientActivity;
import com.dj.health.ui.activity.FastPayActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.PatientManagerActivity;
import com.dj.health.views.dialog.VerifyDialog;
import com.tencent.authsdk.AuthSDKApi;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import hospital.Identity;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** 就诊人: managing them from the personal tab, and choosing one where another screen asks. */
public class PatientManagerTest extends AppTestCase {
    /**
     * Two ID numbers the server accepts; ID_SELF ends in X, which the duplicate test lowercases.
     */
    static final String ID_SELF = "11010519491231002X";
    static final String ID_CHILD = "110101201503010015";

    /** The user pauses a moment before the next tap (IntentUtil ignores a second jump within 1 s). */
    static void pause() throws Exception {
        // operateTime is a private static field of IntentUtil; setting it to 0 makes the next jump
        // look far enough from the last one. Renaming the field makes this throw
        // NoSuchFieldException.
        Field f = IntentUtil.class.getDeclaredField("operateTime");
        f.setAccessible(true);
        f.set(null, 0L);
    }

    PatientManagerActivity openPatients(HomeActivity home) throws Exception {
        click(home, R.id.tab_personal_center);
        pause();
        // The patients entry is found by its view tag under layout_content_info, as the address
        // entry is.
        click(home.findViewById(R.id.layout_content_info).findViewWithTag(7));
        return next(PatientManagerActivity.class);
    }

    /** Taps the entry with this text in a list under this view (an option list, the region picker). */
    static void choose(View root, String name) throws Exception {
        // The list may not be shown or filled yet when its popup opens, so it waits, then looks
        // the list up again to use it.
        TestSupport.waitUntil("the list with " + name, () -> listWith(root, name) != null);
        ListView list = listWith(root, name);
        // Every adapter item equal to name is clicked by position, and the position is also passed
        // as the item id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // Idling lets whatever the click starts, such as closing the popup or filling the next
        // level, finish before returning.
        TestSupport.idle();
    }

    /**
     * A shown ListView qualifies only if its adapter holds an item equal to name; hidden lists and
     * lists with no adapter are skipped, but their children are still searched.
     */
    private static ListView listWith(View view, String name) {
        if (view instanceof ListView && view.isShown()) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (name.equals(list.getAdapter().getItem(i))) {
                    return list;
                }
            }
        }
        // The loop condition also serves as the ViewGroup check, so a leaf view ends the search at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listWith(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row view of this position, laid out as the list shows it. */
    static View row(Activity screen, int position) throws Exception {
        // Idles first so the rows are bound; findViewHolderForAdapterPosition returns null for a
        // position not laid out, and reading itemView then throws NullPointerException.
        TestSupport.idle();
        return ((RecyclerView) screen.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    static List<PatientInfo> rows(PatientManagerActivity screen) {
        return ((BaseQuickAdapter<PatientInfo, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter()).getData();
    }

    /** Opens AddPatientActivity and fills it as a user would, up to the save. */
    AddPatientActivity fillPatient(PatientManagerActivity patients, String name, String idNo, String relation) throws Exception {
        // Fields go in the form's order: name, send code, the code just sent, card type 就诊卡 with a
        // number of A plus the ID from index 10, e.g. A1231002X for ID_SELF, then ID type 身份证 and
        // the number, relation, nation, baby flag and address.
        pause();
        click(patients, R.id.btn_add);
        AddPatientActivity add = next(AddPatientActivity.class);
        type(add, R.id.et_user_name, name);
        click(add, R.id.btn_send);
        // The code is read from the test server right after btn_send, so the send must come first.
        type(add, R.id.et_smscode, server.accounts().smsCodeOf(PHONE));
        click(add, R.id.btn_choose_card_type);
        choose(add.getWindow().getDecorView(), "就诊卡");
        type(add, R.id.et_card_number, "A" + idNo.substring(10));
        click(add, R.id.btn_choose_card);
        choose(add.getWindow().getDecorView(), "身份证");
        type(add, R.id.et_idno, idNo);
        click(add, R.id.btn_choose_relation);
        choose(add.getWindow().getDecorView(), relation);
        click(add, R.id.btn_choose_nation);
        choose(add.getWindow().getDecorView(), "汉族");
        click(add, R.id.btn_choose_is_baby);
        choose(add.getWindow().getDecorView(), "否");
        type(add, R.id.et_address, "北京市东城区一号");
        return add;
    }

    private void addPatient(PatientManagerActivity patients, String name, String idNo, String relation) throws Exception {
        AddPatientActivity add = fillPatient(patients, name, idNo, relation);
        click(add, R.id.btn_save);
        // The form finishes only once the save completes, so the test waits for that before
        // reading the toast.
        TestSupport.waitUntil("the save", add::isFinishing);
        assertEquals("保存成功", lastToast());
        TestSupport.idle();
    }

    @Test
    public void addSetDefaultAndDeletePatients() throws Exception {
        signIn();
        PatientManagerActivity patients = openPatients(launchHome());
        assertEquals("就诊人管理", ((TextView) patients.findViewById(R.id.tv_title)).getText().toString());
        // A freshly signed-in account has no patients.
        assertTrue(rows(patients).isEmpty());

        addPatient(patients, "张三", ID_SELF, "本人");
        assertEquals("张三", rows(patients).get(0).name);
        // The first patient becomes default without being set, and its row shows 默认.
        assertTrue(rows(patients).get(0).isDefault);
        assertEquals("默认", ((TextView) row(patients, 0).findViewById(R.id.tv_default)).getText().toString());

        addPatient(patients, "张小三", ID_CHILD, "子女");
        assertEquals(2, rows(patients).size());
        assertFalse(rows(patients).get(1).isDefault);
        // Sex is never typed in the form, yet the saved record carries it.
        assertEquals("男", rows(patients).get(1).sex);

        // not certified until an identity check passes: 去认证 stands in place of 设为默认
        TextView button = row(patients, 1).findViewById(R.id.btn_set_default);
        // Until an identity check passes, the default button reads 去认证.
        assertEquals("去认证", button.getText().toString());
        certify(patients, 1);
        // Without a passing check the patient stays uncertified.
        assertFalse(rows(patients).get(1).isCertified);
        // Both the SDK and the server's identity check are told to pass the next check, for
        // ID_CHILD, before certifying again.
        AuthSDKApi.passNextCheckForTest();
        Identity.of(server).passNextCheckOf(ID_CHILD);
        certify(patients, 1);
        assertEquals("实名认证成功", lastToast());
        assertTrue(rows(patients).get(1).isCertified);

        // Once certified, the same button sets the default: it moves from row 0 to row 1 and the
        // button is hidden on the new default.
        click(row(patients, 1).findViewById(R.id.btn_set_default));
        assertEquals("设置默认就诊人成功", lastToast());
        assertFalse(rows(patients).get(0).isDefault);
        assertTrue(rows(patients).get(1).isDefault);
        assertEquals(View.GONE, row(patients, 1).findViewById(R.id.btn_set_default).getVisibility());

        // Unlike addresses, deleting a patient needs no confirm dialog.
        click(row(patients, 0).findViewById(R.id.btn_delete));
        assertEquals("删除成功", lastToast());
        assertEquals(1, rows(patients).size());
        assertEquals("张小三", rows(patients).get(0).name);
    }

    /** 去认证 on this row, then 确定 in the dialog: the identity check runs through to its result. */
    private void certify(PatientManagerActivity patients, int position) throws Exception {
        // Clicks the row's default button while it reads 去认证, then confirms in VerifyDialog.
        click(row(patients, position).findViewById(R.id.btn_set_default));
        click(shown(VerifyDialog.class).findViewById(R.id.btn_ok));
    }

    /** A patient added through the app's own request, with a code sent to PHONE. */
    CreatePatientReqInfo request(String name, String idType, String idNo) throws Exception {
        // The request needs a code the server issued, so one is sent to PHONE first; card type 1,
        // card A001 and relation code 1 (本人) are fixed, and the ID type carries only its code.
        TestSupport.await(HttpUtil.sendSmscode(4, "86", PHONE));
        CreatePatientReqInfo req = new CreatePatientReqInfo();
        req.name = name;
        req.phoneNumber = PHONE;
        req.smsCode = server.accounts().smsCodeOf(PHONE);
        req.cardType = "1";
        req.cardNo = "A001";
        req.idType = option(idType, "");
        req.idNo = idNo;
        req.relationship = option("1", "本人");
        return req;
    }

    private static BaseKeyVauleInfo option(String code, String name) {
        BaseKeyVauleInfo info = new BaseKeyVauleInfo();
        info.code = code;
        info.name = name;
        return info;
    }

    static PatientInfo created(CreatePatientReqInfo req) throws Exception {
        // created answers with the PatientInfo the server returns; a refusal throws out of await.
        return (PatientInfo) ((ResultInfo) TestSupport.await(HttpUtil.createPatient(req))).result;
    }

    /** The message the app shows when the server refuses the request. */
    static String refused(Observable request) throws Exception {
        try {
            // await throws when the server refuses; idling lets the app's error handling post its
            // toast, which is returned.
            TestSupport.await(request);
        } catch (Exception e) {
            TestSupport.idle();
            return lastToast();
        }
        fail("the server accepted it");
        // Never reached after fail; Java needs a value returned on this path.
        return null;
    }

    @Test
    public void fastPayChoosesAnotherPatient() throws Exception {
        signIn();
        // Both patients exist before home opens; the first created is default, so fast pay shows
        // it.
        created(request("张三", "1", ID_SELF));
        created(request("张小三", "1", ID_CHILD));
        HomeActivity home = launchHome();
        pause();
        click(home, R.id.btn_fast_pay);
        FastPayActivity fastPay = next(FastPayActivity.class);
        assertEquals("张三", ((TextView) fastPay.findViewById(R.id.tv_patient)).getText().toString());

        pause();
        // Tapping the patient opens the manager in choose mode, titled 选择就诊人; tapping a row
        // finishes it and fast pay shows that patient.
        click(fastPay, R.id.tv_patient);
        PatientManagerActivity choose = next(PatientManagerActivity.class);
        assertEquals("选择就诊人", ((TextView) choose.findViewById(R.id.tv_title)).getText().toString());
        click(row(choose, 1));
        assertTrue(choose.isFinishing());
        assertEquals("张小三", ((TextView) fastPay.findViewById(R.id.tv_patient)).getText().toString());
    }

    @Test
    public void aRefusedSaveKeepsTheFormAndAddsNobody() throws Exception {
        signIn();
        PatientManagerActivity patients = openPatients(launchHome());
        AddPatientActivity add = fillPatient(patients, "张三", "110105194913310021", "本人");
        click(add, R.id.btn_save);
        // A badly formed ID number is refused with the format message and the form stays open.
        assertEquals("身份证号码格式不正确", lastToast());
        assertFalse(add.isFinishing());

        type(add, R.id.et_idno, ID_SELF);
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        type(add, R.id.et_smscode, "000000".equals(server.accounts().smsCodeOf(PHONE)) ? "111111" : "000000");
        click(add, R.id.btn_save);
        assertEquals("短信验证码错误", lastToast());
        assertFalse(add.isFinishing());
        // Neither refused save added a patient.
        assertTrue(rows(patients).isEmpty());
    }

    @Test
    public void idNumbersMustHaveTheFormOfTheirType() throws Exception {
        signIn();
        // ID type 1 wants a 身份证 number, ID type 2 refuses E-1234, and with no ID type E12345678 is
        // read as 身份证 and refused.
        assertEquals("身份证号码格式不正确", refused(HttpUtil.createPatient(request("张三", "1", "110105194902310028"))));
        assertEquals("身份证号码格式不正确", refused(HttpUtil.createPatient(request("张三", "1", "11010519491231002"))));
        assertEquals("证件号码格式不正确", refused(HttpUtil.createPatient(request("张三", "2", "E-1234"))));
        assertEquals("身份证号码格式不正确", refused(HttpUtil.createPatient(withoutIdType(request("John", "2", "E12345678")))));
        // With type 2 the same number is accepted, and the record's sex is the empty string.
        PatientInfo passport = created(request("John", "2", "E12345678"));
        assertEquals("E12345678", passport.idNo);
        assertEquals("", passport.sex);
    }

    /** Without an ID type the number is read as a 身份证 number. */
    private static CreatePatientReqInfo withoutIdType(CreatePatientReqInfo req) {
        // Changes and returns the same request.
        req.idType = null;
        return req;
    }

    @Test
    public void aPatientIsAddedOnceWithACodeSentToItsPhone() throws Exception {
        signIn();
        // A code sent to a different number does not validate a request naming PHONE.
        CreatePatientReqInfo otherPhone = request("张三", "1", ID_SELF);
        TestSupport.await(HttpUtil.sendSmscode(4, "86", "13900000009"));
        otherPhone.smsCode = server.accounts().smsCodeOf("13900000009");
        assertEquals("短信验证码错误", refused(HttpUtil.createPatient(otherPhone)));

        created(request("张三", "1", ID_SELF));
        // The same number with a lowercase x still counts as the same patient.
        assertEquals("该就诊人已添加", refused(HttpUtil.createPatient(request("张三", "1", ID_SELF.toLowerCase()))));
    }

    @Test
    public void thereIsAlwaysOneDefaultAndOnlyTheOwnerChangesIt() throws Exception {
        signIn();
        PatientInfo first = created(request("张三", "1", ID_SELF));
        PatientInfo second = created(request("张小三", "1", ID_CHILD));
        assertTrue(first.isDefault);
        assertFalse(second.isDefault);

        // Deleting the default patient makes the one left the default.
        TestSupport.await(HttpUtil.deletePatient(first.id));
        List<PatientInfo> left = (List<PatientInfo>) ((ResultInfo) TestSupport.await(HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(), "1", "1"))).result;
        assertEquals(1, left.size());
        assertTrue(left.get(0).isDefault);

        registerUser("13900000003", PASSWORD);
        String firstToken = LoginManager.getInstance().getAccessToken();
        // Login is asynchronous, so the test waits until the token changes before using the new
        // account.
        LoginManager.getInstance().login("86", "13900000003", PASSWORD);
        TestSupport.waitUntil("the other login", () -> !firstToken.equals(LoginManager.getInstance().getAccessToken()));
        // To another account the first account's patient does not exist, for both setting default
        // and deleting.
        assertEquals("就诊人不存在", refused(HttpUtil.setDefaultPatient(second.id)));
        assertEquals("就诊人不存在", refused(HttpUtil.deletePatient(second.id)));
    }
}
