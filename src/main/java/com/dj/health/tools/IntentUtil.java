/*
 * Opens the app's screens through static launchers that each build an explicit Intent for one
 * Activity, attach arguments as extras under fixed string keys, and call startActivity on the
 * given Context. All launchers share the static operateTime. They check stopJump before starting
 * and stamp the time after a start, so a second launch within one second of the last is dropped,
 * whatever screen it targets. Some launchers first check LoginManager and show LoginDialog instead
 * when no user is logged in. Others choose the target Activity from Util.isCzyy, or add NEW_TASK
 * for non-Activity contexts.
 */
package com.dj.health.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.AddressInfo;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.BundleMap;
import com.dj.health.bean.ChildrenSecondInfo;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.DrugLibInfo;
import com.dj.health.bean.ExamAppointsInfo;
import com.dj.health.bean.MedicineOrderInfo;
import com.dj.health.bean.NewsInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.SettleInfo;
import com.dj.health.bean.SubmitChronicPrescReqInfo;
import com.dj.health.bean.mzyy.MzyyShiftInfo;
import com.dj.health.bean.request.PayExtraInfo;
import com.dj.health.bean.request.ReportRequestInfo;
import com.dj.health.bean.response.GetMoneyUrlRespInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.bean.zndz.GetZndzRequestInfo;
import com.dj.health.bean.zndz.ZndzDiseasesInfo;
import com.dj.health.bean.zndz.ZndzSymptomInfo;
import com.dj.health.test.HtmlTestActivity;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.AboutActivity;
import com.dj.health.ui.activity.AddAddressActivity;
import com.dj.health.ui.activity.AddPatientActivity;
import com.dj.health.ui.activity.AddressManageActivity;
import com.dj.health.ui.activity.AgreeInfoActivity;
import com.dj.health.ui.activity.ApplyChronicActivity;
import com.dj.health.ui.activity.ApplyEHealthCardActivity;
import com.dj.health.ui.activity.AppointmentCallActivity;
import com.dj.health.ui.activity.AppointmentReportActivity;
import com.dj.health.ui.activity.AppointmentSignActivity;
import com.dj.health.ui.activity.AppointmentsActivity;
import com.dj.health.ui.activity.ChangePasswordActivity;
import com.dj.health.ui.activity.ChargeActivity;
import com.dj.health.ui.activity.ChatActivity;
import com.dj.health.ui.activity.ChatHistoryActivity;
import com.dj.health.ui.activity.CheckReportDetailActivity;
import com.dj.health.ui.activity.ChooseDateActivity;
import com.dj.health.ui.activity.ChooseExamDateActivity;
import com.dj.health.ui.activity.ChronicDetailActivity;
import com.dj.health.ui.activity.ChronicDrugsActivity;
import com.dj.health.ui.activity.ChronicHistoryListActivity;
import com.dj.health.ui.activity.ChronicListActivity;
import com.dj.health.ui.activity.CollectListActivity;
import com.dj.health.ui.activity.ConfirmFastPayActivity;
import com.dj.health.ui.activity.ConfirmPayActivity;
import com.dj.health.ui.activity.ConfirmReservationActivity;
import com.dj.health.ui.activity.DateRangeActivity;
import com.dj.health.ui.activity.DeptDiseasesListActivity;
import com.dj.health.ui.activity.DeptListActivity;
import com.dj.health.ui.activity.DoctorDetailActivity;
import com.dj.health.ui.activity.DoctorListActivity;
import com.dj.health.ui.activity.DrugCategoryListActivity;
import com.dj.health.ui.activity.DrugCategorySecondListActivity;
import com.dj.health.ui.activity.DrugDetailActivity;
import com.dj.health.ui.activity.DrugListActivity;
import com.dj.health.ui.activity.ELicenseInfoActivity;
import com.dj.health.ui.activity.ELicensePhotoActivity;
import com.dj.health.ui.activity.EmrInfoActivity;
import com.dj.health.ui.activity.EmrRecordActivity;
import com.dj.health.ui.activity.FastConsultChatActivity;
import com.dj.health.ui.activity.FastPayActivity;
import com.dj.health.ui.activity.FastReservationActivity;
import com.dj.health.ui.activity.FeedbackWebviewActivity;
import com.dj.health.ui.activity.FindMedicalRecordDetailActivity;
import com.dj.health.ui.activity.FocusManageActivity;
import com.dj.health.ui.activity.FullEmrListActivity;
import com.dj.health.ui.activity.H5PayActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.HospitalDrugActivity;
import com.dj.health.ui.activity.HospitalProfileActivity;
import com.dj.health.ui.activity.JKTTRTCVideoConsultActivity;
import com.dj.health.ui.activity.MapWebActivity;
import com.dj.health.ui.activity.MedicalRecordManagerActivity;
import com.dj.health.ui.activity.MedicineOrderDetailActivity;
import com.dj.health.ui.activity.MedicineOrderListActivity;
import com.dj.health.ui.activity.MyAppraiseListActivity;
import com.dj.health.ui.activity.MyReportActivity;
import com.dj.health.ui.activity.MzyyConfirmActivity;
import com.dj.health.ui.activity.MzyyDoctorDetailActivity;
import com.dj.health.ui.activity.NewLoginActivity;
import com.dj.health.ui.activity.NewPatientInfoActivity;
import com.dj.health.ui.activity.NewVideoConsultActivity;
import com.dj.health.ui.activity.NewZndzResultActivity;
import com.dj.health.ui.activity.NewsDetailActivity;
import com.dj.health.ui.activity.NewsListActivity;
import com.dj.health.ui.activity.OrderExpressInfoActivity;
import com.dj.health.ui.activity.PatientManagerActivity;
import com.dj.health.ui.activity.PayReceiptActivity;
import com.dj.health.ui.activity.PersonalHistoryActivity;
import com.dj.health.ui.activity.PrescriptionInfoActivity;
import com.dj.health.ui.activity.QureryDoctorOrDeptListActivity;
import com.dj.health.ui.activity.RegisterActivity;
import com.dj.health.ui.activity.RegisterCompleteActivity;
import com.dj.health.ui.activity.ReservationDetailActivity;
import com.dj.health.ui.activity.ReservationRecordManagerActivity;
import com.dj.health.ui.activity.ScanQrCodeActivity;
import com.dj.health.ui.activity.SettingsActivity;
import com.dj.health.ui.activity.SettleDetailActivity;
import com.dj.health.ui.activity.SettledListActivity;
import com.dj.health.ui.activity.SettledListDetailActivity;
import com.dj.health.ui.activity.ShowImageActivity;
import com.dj.health.ui.activity.ShowPdfActivity;
import com.dj.health.ui.activity.TestReportDetailActivity;
import com.dj.health.ui.activity.WaitingActivity;
import com.dj.health.ui.activity.WriteMedicalActivity;
import com.dj.health.ui.activity.ZndzActivity;
import com.dj.health.ui.activity.ZndzDiseaseDetailActivity;
import com.dj.health.ui.activity.ZndzQuestionActivity;
import com.dj.health.ui.activity.test.TestMesageDetailActivity;
import com.dj.health.ui.web.WebviewActivity;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.LoginDialog;
import com.ha.cjy.common.ui.ActivitysManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 页面跳转工具类
 */
