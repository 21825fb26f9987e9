/*
 * Holds the app's shared string and integer constants, and one method that picks a WeChat app id.
 * The constants are keys for passing data and storing settings, status codes for visits, appeals,
 * payments and check-in, request and action codes, and dictionary type names. getWxAppId is the
 * only logic: it asks Util which app variant the running DJHealthApplication instance is, and
 * returns the matching WeChat app id field. Every member is static, so there is no per-object
 * state, and the non-final fields are shared by every caller.
 */
package com.dj.health.constants;

import com.dj.health.DJHealthApplication;
import com.dj.health.utils.Util;

/**
 * Callers read every member as Constants.NAME; no instance is needed.
 */
public class Constants {

    public static String TIPS_SERVICE = "service_terms";
    public static String TIPS_PRIVATE = "privacy_policy";


    /**
     * Dictionary type names. Each value is spelled exactly like its field name, so the text sent
     * or looked up matches the constant's own spelling.
     */
    public static String IdType="IdType";
    public static String PhoneArea="PhoneArea";
    public static String InformationType="InformationType";
    public static String Relationship="Relationship";

    public static String GeneticHistory="GeneticHistory";
    public static String ObstericalHistory="ObstericalHistory";
    public static String Allergy="Allergy";
    public static String PastHistory="PastHistory";
    public static String PersonalHistory="PersonalHistory";

    public static String DoctorSortType="DoctorSortType";
    public static int ROOM = 1000;
    public static String UN_APPEAL="99";//无申诉

    // 问诊服务类型取值(1=视频,2=图文)
    public static final String IM_TYPE_VIDEO_VALUE = "1";
    /**
     * This is the numeric-string form of the consultation kind. IM_TYPE_VIDEO and
     * IM_TYPE_IMAGETEXT further down give word forms ("video", "imgtext") for the same two kinds,
     * so each comparison must use the form its data source supplies.
     */
    public static final String IM_TYPE_IMAGETEXT_VALUE = "2";

    public static String JobTitle = "JobTitle";
    public static String CardType = "CardType";
    public static String ISBABY="IsBaby";

    public static String Nation="Nation";
    public static String DoctorLicenseType="DoctorLicenseType";

    public static String DoctorLicenseScope="DoctorLicenseScope";

    public static int P2P = 1001;

    public static final int NONE = 1;
    public static final int SELECT_ADDRESS_FROM_FAST_PAY = 1;

    public static final String TYPE_ACTION = "action";
    public static final String ACTION_SUBMIT_APPEAL = "SubmitAppeal";//提交申诉
    public static final String ACTION_CALL_PATIENT = "CallPatient";
    public static final String ACTION_HUNGUP = "PauseClinic";
    public static final String ACTION_FINISH_CLINIC = "FinishClinic";
    public static final String ACTION_SAVE_ADVISE = "SaveMedicalRecord";
    public static final String ACTION_SAVE_MEDICAL_RECORD = "SaveMedicalRecord";
    /**
     * Literal link text, compared or matched as a whole string.
     */
    public static final String LINK_SKIP_TO_APPEAL_ACTION = "link://action/appeal";

    public static final String TYPE_ALL = "0";//全部
    public static final String TYPE_WAIT_TO_SEE = "1";//待就诊
    public static final String TYPE_ALREADY_SEE = "2";//已就诊


    /**
     * Focus state is a string flag, "1" or "0", not a boolean, so it is checked with equals.
     */
    public static final String FOCUS = "1";
    public static final String UN_FOCUS = "0";

    public static final String IMGTEXT_OPEN_ACTION = "1";//1： 接单
    public static final String IMGTEXT_CLOSE_ACTION = "0";//0： 暂停接单
    public static final String DOCTOR_NOTIFY_OPEN_ACTION = "on";// 系统通知开启
    public static final String DOCTOR_NOTIFY_CLOSE_ACTION = "off";//系统通知关闭

    // 累计收入传值
    public static final String DATA_MONEY="data_money";
    public static final String DATA_TYPE="data_type";

