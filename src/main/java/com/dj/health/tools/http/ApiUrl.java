/*
 * Holds the server addresses for each hospital, role and environment, plus the relative REST paths
 * the app requests. While the class loads, private helpers pick one address per hospital and role
 * from a fixed environment literal and store it in static finals. baseUrl() then chooses among
 * those fields by testing app-suffix string resources and the doctor-build flag, and it logs the
 * result. One derived field calls baseUrl() during class initialization. That means the string
 * resources and the flag must already be readable when ApiUrl is first touched, and the
 * per-hospital fields must be initialized before that field. The remaining constants are path
 * fragments, some with brace-delimited segments such as {id}; nothing here joins them to a host or
 * fills the segments.
 */
package com.dj.health.tools.http;

import android.util.Log;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.ha.cjy.common.ui.constants.BaseUrl;

/**
 * All members are static, so callers use the class only as a namespace for addresses and paths.
 */
public class ApiUrl extends BaseUrl {
    //----------------------------------------------各环境服务器地址-------------------------------------------------------------
    public static final String JYFY_RELEASE_BASE_URL = "https://release.hospital-one.example";
    /**
     * The debug patient address and the debug doctor address below are the same string, so both
     * roles reach one host in debug.
     */
    public static final String JYFY_DEBUG_BASE_URL = "https://dev.vendor.example";
    /**
     * The patient volunteer and doctor volunteer addresses are identical, so changing one does not
     * keep the pair aligned unless both are edited.
     */
    public static final String JYFY_DEBUG_BASE_URL_BY_PATIENT_VOLUNTEER = "https://volunteer.vendor.example";
    public static final String JYFY_DEBUG_BASE_URL_BY_DOCTOR_VOLUNTEER = "https://volunteer.vendor.example";
    public static final String JYFY_DEBUG_BASE_URL_BY_DOCTOR = "https://dev.vendor.example";

    /**
     * The release doctor address equals the release patient address above, so both roles share one
     * host in release.
     */
    public static final String JYFY_RELEASE_BASE_URL_BY_DOCTOR = "https://release.hospital-one.example";

    /**
     * All three XK environments hold the same host, so whichever branch getXKDoctorUrl takes,
     * XK_BASE_URL_BY_DOCTOR ends up with this value.
     */
    public static final String XK_DEBUG_BASE_URL_BY_DOCTOR = "https://clinic-two.vendor.example";
    public static final String XK_RELEASE_BASE_URL_BY_DOCTOR = "https://clinic-two.vendor.example";
    public static final String XK_DEBUG_BASE_URL_BY_DOCTOR_VOLUNTEER = "https://clinic-two.vendor.example";

    /**
     * The three CZYY environment constants share one host, but getCZYYDoctorUrl returns its own
     * literal, so editing these does not change CZYY_BASE_URL_BY_DOCTOR.
     */
    public static final String CZYY_DEBUG_BASE_URL_BY_DOCTOR = "https://clinic-three.vendor.example";
    public static final String CZYY_RELEASE_BASE_URL_BY_DOCTOR = "https://clinic-three.vendor.example";
    public static final String CZYY_DEBUG_BASE_URL_BY_DOCTOR_VOLUNTEER = "https://clinic-three.vendor.example";

    /**
     * The three TAZYY environments share one host, so the environment branch taken by
     * getTAZYYDoctorUrl does not alter the resulting address.
     */
    public static final String TAZYY_DEBUG_BASE_URL_BY_DOCTOR = "https://clinic-four.vendor.example";
    public static final String TAZYY_RELEASE_BASE_URL_BY_DOCTOR = "https://clinic-four.vendor.example";
    public static final String TAZYY_DEBUG_BASE_URL_BY_DOCTOR_VOLUNTEER = "https://clinic-four.vendor.example";

    /**
     * ZSY volunteer builds use this host for both roles, while debug and release for both roles
     * all point at the same host and port below.
     */
    public static final String ZSY_DEBUG_BASE_URL_BY_PATIENT_VOLUNTEER = "https://demo.developer.example";
    public static final String ZSY_DEBUG_BASE_URL_BY_DOCTOR_VOLUNTEER = "https://demo.developer.example";
    public static final String ZSY_DEBUG_BASE_URL_BY_PATIENT = "http://203.0.113.10:21014";
    public static final String ZSY_DEBUG_BASE_URL_BY_DOCTOR = "http://203.0.113.10:21014";
    public static final String ZSY_RELEASE_BASE_URL_BY_PATIENT = "http://203.0.113.10:21014";
    public static final String ZSY_RELEASE_BASE_URL_BY_DOCTOR = "http://203.0.113.10:21014";

