package com.dj.health.tools;

/**
 * 网页里 js 跳转的地址前缀，WebviewActivity、NewsDetailActivity 在 shouldOverrideUrlLoading 里用
 * startsWith 判断。参数放在 "?" 后，如 "jscall://submit_appeal?result=true"。
 */
public class JsCallAction {

    public static final String JS_CALL_ACTION_PREFIX = "jscall://";
    //跳转聊天记录 ?reservationId=
    public static final String JS_CALL_ACTION_SKIP_RESERVATION = JS_CALL_ACTION_PREFIX + "skip_reservation";
    //提交申诉 ?result=true
    public static final String JS_CALL_ACTION_SUBMIT_APPEAL = JS_CALL_ACTION_PREFIX + "submit_appeal";
    //提交满意度调查
    public static final String JS_CALL_ACTION_SUBMIT_SURVEY = JS_CALL_ACTION_PREFIX + "submit_survey";
    //更新评价
    public static final String JS_CALL_ACTION_UPDATE_APPRAISE = JS_CALL_ACTION_PREFIX + "update_appraise";
    //跳转病历 ?reservationId=
    public static final String JS_CALL_ACTION_SKIP_MEDICAL_RECORD = JS_CALL_ACTION_PREFIX + "skip_medical_record";
    //拨打电话 ?phone=
    public static final String JS_CALL_ACTION_CALL_PHONE = JS_CALL_ACTION_PREFIX + "call_phone";
    //更新收藏 ?id=
    public static final String JS_CALL_ACTION_UPDATE_COLLECT = JS_CALL_ACTION_PREFIX + "update_collect";
}