    // 入驻状态
    public static final String CHECKING = "0";
    /**
     * Check-in review status codes. "1" and "6" are not consecutive, so test each code by equality
     * and never by a numeric range.
     */
    public static final String CHECK_SUCCESS = "1";
    public static final String CHECK_FAILED = "6";
    public static final int CONFIRM_PASS_NUMBER = 4;
    // 就诊状态
    public static String WAIT_TO_PAY = "0";
    /**
     * Visit status codes run from "0" to "7", with "-1" and "-2" for cancelled and refused. They
     * are strings, so "10" > "7" style numeric ordering does not apply, and equals is the only
     * valid comparison.
     */
    public static String PAYING = "1";
    public static String PAYED = "2";
    public static String SIGNINED = "3";
    public static String CALLED = "4";
    public static String ALREADY_SEE = "5";
    public static String ALREADY_PAST_NUMBER = "6";
    public static String RUNNING_SEE = "7";
    public static String CANCEL = "-1";
    public static String REFUSE_SEE = "-2";
    //申诉结果 0进行中，1成功，2失败，-1未知
    public static final int APPEAL_RUNNING = 0;
    /**
     * These appeal results are ints, unlike the string appeal status codes "18" to "21" just
     * below. Values from the two groups cannot be compared directly.
     */
    public static final int APPEAL_SUCCESS = 1;
    public static final int APPEAL_FAILED = 2;
    public static final int APPEAL_UNKNOW = -1;

    public static String APPEALING="18";
    public static String APPEAL_SUCCESS_END="19";
    public static String APPEAL_FAIL_END="20";
    public static String APPEAL_FAIL_RUNNING="21";


    //选择、拍照、裁剪图片
    public static final int REQUEST_CODE_CHOOSE = 1000;
    /**
     * Three distinct codes, 1000 to 1002, let one result handler tell choosing, capturing and
     * cropping an image apart.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;
    public static final int REQUEST_IMAGE_CROP = 1002;
    //文件类型
    public static final String FILE_PDF_TYPE = "pdf";
    public static final String FILE_IMAGE_TYPE = "image";

    //验证码 type
    public static final String REQUEST_SMSCODE_TYPE = "smscode_type";
    //扫码 type
    public static final String SCAN_FIND_DOCTOR = "find_doctor";
    public static final String SCAN_FIND_DEPT = "find_dept";
    public static final String SCENE_TYPE = "sceneType";

    public static final String SHARE_PRE_SETTING = "share_pre_setting";

    public static final String SHARE_PRE_EXAM_CALL_SETTING = "share_pre_exam_call_setting";


    public static final String ORDER_ASC = "asc";
    /**
     * Sort direction words, paired with the SORT_ keys below.
     */
    public static final String ORDER_DESC = "desc";

    //排序
    public static final String SORT_DEFAULT = "default";
    public static final String SORT_SCORE = "score";
    public static final String SORT_PRICE = "price";
    public static final String SORT_CLINIC = "clinic";

    //快速问诊 进来
    public static final String FAST_CONSULT_TYPE = "fast_consult_type";

    public static final String ENABLE = "1";
    /**
     * Enabled or disabled as a "1"/"0" string flag.
     */
    public static final String DISENABLE = "0";

    //预约服务状态 0未预约 1可预约 2预约不可用 3取消预约

    public static final String APPOINTMENT_UN_RESERVATION = "0";
    public static final String APPOINTMENT_CAN_RESERVATION = "1";
    public static final String APPOINTMENT_NOT_CAN_RESERVATION = "2";
    public static final String APPOINTMENT_RESERVATION = "2";
    public static final String APPOINTMENT_CANCEL_RESERVATION = "3";

    //是否可签约

    public static final String CAN_SIGN = "1";
    /**
     * Signing eligibility has three states: "1" can sign, "0" cannot, "-1" signing not needed. A
     * check for "0" alone misses the "-1" case.
     */
    public static final String UNNEED_SIGN = "-1";
    public static final String UN_CAN_SIGN = "0";

    //状态(1未签到，2已签到)
    public static final String EXAM_STATUS_UN_SIGN = "1";
    /**
     * Exam sign-in status starts at "1", not "0": "1" means not signed in, "2" means signed in.
     */
    public static final String EXAM_STATUS_SIGN = "2";

    public static final String ZHIZHAO_TAG = "zhizhao_tag";

    public static final String DATA_PATIENT_ID = "data_patient_id";

    //报告type
    public static final String REPORT_TYPE_EXAM = "exam";
    public static final String REPORT_TYPE_LIS = "lis";
    public static final String REPORT_TYPE_EMR = "emr";
    public static final String REPORT_EXAM_TYPE = "exam";
    public static final String REPORT_PATHOLOGY_TYPE = "pathology";

    //结果高低
    public static final String RESULT_HIGH = "H";
    public static final String RESULT_LOW = "L";
    /**
     * Single-letter result levels. They are case-sensitive, so "h" does not match RESULT_HIGH.
     */
    public static final String RESULT_MIDDLE = "M";