    /**
     * These fields are not compile-time constants because they are computed by method calls. Java
     * initializes them in textual order, so they must stay above the field that calls baseUrl()
     * during class loading; if moved below it, baseUrl() would read them before they are assigned.
     */
    public static final String JYFY_BASE_URL = getJyfyPatientUrl();
    public static final String JYFY_BASE_URL_BY_DOCTOR = getJyfyDoctorUrl();

    /**
     * CZYY is resolved from a hard-coded literal, while the other lines here go through
     * environment branches.
     */
    public static final String XK_BASE_URL_BY_DOCTOR = getXKDoctorUrl();
    public static final String CZYY_BASE_URL_BY_DOCTOR = getCZYYDoctorUrl();
    public static final String TAZYY_BASE_URL_BY_DOCTOR = getTAZYYDoctorUrl();
    public static final String ZSY_BASE_URL_BY_PATIENT = getZsyPatientUrl();
    public static final String ZSY_BASE_URL_BY_DOCTOR = getZsyDoctorUrl();

    // 根据应用后缀和医生/患者版本选择服务器地址
    public static String baseUrl() {
        // Assigned exactly once by the if/else chain below; the first condition that holds decides
        // the address.
        String url;

        // Each test asks whether the suffix resource is a substring of the literal "hxyy_patient",
        // not whether it equals it. For example, a suffix "patient" would match here. Because the
        // chain stops at the first match, the order of these tests decides which hospital wins
        // when more than one suffix is a substring.
        if ("hxyy_patient".contains(DJHealthApplication.getInstance().getString(R.string.app_zsy_suffix))) {
            // Only in this ZSY branch and the final fallback does APP_VERSION_DOCTOR choose
            // between separate doctor and patient addresses.
            url = DJHealthApplication.APP_VERSION_DOCTOR ? ZSY_BASE_URL_BY_DOCTOR : ZSY_BASE_URL_BY_PATIENT;
        } else if ("hxyy_patient".contains(DJHealthApplication.getInstance().getString(R.string.app_xk_suffix))) {
            // Both outcomes of the flag name the same XK field, so doctor and patient builds get
            // the same address here.
            url = DJHealthApplication.APP_VERSION_DOCTOR ? XK_BASE_URL_BY_DOCTOR : XK_BASE_URL_BY_DOCTOR;
        }  else if ("hxyy_patient".contains(DJHealthApplication.getInstance().getString(R.string.app_czyy_suffix))) {
            // As with XK, both flag outcomes give the CZYY doctor address.
            url = DJHealthApplication.APP_VERSION_DOCTOR ? CZYY_BASE_URL_BY_DOCTOR : CZYY_BASE_URL_BY_DOCTOR;
        } else if ("hxyy_patient".contains(DJHealthApplication.getInstance().getString(R.string.app_tazyy_suffix))) {
            // Both flag outcomes give the TAZYY doctor address, so the role flag does not change
            // the result.
            url = DJHealthApplication.APP_VERSION_DOCTOR ? TAZYY_BASE_URL_BY_DOCTOR : TAZYY_BASE_URL_BY_DOCTOR;
        } else if ("hxyy_patient".contains(DJHealthApplication.getInstance().getString(R.string.app_fjyl_suffix))) {
            // A fixed literal that bypasses the environment helpers and ignores the doctor flag.
            url = "https://partner-five.example";
        } else if ("hxyy_patient".contains("hxyy_patient")) {
            // A fixed literal, independent of the environment helpers and the doctor flag.
            url = "https://hospital-six.example";
        } else {
            url = DJHealthApplication.APP_VERSION_DOCTOR ? JYFY_BASE_URL_BY_DOCTOR : JYFY_BASE_URL;
        }

        // Logs the chosen address at debug level on every call, including the call made while the
        // class initializes.
        Log.d("lcc", "url---" + url);
        return url;
    }

    // 患者端对应环境的 baseUrl
    private static String getJyfyPatientUrl() {

        // The environment is a fixed literal "release". The first test compares "release" with
        // "debug" and fails; the second compares "release" with "release" and holds, so the
        // release address is returned. To switch environments, the literal in every helper has to
        // change together.
        if ("release".equals("debug")) {
            return JYFY_DEBUG_BASE_URL;
        } else if ("release".equals("release")) {
            return JYFY_RELEASE_BASE_URL;
        } else if ("release".equals("volunteer")) {
            return JYFY_DEBUG_BASE_URL_BY_PATIENT_VOLUNTEER;
        } else {
            return JYFY_DEBUG_BASE_URL;
        }
    }