public class IntentUtil {
    /**
     * Debounce test used by the launchers: true while fewer than 1000 ms have passed since
     * operateTime. Example: a launch stamped at 50000 blocks a call at 50999, because 999 < 1000.
     * A call at 51000 gets through, because 1000 is not < 1000. operateTime starts at 0, so the
     * first launch of the process is never blocked.
     */
    public static boolean stopJump() {
        return System.currentTimeMillis() - operateTime < 1000L;
    }
    /**
     * Millisecond time of the last launch that got through. Launchers write it only after
     * startActivity returns. A start that throws, or a tap turned into a login dialog, leaves it
     * unchanged, so the next tap is not blocked. It is one value for all screens, not one per
     * screen.
     */
    private static long operateTime;
    /**
     * Simplest form of the pattern: debounce, start, stamp. It sets no extras and no NEW_TASK
     * flag, so it relies on the caller passing an Activity context.
     */
    public static void startHome(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, HomeActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startLogin(Context context) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, NewLoginActivity.class);
        // Login can be requested from code that holds only an application or service Context.
        // Android refuses startActivity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, so the flag is set only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * startForgetPwd calls this same launcher. Registering and password reset therefore open the
     * same RegisterActivity and differ only in the int passed under smscode_type.
     */
    public static void startRegister(Context context, int type) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("smscode_type", type);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * Sends the phone number and SMS code under their own keys, plus the type under the same
     * smscode_type key that startRegister uses, so both screens read the type from one key name.
     */
    public static void startRegisterComplete(Context context, String phone_number,
            String smscode, int type) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, RegisterCompleteActivity.class);
        intent.putExtra("phone_number", phone_number);
        intent.putExtra("smscode", smscode);
        intent.putExtra("smscode_type", type);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * Has no debounce of its own. startRegister applies it and stamps operateTime.
     */
    public static void startForgetPwd(Context context, int type) {
        startRegister(context, type);
    }

    /**
     * Opens the department list with no extras. The overloads below open the same DeptListActivity
     * with a data_from code, a preselected department and a consult type.
     */
    public static void startDeptList(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, DeptListActivity.class));
        operateTime = System.currentTimeMillis();
    }

    /**
     * Login is checked before the debounce here. A logged-out tap therefore always shows
     * LoginDialog, even within a second of another launch. startConfirmReservation uses the
     * opposite order.
     */
    public static void startHospitalProfile(Context context) {
        if (LoginManager.getInstance()
                .isLogin()) {
            if (stopJump()) {
                return;
            }
            Intent intent = new Intent(context, HospitalProfileActivity.class);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
        } else {
            LoginDialog.showDialog(context);
        }
    }

    /**
     * Same login-first order as startHospitalProfile. Only the logged-in path starts the screen
     * and stamps the time.
     */
    public static void startChronicList(Context context) {
        if (LoginManager.getInstance()
                .isLogin()) {
            if (stopJump()) {
                return;
            }
            context.startActivity(new Intent(context, ChronicListActivity.class));
            operateTime = System.currentTimeMillis();
        } else {
            LoginDialog.showDialog(context);
        }
    }

    /**
     * The record id travels as a String under id. startApplyChronic uses that same key name for a
     * reservation id.
     */
    public static void startChronicDetail(Context context, String id) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, ChronicDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startApplyChronic(Context context, String realReservationId) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, ApplyChronicActivity.class);
        // String.valueOf on a String returns the same text. A null id becomes the four-letter text
        // null rather than a missing extra.
        intent.putExtra("id", String.valueOf(realReservationId));
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * The caller's SubmitChronicPrescReqInfo is attached under data. startChronicDrugs sends the
     * same type under the same key to ChronicDrugsActivity.
     */
    public static void startChronicHistory(Context context, SubmitChronicPrescReqInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, ChronicHistoryListActivity.class);
        intent.putExtra("data", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startChronicDrugs(Context context, SubmitChronicPrescReqInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, ChronicDrugsActivity.class);
        intent.putExtra("data", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * data_from carries the caller's requestCode as a plain extra. The screen is opened with
     * startActivity, not startActivityForResult, so no result comes back through onActivityResult.
     */
    public static void startDeptList(Context context, int requestCode,
            DepartmentInfo info, String consultType) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, DeptListActivity.class);
        intent.putExtra("data_from", requestCode);
        intent.putExtra("data_dept", info);
        intent.putExtra("data_consult_type", consultType);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }
    public static void startDeptList(Context context, int requestCode,
                                     DepartmentInfo info, String consultType, String cid) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, DeptListActivity.class);
        intent.putExtra("data_from", requestCode);
        intent.putExtra("data_dept", info);
        intent.putExtra("data_consult_type", consultType);
        // The online flag is derived from the consult type. "4" gives "0", and anything else,
        // including null, gives "1". For example, consultType "2" yields data_online "1". Calling
        // equals on the literal keeps a null consultType from throwing.
        intent.putExtra("data_online", "4".equals(consultType) ? "0" : "1");
        // cid goes under data_info as a String. startDoctorList's BaseKeyVauleInfo overload puts a
        // Parcelable under that same key name.
        intent.putExtra("data_info", cid);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startDeptDiseaseList(Context context, int requestCode,
            DepartmentInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, DeptDiseasesListActivity.class);
        intent.putExtra("data_from", requestCode);
        intent.putExtra("data_dept", info);
        // The consult type is sent as an empty string rather than left out, so the key is present
        // but blank.
        intent.putExtra("data_consult_type", "");
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * Here the debounce comes before the login check. The timestamp is written only on the
     * logged-in path, so a tap that only shows the dialog does not block the next one.
     */
    public static void startConfirmReservation(Context context,DoctorInfo info) {
        if (stopJump()) {
            return;
        }
        if (LoginManager.getInstance()
                .isLogin()) {
            Intent intent = new Intent(context, ConfirmReservationActivity.class);
            intent.putExtra("data_doctor", info);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
        } else {
            LoginDialog.showDialog(context);
        }
    }

    /**
     * Same order as startConfirmReservation: debounce, then login, then the DoctorInfo under
     * data_doctor for FastReservationActivity.
     */
    public static void startFastReservation(Context context,DoctorInfo info) {
        if (stopJump()) {
            return;
        }
        if (LoginManager.getInstance()
                .isLogin()) {

            Intent intent = new Intent(context, FastReservationActivity.class);
            intent.putExtra("data_doctor", info);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
        } else {
            LoginDialog.showDialog(context);
        }
    }

    /**
     * The doctor goes under data_doctor_info, a different key from the data_doctor used by the
     * reservation and doctor-detail launchers. The date and type are passed on as given.
     */
    public static void startChooseDate(Context context, DoctorInfo info, String select_date,String  type) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, ChooseDateActivity.class);
        intent.putExtra("data_doctor_info", info);
        intent.putExtra("data_select_date", select_date);
        intent.putExtra("data_type", type);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();

    }

    /**
     * requestCode reaches PatientManagerActivity only as the from extra. No result is requested,
     * because the screen is opened with plain startActivity.
     */
    public static void startChoosePatient(Context context, int requestCode) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, PatientManagerActivity.class);
        intent.putExtra("from", requestCode);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startAddPatient(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, AddPatientActivity.class));
        operateTime = System.currentTimeMillis();
    }

    /**
     * Three overloads open DoctorListActivity with the department under deptInfo and the consult
     * type under data_consult_type. They differ only in what goes under data_info: nothing, a
     * String cid, or a Parcelable BaseKeyVauleInfo.
     */
    public static void startDoctorList(Context context,
            DepartmentInfo info, String consult_type) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, DoctorListActivity.class);
        intent.putExtra("deptInfo", info);
        intent.putExtra("data_consult_type", consult_type);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startDoctorList(Context context,
                                       DepartmentInfo info, String consult_type, String cid) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, DoctorListActivity.class);
        intent.putExtra("deptInfo", info);
        intent.putExtra("data_consult_type", consult_type);
        intent.putExtra("data_info", cid);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startDoctorList(Context context,
                                       DepartmentInfo info, String consult_type,BaseKeyVauleInfo dis) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, DoctorListActivity.class);
        intent.putExtra("deptInfo", info);
        intent.putExtra("data_consult_type", consult_type);
        // The cast picks putExtra(String, Parcelable) at compile time. If dis is not a Parcelable
        // at run time the cast throws ClassCastException. A null dis passes the cast and is stored
        // as null.
        intent.putExtra("data_info", (Parcelable) dis);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * From an Activity the screen opens without animation; any other context (a push receiver's)
     * starts it in a new task.
     */
    public static void startDoctorDetail(Context context,DoctorInfo info) {
        // setFlags replaces any earlier flags, so exactly one of the two flags is set.
        // overridePendingTransition must run right after startActivity to apply to that launch.
        // Using anim_no for both enter and exit also suppresses the caller's exit transition.
        if (stopJump()) {
            return;
        }

            Intent intent = new Intent(context, DoctorDetailActivity.class);
            intent.putExtra("data_doctor", info);
            intent.setFlags(context instanceof Activity ? Intent.FLAG_ACTIVITY_NO_ANIMATION : Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
            }
            operateTime = System.currentTimeMillis();
    }

    /**
     * Adds data_show_shift without flags or a transition override. Unlike the two-argument
     * overload, it needs an Activity context and animates normally.
     */
    public static void startDoctorDetail(Context context,DoctorInfo info, boolean show_shift) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.putExtra("data_doctor", info);
        intent.putExtra("data_show_shift", show_shift);

        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }
    /**
     * adrcd is sent as a String under data_info. The DoctorInfo keeps the data_doctor key used by
     * the other overloads.
     */
    public static void startDoctorDetail(Context context,DoctorInfo info, String adrcd) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.putExtra("data_doctor", info);
        intent.putExtra("data_info", adrcd);

        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startPersonalHistory(Context context, String titleTag,String content,
            HashMap<Integer, BaseKeyVauleInfo> illnessHistorySelectData, PatientInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, PersonalHistoryActivity.class);
        intent.putExtra("data_title_tag", titleTag);
        intent.putExtra("data_content", content);
        intent.putExtra("data_info", info);
        // The selection map is set on a fresh BundleMap, and that wrapper, not the HashMap itself,
        // travels under data_select_data.
        BundleMap bundleMap = new BundleMap();
        bundleMap.illnessHistorySelectData = illnessHistorySelectData;
        intent.putExtra("data_select_data", bundleMap);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * type goes under data_type. There is no login check here, unlike startAppointments.
     */
    public static void startReservationList(Context context,String type) {
        if (stopJump()) {
            return;
        }

            Intent intent = new Intent(context, ReservationRecordManagerActivity.class);
            intent.putExtra("data_type", type);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
    }

    public static void startChangePwd(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startReservationDetail(Context context,ReservationInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent();
        // With no Activity context (none, or a receiver's), launching falls back to the application
        // object. That is not an Activity, so NEW_TASK is required for the launch to be accepted.
        if (!(context instanceof Activity)) {
            context = DJHealthApplication.getApp();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // setClass runs after the possible swap, so the component is built against whichever
        // Context will actually start the screen.
        intent.setClass( context,ReservationDetailActivity.class);
        intent.putExtra("data_reservation", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * Opens ReservationDetailActivity like startReservationDetail but adds show_action. It has no
     * fallback to the application context, so an Activity context is needed.
     */
    public static void startNoActionReservationDetail(Context context,ReservationInfo info, boolean show) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, ReservationDetailActivity.class);
        intent.putExtra("data_reservation", info);
        intent.putExtra("show_action", show);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * Overload with pay_success instead of show_action. Only the two-argument overload handles
     * non-Activity contexts; this one starts straight from the given context.
     */
    public static void startReservationDetail(Context context,ReservationInfo info, boolean paySuccess) {
        if (stopJump()) {
            return;
        }

            Intent intent = new Intent(context, ReservationDetailActivity.class);
            intent.putExtra("data_reservation", info);
            intent.putExtra("pay_success", paySuccess);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
    }

    public static void startWaiting(Context context,ReservationInfo info) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, WaitingActivity.class);
        intent.putExtra("data_reservation", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startConfirmPay(Context context,ReservationInfo info) {
        if (stopJump()) {
            return;
        }

            Intent intent = new Intent(context, ConfirmPayActivity.class);
            // When Util.isCzyy reports true, the Intent is replaced by one for H5PayActivity
            // before any extra is added. The reservation therefore lands on whichever screen was
            // chosen.
            if (Util.isCzyy(context)) {
                intent = new Intent(context, H5PayActivity.class);
            }
            intent.putExtra("data_reservation", info);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
    }

    /**
     * Direct route to H5PayActivity, with a PayExtraInfo under data_info. startConfirmPay sends a
     * ReservationInfo under data_reservation to the same class.
     */
    public static void startH5Pay(Context context, PayExtraInfo info) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, H5PayActivity.class);
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startChat(Context context,ReservationInfo info) {
        if (stopJump()) {
            return;
        }

            // Finishes the ChatActivity that ActivitysManager currently finds before starting a
            // new one, so the new chat is not stacked on an older one. If none is found, nothing
            // is finished.
            Activity activity = ActivitysManager.getInstance()
                    .findActivity(ChatActivity.class);
            if (activity != null) {
                activity.finish();
            }
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("data_reservation", info);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
    }

    public static void startChatHistory(Context context,ReservationInfo info) {
        if (stopJump()) {
            return;
        }

            Intent intent = new Intent(context, ChatHistoryActivity.class);
            intent.putExtra("data_reservation", info);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
    }

    public static void startVideo(Context context,ReservationInfo info) {
        if (stopJump()) {
            return;
        }

            Intent intent = new Intent(context, NewVideoConsultActivity.class);
            Activity activity = ActivitysManager.getInstance()
                    .findActivity(NewVideoConsultActivity.class);
            // The lookup and the target are switched together. With isCzyy, the JKTTRTC activity
            // is both the one finished and the one started. An open NewVideoConsultActivity is
            // left alone in that case.
            if (Util.isCzyy(context)) {
                activity = ActivitysManager.getInstance()
                        .findActivity(JKTTRTCVideoConsultActivity.class);
                intent = new Intent(context, JKTTRTCVideoConsultActivity.class);
            }
            if (activity != null) {
                activity.finish();
            }
            intent.putExtra("data_reservation", info);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
    }

    public static void startShowImage(Context context,List<String> data, int position) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, ShowImageActivity.class);
        // The cast requires data to be an ArrayList or null. Any other List implementation throws
        // ClassCastException here, before the screen starts.
        intent.putStringArrayListExtra("image_path", (ArrayList<String>) data);
        intent.putExtra("image_position", position);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startMedicalRecord(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, MedicalRecordManagerActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startWriteMedical(Context context,GetRoomInfoRespInfo info) {
        if (stopJump()) {
            return;
        }


            Intent intent = new Intent(context, WriteMedicalActivity.class);
            // The room info object is passed whole under data_room_info. This launcher adds no
            // flags, so it needs an Activity context.
            intent.putExtra("data_room_info", info);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();

    }

    public static void startMedicalRecordDetail(Context context,ReservationInfo info) {
        if (stopJump()) {
            return;
        }
            // Takes the same ReservationInfo and data_reservation key as the other reservation
            // screens.
            Intent intent = new Intent(context, FindMedicalRecordDetailActivity.class);
            intent.putExtra("data_reservation", info);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
    }

    public static void startWeb(Context context,String title, String url) {
        // Defaults canBack to true and leaves the debounce to the four-argument form.
        IntentUtil.startWeb(context, title, url, true);
    }

    public static void startWeb(Context context,String title, String url, boolean canBack) {
        if (stopJump()) {
            return;
        }

            Intent intent = new Intent(context, WebviewActivity.class);
            // EXTRA_TITLE and EXTRA_URL are the key names that the web-style launchers share here:
            // startWeb, startAppeal, startAgree and startFeedback. canWebBack is sent only by this
            // method.
            intent.putExtra("EXTRA_TITLE", title);
            intent.putExtra("EXTRA_URL", url);
            intent.putExtra("canWebBack", canBack);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
    }

    /**
     * 申诉
     */
    public static void startAppeal(Context context,String title, String url, String reservationId) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_URL", url);
        // Opens the same WebviewActivity as startWeb but sends reservationId and no canWebBack
        // extra.
        intent.putExtra("reservationId", reservationId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }
    /// 同意信息
    public static void startAgree(Context context,String title, String url) {
        if (stopJump()) {
            return;
        }
        // Unlike startWeb and startAppeal, this adds no NEW_TASK handling, so an Activity context
        // is needed.
        Intent intent = new Intent(context, AgreeInfoActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_URL", url);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startPatientInfo(Context context,ReservationInfo info) {
        // Forwards unchanged to startNewPatientInfo, which does the debounce and the stamp.
        IntentUtil.startNewPatientInfo(context, info);
    }

    public static void startNewPatientInfo(Context context,ReservationInfo mReservation) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, NewPatientInfoActivity.class);
        intent.putExtra("data_reservation", mReservation);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startQueryDoctorOrDept(Context context,String keyword) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, QureryDoctorOrDeptListActivity.class);
        intent.putExtra("data_keyword", keyword);
        // NO_ANIMATION opens the search screen without the default window transition.
        // startDateRange uses the same flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startCharge(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, ChargeActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startCharge(Context context,GetMoneyUrlRespInfo info, int type) {
        if (stopJump()) {
            return;
        }
        // type is an int under data_type. Other launchers put Strings or booleans under the same
        // key name, so the name alone does not fix the value's type.
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("data_info", info);
        intent.putExtra("data_type", type);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startFastPay(Context context) {
        // Login is checked first, so a logged-out tap shows LoginDialog regardless of the
        // debounce.
        if (LoginManager.getInstance().isLogin()) {
            if (stopJump()) {
                return;
            }
            context.startActivity(new Intent(context, FastPayActivity.class));
            operateTime = System.currentTimeMillis();
        } else {
            LoginDialog.showDialog(context);
        }
    }

    public static void startSettleDetail(Context context, String bizType, String patient_id, String orderNo) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, SettleDetailActivity.class);
        // bizType goes under data_type and orderNo under data_order_nos. startConfirmFastPay also
        // writes the data_order_nos key.
        intent.putExtra("data_type", bizType);
        intent.putExtra("data_patient_id", patient_id);
        intent.putExtra("data_order_nos", orderNo);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startConfirmFastPay(Context context, String patient_id, String patient_name, String patient_num, boolean isRegister) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, ConfirmFastPayActivity.class);
        intent.putExtra("data_patient_id", patient_id);
        intent.putExtra("data_money", patient_name);
        intent.putExtra("data_order_nos", patient_num);
        intent.putExtra("data_has_drug", isRegister);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startAddAddress(Context context, int type, boolean isEdit, AddressInfo info) {
        if (stopJump()) {
            return;
        }
        // type, isEdit and the AddressInfo go under separate keys. startMyAddress sends the same
        // data_type int to AddressManageActivity.
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("data_type", type);
        intent.putExtra("data_is_edit", isEdit);
        intent.putExtra("data_address", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }
    public static void startMyAddress(Context context, int type) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, AddressManageActivity.class);
        intent.putExtra("data_type", type);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startMyFocus(Context context,String title) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, FocusManageActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startEmr(Context context,ReservationInfo info) {
        if (stopJump()) {
            return;
        }
        // EmrInfoActivity receives the whole reservation. startEmrRecord passes only a String
        // under data_info.
        Intent intent = new Intent(context, EmrInfoActivity.class);
        intent.putExtra("data_reservation", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startEmrRecord(Context context,String info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, EmrRecordActivity.class);
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startPerscription(Context context,ReservationInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, PrescriptionInfoActivity.class);
        intent.putExtra("data_reservation", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startSettings(Context context) {
        if (stopJump()) {
            return;
        }

        context.startActivity(new Intent(context, SettingsActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startFeedback(Context context, String title, String url) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, FeedbackWebviewActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_URL", url);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startAppointments(Context context) {
        // Same login-first order as startFastPay. The dialog path writes no timestamp.
        if (LoginManager.getInstance().isLogin()) {

            if (stopJump()) {
                return;
            }

            context.startActivity(new Intent(context, AppointmentsActivity.class));
            operateTime = System.currentTimeMillis();
        } else {
            LoginDialog.showDialog(context);
        }
    }

    public static void startExamDate(Context context,ExamAppointsInfo info, boolean isEdit) {
        if (stopJump()) {
            return;
        }

            // The ExamAppointsInfo goes under data_info, as in the report and sign launchers.
            // data_is_edit is the same key name startAddAddress uses.
            Intent intent = new Intent(context, ChooseExamDateActivity.class);
            intent.putExtra("data_info", info);
            intent.putExtra("data_is_edit", isEdit);
            context.startActivity(intent);
            operateTime = System.currentTimeMillis();
    }
    public static void startExamAppointmentReport(Context context,ExamAppointsInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, AppointmentReportActivity.class);
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startExamAppointmentSign(Context context,ExamAppointsInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, AppointmentSignActivity.class);
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startExamAppointmentCall(Context context,String orderNum) {
        if (stopJump()) {
            return;
        }
        // Only the order-number String is passed, under data_info.
        Intent intent = new Intent(context, AppointmentCallActivity.class);
        intent.putExtra("data_info", orderNum);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * 智能导诊首页
     */
    public static void startZndz(Context context,String orderNum) {
        if (stopJump()) {
            return;
        }
        // orderNum is forwarded as a String under data_info to ZndzActivity.
        Intent intent = new Intent(context, ZndzActivity.class);
        intent.putExtra("data_info", orderNum);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * 智能导诊问答页
     */
    public static void startZndzQuestion(Context context,String type,ZndzSymptomInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, ZndzQuestionActivity.class);
        // The symptom object goes under data_info and type under data_type, the same pair of keys
        // used widely in this class.
        intent.putExtra("data_info", info);
        intent.putExtra("data_type", type);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * 智能导诊结果页
     */
    public static void startZndzResult(Context context,GetZndzRequestInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, NewZndzResultActivity.class);
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * 智能导诊疾病详情页
     */
    public static void startZndzDiseaseDetail(Context context,ZndzDiseasesInfo.DiseaseListBean info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, ZndzDiseaseDetailActivity.class);
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * 医生详情页
     */
    public static void startMzyyDoctorDetail(Context context,PatientInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, MzyyDoctorDetailActivity.class);
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * 我的评价列表
     */
    public static void startMyAppraise(Context context) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, MyAppraiseListActivity.class);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }
    /**
     * 我的报告
     */
    public static void startMyReport(Context context,PatientInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, MyReportActivity.class);
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * 完整电子病历列表
     */
    public static void startFullEmrList(Context context,PatientInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, FullEmrListActivity.class);
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();

    }

    /**
     * 检查报告详情
     */
    public static void startCheckReportDetail(Context context,String patient_id,String report_code) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, CheckReportDetailActivity.class);
        // Builds a ReportRequestInfo from the two ids so the detail screen receives one object
        // under data_info. startTestReportDetail does the same for TestReportDetailActivity.
        ReportRequestInfo info = new ReportRequestInfo();
        info.report_code = report_code;
        info.patient_id = patient_id;
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    /**
     * 检验报告详情
     */
    public static void startTestReportDetail(Context context,String patient_id,String report_code) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, TestReportDetailActivity.class);
        ReportRequestInfo info = new ReportRequestInfo();
        info.report_code = report_code;
        info.patient_id = patient_id;
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startSelectDrugs(Context context) {
        if (stopJump()) {
            return;
        }

        // Opens HospitalDrugActivity with no extras.
        context.startActivity(new Intent(context, HospitalDrugActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startLocationGuide(Context context,String latlng) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, MapWebActivity.class);
        // The coordinate text goes to MapWebActivity as a String under data_info.
        intent.putExtra("data_info", latlng);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startShowPdf(Context context,String url) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, ShowPdfActivity.class);
        // The PDF address goes as a String under data_info.
        intent.putExtra("data_info", url);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startScan(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, ScanQrCodeActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startConfirmMzyy(Context context, MzyyShiftInfo doctorInfo, PatientInfo patientInfo, MzyyShiftInfo.ShiftListBean select_date) {
        if (stopJump()) {
            return;
        }

            Intent intent = new Intent(context, MzyyConfirmActivity.class);
            // select_date here is a ShiftListBean object, not the date String that startChooseDate
            // sends under the same data_select_date key.
            intent.putExtra("data_doctor_info", doctorInfo);
            intent.putExtra("data_info", patientInfo);
            intent.putExtra("data_select_date", select_date);
            context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startNews(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, NewsListActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startNewsDetail(Context context, NewsInfo history) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("data_info", history);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startCollect(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, CollectListActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startDrugCategory(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, DrugCategoryListActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startDrugSecondCategory(Context context, ChildrenSecondInfo select) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, DrugCategorySecondListActivity.class);
        // As in startDoctorList, the cast selects the Parcelable overload of putExtra. A null
        // select passes the cast and is stored as null.
        intent.putExtra("data_info", (Parcelable) select);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startDrugList(Context context, BaseKeyVauleInfo keyVauleInfo) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, DrugListActivity.class);
        // Copies only id, code and name into a new BaseKeyVauleInfo. Other fields of the caller's
        // object are not sent, and the caller's instance is not the one attached. keyVauleInfo
        // must be non-null, or the first copy throws NullPointerException.
        BaseKeyVauleInfo keyVaule = new BaseKeyVauleInfo();
        keyVaule.id = keyVauleInfo.id;
        keyVaule.code = keyVauleInfo.code;
        keyVaule.name = keyVauleInfo.name;
        intent.putExtra("data_info", (Parcelable) keyVaule);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startDrugDetail(Context context, DrugLibInfo drugLibInfo) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra("data_info", drugLibInfo);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startFastConsult(Context context) {
        // Login first, then debounce, matching startFastPay and startAppointments.
        if (LoginManager.getInstance().isLogin()) {
            if (stopJump()) {
                return;
            }
            context.startActivity(new Intent(context, FastConsultChatActivity.class));

            operateTime = System.currentTimeMillis();
        } else {
            LoginDialog.showDialog(context);
        }
    }

    public static void startHtmlTest(Context context) {
        if (stopJump()) {
            return;
        }

        // Opens HtmlTestActivity with no extras.
        context.startActivity(new Intent(context, HtmlTestActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startTestMsgDetail(Context context, String noread) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, TestMesageDetailActivity.class);
        // noread goes as a String under data_type.
        intent.putExtra("data_type", noread);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startSettledList(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, SettledListActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startSettledDetail(Context context, PatientInfo patientInfo, SettleInfo info) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, SettledListDetailActivity.class);
        // The SettleInfo goes under data_info and the PatientInfo object under data_patient_id.
        intent.putExtra("data_info", info);
        intent.putExtra("data_patient_id", patientInfo);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startPayReceipt(Context context, String type, String id, String data) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, PayReceiptActivity.class);
        intent.putExtra("data_info", data);
        // data_type is a boolean here: true only when type equals "2". Any other text, and null,
        // give false. The id and data Strings go under data_patient_id and data_info.
        intent.putExtra("data_type", "2".equals(type));
        intent.putExtra("data_patient_id", id);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startOrderManager(Context context) {
        if (stopJump()) {
            return;
        }
        context.startActivity(new Intent(context, MedicineOrderListActivity.class));
        operateTime = System.currentTimeMillis();
    }

    public static void startOrderDetail(Context context, MedicineOrderInfo info, String patient_id) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, MedicineOrderDetailActivity.class);
        // The order object goes under data_info and the patient id String under data_patient_id.
        intent.putExtra("data_info", info);
        intent.putExtra("data_patient_id", patient_id);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startExpressDetail(Context context, MedicineOrderInfo info) {
        if (stopJump()) {
            return;
        }
        Intent intent = new Intent(context, OrderExpressInfoActivity.class);
        // OrderExpressInfoActivity gets the same MedicineOrderInfo under data_info, without a
        // patient id.
        intent.putExtra("data_info", info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startDateRange(Context context) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, DateRangeActivity.class);
        // Uses the same NO_ANIMATION flag as startQueryDoctorOrDept, set with setFlags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startElicenseInfo(Context context, String qrcode) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, ELicenseInfoActivity.class);
        // Keys here come from constants on the target Activity classes rather than literals, so a
        // rename there changes both sides at once.
        intent.putExtra(ELicenseInfoActivity.QRCODE_CONTENT, qrcode);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startElicensePhoto(Context context, DoctorInfo info) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, ELicensePhotoActivity.class);
        intent.putExtra(ELicensePhotoActivity.DOCTOR_INFO, info);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startApplyEHealthCard(Context context, String tag) {
        if (stopJump()) {
            return;
        }

        Intent intent = new Intent(context, ApplyEHealthCardActivity.class);
        // tag is passed as a String under action.
        intent.putExtra("action", tag);
        context.startActivity(intent);
        operateTime = System.currentTimeMillis();
    }

    public static void startAbout(Context context) {
        if (stopJump()) {
            return;
        }

        // Opens AboutActivity with no extras and no flags, so an Activity context is needed.
        context.startActivity(new Intent(context, AboutActivity.class));
        operateTime = System.currentTimeMillis();
    }
}