    //问诊分类
    public static final String CONSULT_TYPE_LINCHUANG = "1";
    public static final String CONSULT_TYPE_MEDICAL = "2";
    public static final String CONSULT_TYPE_CARE = "3";
    public static final String CONSULT_TYPE_MZYY = "4";


    //付款方式 余额、微信、支付宝
    public static final String CHARGE_TYPE_MONEY = "BAL";
    /**
     * Payment channel codes sent as text. BAL is the balance option named in the comment above.
     */
    public static final String CHARGE_TYPE_WX = "WX_APP";
    public static final String CHARGE_TYPE_ALI = "ALI_APP";

    //pay_result
    public static final String PAY_RESULT_SUCCESS = "SUCCESS";
    /**
     * Payment outcomes are uppercase words, and equality on them is exact and case-sensitive.
     */
    public static final String PAY_RESULT_FAILED = "FAIL";

    //取药方式
    public static final String TAKE_MED_WAY_SELF = "1";
    public static final String TAKE_MED_WAY_POST = "2";

    //问诊类型
    public static final String IM_TYPE_VIDEO = "video";
    public static final String IM_TYPE_IMAGETEXT = "imgtext";
    public static final String IM_TYPE_ALL = "0";

    //保存类型 0保存 1提交
    public static final String SAVE_TYPE_SAVE = "0";
    /**
     * "0" keeps a draft, while "1" submits it.
     */
    public static final String SAVE_TYPE_SUBMIT = "1";

    //是否编辑
    public static final String DATA_IS_EDIT = "data_is_edit";
    public static final String DATA_INFO = "data_info";
    public static final String DATA_HAS_DRUG = "data_has_drug";
    //是否快速问诊(有值为快速问诊)
    public static final String IM_FAST_CONSULT = "fast_consult";
    public static final String IM_FAST_CONSULT_DOCTOR = "fast_consult_doctor";

    /**
     * Keys for values passed between screens. The sender and the receiver must use the same
     * constant for a value to arrive.
     */
    public static final String DATA_DOCTOR_INFO = "data_doctor_info";//个人信息传值
    public static final String DATA_CHAT_DATA = "chatData";

    public static final String DATA_IS_FINISH = "data_is_finish";
    public static final String DATA_ORDER_NO = "data_order_no";
    public static final String DATA_ORDER_NOS = "data_order_nos";
    public static final String DATA_ONLINE = "data_online";
    public static final String DATA_SELECT_DATE = "data_select_date";
    public static final String DATA_CONSULT_TYPE = "data_consult_type";
    public static final String DATA_RESERVATION_ID = "reservationId";
    public static final String DATA_RESERVATION = "data_reservation";
    public static final String DATA_ROOM_INFO = "data_room_info";
    public static final String CONNECT_CUSTOM_SERVICE = "ConnectCustomService";//连接客服
    public static final String FINISH_CUSTOM_SERVICE = "FinishCustomService";//结束客服会话
    public static final String WAIT_CUSTOM_SERVICE = "WaitCustomService";//等待客服接单


    /**
     * Stored-setting key. Its value persists between launches only as long as the storage holding
     * it.
     */
    public static final String SP_NOTICE_NO_SHOW = "sp_notice_no_show";


    /**
     * Two-letter consultation category codes, each explained by its trailing comment.
     */
    public static final String TYPE_CY = "CY";//慢性病复诊
    public static final String TYPE_CZ = "CZ";//长期维持处方
    public static final String TYPE_JC = "JC";//检查检验结果
    public static final String TYPE_JY = "JY";//生育
    public static final String TYPE_SS = "SS";//手术或康复
    public static final String TYPE_XY = "XY";//心理帮扶
    public static final String TYPE_ZT = "ZT";//症状就诊


    //   微信AppID

    public static String WEXAPPKEY="";
    /**
     * One WeChat app id per app variant. These fields are not final, so getWxAppId returns
     * whatever value they hold at the moment it is called.
     */
    public static String ZSY_WEXAPPID = "YOUR_ZSY_WX_APP_ID";//正式

    public static String JYFY_DEBUG_WEXAPPID = "YOUR_JYFY_DEBUG_WX_APP_ID";//测试
    public static String JYFY_RELEASE_WEXAPPID = "YOUR_JYFY_RELEASE_WX_APP_ID";//正式

    /**
     * Final, so unlike the app id fields beside it, this URL cannot be reassigned at runtime.
     */
    public static final String CZYY_H5_PAY_PAGE_URL =  "https://pay.example/regionalpay/pay/v1/trans/merchant-0001";
    public static String CZYY_WEXAPPID = "YOUR_CZYY_WX_APP_ID";//H5