    // 医生端对应环境的 baseUrl
    private static String getJyfyDoctorUrl() {
        // Same fixed "release" literal as the patient helper, so the release doctor address is
        // returned.
        if ("release".equals("debug")) {
            return JYFY_DEBUG_BASE_URL_BY_DOCTOR;
        } else if ("release".equals("release")) {
            return JYFY_RELEASE_BASE_URL_BY_DOCTOR;
        } else if ("release".equals("volunteer")) {
            return JYFY_DEBUG_BASE_URL_BY_DOCTOR_VOLUNTEER;
        } else {
            return JYFY_DEBUG_BASE_URL_BY_DOCTOR;
        }
    }

    // XK 医生端对应环境的 baseUrl
    private static String getXKDoctorUrl() {
        // With the literal "release", the second branch is taken; every branch yields the same
        // host anyway, because the XK constants are identical.
        if ("release".equals("debug")) {
            return XK_DEBUG_BASE_URL_BY_DOCTOR;
        } else if ("release".equals("release")) {
            return XK_RELEASE_BASE_URL_BY_DOCTOR;
        } else if ("release".equals("volunteer")) {
            return XK_DEBUG_BASE_URL_BY_DOCTOR_VOLUNTEER;
        } else {
            return XK_DEBUG_BASE_URL_BY_DOCTOR;
        }
    }

    // TAZYY 医生端对应环境的 baseUrl
    private static String getTAZYYDoctorUrl() {
        // The "release" literal selects the second branch, which returns the TAZYY release
        // constant.
        if ("release".equals("debug")) {
            return TAZYY_DEBUG_BASE_URL_BY_DOCTOR;
        } else if ("release".equals("release")) {
            return TAZYY_RELEASE_BASE_URL_BY_DOCTOR;
        } else if ("release".equals("volunteer")) {
            return TAZYY_DEBUG_BASE_URL_BY_DOCTOR_VOLUNTEER;
        } else {
            return TAZYY_DEBUG_BASE_URL_BY_DOCTOR;
        }
    }

    // ZSY 患者端对应环境的 baseUrl
    private static String getZsyPatientUrl() {
        // The "release" literal selects the release patient address, which has the same host and
        // port as the debug one.
        if ("release".equals("debug")) {
            return ZSY_DEBUG_BASE_URL_BY_PATIENT;
        } else if ("release".equals("release")) {
            return ZSY_RELEASE_BASE_URL_BY_PATIENT;
        } else if ("release".equals("volunteer")) {
            return ZSY_DEBUG_BASE_URL_BY_PATIENT_VOLUNTEER;
        } else {
            return ZSY_DEBUG_BASE_URL_BY_PATIENT;
        }
    }

    // ZSY 医生端对应环境的 baseUrl
    private static String getZsyDoctorUrl() {
        // The "release" literal selects the release doctor address, which is the same string as
        // the ZSY patient addresses.
        if ("release".equals("debug")) {
            return ZSY_DEBUG_BASE_URL_BY_DOCTOR;
        } else if ("release".equals("release")) {
            return ZSY_RELEASE_BASE_URL_BY_DOCTOR;
        } else if ("release".equals("volunteer")) {
            return ZSY_DEBUG_BASE_URL_BY_DOCTOR_VOLUNTEER;
        } else {
            return ZSY_DEBUG_BASE_URL_BY_DOCTOR;
        }
    }

    // CZYY 医生端的 baseUrl
    private static String getCZYYDoctorUrl() {
        // Returns a literal host with an explicit port; no environment test is made and none of
        // the CZYY_* constants is read.
        return "https://hospital-three.example:21014";
    }

    /**
     * A separate host constant, not derived from baseUrl(), so it stays the same across hospitals
     * and environments.
     */
    public static final String NOTICE_BASE_URL = "https://notice.developer.example";

    /**
     * 全局埋点
     */
    public static final String UPLOAD_LOGAN_LOG = baseUrl() + "/api/logan/native";

    /**
     * 图片验证码
     */
    public static final String GET_PIC_VERIFY = "/api/common/verify_code";

    /**
     * 登录
     */
    public static final String LOGIN_URL = "/api/account/login";

    /**
     * 登录 手机验证码登入
     */
    public static final String LOGIN_SMSCODE_URL = "/api/account/login";
    /**
     * The same string as DOCTOR_LOGIN_URL further down; the patient SMS login path just above is
     * the same string as LOGIN_URL.
     */
    public static final String DOCTOR_LOGIN_SMSCODE_URL = "/api/doctor/account/login";


    /**
     * 注册
     */
    public static final String REGISTER_URL = "/api/account/register";

    /**
     * 找回密码
     */
    public static final String FIND_PASSWORD_URL = "/api/account/retrieve";

    /**
     * 退出登录
     */
    public static final String LOGOUT_URL = "/api/profile/logout";

    /**
     * 获取时间
     */
    public static final String QUERY_TIME_URL = "/api/time";

    /**
     * 发送手机验证码
     */
    public static final String SEND_SMSCODE_URL = "/api/common/sms";

    /**
     * 获取科室列表
     */
    public static final String GET_DEPARTMENT_LIST_URL = "/api/dept";

    /**
     * 根据科室获取医生列表
     */
    public static final String GET_DOCTOR_LIST_URL = "/api/doctor";

    /**
     * 根据关键字查询医生或科室列表
     */
    public static final String QUERY_DOCTOR_OR_DEPARTMENT_URL = "/api/doctor/dept";


    /**
     * 意见反馈页面地址
     */
    public static final String GET_FEEDBACK_URL = "/api/feedback/url";
    /**
     * The {id} segment is left for the caller to fill before the request is made.
     */
    public static final String READ_CHAT = "/api/chat/{id}/read";

    /**
     * 获取多个数据字典值（拼接）
     */
    public static final String QUERY__MULTI_METADATA_URL = "/api/metadata/multi/{ids}";

    /**
     * 获取数据字典值
     */
    public static final String QUERY_METADATA_URL = "/api/metadata/{id}";


    /**
     * 预约
     */
    public static final String RESERATION_URL = "/api/reservation/patient";

    /**
     * 获取预约列表
     */
    public static final String GET_RESERVATION_LIST_URL = "/api/reservation/patient";

    /**
     * 获取预约详情
     */
    public static final String SHOW_RESERVATION_DETAIL_URL = "/api/reservation/{id}";
    //获取诊疗费用
    public static final String GET_MONEY_URL = "/api/reservation/balance/{id}";

    /**
     * 编辑就诊人
     */
    public static final String GET_EDIT_PATIENT_URL = "/api/MyPatient/Edit";

    /**
     * 查询住院号（绑定就诊人）
     */
    public static final String GET_HOSPITAL_URL = "/api/Hospital/GetHospital";

    /**
     * 就诊人列表
     */
    public static final String GET_MY_PATIENT_LIST_URL = "/api/patient";

    /**
     * 创建就诊人
     */
    public static final String CREATE_PATIENT_URL = "/api/patient";

    /**
     * 删除就诊人
     */
    public static final String DELETE_PATIENT_URL = "/api/patient/{id}";

    /**
     * 设置默认就诊人
     */
    public static final String SET_DEFAULT_PATIENT_URL = "/api/patient/{id}";

    /**
     * 医生登录
     */
    public static final String DOCTOR_LOGIN_URL = "/api/doctor/account/login";

    /**
     * 医生退出登录
     */
    public static final String DOCTOR_LOGOUT_URL = "/api/doctor/account/logout";

    /**
     * 获取医生信息
     */
    public static final String GET_DOCTOR_INFO = "/api/doctor/profile";

    /**
     * 修改医生信息
     */
    public static final String EDIT_DOCTOR_INFO = "/api/doctor/profile";


    /**
     * 获取评价列表
     */
    public static final String GET_APPRAISE_LIST = "/api/survey";

    /**
     * 提交评价
     */
    public static final String GET_SURVEY_URL = "/api/survey/clinic/{id}";


    /**
     * 上传图片
     */
    public static final String IMG_UPLOAD_URL = "/api/common/upload";

    /**
     * 保存就诊记录
     */
    public static final String SAVE_MEDICAL_RECORD_URL = "/api/clinic";


    /**
     * 拒绝就诊
     */
    public static final String REJECT_SEEN_URL = "/api/clinic/reject";

    /**
     * 呼叫病人
     */
    public static final String CALL_PATIENT = "/api/clinic/{id}";

    /**
     * 查询或存储就诊记录
     */
    public static final String CALL_ACTION_URL = "/api/clinic/{id}";


    /**
     * 看诊记录列表
     * 已看诊的病人列表（包括当前正在看诊的）
     */
    public static final String GET_DOCTOR_PATIENT_LIST = "/api/clinic";

    /**
     * 病人列表
     */
    public static final String GET_PATIENT_LIST_URL = "/api/clinic";


    /**
     * 就诊记录详情
     */
    public static final String FIND_MEDICAL_RECORD = "/api/clinic/{id}";

    /**
     * This path differs from SAVE_MEDICAL_RECORD_URL, which is "/api/clinic" with no trailing
     * segment, so the two cannot be swapped.
     */
    public static final String SAVE_MEDICAL_RECORD = "/api/clinic/save";