    /**
     * Returns the WeChat app id for the running variant. It starts from the debug Jyfy id and
     * applies three independent checks in order. Each check that matches overwrites the result, so
     * the last matching check decides.
     */
    public static String getWxAppId(){
        // Default when no variant check matches, for example a build where isZsy, isJyfy and
        // isCzyy all return false.
        String wexAppId = JYFY_DEBUG_WEXAPPID;
        if (Util.isZsy(DJHealthApplication.getInstance())){
            wexAppId=ZSY_WEXAPPID;
        }
        // This is a plain if, not else-if. If isZsy and isJyfy were both true, wexAppId would
        // first become ZSY_WEXAPPID and then JYFY_RELEASE_WEXAPPID.
        if (Util.isJyfy(DJHealthApplication.getInstance())){
            wexAppId=JYFY_RELEASE_WEXAPPID;
        }
        // Checked last, so a Czyy match takes precedence over both earlier matches.
        if (Util.isCzyy(DJHealthApplication.getInstance())){
            wexAppId=CZYY_WEXAPPID;
        }
        return wexAppId;
    }


    public static final String ENTITY_TYPE_RESERVATION = "reservation";
    public static final String ENTITY_TYPE_APPEAL = "appeal";
    public static final String ENTITY_TYPE_DOCTOR = "doctor";
    public static final String ENTITY_TYPE_SURVEY = "survey";

    public static final String HELP_HOME = "center";
    public static final String HELP_INFORMED_CONSENT = "informed_consent";

    //医生信息
    public static final String DOCTOR_GOODAT_TYPE = "doctor_goodat_type";
    public static final String DOCTOR_PERSON_INFO_TYPE = "doctor_person_info_type";


    /**
     * Int codes 100 to 102 for the pay and sign-in steps. They continue with 103 to 108 below,
     * apart from CALL_PATIENT, which is 2.
     */
    public static final int SIGNIN = 102;//签到
    public static final int IN_PAYING = 101;//正在支付
    public static final int GOTO_PAY = 100;//去支付

    // ----- 图文状态 -----
    public static final int WAITING = 103;//等待中
    /**
     * This value sits outside the 100s range used by its neighbours. Keep it distinct when adding
     * new codes.
     */
    public static final int CALL_PATIENT = 2;//点击呼叫病人
    public static final int ENTER_ROOM = 104;//点击进入就诊房间
    public static final int PAY_CANCEL = 106;//支付取消
    public static final int IMGTEXT_CONSULT_DOCTOR = 107;
    public static final int IMGTEXT_FIND_HISTORY = 108;



    // ------ 视频 状态 -------
    public static final int READYLY_CALLED = 200;//已呼叫病人
    /**
     * FIND_RECORD is 105, which fills the gap between ENTER_ROOM at 104 and PAY_CANCEL at 106,
     * even though it is listed under video.
     */
    public static final int FIND_RECORD = 105;//点击查看病历


    /**
     * Int action codes. ACTION_* near the top gives string names for the same operations, for
     * places that send text instead of numbers.
     */
    public static final int SAVE_MEDICAL_RECORD = 5;//保存就诊病历
    public static final int SUBMIT_FINISH_CLINIC = 3;//结束就诊
    public static final int SUBMIT_APPEAL = 6;//提交申诉
    public static final int SAVE_ADVISE = 7;//保存医嘱

    //    ----- 提交接口
    public static final String SUBMIT_ACCEPT = "accept";//接诊
    /**
     * Strings sent when a doctor accepts or refuses a consultation.
     */
    public static final String SUBMIT_REFUSE = "refuse";//拒接

    public static final int CANCEL_APPEAL_ACTION = 2;
    /**
     * Cancel mode: 1 cancels at once, 2 goes through an appeal.
     */
    public static final int CANCEL_NOW_ACTION = 1;


    /**
     * Fixed delay amount; its unit is whatever the code using it applies.
     */
    public static final int BOBY_POST_DELAY_TIME = 800;


    /**
     * Keys for stored login data: account, password, token, refresh token, login type, id card
     * type and prefix. Reads and writes must use these same keys.
     */
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String USER_INFO = "user_info";
    public static final String TOKEN = "token";
    public static final String LOGINTYPE = "loginType";
    public static final String IDCARD_TYPE = "idcardType";
    public static final String PREFIX = "prefix";
    public static final String REFRESH_TOKEN = "refresh_token";


}