    /**
     * The same string as FIND_MEDICAL_RECORD, CALL_PATIENT and CALL_ACTION_URL. Each is a separate
     * constant, so editing one leaves the others unchanged.
     */
    public static final String SHOW_MEDICAL_RECORD_URL = "/api/clinic/{id}";


    /**
     * 取消预约
     */
    public static final String CANCEL_RESERVATION_URL = "/api/reservation/{id}";

    /**
     * Uses the /ihospital root and an {order_no} segment, unlike CANCEL_RESERVATION_URL, which
     * uses /api/reservation with {id}.
     */
    public static final String CANCEL_RESERVATION_URL_NEW = "/ihospital/resv/{order_no}";

    /**
     * 签到
     */
    public static final String SIGN_IN_URL = "/api/reservation/{id}";

    /**
     * 修改手机号码
     */
    public static final String CHANGE_PHONENUMBER_URL = "/api/profile/changephone";


    /**
     * 修改密码
     */
    public static final String CHANGE_PASSWORD_URL = "/api/profile/changepwd";

    /**
     * 医生修改密码
     */
    public static final String DOCTOR_CHANGE_PASSWORD = "/api/doctor/account/changepwd";

    /**
     * Patient and doctor IM registration differ only in the role segment after /api.
     */
    public static final String GET_PATIENT_IM_ACCOUNT_URL = "/api/patient/im/register";
    public static final String GET_DOCTOR_IM_ACCOUNT_URL = "/api/doctor/im/register";

    /**
     * The four refresh paths below pair patient and doctor with im or jpush; the role segment is
     * what separates them.
     */
    public static final String GET_PATIENT_TOKEN_URL = "/api/patient/im/refresh";
    public static final String GET_PATIENT_JPUSH_ID_URL = "/api/patient/jpush/refresh";
    public static final String GET_DOCTOR_TOKEN_URL = "/api/doctor/im/refresh";
    public static final String GET_DOCTOR_JPUSH_ID_URL = "/api/doctor/jpush/refresh";
    //医生工作量
    public static final String GET_DOCTOR_WORK_INFO = "/api/admin/statement/url";


    /**
     * 获取设备令牌
     */
    public static final String GET_DEVICE_TOKEN = "/api/unifiedvideo/devicetoken/{id}/{type}";
    /**
     * A fixed patient segment, while GET_DEVICE_TOKEN takes both {id} and {type} segments.
     */
    public static final String SUBMIT_DEVICE_TOKEN = "/api/unifiedvideo/devicetoken/patient";

    /**
     * 获取所有文章列表
     */
    public static final String GET_NEWS_LIST = "/api/info/list";
    /**
     * Takes an {id} segment on the same /api/info prefix as the list path above.
     */
    public static final String GET_NEWS_DETAIL = "/api/info/{id}";
    //获取缴费页面
    public static final String GET_H5_PAY_URL = "/ihospital/payment";
    /**
     * Under /api, whereas GET_H5_PAY_URL just above is under /ihospital; they are separate roots
     * with the same final word.
     */
    public static final String GET_H5_PAY_URL2 = "/api/payment";
    //h5页面缴费结果查询
    public static final String GET_H5_PAY_RESULT = "/ihospital/payment/{out_trade_no}";
    /**
     * 确认缴费
     */
    public static final String PAY_URL = "/api/reservation/pay";

    /**
     * 确认账户支付
     */
    public static final String PAY_URL_BY_BALANCE = "/api/reservation/balance/{id}";

    /**
     * 查询排队数
     */
    public static final String WAIT_TIPS_URL = "/api/reservation/wait/{id}";


    /**
     * 查询缴费结果
     */
    public static final String QUERY_PAY_RESULT_URL = "/api/reservation/pay/{id}";

    /**
     * 缴费完成确认
     */
    public static final String PAY_DONE_URL = "/api/reservation/payDone";

    /**
     * 收藏新闻
     */
    public static final String COLLECT_NEWS = "//api/info/{id}";
    /**
     * 获取常用语列表
     */
    public static final String GET_PHRASE_LIST = "/api/phrase";
    /**
     * 新增常用语
     */
    public static final String ADD_PHRASE = "/api/phrase";
    /**
     * The same string as DELETE_PHRASE below, with the {id} segment.
     */
    public static final String EDIT_PHRASE = "/api/phrase/{id}";
    /**
     * 删除常用语
     */
    public static final String DELETE_PHRASE = "/api/phrase/{id}";
    //获取处方详情
    public static final String GET_PRESCRIPTION_DETAIL_URL = "/api/prescription/{id}";


    /**
     * 支付结果
     */
    public static final String PAY_RESULT_URL = "/api/payresult";
    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO = "/api/profile/user";

    /**
     * 刷新令牌
     */
    public static final String GET_REFRESH_TOKEN = "/api/account/refresh/{refresh_token}";
    /**
     * 获取排班列表
     */
    public static final String GET_SUMMARY_LIST_URL = "/api/clinic/summary";
    /**
     * 获取路由详情
     */
    public static final String GET_EXPRESS_ROUTE_INFO = "/api/express/route";
    /**
     * 获取路由详情url
     */
    public static final String GET_EXPRESS_ROUTE_URL = "/api/express/route_url";
    /**
     * 医生刷新令牌
     */
    public static final String GET_DOCTOR_REFRESH_TOKEN = "/api/doctor/account/refresh/{refresh_token}";


    //---------------------智能导诊---------------------------

    /**
     * 根据性别获取身体部位
     */
    public static final String GET_ZNDZ_PARTS = "/api/zndz/{gender}/parts";

    /**
     * 根据部位和性别获取症状
     */
    public static final String GET_ZNDZ_SYMPTOM = "/api/zndz/{gender}/part/{part_id}/symptom";

    /**
     * 根据症状获取推断的病症
     */
    public static final String GET_ZNDZ_DISEASES = "/api/zndz/symptom/{symptom_id}/diseases";

    /**
     * 获取智能导诊的关联问题
     */
    public static final String GET_ZNDZ_QUESTIONS = "/api/zndz/{gender}/symptom/{symptom_id}/questions";

    /**
     * 获取智能导诊推荐科室
     */
    public static final String GET_ZNDZ_RESULT = "/api/zndz/{gender}/symptom/{symptom_id}/dept";


    // 慢病续方
    public static final String GET_CHRONIC_DISEASE_LIST = "/api/chronic/diseases";
    /**
     * The same string as GET_CHRONIC_PRESCRIPTION_LIST, without a segment.
     */
    public static final String SUBMIT_CHRONIC_PRESCRIPTION = "/api/chronic/order";
    public static final String PAY_CHRONIC_PRESCRIPTION = "/api/chronic/payment";
    /**
     * The same string as GET_CHRONIC_PRESCRIPTION_INFO; both need the {id} segment filled.
     */
    public static final String CANCEL_CHRONIC_PRESCRIPTION = "/api/chronic/order/{id}";
    /**
     * Its placeholder is named {pid}, not {id}, so code that fills segments by name must use that
     * key.
     */
    public static final String CHECK_CHRONIC_PATIENT = "/api/chronic/check/{pid}";
    public static final String GET_CHRONIC_PRESCRIPTION_LIST = "/api/chronic/order";
    /**
     * Under /api/chronic/presc, which is separate from the /api/chronic/order paths around it.
     */
    public static final String GET_CHRONIC_PRESCRIPTION_HISTORY_LIST = "/api/chronic/presc";
    public static final String GET_CHRONIC_PRESCRIPTION_INFO = "/api/chronic/order/{id}";

    // 慢病管理页面
    public static final String GET_MBGL = "/api/cdm/h5";

    // 维护公告
    public static final String GET_MAINTENANCE_NOTICE = "/zsfy/maitaining.json";

    // 根据就诊号查询所有医疗记录
    public static final String GET_ALL_MEDICAL_URL = "/api/ccd/{id}";

    // 提交申诉
    public static final String GET_APPEAL_URL = "/api/appeal/clinic/{id}";
    // 医生查看就诊人档案
    public static final String GET_EMR_RECORD = "/api/emrhdw/{recordNo}";
    // 查看电子病历列表
    public static final String GET_EMR_LIST = "/api/emrlist/{id}";
    // 查看电子病历详情
    public static final String GET_EMR_DETAIL_URL = "/api/emr/{id}";

    // 初始化人脸识别
    public static final String INIT_FACE_CERTIFY = "/api/face/certify";
    // 获取人脸识别结果
    public static final String GET_FACE_CERITIFY_RESULT = "/api/face/certify";

    /**
     * The address paths below share /api/address; DELETE_ADDRESS and EDIT_ADDRESS are the same
     * string with {id}, while SAVE_ADDRESS and GET_ADDRESS_LIST are the same string without it.
     */
    public static final String GET_AREA = "/api/address/xzqh";
    public static final String DELETE_ADDRESS = "/api/address/{id}";
    public static final String EDIT_ADDRESS = "/api/address/{id}";
    public static final String SAVE_ADDRESS = "/api/address";
    public static final String GET_ADDRESS_LIST = "/api/address";
    /**
     * The placeholder is named {inOutSign}.
     */
    public static final String GET_HELP_URL = "/api/help/{inOutSign}";
    /**
     * The three chart paths share the /api/charts prefix and differ only in the last segment.
     */
    public static final String GET_TIME_TYPE = "/api/charts/timetype";
    public static final String GET_CHARTS_DATA = "/api/charts/charts_data";
    public static final String GET_TODAY_DATA = "/api/charts/today_data";
    //获取检验报告详情
    public static final String GET_TEST_REPORT_DETAIL = "/api/reports/lis/detail";
    /**
     * The same string as SET_EXAM_GESTATIONAL_LASTMENSES; GET_EXAM_GESTATIONAL is that path
     * without its last segment.
     */
    public static final String GET_EXAM_GESTATIONAL_LASTMENSES = "/api/exam/gestational/lastmenses";
    public static final String GET_EXAM_GESTATIONAL = "/api/exam/gestational";
    public static final String SET_EXAM_GESTATIONAL_LASTMENSES = "/api/exam/gestational/lastmenses";
    /**
     * Shares the /api/chat root with READ_CHAT and the chat record paths below.
     */
    public static final String GET_UNREAD_NUMBER = "/api/chat/unreads";
    //获取未完成预约
    public static final String GET_UNFINISH_RESERVATION_LIST = "api/reservation/notfinish";
    /**
     * The same string as GET_SUMMARY_LIST_URL above.
     */
    public static final String GET_DOCTOR_SHIFT_PLAN = "/api/clinic/summary";
    public static final String friendship = "/api/friendship";
    // 获取消息列表
    public static final String GET_MESSAGE_LIST = "/api/notification";
    // 刷新消息列表
    public static final String GET_MESSAGE_SUMMARY = "/api/notification/summary";
    // 设置用户消息状态
    public static final String SET_MESSAGE_READ = "/api/notification";
    //获取检查结果
    public static final String GET_CHECK_REPORT_DETAIL = "/api/reports/exam/detail";
    /**
     * GET_CHAT_RECORD and SAVE_CHAT_RECORD are the same string; CANCEL_CHAT_RECORD adds a {msgid}
     * segment.
     */
    public static final String GET_CHAT_RECORD = "/api/chat";
    public static final String SAVE_CHAT_RECORD = "/api/chat";
    public static final String CANCEL_CHAT_RECORD = "/api/chat/{msgid}";
    public static final String GET_CHECK_REPORT_LIST = "/api/reports";
    /**
     * CREATE_SESSION, GET_CURRENT_SESSION, SUBMIT_SESSION_APPRAISE and FINISH_SESSION all hold
     * this same string.
     */
    public static final String CREATE_SESSION = "/api/customservice/session";
    public static final String GET_CURRENT_SESSION = "/api/customservice/session";
    public static final String SUBMIT_SESSION_APPRAISE = "/api/customservice/session";
    public static final String FINISH_SESSION = "/api/customservice/session";
    /**
     * The same string as SAVE_CUSTOM_SERVICE_MSG below.
     */
    public static final String GET_CUSTOM_SERVICE_MSG = "/api/customservice/message";
    public static final String GET_DEFAULT_QUESTION = "/api/customservice/question";
    /**
     * Adds an {id} segment to the question path above.
     */
    public static final String GET_DEFAULT_QUESTION_ANSWER = "/api/customservice/question/{id}";
    public static final String SAVE_CUSTOM_SERVICE_MSG = "/api/customservice/message";
    /**
     * DELETE_MZYY and GET_MZYY_DETAIL share this {id} form; GET_MZYY_LIST and SUBMIT_MZYY share
     * the bare form.
     */
    public static final String DELETE_MZYY = "/api/mzyy/{id}";
    public static final String GET_MZYY_LIST = "/api/mzyy";
    public static final String GET_MZYY_DETAIL = "/api/mzyy/{id}";
    public static final String GET_MZYY_TIME = "/api/mzyy/time";
    public static final String GET_MZYY_DOCTOR_SHIFT = "/api/mzyy/shift";
    public static final String SUBMIT_MZYY = "/api/mzyy";
    /**
     * The same string as GET_FOCUS_LIST.
     */
    public static final String FOCUS = "/api/collection/doctor";
    public static final String GET_FOCUS_LIST = "/api/collection/doctor";
    public static final String GET_SETTINGS = "/api/setting";
    /**
     * The same string as SET_DOCTOR_SETTING; it differs from GET_SETTINGS, which is the shorter
     * /api/setting.
     */
    public static final String GET_DOCTOR_SETTING = "/api/shift/setting";
    public static final String SET_DOCTOR_SETTING = "/api/shift/setting";
    public static final String GET_WEN_TIPS = "/api/tips";
    /**
     * The settlement paths below share /api/settlement; none of them has a placeholder segment.
     */
    public static final String GET_MEDICINE_ORDER_LIST = "/api/settlement/druglist";
    public static final String GET_MEDICINE_ORDER_DETAIL = "/api/settlement/drug";
    public static final String GET_IS_DELIVERY = "/api/settlement/check";
    public static final String GET_SETTLED_ORDERS = "/api/settlement/settled_orders";
    public static final String GET_UNSETTLED_ORDERS = "/api/settlement/unsettled_orders";
    public static final String GET_SETTLED_ORDER_DETAIL = "/api/settlement/settled_order_detail";
    public static final String GET_UNSETTLED_ORDER_DETAIL = "/api/settlement/unsettled_order_detail";
    /**
     * The same string as SET_USER_SETTINGS.
     */
    public static final String GET_USER_SETTINGS_STATUS = "/api/profile/settings";
    public static final String SET_USER_SETTINGS = "/api/profile/settings";
    //电子证照、电子健康卡二维码
    public static final String ANALYSIS_ELICENSE_QRCODE = "/api/doctor/profile/elicense/analysis";
    /**
     * The same string as ANALYSIS_ELICENSE_QRCODE, even though this one names the e-health card.
     */
    public static final String ANALYSIS_EHEALTH_QRCODE = "/api/doctor/profile/elicense/analysis";
    /**
     * The qrcode paths add a final segment to the ehealthcard and elicense paths below.
     */
    public static final String GET_EHEALTH_QRCODE = "/api/doctor/profile/ehealthcard/qrcode";
    public static final String GET_ELICENSE_QRCODE = "/api/doctor/profile/elicense/qrcode";
    public static final String GET_EHEALTH = "/api/doctor/profile/ehealthcard";
    public static final String GET_ELICENSE = "/api/doctor/profile/elicense";
    /**
     * Under /api/clinic/room without a segment; GET_ROOM_INFO_BY_ID below adds {id}.
     */
    public static final String GET_CURRENT_ROOM_INFO = "/api/clinic/room";
    public static final String UPDATE_VERSION = "/api/app/update";
    public static final String GET_BALANCE = "/api/trade/balance";
    /**
     * The same string as CHANGE_EXAM_APPOINTMENT.
     */
    public static final String SUBMIT_EXAM_APPOINTMENT = "/api/exam/appointments";
    public static final String CHANGE_EXAM_APPOINTMENT = "/api/exam/appointments";
    //获取检查申请
    public static final String GET_EXAM_REQUESTS = "/api/exam/requests";
    /**
     * The two resource paths share /api/exam/resources and differ only in the last segment.
     */
    public static final String GET_EXAM_DATE = "/api/exam/resources/date";
    public static final String GET_EXAM_SCOPE = "/api/exam/resources/score";
    /**
     * The placeholder is named {requestId} rather than {id}.
     */
    public static final String CANCEL_EXAM_APPOINTMENT = "/api/exam/appointments/{requestId}";
    /**
     * The {id} segment sits in the middle of the path, before /wait.
     */
    public static final String WAIT_EXAM = "/api/exam/requests/{id}/wait";
    /**
     * Only the detail and manual paths in this drug group take an {id} segment.
     */
    public static final String GET_DRUG_LIBRARY_CATEGORY_LIST = "/api/drug/category";
    public static final String GET_DRUG_LIBRARY_DETAIL = "/api/drug/{id}";
    public static final String GET_DRUG_LIBRARY_LIST = "/api/drug/list";
    public static final String GET_DRUG_LIBRARY_MANUAL = "/api/drug/{id}/manual";
    //获取检查申请详情
    public static final String GET_EXAM_REQUEST_DETAIL = "/api/exam/requests/{id}/detail";
    /**
     * Shares the /api/trade prefix with GET_BALANCE above.
     */
    public static final String CHARGE_BALANCE = "/api/trade/recharge";
    public static final String GET_SETTLEMENT_REPLY = "/api/settlement/reply";
    public static final String SETTLE = "/api/settlement/settle";
    /**
     * The same string as SEARCH_IS_ALLOW_ENTER_ROOM, and it differs from GET_ROOM_INFO_BY_ID,
     * which sits under /api/clinic.
     */
    public static final String GET_ROOM_INFO = "/api/reservation/room/{id}";
    public static final String GET_ROOM_INFO_BY_ID = "/api/clinic/room/{id}";
    /**
     * Under /api/reservation/room without a segment, while the lookups beside it take {id}.
     */
    public static final String SUBMIT_ENTER_ROOM = "/api/reservation/room";
    public static final String SEARCH_IS_ALLOW_ENTER_ROOM = "/api/reservation/room/{id}";
}
