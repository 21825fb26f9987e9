/*
 * Turns screen-level arguments into network calls for a health app that serves both patients and
 * doctors. Most methods fill a request object, then either flatten it into a query map with
 * MapUtil.objectToMap or serialise it to JSON with JsonUtil.objectToString and wrap it through
 * createBody. They then call the matching method on the service returned by
 * LoadApiServiceHelper.loadApiService(), or on the notice service in one case, and compose the
 * result with a MyTransformerUtil transformer. The class holds no fields of its own; the only
 * shared state it reads is the access and refresh tokens held by the LoginManager singleton and
 * the DJHealthApplication.APP_VERSION_DOCTOR flag that picks between patient and doctor endpoints.
 */
package com.dj.health.tools.http;

import android.os.Build;

import com.dj.health.DJHealthApplication;
import com.dj.health.bean.AddressInfo;
import com.dj.health.bean.ChatMsgInfo;
import com.dj.health.bean.ChronicReqInfo;
import com.dj.health.bean.DocrotFriend;
import com.dj.health.bean.DoctorEditInfo;
import com.dj.health.bean.DoctorSettingInfo;
import com.dj.health.bean.EHealthCardInfo;
import com.dj.health.bean.ExpressRouteInfo;
import com.dj.health.bean.PayChronicReqInfo;
import com.dj.health.bean.PhraseInfo;
import com.dj.health.bean.SubmitChronicPrescReqInfo;
import com.dj.health.bean.mzyy.GetMzyyDataRequestInfo;
import com.dj.health.bean.mzyy.MzyyReservationInfo;
import com.dj.health.bean.request.BasePageReqInfo;
import com.dj.health.bean.request.BaseQueryRequestInfo;
import com.dj.health.bean.request.CallActionReqInfo;
import com.dj.health.bean.request.ChangePasswordReqInfo;
import com.dj.health.bean.request.ChargeReqInfo;
import com.dj.health.bean.request.CreatePatientReqInfo;
import com.dj.health.bean.request.FaceCertifyRequestInfo;
import com.dj.health.bean.request.FindPasswordReqInfo;
import com.dj.health.bean.request.FocusRequestInfo;
import com.dj.health.bean.request.GetAreaRequestInfo;
import com.dj.health.bean.request.GetBalanceReqInfo;
import com.dj.health.bean.request.GetChartsDataReqInfo;
import com.dj.health.bean.request.GetChatReqInfo;
import com.dj.health.bean.request.GetDeviceTokenRepInfo;
import com.dj.health.bean.request.GetDoctorListReqInfo;
import com.dj.health.bean.request.GetDoctorPatientRepInfo;
import com.dj.health.bean.request.GetDrugLibListRequestInfo;
import com.dj.health.bean.request.GetDrugOrdersListReqInfo;
import com.dj.health.bean.request.GetElicenseQrcodeRequestInfo;
import com.dj.health.bean.request.GetElicenseRequestInfo;
import com.dj.health.bean.request.GetExamDateReqInfo;
import com.dj.health.bean.request.GetExamRequestsReqInfo;
import com.dj.health.bean.request.GetFeedbackUrlReqInfo;
import com.dj.health.bean.request.GetHelpRequestInfo;
import com.dj.health.bean.request.GetJpushRequestInfo;
import com.dj.health.bean.request.GetMyPatientListReqInfo;
import com.dj.health.bean.request.GetNewsListRequestInfo;
import com.dj.health.bean.request.GetPatientListReqInfo;
import com.dj.health.bean.request.GetReservationListReqInfo;
import com.dj.health.bean.request.LoginRequestInfo;
import com.dj.health.bean.request.PayExtraInfo;
import com.dj.health.bean.request.PayReqInfo;
import com.dj.health.bean.request.PayRequestInfo;
import com.dj.health.bean.request.PayResultReqInfo;
import com.dj.health.bean.request.QueryDoctorOrDepartmentReqInfo;
import com.dj.health.bean.request.QueryMetadataReqInfo;
import com.dj.health.bean.request.QueryTimeReqInfo;
import com.dj.health.bean.request.RegisterRequestInfo;
import com.dj.health.bean.request.RejectSeenReqInfo;
import com.dj.health.bean.request.ReportRequestInfo;
import com.dj.health.bean.request.ReservationReqInfo;
import com.dj.health.bean.request.SaveMedicalRecordSReqInfo;
import com.dj.health.bean.request.SaveMedicalReqInfo;
import com.dj.health.bean.request.SaveUserSettinsReqInfo;
import com.dj.health.bean.request.SendSmscodeReqInfo;
import com.dj.health.bean.request.SetExamLastmensesReqInfo;
import com.dj.health.bean.request.SetMessageReadReqInfo;
import com.dj.health.bean.request.SettleRequestInfo;
import com.dj.health.bean.request.ShowMedicalRecordReqInfo;
import com.dj.health.bean.request.SubmitEnterRoomReqInfo;
import com.dj.health.bean.request.SubmitSessionAppraiseReqInfo;
import com.dj.health.bean.request.UnreadNumberReqInfo;
import com.dj.health.bean.response.SettlementReplyRespInfo;
import com.dj.health.bean.zndz.GetZndzRequestInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.MapUtil;
import com.dj.health.utils.StringUtil;
import com.ha.cjy.common.util.app.PackageUtil;
import com.ha.cjy.common.util.http.BaseHttpUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Holds only static request builders and adds no state to BaseHttpUtil; each public method returns
 * the composed Observable directly. A caller must subscribe to it to receive the server reply.
 */
public class HttpUtil extends BaseHttpUtil {
    /**
     * 注册
     */
    public static Observable register(String prefix, String smsCode, String phoneNumber, String password) throws Exception {
        // Sends only the four credential fields; the profile overload below posts to the same
        // register endpoint with name and idno added, so the server tells the two apart only by
        // which fields are filled.
        RegisterRequestInfo requestInfo = new RegisterRequestInfo();
        requestInfo.smsCode = smsCode;
        requestInfo.prefix = prefix;
        requestInfo.phoneNumber = phoneNumber;
        requestInfo.password = password;
        // Registration, like the other write calls here, goes out as a JSON body rather than a
        // query map; createBody fixes the media type so the server parses it as UTF-8 JSON.
        return LoadApiServiceHelper.loadApiService().register(createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 完善信息
     */
    public static Observable register(String prefix, String smsCode, String phoneNumber, String password, String name, String idno) throws Exception {
        // Reuses RegisterRequestInfo and the register endpoint for completing a profile: the same
        // phone, code and password as plain registration, plus the real name and ID number.
        RegisterRequestInfo requestInfo = new RegisterRequestInfo();
        requestInfo.smsCode = smsCode;
        requestInfo.prefix = prefix;
        requestInfo.phoneNumber = phoneNumber;
        requestInfo.password = password;
        requestInfo.name = name;
        requestInfo.idno = idno;
        return LoadApiServiceHelper.loadApiService().register(createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 手机号和密码登录
     */
    public static Observable loginByPatient(String prefix, String phoneNumber, String password) throws Exception {
        LoginRequestInfo requestInfo = new LoginRequestInfo();
        // loginType "1" marks password login; the patient overloads use "1" for phone plus
        // password, "2" for phone plus SMS code and "3" for ID document plus password, all posted
        // to the same login endpoint.
        requestInfo.loginType = "1";
        requestInfo.prefix = prefix;
        requestInfo.phoneNumber = phoneNumber;
        requestInfo.password = password;
        return LoadApiServiceHelper.loadApiService().login(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 手机号和密码登录
     */
    public static Observable loginByPatient(String prefix, String phoneNumber, String password, String verify_code, String verify_token, String sms_code) throws Exception {
        // Same loginType "1" as the three-argument overload, but also forwards the picture verify
        // code, its token and an SMS code. Fields the caller passes as null are simply carried as
        // whatever JsonUtil writes for null.
        LoginRequestInfo requestInfo = new LoginRequestInfo();
        requestInfo.loginType = "1";
        requestInfo.prefix = prefix;
        requestInfo.phoneNumber = phoneNumber;
        requestInfo.password = password;
        requestInfo.verify_code = verify_code;
        requestInfo.verify_token = verify_token;
        requestInfo.sms_code = sms_code;
        return LoadApiServiceHelper.loadApiService().login(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 身份证号和密码登录
     */
    public static Observable loginByPatientIdcard(String idType, String idNo, String password, String verify_code, String verify_token) throws Exception {
        LoginRequestInfo requestInfo = new LoginRequestInfo();
        // Type "3" leaves prefix and phoneNumber unset and identifies the user by idType plus idNo
        // instead; the captcha pair is still forwarded.
        requestInfo.loginType = "3";
        requestInfo.idType = idType;
        requestInfo.idNo = idNo;
        requestInfo.password = password;
        requestInfo.verify_code = verify_code;
        requestInfo.verify_token = verify_token;
        return LoadApiServiceHelper.loadApiService().login(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 手机号和验证码登录
     */
    public static Observable loginByPatientSmscode(String prefix, String phoneNumber, String sms_code) throws Exception {
        LoginRequestInfo requestInfo = new LoginRequestInfo();
        // Type "2" sends no password at all; the SMS code obtained through sendSmscode stands in
        // for it.
        requestInfo.loginType = "2";
        requestInfo.prefix = prefix;
        requestInfo.phoneNumber = phoneNumber;
        requestInfo.sms_code = sms_code;
        return LoadApiServiceHelper.loadApiService().login(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 找回密码
     */
    public static Observable findPassword(String prefix, String smsCode, String phoneNumber, String newPassword) throws Exception {
        // Password recovery needs no login state: the SMS code plus phone number identify the
        // account, and newPassword replaces the old one.
        FindPasswordReqInfo requestInfo = new FindPasswordReqInfo();
        requestInfo.smsCode = smsCode;
        requestInfo.prefix = prefix;
        requestInfo.phoneNumber = phoneNumber;
        requestInfo.newPassword = newPassword;
        return LoadApiServiceHelper.loadApiService().findPassword(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取概要列表
     */
    public static Observable getSummaryList() throws Exception {
        // No parameters, so no request object is built; the service method is called with nothing
        // to serialise.
        return LoadApiServiceHelper.loadApiService().getSummaryList()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取就诊人列表
     */
    public static Observable getPatientList(String keyword, String type) throws Exception {
        // A read call, so the request object is flattened into query parameters by
        // MapUtil.objectToMap instead of a JSON body. The capitalised Keyword and Type field names
        // are what the map keys are built from.
        GetPatientListReqInfo requestInfo = new GetPatientListReqInfo();
        requestInfo.Keyword = keyword;
        requestInfo.Type = type;
        return LoadApiServiceHelper.loadApiService().getPatientList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 呼叫动作
     */
    public static Observable callAction(long reservationId, int action) throws Exception {
        // The reservation id travels twice: as a string argument the service places in the call
        // itself, and again inside the JSON body next to the action code.
        CallActionReqInfo requestInfo = new CallActionReqInfo();
        requestInfo.reservationId = reservationId;
        requestInfo.action = action;
        return LoadApiServiceHelper.loadApiService().callAction(String.valueOf(reservationId), createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 保存病历
     */
    public static Observable saveMedicalRecord(SaveMedicalRecordSReqInfo requestInfo) throws Exception {
        // The caller builds the whole record; this method only serialises it, so any field left
        // unset on the object is sent as JsonUtil renders it.
        return LoadApiServiceHelper.loadApiService().saveMedicalRecord(createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 查询病历
     */
    public static Observable showMedicalRecord(long id) throws Exception {
        // The id is both the separate path-style argument and a field of the query map, matching
        // the pattern used by the other detail lookups in this class.
        ShowMedicalRecordReqInfo requestInfo = new ShowMedicalRecordReqInfo();
        requestInfo.Id = id;
        return LoadApiServiceHelper.loadApiService().showMedicalRecord(String.valueOf(id), MapUtil.objectToMap(requestInfo)).compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 上传图片
     */
    public static Observable uploadPicture(String filesPath) {
        // Wraps the file without reading it here; a missing path is not checked at this point and
        // only shows up when the body is written out.
        File file = new File(filesPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

        final Map<String, RequestBody> map = new HashMap<>();

        // The map key closes the quoted part name and appends a filename attribute, so for a file
        // named a.jpg the key is file"; filename="a.jpg and a header written as name="<key>" reads
        // name="file"; filename="a.jpg".
        map.put("file\"; filename=\"" + file.getName(), requestBody);

        return LoadApiServiceHelper.loadApiService().imgUpload(map).compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 上传图片
     */
    public static Observable uploadPicture(File file) {
        // Same multipart shape as the path-based overload, for callers that already hold a File.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

        final Map<String, RequestBody> map = new HashMap<>();

        map.put("file\"; filename=\"" + file.getName(), requestBody);

        return LoadApiServiceHelper.loadApiService().imgUpload(map).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 语音上传录音
     */
    public static Observable uploadVoice(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("audio/*"), file);

        final Map<String, RequestBody> map = new HashMap<>();

        map.put("file\"; filename=\"" + file.getName(), requestBody);
        return LoadApiServiceHelper.loadApiService().imgUpload(map).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 发送验证码
     */
    public static Observable sendSmscode(int type, String prefix, String phoneNumber) throws Exception {
        // The type code tells the server which flow the SMS belongs to; it is passed through
        // unchanged, with no check on its range here.
        SendSmscodeReqInfo requestInfo = new SendSmscodeReqInfo();
        requestInfo.type = type;
        requestInfo.prefix = prefix;
        requestInfo.phoneNumber = phoneNumber;
        return LoadApiServiceHelper.loadApiService().sendSmscode(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 发送验证码
     */
    public static Observable sendSmscodeByVerifcode(int type, String prefix, String phoneNumber, String verify_code, String verify_token) throws Exception {
        // Same endpoint as sendSmscode, adding the picture captcha answer and its token so the
        // server can check the captcha before sending the SMS.
        SendSmscodeReqInfo requestInfo = new SendSmscodeReqInfo();
        requestInfo.type = type;
        requestInfo.prefix = prefix;
        requestInfo.phoneNumber = phoneNumber;
        requestInfo.verify_code = verify_code;
        requestInfo.verify_token = verify_token;
        return LoadApiServiceHelper.loadApiService().sendSmscode(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取医院名称
     */
    public static Observable getHospital() throws Exception {
        // Plain fetch with no request object, composed with the default transformer.
        return LoadApiServiceHelper.loadApiService().getHospital()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取医生IM账号
     */
    public static Observable getDocotorImAccount() throws Exception {
        // Posts a body built from an empty string, so the request carries no JSON fields; the
        // server resolves the account from the caller's session. The three IM methods that follow
        // do the same.
        return LoadApiServiceHelper.loadApiService().getDocotorImAccount(createBody(""))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取患者IM账号
     */
    public static Observable getPatientImAccount() throws Exception {
        return LoadApiServiceHelper.loadApiService().getPatientImAccount(createBody(""))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取患者IM Token
     */
    public static Observable getPatientToken() throws Exception {
        return LoadApiServiceHelper.loadApiService().getPatientToken(createBody(""))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取医生IM Token
     */
    public static Observable getDoctorToken() throws Exception {
        return LoadApiServiceHelper.loadApiService().getDoctorToken(createBody(""))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 更新医生jpushId
     */
    public static Observable getDoctorJpushId(String jpushId) throws Exception {
        // Despite the get prefix this is a write: it posts the push registration id so the doctor
        // account can receive pushes. The patient variant below differs only in the endpoint.
        GetJpushRequestInfo requestInfo = new GetJpushRequestInfo();
        requestInfo.jpushId = jpushId;

        return LoadApiServiceHelper.loadApiService().getDoctorJpushId(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 更新患者jpushId
     */
    public static Observable getPatientJpushId(String jpushId) throws Exception {
        GetJpushRequestInfo requestInfo = new GetJpushRequestInfo();
        requestInfo.jpushId = jpushId;

        // Same payload as the doctor variant, sent to the patient endpoint; callers pick the one
        // that matches the logged-in role.
        return LoadApiServiceHelper.loadApiService().getPatientJpushId(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 提交呼叫日志操作结果
     */
    public static Observable submitEnterRoom(String callId, String status, String concurrencyStamp, String clientid, String remark) throws Exception {
        // Reports the outcome of a call-log entry. concurrencyStamp is passed back exactly as
        // received so the server can compare it with its stored value.
        SubmitEnterRoomReqInfo requestInfo = new SubmitEnterRoomReqInfo();
        requestInfo.callId = callId;
        requestInfo.status = status;
        requestInfo.concurrencyStamp = concurrencyStamp;
        requestInfo.clientid = clientid;
        requestInfo.remark = remark;

        return LoadApiServiceHelper.loadApiService().submitEnterRoom(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 进入房间验证
     */
    public static Observable searchIsAllowEnterRoom(String id) throws Exception {
        // QueryTimeReqInfo serves here only as a carrier for the id; the same class is reused this
        // way by many lookups below.
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        return LoadApiServiceHelper.loadApiService().searchIsAllowEnterRoom(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 获取元数据项
     */
    public static Observable queryMetadata(String typeId) throws Exception {
        // Single-type lookup; the type id is both a separate argument and a query field.
        QueryMetadataReqInfo requestInfo = new QueryMetadataReqInfo();
        requestInfo.typeId = typeId;

        return LoadApiServiceHelper.loadApiService().queryMetadata(typeId, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取多元数据
     */
    public static Observable queryMultiMetadata(String typeIds) throws Exception {
        // Plural form of queryMetadata: typeIds holds several type ids in one string, and it is
        // passed as given with no splitting or checks here.
        QueryMetadataReqInfo requestInfo = new QueryMetadataReqInfo();
        requestInfo.typeIds = typeIds;

        return LoadApiServiceHelper.loadApiService().queryMultiMetadata(typeIds, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取我的就诊人列表
     */
    public static Observable getMyPaitientList(String accessToken, String history) throws Exception {
        // The access token is supplied by the caller and sent as a query parameter rather than
        // being read from LoginManager.
        GetMyPatientListReqInfo requestInfo = new GetMyPatientListReqInfo();
        requestInfo.AccessToken = accessToken;
        requestInfo.history = history;

        return LoadApiServiceHelper.loadApiService().getMyPaitientList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取我的就诊人列表
     */
    public static Observable getMyPaitientList(String accessToken, String history, String uncertified) throws Exception {
        // Adds the uncertified filter to the two-argument form; both overloads hit the same
        // endpoint.
        GetMyPatientListReqInfo requestInfo = new GetMyPatientListReqInfo();
        requestInfo.AccessToken = accessToken;
        requestInfo.history = history;
        requestInfo.uncertified = uncertified;

        return LoadApiServiceHelper.loadApiService().getMyPaitientList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 添加就诊人
     */
    public static Observable createPatient(CreatePatientReqInfo requestInfo) throws Exception {
        // The patient form is built entirely by the caller and posted as JSON.
        return LoadApiServiceHelper.loadApiService().createPatient(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取待编辑的就诊人信息
     */
    public static Observable getEditPatient(long id, String accessToken) throws Exception {
        // Query carries both the patient id and the caller-supplied token.
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        requestInfo.id = id;
        requestInfo.AccessToken = accessToken;

        return LoadApiServiceHelper.loadApiService().getEditPatient(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 删除就诊人
     */
    public static Observable deletePatient(long pid) throws Exception {
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        // Unlike getEditPatient, the token is read from LoginManager at call time, so this must
        // run while a user is logged in.
        requestInfo.AccessToken = LoginManager.getInstance().getAccessToken();
        requestInfo.pid = pid;

        // pid goes into the call argument as a string and again into the JSON body together with
        // the token.
        return LoadApiServiceHelper.loadApiService().deletePatient(String.valueOf(pid), createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 设为默认就诊人
     */
    public static Observable setDefaultPatient(long pid) throws Exception {
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        // Same token lookup and id placement as deletePatient, only the endpoint differs.
        requestInfo.AccessToken = LoginManager.getInstance().getAccessToken();
        requestInfo.pid = pid;

        return LoadApiServiceHelper.loadApiService().setDefaultPatient(String.valueOf(pid), createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 订单列表
     */
    public static Observable getReservationList(long patientId, String im_type, int page) throws Exception {
        GetReservationListReqInfo requestInfo = new GetReservationListReqInfo();
        requestInfo.patientId = patientId;
        requestInfo.im_type = im_type;
        requestInfo.page = page;
        // Page size is fixed at 10; with page 2 the server is asked for the second block of ten
        // orders for that patient and IM type.
        requestInfo.limit = 10;

        return LoadApiServiceHelper.loadApiService().getReservationList(MapUtil.objectToMap(requestInfo)).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 订单详情
     */
    public static Observable findReservationDetail(long id) throws Exception {
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        requestInfo.id = id;

        // Detail lookup: id is passed as the call argument and repeated in the query map.
        return LoadApiServiceHelper.loadApiService().findReservationDetail(String.valueOf(id), MapUtil.objectToMap(requestInfo)).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 取消预约
     */
    public static Observable cancelReservationNew(String order_no) throws Exception {
        // Cancels by order number; cancelReservation below does the same by numeric id against a
        // separate endpoint.
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        requestInfo.order_no = order_no;

        return LoadApiServiceHelper.loadApiService().cancelReservationNew(order_no, createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 取消预约
     */
    public static Observable cancelReservation(long id) throws Exception {
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        requestInfo.id = id;

        // The numeric id is converted to text for the call argument and kept as a number inside
        // the JSON body.
        return LoadApiServiceHelper.loadApiService().cancelReservation(String.valueOf(id), createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 支付预约单
     */
    public static Observable pay(long reservationId, String chargeType) throws Exception {
        // Starts payment for one reservation with the chosen charge type; payDone posts the same
        // two fields to a separate endpoint.
        PayReqInfo requestInfo = new PayReqInfo();
        requestInfo.reservationId = reservationId;
        requestInfo.chargeType = chargeType;

        return LoadApiServiceHelper.loadApiService().pay(createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 余额支付
     */
    public static Observable payByBalance(long id) throws Exception {
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        // The long id is turned into text once and that same string is used for both the call
        // argument and the body field.
        requestInfo.id = String.valueOf(id);

        return LoadApiServiceHelper.loadApiService().payByBalance(requestInfo.id, createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 支付回调
     */
    public static Observable payResult(String reservationId, String out_trade_no, String result) throws Exception {
        PayResultReqInfo requestInfo = new PayResultReqInfo();
        requestInfo.reservationId = reservationId;
        requestInfo.out_trade_no = out_trade_no;
        requestInfo.result = result;

        // Composed with the NoVerifyNoToast transformer instead of the default one used by most
        // calls here.
        return LoadApiServiceHelper.loadApiService().payResult(createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerifyNoToast());
    }

    /**
     * 支付完成
     */
    public static Observable payDone(long reservationId, String chargeType) throws Exception {
        // Same request shape as pay; only the endpoint differs.
        PayReqInfo requestInfo = new PayReqInfo();
        requestInfo.reservationId = reservationId;
        requestInfo.chargeType = chargeType;

        return LoadApiServiceHelper.loadApiService().payDone(createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 查询支付结果
     */
    public static Observable queryPayResult(long id, String accessToken) throws Exception {
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        requestInfo.id = id;
        requestInfo.AccessToken = accessToken;
        // Id goes in the call and in the query map; the token comes from the caller, not
        // LoginManager.
        return LoadApiServiceHelper.loadApiService().queryPayResult(String.valueOf(id), MapUtil.objectToMap(requestInfo)).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 到院签到
     */
    public static Observable signIn(long id) throws Exception {
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        requestInfo.id = id;

        // Check-in is a write, so the id is posted in a JSON body and also passed as the call
        // argument.
        return LoadApiServiceHelper.loadApiService().signIn(String.valueOf(id), createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 修改密码
     */
    public static Observable changePassword(String currentPassword, String newPassword) throws Exception {
        // Chooses the endpoint from the app-wide doctor flag, so one UI can call changePassword
        // for either role; the role-specific methods below can also be called directly.
        if (DJHealthApplication.APP_VERSION_DOCTOR) {

            return doctorChangePassword(currentPassword, newPassword);

        } else {

            return patientChangePassword(currentPassword, newPassword);
        }
    }

    /**
     * 修改密码
     */
    public static Observable patientChangePassword(String currentPassword, String newPassword) throws Exception {
        // Sends current and new password together; the server is expected to reject the change if
        // the current one is wrong.
        ChangePasswordReqInfo requestInfo = new ChangePasswordReqInfo();
        requestInfo.currentPassword = currentPassword;
        requestInfo.newPassword = newPassword;

        return LoadApiServiceHelper.loadApiService().changePassword(createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 修改密码
     */
    public static Observable doctorChangePassword(String currentPassword, String newPassword) throws Exception {
        // Same body as the patient version, posted to the doctor endpoint.
        ChangePasswordReqInfo requestInfo = new ChangePasswordReqInfo();
        requestInfo.currentPassword = currentPassword;
        requestInfo.newPassword = newPassword;

        return LoadApiServiceHelper.loadApiService().doctorChangePassword(createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 修改手机号
     */
    public static Observable changePhoneNumber(String prefix, String smsCode, String phoneNumber, String verifyToken) throws Exception {
        // Reuses RegisterRequestInfo to carry the new number, its prefix and the SMS code, leaving
        // the password field unset.
        RegisterRequestInfo requestInfo = new RegisterRequestInfo();
        requestInfo.smsCode = smsCode;
        requestInfo.prefix = prefix;
        requestInfo.phoneNumber = phoneNumber;
        return LoadApiServiceHelper.loadApiService().changePhoneNumber(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 退出登录
     */
    public static Observable logout(String accessToken) throws Exception {
        // Same role dispatch as changePassword, keyed on DJHealthApplication.APP_VERSION_DOCTOR.
        if (DJHealthApplication.APP_VERSION_DOCTOR) {
            return doctorLogout(accessToken);
        } else {
            return patientLogout(accessToken);
        }
    }

    /**
     * 退出登录
     */
    public static Observable patientLogout(String accessToken) throws Exception {
        // The token to end is posted in the body; this method clears nothing on the device itself.
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        requestInfo.AccessToken = accessToken;

        return LoadApiServiceHelper.loadApiService().logout(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 获取导诊信息
     */
    public static Observable waitTips(long id) throws Exception {
        // Guidance lookup: id in the call and in the query map.
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        requestInfo.id = id;
        return LoadApiServiceHelper.loadApiService().waitTips(String.valueOf(id), MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取科室列表-首页
     */
    public static Observable getIndexDepartmentList() throws Exception {
        // Home-page variant: the three flags ask for departments with their diseases but without
        // doctors; all other filters are left unset.
        GetDoctorListReqInfo requestInfo = new GetDoctorListReqInfo();
        requestInfo.home_page = true;
        requestInfo.show_doctor = false;
        requestInfo.show_diseases = true;
        return LoadApiServiceHelper.loadApiService().getDepartmentList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取科室列表
     */
    public static Observable getDepartmentList(String dept_id, String consult_type, String im_type, boolean show_diseases, String online) throws Exception {
        // Leaves home_page and show_doctor unset, unlike the home-page variant, and forwards the
        // caller's filters as they are.
        GetDoctorListReqInfo requestInfo = new GetDoctorListReqInfo();

        requestInfo.dept_id = dept_id;
        requestInfo.consult_type = consult_type;
        requestInfo.show_diseases = show_diseases;
        requestInfo.im_type = im_type;
        requestInfo.online = online;

        return LoadApiServiceHelper.loadApiService().getDepartmentList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取医生列表-首页
     */
    public static Observable getIndexDoctorList() throws Exception {
        // Only home_page is set, so the home doctor list is requested with no other filter.
        GetDoctorListReqInfo requestInfo = new GetDoctorListReqInfo();
        requestInfo.home_page = true;

        return LoadApiServiceHelper.loadApiService().getDoctorList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取MBGL地址
     */
    public static Observable getMBGLUrl(String pid) throws Exception {

        // Built from a plain HashMap rather than a request class; pid is its only key.
        Map<String, Object> map = new HashMap<>();
        map.put("pid", pid);

        return LoadApiServiceHelper.loadApiService().getMBGLUrl(map)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取医生列表
     */
    public static Observable getDoctorList(String dept_id, String job_title_id, String start_time, int page, String keyword, String order, String sort, String consult_type, String disease_keyword, String im_type) throws Exception {
        // Both flags are forced off so the general search never returns the home-page set.
        GetDoctorListReqInfo requestInfo = new GetDoctorListReqInfo();
        requestInfo.home_page = false;
        requestInfo.show_doctor = false;

        requestInfo.dept_id = dept_id;
        requestInfo.order = order;
        requestInfo.sort = sort;

        // Optional filters are copied only when non-empty, so an empty string leaves the field at
        // its default instead of sending an empty filter.
        if (!StringUtil.isEmpty(job_title_id))
            requestInfo.job_title_id = job_title_id;

        if (!StringUtil.isEmpty(start_time))
            requestInfo.start_time = start_time;

        requestInfo.page = page;
        requestInfo.limit = 10;
        if (!StringUtil.isEmpty(keyword))
            requestInfo.keyword = keyword;
        // Runs after the keyword copy on purpose: when a department is given, any keyword is
        // cleared, so department browsing ignores text search. For dept_id "5" and keyword "heart"
        // the request carries dept_id 5 and an empty keyword.
        if (!StringUtil.isEmpty(dept_id))
          requestInfo.keyword="";
        // consult_type and im_type are copied even when empty, unlike the filters guarded above.
        requestInfo.consult_type = consult_type;
        if (!StringUtil.isEmpty(disease_keyword))
            requestInfo.disease_keyword = disease_keyword;
        requestInfo.im_type = im_type;

        return LoadApiServiceHelper.loadApiService().getDoctorList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取医生列表
     */
    public static Observable getDoctorList(String doctor_id) throws Exception {
        // Profile lookup for one doctor: profile is set to 1 while both list flags stay off.
        GetDoctorListReqInfo requestInfo = new GetDoctorListReqInfo();
        requestInfo.home_page = false;
        requestInfo.show_doctor = false;
        requestInfo.doctor_id = doctor_id;
        requestInfo.profile = 1;
        return LoadApiServiceHelper.loadApiService().getDoctorList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取医生出诊列表
     */
    public static Observable getDoctorShiftList(String doctor_id, String im_type) throws Exception {
        // Same doctor filter as the profile lookup but with im_type instead of profile, which
        // selects the shift listing from the same endpoint.
        GetDoctorListReqInfo requestInfo = new GetDoctorListReqInfo();
        requestInfo.home_page = false;
        requestInfo.show_doctor = false;
        requestInfo.doctor_id = doctor_id;
        requestInfo.im_type = im_type;
        return LoadApiServiceHelper.loadApiService().getDoctorList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 搜索科室或医生
     */
    public static Observable queryDoctorOrDepartment(String keyword) throws Exception {
        // One keyword searches doctors and departments together; it is sent as entered.
        QueryDoctorOrDepartmentReqInfo requestInfo = new QueryDoctorOrDepartmentReqInfo();
        requestInfo.keyword = keyword;

        return LoadApiServiceHelper.loadApiService().queryDoctorOrDepartment(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取排班时间段
     */
    public static Observable getDateTime(String id) throws Exception {
        // Both getDateTime overloads and queryTime share the queryTime endpoint; which fields are
        // filled decides what the server returns.
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        return LoadApiServiceHelper.loadApiService().queryTime(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取排班时间段
     */
    public static Observable getDateTime(String clinic_date, String doctor_id, String im_type) throws Exception {
        // Looks up slots by date, doctor and IM type instead of by shift id.
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.clinic_date = clinic_date;
        requestInfo.doctor_id = doctor_id;
        requestInfo.im_type = im_type;
        return LoadApiServiceHelper.loadApiService().queryTime(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 点击排班时间
     */
    public static Observable queryTime(int shiftId, int page, String keyword) throws Exception {
        // Paged form keyed on shift id, page size fixed at 10 with an optional keyword.
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.ShiftId = shiftId;
        requestInfo.page = page;
        requestInfo.limit = 10;
        requestInfo.keyword = keyword;

        return LoadApiServiceHelper.loadApiService().queryTime(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 挂号
     */
    public static Observable reservation(ReservationReqInfo requestInfo) throws Exception {
        // The caller assembles the booking; it is posted as JSON.
        return LoadApiServiceHelper.loadApiService().reservation(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取候诊信息
     */
    public static Observable getRoomInfo(String id) throws Exception {
        // Waiting-room info; the two-argument overload also sends an action code to the same
        // endpoint.
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        return LoadApiServiceHelper.loadApiService().getRoomInfo(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取候诊信息
     */
    public static Observable getRoomInfo(String id, int action) throws Exception {
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;
        // The action code rides along in the query map to the same endpoint the one-argument form
        // uses.
        requestInfo.action = action;

        return LoadApiServiceHelper.loadApiService().getRoomInfo(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 获取消息列表
     */
    public static Observable getMessageList(int page) throws Exception {
        // Fixed page size of 10; paging starts from whatever page number the caller passes.
        BasePageReqInfo requestInfo = new BasePageReqInfo();
        requestInfo.page = page;
        requestInfo.limit = 10;

        return LoadApiServiceHelper.loadApiService().getMessageList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 设置消息已读
     */
    public static Observable setMessageRead(String ids) throws Exception {
        // ids is one string that may list several message ids; it is passed through as given.
        SetMessageReadReqInfo requestInfo = new SetMessageReadReqInfo();
        requestInfo.ids = ids;

        return LoadApiServiceHelper.loadApiService().setMessageRead(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取消息概要
     */
    public static Observable getMessageSummary() throws Exception {
        // No parameters; returns the summary counts for the current user.
        return LoadApiServiceHelper.loadApiService().getMessageSummary()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 用户名和密码登录
     */
    public static Observable loginByDoctor(String prefix, String username, String password) throws Exception {
        // Doctor logins reuse loginType "1", but identify by username instead of phone number and
        // go to the loginByDoctor endpoint.
        LoginRequestInfo requestInfo = new LoginRequestInfo();
        requestInfo.loginType = "1";
        requestInfo.prefix = prefix;
        requestInfo.username = username;
        requestInfo.password = password;
        return LoadApiServiceHelper.loadApiService().loginByDoctor(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 用户名和密码登录
     */
    public static Observable loginByDoctor(String prefix, String username, String password, String verify_code, String verify_token) throws Exception {
        // Adds the picture captcha pair to the doctor username login; same endpoint and type code.
        LoginRequestInfo requestInfo = new LoginRequestInfo();
        requestInfo.loginType = "1";
        requestInfo.prefix = prefix;
        requestInfo.username = username;
        requestInfo.password = password;
        requestInfo.verify_code = verify_code;
        requestInfo.verify_token = verify_token;
        return LoadApiServiceHelper.loadApiService().loginByDoctor(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 身份证号和密码登录
     */
    public static Observable loginByDoctorIdcard(String idType, String idNo, String password, String verify_code, String verify_token) throws Exception {
        // Doctor ID-document login, loginType "3", mirroring loginByPatientIdcard on the doctor
        // endpoint.
        LoginRequestInfo requestInfo = new LoginRequestInfo();
        requestInfo.loginType = "3";
        requestInfo.idType = idType;
        requestInfo.idNo = idNo;
        requestInfo.password = password;
        requestInfo.verify_code = verify_code;
        requestInfo.verify_token = verify_token;
        return LoadApiServiceHelper.loadApiService().loginByDoctor(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 手机号和验证码登录
     */
    public static Observable loginByDoctorSmscode(String prefix, String phoneNumber, String sms_code) throws Exception {
        // Doctor SMS login with loginType "2"; no password is sent.
        LoginRequestInfo requestInfo = new LoginRequestInfo();
        requestInfo.loginType = "2";
        requestInfo.prefix = prefix;
        requestInfo.phoneNumber = phoneNumber;
        requestInfo.sms_code = sms_code;
        return LoadApiServiceHelper.loadApiService().loginByDoctor(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 保存病历
     */
    public static Observable saveMedical(SaveMedicalReqInfo requestInfo) throws Exception {
        // Doctor-side record save via its own endpoint, separate from saveMedicalRecord.
        return LoadApiServiceHelper.loadApiService().saveMedical(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 呼叫患者
     */
    public static Observable callPatient(long id, int action) throws Exception {
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        requestInfo.id = id;
        // The action code is passed as given; the id travels both as the call argument and in the
        // body.
        requestInfo.action = action; //呼叫动作

        return LoadApiServiceHelper.loadApiService().callPatient(String.valueOf(id), createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取当前房间
     */
    public static Observable getCurrentRoomInfo() throws Exception {
        // Fetches the doctor's current room without any request parameters.
        return LoadApiServiceHelper.loadApiService().getCurrentRoomInfo()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取房间信息
     */
    public static Observable getRoomInfoById(String id) throws Exception {
        // Room lookup by id; the two-argument overload adds an action code to the same endpoint.
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        return LoadApiServiceHelper.loadApiService().getRoomInfoById(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取房间信息
     */
    public static Observable getRoomInfoById(String id, int action) throws Exception {
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;
        requestInfo.action = action;

        return LoadApiServiceHelper.loadApiService().getRoomInfoById(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 查看病历
     */
    public static Observable findMedicalRecord(String id) throws Exception {
        // Record lookup; id sent both as the argument and in the query map.
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        return LoadApiServiceHelper.loadApiService().findMedicalRecord(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 获取绑定患者
     */
    public static Observable getDoctorPatientList(String type, String im_type, String keyword) throws Exception {
        GetDoctorPatientRepInfo requestInfo = new GetDoctorPatientRepInfo();
        requestInfo.type = type;
        requestInfo.im_type = im_type;
        requestInfo.keyword = keyword;
        // Bound-patient list asks for up to 100 entries in one go and sets no page, so it expects
        // a single page.
        requestInfo.limit = 100;

        return LoadApiServiceHelper.loadApiService().getDoctorPatientList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取接诊患者
     */
    public static Observable getDoctorPatientList(String type, String imType, String keyword, String start_time, String end_time, int page) throws Exception {
        GetDoctorPatientRepInfo requestInfo = new GetDoctorPatientRepInfo();
        requestInfo.type = type;
        requestInfo.im_type = imType;
        requestInfo.keyword = keyword;
        // The dated overload sets a page but no limit, leaving the page size to the server.
        requestInfo.page = page;

        // Dates are sent only when non-empty, so omitting them means no date range.
        if (!StringUtil.isEmpty(start_time))
            requestInfo.start_time = start_time;
        if (!StringUtil.isEmpty(end_time))
            requestInfo.end_time = end_time;

        return LoadApiServiceHelper.loadApiService().getDoctorPatientList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取出诊计划
     */
    public static Observable getDoctorShiftPlan() throws Exception {
        // Doctor shift plan, no parameters.
        return LoadApiServiceHelper.loadApiService().getDoctorShiftPlan()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 退出登录
     */
    public static Observable doctorLogout(String accessToken) throws Exception {
        BaseQueryRequestInfo requestInfo = new BaseQueryRequestInfo();
        requestInfo.AccessToken = accessToken;

        // Doctor logout endpoint; body shape is the same as patientLogout.
        return LoadApiServiceHelper.loadApiService().doctorLogout(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取出诊设置
     */
    public static Observable getDoctorSetting() throws Exception {
        // Reads the doctor's consultation settings.
        return LoadApiServiceHelper.loadApiService().getDoctorSetting()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 设置出诊设置
     */
    public static Observable setDoctorSetting(String imgtext, String video, String fast) throws Exception {
        DoctorSettingInfo requestInfo = new DoctorSettingInfo();

        // Each mode is copied only when non-empty, so a caller can update one setting and leave
        // the others out of the request.
        if (!StringUtil.isEmpty(imgtext))
            requestInfo.imgtext = imgtext;
        if (!StringUtil.isEmpty(video))
            requestInfo.video = video;
        if (!StringUtil.isEmpty(fast))
            requestInfo.fast = fast;

        return LoadApiServiceHelper.loadApiService().setDoctorSetting(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取用户设置状态
     */
    public static Observable getUserSettingsStatus() throws Exception {
        return LoadApiServiceHelper.loadApiService().getUserSettingsStatus()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 设置出诊提示
     */
    public static Observable setUserSettings(String clinicTips) throws Exception {
        // Saves the clinic tips text as one field; sent as JSON.
        SaveUserSettinsReqInfo requestInfo = new SaveUserSettinsReqInfo();
        requestInfo.clinicTips = clinicTips;

        return LoadApiServiceHelper.loadApiService().setUserSettings(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 拒绝接诊
     */
    public static Observable rejectSeen(RejectSeenReqInfo requestInfo) throws Exception {
        // Rejection details come fully built from the caller.
        return LoadApiServiceHelper.loadApiService().rejectSeen(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 电子病历详情
     */
    public static Observable getEmrDetail(String id) throws Exception {
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        // Record detail: id in the call and in the query map.
        return LoadApiServiceHelper.loadApiService().getEmrDetail(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 处方详情
     */
    public static Observable getPrescriptionDetail(String id) throws Exception {
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        // Same id placement as getEmrDetail, for prescriptions.
        return LoadApiServiceHelper.loadApiService().getPrescriptionDetail(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 检查是否是慢病患者
     */
    public static Observable checkChronicPatient(String pid) throws Exception {
        // pid is the only argument; no request object is built.
        return LoadApiServiceHelper.loadApiService().checkChronicPatient(pid)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取慢病列表
     */
    public static Observable getChronicDiseaseList(String pid) throws Exception {
        // Lists chronic conditions for one patient through a query map.
        ChronicReqInfo requestInfo = new ChronicReqInfo();
        requestInfo.pid = pid;

        return LoadApiServiceHelper.loadApiService().getChronicDiseaseList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 获取慢病处方信息
     */
    public static Observable getChronicPrescInfo(String trade_no) throws Exception {
        // Trade number passed straight to the service; no request object.
        return LoadApiServiceHelper.loadApiService().getChronicPrescInfo(trade_no)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 取消慢病处方单
     */
    public static Observable cancelChronicPresc(String trade_no) throws Exception {
        // Cancels by trade number with no body object built here.
        return LoadApiServiceHelper.loadApiService().cancelChronicPresc(trade_no)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }
    /**
     * 查询慢病处方单列表
     */
    public static Observable getChronicPrescList(String pid, String start_date, String end_date, String status, int limit, int page) throws Exception {
        // Every filter is copied as given, including null or empty dates and status; limit and
        // page come from the caller.
        ChronicReqInfo requestInfo = new ChronicReqInfo();
        requestInfo.pid = pid;
        requestInfo.start_date = start_date;
        requestInfo.end_date = end_date;
        requestInfo.status = status;
        requestInfo.limit = limit;
        requestInfo.page = page;

        return LoadApiServiceHelper.loadApiService().getChronicPrescList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 提交慢病处方单
     */
    public static Observable submitChronicPresc(SubmitChronicPrescReqInfo requestInfo) throws Exception {
        // Caller-built prescription posted as JSON.
        return LoadApiServiceHelper.loadApiService().submitChronicPresc(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 支付慢病单
     */
    public static Observable payChronicPresc(PayChronicReqInfo requestInfo) throws Exception {
        // Caller-built payment request posted as JSON.
        return LoadApiServiceHelper.loadApiService().payChronicPresc(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 查询历史慢病处方单列表
     */
    public static Observable getChronicPrescHistoryList(String pid, int limit, int page) throws Exception {
        ChronicReqInfo requestInfo = new ChronicReqInfo();
        requestInfo.pid = pid;
        requestInfo.limit = limit;
        requestInfo.page = page;
        // type "1" is what separates this history query from getChronicPrescList; the pid and
        // paging fields are set the same way.
        requestInfo.type = "1";

        return LoadApiServiceHelper.loadApiService().getChronicPrescHistoryList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 是否配送
     */
    public static Observable getIsDelivery(String patient_id, String order_nos) throws Exception {
        // Delivery check, composed with the NoVerifyNoToast transformer rather than the default.
        SettleRequestInfo requestInfo = new SettleRequestInfo();
        requestInfo.patient_id = patient_id;
        requestInfo.order_nos = order_nos;

        return LoadApiServiceHelper.loadApiService().getIsDelivery(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerifyNoToast());
    }

    /**
     * 获取维护通知
     */
    public static Observable getMaintenanceNotice() throws Exception {
        // The only call here that uses loadApiNoticeService and the ForJson transformer instead of
        // the main service and default transformer.
        return LoadApiServiceHelper.loadApiNoticeService().getMaintenanceNotice()
                .compose(MyTransformerUtil.applySchedulersNoVerifyForJson());
    }


    /**
     * 向IM-Server保存聊天记录
     */
    public static Observable saveChat(ChatMsgInfo requestInfo) throws Exception {
        // Posts one chat message object to the IM server endpoint.
        return LoadApiServiceHelper.loadApiService().saveChat(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取IM-Server保存的聊天记录
     */
    public static Observable getChat(String id, int page, int limit) throws Exception {
        // Chat history is paged by the caller's page and limit.
        GetChatReqInfo requestInfo = new GetChatReqInfo();
        requestInfo.id = id;
        requestInfo.limit = limit;
        requestInfo.page = page;

        return LoadApiServiceHelper.loadApiService().getChat(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取帮助文档
     */
    public static Observable getHelpUrl(String type) throws Exception {
        GetHelpRequestInfo requestInfo = new GetHelpRequestInfo();
        requestInfo.type = type;

        // Help link lookup with the NoVerifyNoToast transformer; type is both argument and query
        // field.
        return LoadApiServiceHelper.loadApiService().getHelpUrl(type, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerifyNoToast());
    }

    /**
     * 我要申诉
     */
    public static Observable getAppealUrl(String id) throws Exception {
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        // Appeal link; same id pattern as the other URL lookups.
        return LoadApiServiceHelper.loadApiService().getAppealUrl(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * all-medical信息
     */
    public static Observable getAllMedicalUrl(String id) throws Exception {
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        // All-medical link; same id pattern.
        return LoadApiServiceHelper.loadApiService().getAllMedicalUrl(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 查询余额
     */
    public static Observable getBalance(String patient_id) throws Exception {
        GetBalanceReqInfo requestInfo = new GetBalanceReqInfo();
        requestInfo.patient_id = patient_id;

        // Balance lookup by patient id through a query map.
        return LoadApiServiceHelper.loadApiService().getBalance(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 充值
     */
    public static Observable charge(int patientId, int tradeId, String amount, String chargeType) throws Exception {

        // Ids are ints here while amount is a string, so the amount reaches the server exactly as
        // formatted by the caller.
        ChargeReqInfo requestInfo = new ChargeReqInfo();
        requestInfo.patientId = patientId;
        requestInfo.tradeId = tradeId;
        requestInfo.amount = amount;
        requestInfo.chargeType = chargeType;

        return LoadApiServiceHelper.loadApiService().charge(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 满意度调查URL
     */
    public static Observable getSurveyUrl(String id) throws Exception {
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        // Survey link; id as argument and query field.
        return LoadApiServiceHelper.loadApiService().getSurveyUrl(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 账户资金链接地址
     */
    public static Observable getMoneyUrl(String id) throws Exception {
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        // Account funds link, same shape as getSurveyUrl.
        return LoadApiServiceHelper.loadApiService().getMoneyUrl(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 结算
     */
    public static Observable settle(String patient_id, String order_nos, String amount, String takeMedWay, AddressInfo address) throws Exception {
        SettleRequestInfo requestInfo = new SettleRequestInfo();
        requestInfo.patient_id = patient_id;
        requestInfo.order_nos = order_nos;
        requestInfo.amount = amount;
        requestInfo.takeMedWay = takeMedWay;
        // The address is attached only for takeMedWay "2" and only when one was given; for any
        // other way, or a null address, this method leaves the field unset.
        if ("2".equals(takeMedWay)) {
            if (null != address)
                requestInfo.address = address;
        }

        return LoadApiServiceHelper.loadApiService().settle(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 查询待结算订单
     */
    public static Observable getUnsettledOrders(String patient_id, boolean noError) throws Exception {
        SettleRequestInfo requestInfo = new SettleRequestInfo();
        requestInfo.patient_id = patient_id;

        // A true noError picks the default transformer and false picks the NoVerifyNoToast one.
        return LoadApiServiceHelper.loadApiService().getUnsettledOrders(MapUtil.objectToMap(requestInfo))
                .compose(noError ? MyTransformerUtil.applySchedulersNoVerify() : MyTransformerUtil.applySchedulersNoVerifyNoToast());
    }

    /**
     * 查询待结算订单详情
     */
    public static Observable getUnsettledOrderDetail(String patient_id, String order_no) throws Exception {
        SettleRequestInfo requestInfo = new SettleRequestInfo();
        requestInfo.patient_id = patient_id;
        requestInfo.order_no = order_no;
        // Detail for one unsettled order, identified by patient and order number.
        return LoadApiServiceHelper.loadApiService().getUnsettledOrderDetail(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 查询已缴费订单
     */
    public static Observable getSettledOrders(String patient_id, String query_date, String query_end_date) throws Exception {
        SettleRequestInfo requestInfo = new SettleRequestInfo();
        requestInfo.patient_id = patient_id;
        requestInfo.query_date = query_date;
        requestInfo.query_end_date = query_end_date;
        // Paid orders within the given date range; dates pass through as given.
        return LoadApiServiceHelper.loadApiService().getSettledOrders(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 查询已缴费订单详情
     */
    public static Observable getSettledOrderDetail(String patient_id, String charge_flow) throws Exception {
        SettleRequestInfo requestInfo = new SettleRequestInfo();
        requestInfo.patient_id = patient_id;
        requestInfo.charge_flow = charge_flow;
        // Paid order detail keyed by charge flow.
        return LoadApiServiceHelper.loadApiService().getSettledOrderDetail(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 获取收货地址
     */
    public static Observable getAddressList() throws Exception {
        // Address list for the current user, no parameters.
        return LoadApiServiceHelper.loadApiService().getAddressList()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 保存收货地址
     */
    public static Observable saveAddress(AddressInfo requestInfo) throws Exception {
        // Caller-built address posted as JSON.
        return LoadApiServiceHelper.loadApiService().saveAddress(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取地区
     */
    public static Observable getArea(String parent, String level) throws Exception {
        GetAreaRequestInfo requestInfo = new GetAreaRequestInfo();
        requestInfo.parent = parent;
        requestInfo.level = level;

        // Region lookup: parent and level select the children to return, such as the cities under
        // one province.
        return LoadApiServiceHelper.loadApiService().getArea(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 删除地址
     */
    public static Observable deleteAddress(String id) throws Exception {
        QueryTimeReqInfo requestInfo = new QueryTimeReqInfo();
        requestInfo.id = id;

        // The id is both the call argument and the body field.
        return LoadApiServiceHelper.loadApiService().deleteAddress(String.valueOf(id), createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 编辑地址
     */

    public static Observable editAddress(String id, AddressInfo requestInfo) throws Exception {
        // The id picks the record to change and the whole address object is sent as its new
        // content.
        return LoadApiServiceHelper.loadApiService().editAddress(id, createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 关注或取消关注
     */
    public static Observable focus(String doctorId, boolean b) throws Exception {
        FocusRequestInfo requestInfo = new FocusRequestInfo();
        requestInfo.doctorId = doctorId;
        // The boolean becomes the string flag "1" to follow and "0" to unfollow.
        if (b) {
            requestInfo.collectionFlag = "1";
        } else {
            requestInfo.collectionFlag = "0";
        }
        return LoadApiServiceHelper.loadApiService().focus(createBody(JsonUtil.objectToString(requestInfo))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 加为医联好友
     */
    public static Observable addFriend(DocrotFriend friend) throws Exception {

        // Friend request object posted as JSON.
        return LoadApiServiceHelper.loadApiService().addFriend(createBody(JsonUtil.objectToString(friend))).compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取关注列表
     */
    public static Observable getFocusList(int page, String type) throws Exception {
        GetDoctorListReqInfo requestInfo = new GetDoctorListReqInfo();
        requestInfo.page = page;
        requestInfo.limit = 10;

        // Compares against the literal tab title for "my follows"; any other value, including
        // null, loads the friendship list, both with page size 10.
        if ("我的关注".equals(type))
            return LoadApiServiceHelper.loadApiService().getFocusList(MapUtil.objectToMap(requestInfo))
                    .compose(MyTransformerUtil.applySchedulersNoVerify());
        else
            return LoadApiServiceHelper.loadApiService().getFriendshipList(MapUtil.objectToMap(requestInfo))
                    .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取图表数据
     */
    public static Observable getChartsData(String searchTime, String timetype) throws Exception {
        // Chart data by time and time-type, both passed as given.
        GetChartsDataReqInfo requestInfo = new GetChartsDataReqInfo();
        requestInfo.searchTime = searchTime;
        requestInfo.timetype = timetype;

        return LoadApiServiceHelper.loadApiService().getChartsData(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 获取当前时间类型
     */
    public static Observable getTimeType() throws Exception {
        // No-parameter lookup.
        return LoadApiServiceHelper.loadApiService().getTimeType()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取当日健康数据
     */
    public static Observable getTodayData() throws Exception {
        // Today's data, no parameters.
        return LoadApiServiceHelper.loadApiService().getTodayData()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取意见反馈Url
     */
    public static Observable getFeedbackUrl() throws Exception {
        GetFeedbackUrlReqInfo requestInfo = new GetFeedbackUrlReqInfo();
        // Version name is read from the package manager for this app's own package and the OS
        // release string from Build, so the feedback page receives the client environment.
        requestInfo.appVersion = PackageUtil.getAppVersionName(DJHealthApplication.getApp(), PackageUtil.getPackageName(DJHealthApplication.getApp()));
        requestInfo.os = Build.VERSION.RELEASE;

        return LoadApiServiceHelper.loadApiService().getFeedbackUrl(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取图片验证码
     */
    public static Observable getPicVerifyCode() throws Exception {
        // Returns a new image captcha; its token is what the verify_token parameters elsewhere
        // carry back.
        return LoadApiServiceHelper.loadApiService().getPicVerifyCode()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 获取检查请求列表
     */
    public static Observable getExamRequests(String startDate, String endDate, String patientId) throws Exception {
        // Exam requests for one patient over a date range.
        GetExamRequestsReqInfo requestInfo = new GetExamRequestsReqInfo();
        requestInfo.startDate = startDate;
        requestInfo.endDate = endDate;
        requestInfo.patientId = patientId;

        return LoadApiServiceHelper.loadApiService().getExamRequests(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取检查预约详情
     */
    public static Observable getExamRequestDetail(String id) throws Exception {
        GetExamRequestsReqInfo requestInfo = new GetExamRequestsReqInfo();
        requestInfo.id = id;

        // Exam detail: id as argument and query field.
        return LoadApiServiceHelper.loadApiService().getExamRequestDetail(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 等待检查
     */
    public static Observable waitExam(String id) throws Exception {
        GetExamRequestsReqInfo requestInfo = new GetExamRequestsReqInfo();
        requestInfo.id = id;

        // Same id pattern as getExamRequestDetail, on the waiting endpoint.
        return LoadApiServiceHelper.loadApiService().waitExam(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 预约日期查询
     */
    public static Observable getExamDate(String startDate, String endDate, String requestId, String hospitalCode) throws Exception {
        GetExamDateReqInfo requestInfo = new GetExamDateReqInfo();
        requestInfo.startDate = startDate;
        requestInfo.endDate = endDate;
        requestInfo.requestId = requestId;
        requestInfo.hospitalCode = hospitalCode;

        // Available dates for one request at one hospital over a date range.
        return LoadApiServiceHelper.loadApiService().getExamDate(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 查询某天可选的时间段
     */
    public static Observable getExamDateScope(String scheduleDate, String requestId, String hospitalCode) throws Exception {
        GetExamDateReqInfo requestInfo = new GetExamDateReqInfo();
        requestInfo.scheduleDate = scheduleDate;
        requestInfo.requestId = requestId;
        requestInfo.hospitalCode = hospitalCode;

        // Time slots for a single chosen date.
        return LoadApiServiceHelper.loadApiService().getExamDateScope(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 提交预约请求
     */
    public static Observable submitExamAppointment(String scheduleDate, String scheduleScope, String requestId, String hospitalCode) throws Exception {
        GetExamDateReqInfo requestInfo = new GetExamDateReqInfo();
        requestInfo.scheduleDate = scheduleDate;
        requestInfo.scheduleScope = scheduleScope;
        requestInfo.requestId = requestId;
        requestInfo.hospitalCode = hospitalCode;

        // Booking carries date, slot, request id and hospital code as JSON.
        return LoadApiServiceHelper.loadApiService().submitExamAppointment(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 预约检查时间更改
     */
    public static Observable editExamAppointment(String scheduleDate, String scheduleScope, String requestId, String hospitalCode) throws Exception {
        GetExamDateReqInfo requestInfo = new GetExamDateReqInfo();
        requestInfo.scheduleDate = scheduleDate;
        requestInfo.scheduleScope = scheduleScope;
        requestInfo.requestId = requestId;
        requestInfo.hospitalCode = hospitalCode;

        // Change uses the same four fields as submitExamAppointment on a separate endpoint.
        return LoadApiServiceHelper.loadApiService().editExamAppointment(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 取消预约
     */
    public static Observable cancelExamAppointment(String scheduleDate, String scheduleScope, String requestId, String hospitalCode) throws Exception {
        GetExamDateReqInfo requestInfo = new GetExamDateReqInfo();
        requestInfo.scheduleDate = scheduleDate;
        requestInfo.scheduleScope = scheduleScope;
        requestInfo.requestId = requestId;
        requestInfo.hospitalCode = hospitalCode;

        // Cancel sends the same four fields, with requestId also given as the call argument.
        return LoadApiServiceHelper.loadApiService().cancelExamAppointment(requestId, createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取孕周/天
     */
    public static Observable getExamGestational(String patientId) throws Exception {
        // Gestational info read by patient id.
        SetExamLastmensesReqInfo requestInfo = new SetExamLastmensesReqInfo();
        requestInfo.patientId = patientId;

        return LoadApiServiceHelper.loadApiService().getExamGestational(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 设置孕周/天信息
     */
    public static Observable setExamGestationalLastmenses(String lastMensesDate, String weeks, String patientId) throws Exception {
        SetExamLastmensesReqInfo requestInfo = new SetExamLastmensesReqInfo();
        requestInfo.patientId = patientId;
        requestInfo.lastMensesDate = lastMensesDate;
        requestInfo.weeks = weeks;

        // Writes last-period date and weeks for the patient as JSON.
        return LoadApiServiceHelper.loadApiService().setExamGestationalLastmenses(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取末次月经
     */
    public static Observable getExamGestationalLastmenses(String patientId) throws Exception {
        SetExamLastmensesReqInfo requestInfo = new SetExamLastmensesReqInfo();
        requestInfo.patientId = patientId;
        // Reads the stored last-period date by patient id.
        return LoadApiServiceHelper.loadApiService().getExamGestationalLastmenses(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 获取工作信息
     */
    public static Observable getDoctorWorkInfo() throws Exception {
        // Doctor work info, no parameters.
        return LoadApiServiceHelper.loadApiService().getDoctorWorkInfo()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取待完成就诊列表
     */
    public static Observable getUnFinishReservationList() throws Exception {
        // Unfinished reservations list, no parameters.
        return LoadApiServiceHelper.loadApiService().getUnFinishReservationList()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 获取用户信息
     */
    public static Observable getUserInfo() throws Exception {
        // Current user info, no parameters.
        return LoadApiServiceHelper.loadApiService().getUserInfo()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取设置
     */

    public static Observable getSettings() throws Exception {
        // Settings fetch uses the NoVerifyNoToast transformer instead of the default.
        return LoadApiServiceHelper.loadApiService().getSettings()
                .compose(MyTransformerUtil.applySchedulersNoVerifyNoToast());
    }

    /**
     * 获取医生信息
     */
    public static Observable getDoctorInfo() throws Exception {
        // Doctor profile, no parameters.
        return LoadApiServiceHelper.loadApiService().getDoctorInfo()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 编辑医生信息
     */
    public static Observable editDoctorInfo(DoctorEditInfo requestInfo) throws Exception {
        // Caller-built profile edit posted as JSON.
        return LoadApiServiceHelper.loadApiService().editDoctorInfo(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取自诊信息：全部部位
     */
    public static Observable getZndzParts(String gender) throws Exception {
        GetZndzRequestInfo requestInfo = new GetZndzRequestInfo();
        requestInfo.gender = gender;

        // Body parts for the given gender; gender is both argument and query field.
        return LoadApiServiceHelper.loadApiService().getZndzParts(gender, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取自诊信息：部位症状
     */
    public static Observable getZndzSymptoms(String gender, String part_id) throws Exception {
        GetZndzRequestInfo requestInfo = new GetZndzRequestInfo();
        requestInfo.gender = gender;
        requestInfo.part_id = part_id;


        // Symptoms for one body part; gender and part both appear as arguments and in the query
        // map.
        return LoadApiServiceHelper.loadApiService().getZndzSymptom(gender, part_id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取自诊的问诊内容：根据性别和症状获取问诊内容
     */
    public static Observable getZndzQuestions(String gender, String symptom_id) throws Exception {
        GetZndzRequestInfo requestInfo = new GetZndzRequestInfo();
        requestInfo.gender = gender;
        requestInfo.symptom_id = symptom_id;


        // Questions for one symptom and gender.
        return LoadApiServiceHelper.loadApiService().getZndzQuestions(gender, symptom_id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取自诊结果的疾病及风险值
     */
    public static Observable getZndzDiseases(String gender, String part_id, String symptom_id, String content_ids) throws Exception {
        GetZndzRequestInfo requestInfo = new GetZndzRequestInfo();
        requestInfo.gender = gender;
        requestInfo.part_id = part_id;
        requestInfo.symptom_id = symptom_id;
        requestInfo.content_ids = content_ids;


        // Only symptom_id is passed as a separate argument; gender, part and the chosen answers
        // travel in the query map.
        return LoadApiServiceHelper.loadApiService().getZndzDiseases(symptom_id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取最后的诊断结果
     */
    public static Observable getZndzResult(String gender, String symptom_id) throws Exception {
        GetZndzRequestInfo requestInfo = new GetZndzRequestInfo();
        requestInfo.gender = gender;
        requestInfo.symptom_id = symptom_id;


        // Final result for gender and symptom.
        return LoadApiServiceHelper.loadApiService().getZndzResult(gender, symptom_id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取预约记录
     */

    public static Observable getMzyyList(String patientId) throws Exception {
        GetMzyyDataRequestInfo requestInfo = new GetMzyyDataRequestInfo();
        requestInfo.patientId = patientId;

        // Reservation records for one patient.
        return LoadApiServiceHelper.loadApiService().getMzyyList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 提交预约
     */
    public static Observable submitMzyy(MzyyReservationInfo requestInfo) throws Exception {

        // Caller-built reservation posted as JSON.
        return LoadApiServiceHelper.loadApiService().submitMzyy(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 删除预约记录
     */
    public static Observable deleteMzyy(String id) throws Exception {
        GetMzyyDataRequestInfo requestInfo = new GetMzyyDataRequestInfo();
        requestInfo.id = id;
        // Delete carries the id as argument and in the body.
        return LoadApiServiceHelper.loadApiService().deleteMzyy(id, createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 预约记录详情
     */
    public static Observable getMzyyDetail(String id) throws Exception {
        GetMzyyDataRequestInfo requestInfo = new GetMzyyDataRequestInfo();
        requestInfo.id = id;
        // Detail carries the id as argument and in the query map.
        return LoadApiServiceHelper.loadApiService().getMzyyDetail(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取排班日期
     */
    public static Observable getMzyyDoctorShift() throws Exception {
        // Shift dates, no parameters.
        return LoadApiServiceHelper.loadApiService().getMzyyDoctorShift()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取排班时间
     */
    public static Observable getMzyyTime(String ampm, String date, String doctor, String dept) throws Exception {
        GetMzyyDataRequestInfo requestInfo = new GetMzyyDataRequestInfo();
        requestInfo.ampm = ampm;
        requestInfo.date = date;
        requestInfo.doctor = doctor;
        requestInfo.dept = dept;
        // Time slots filtered by half-day, date, doctor and department, all passed as given.
        return LoadApiServiceHelper.loadApiService().getMzyyTime(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 评价列表
     */
    public static Observable getAppraiseList(int page) throws Exception {
        BasePageReqInfo requestInfo = new BasePageReqInfo();
        requestInfo.page = page;
        requestInfo.limit = 10;

        // Page size fixed at 10.
        return LoadApiServiceHelper.loadApiService().getAppraiseList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 初始化人脸认证
     */
    public static Observable initFaceCertify(FaceCertifyRequestInfo requestInfo) throws Exception {
        // Caller-built start request for face certification.
        return LoadApiServiceHelper.loadApiService().initFaceCertify(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取人脸认证结果
     */
    public static Observable getFaceCertifyResult(String certifyId) throws Exception {
        FaceCertifyRequestInfo requestInfo = new FaceCertifyRequestInfo();
        requestInfo.certifyId = certifyId;

        // Polls the result by certify id.
        return LoadApiServiceHelper.loadApiService().getFaceCertifyResult(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 查询报告单列表
     */
    public static Observable getReportList(String keyword, String patient_id, int page) throws Exception {
        ReportRequestInfo requestInfo = new ReportRequestInfo();
        requestInfo.keyword = keyword;
        requestInfo.patient_id = patient_id;
        requestInfo.page = page;

        // Report list, with no page size set here.
        return LoadApiServiceHelper.loadApiService().getReportList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 检查报告单详情
     */
    public static Observable getCheckReportDetail(String report_code, String patient_id) throws Exception {
        ReportRequestInfo requestInfo = new ReportRequestInfo();
        requestInfo.report_code = report_code;
        requestInfo.patient_id = patient_id;

        // Check report detail by report code and patient.
        return LoadApiServiceHelper.loadApiService().getCheckReportDetail(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 检验报告单详情
     */
    public static Observable getTestReportDetail(String report_code, String patient_id) throws Exception {
        ReportRequestInfo requestInfo = new ReportRequestInfo();
        requestInfo.report_code = report_code;
        requestInfo.patient_id = patient_id;

        // Same fields as getCheckReportDetail, sent to the test report endpoint.
        return LoadApiServiceHelper.loadApiService().getTestReportDetail(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取资讯列表
     */
    public static Observable getNewsList(String startTime, String endTime, String keyword, String type, String collect, String home, int page, int limit) throws Exception {
        GetNewsListRequestInfo requestInfo = new GetNewsListRequestInfo();
        requestInfo.startTime = startTime;
        requestInfo.endTime = endTime;
        requestInfo.keyword = keyword;
        requestInfo.type = type;
        requestInfo.collect = collect;
        requestInfo.home = home;
        requestInfo.page = page;
        requestInfo.limit = limit;

        // Every filter including page and limit is copied as given, so null filters are handed to
        // MapUtil unchanged.
        return LoadApiServiceHelper.loadApiService().getNewsList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取资讯详情
     */
    public static Observable getNewsDetail(String id) throws Exception {
        // Id passed straight through, no request object.
        return LoadApiServiceHelper.loadApiService().getNewsDetail(id)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 收藏资讯
     */
    public static Observable collectNews(String id) throws Exception {
        // Collect toggle by id, no body object.
        return LoadApiServiceHelper.loadApiService().collectNews(id)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取药品库分类列表
     */
    public static Observable getDrugLibCategoryList() throws Exception {
        // Category list, no parameters.
        return LoadApiServiceHelper.loadApiService().getDrugLibCategoryList()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取药品库列表
     */
    public static Observable getDrugLibList(String keyword, String otc, String category, String insurance, int page, int limit) throws Exception {
        GetDrugLibListRequestInfo requestInfo = new GetDrugLibListRequestInfo();
        requestInfo.keyword = keyword;
        requestInfo.page = page;
        requestInfo.limit = limit;
        requestInfo.otc = otc;
        requestInfo.category = category;
        requestInfo.insurance = insurance;

        // Drug search with caller paging and filters copied as given.
        return LoadApiServiceHelper.loadApiService().getDrugLibList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取药品库详情
     */
    public static Observable getDrugLibDetail(String id) throws Exception {
        return LoadApiServiceHelper.loadApiService().getDrugLibDetail(id)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取药品说明书
     */
    public static Observable getDrugLibManual(String specification) throws Exception {
        // Manual looked up by specification string.
        return LoadApiServiceHelper.loadApiService().getDrugLibManual(specification)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 提交会话评价
     */
    public static Observable submitSessionAppraise(int sessionId, int solve, int score) throws Exception {
        SubmitSessionAppraiseReqInfo requestInfo = new SubmitSessionAppraiseReqInfo();
        requestInfo.sessionId = sessionId;
        requestInfo.solve = solve;
        requestInfo.score = score;
        // Rating for one session: solve and score are passed as given, with no range check here.
        return LoadApiServiceHelper.loadApiService().submitSessionAppraise(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 结束会话
     */
    public static Observable finishSession(int sessionId) throws Exception {
        SubmitSessionAppraiseReqInfo requestInfo = new SubmitSessionAppraiseReqInfo();
        requestInfo.sessionId = sessionId;
        // Reuses the appraisal request class with only sessionId set.
        return LoadApiServiceHelper.loadApiService().finishSession(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取当前会话
     */
    public static Observable getCurrentSession() throws Exception {
        // Current support session, no parameters.
        return LoadApiServiceHelper.loadApiService().getCurrentSession()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 创建新的会话
     */
    public static Observable createSession() throws Exception {
        // Starts a new support session with no parameters.
        return LoadApiServiceHelper.loadApiService().createSession()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 保存客服消息
     */
    public static Observable saveCustomServiceMsg(ChatMsgInfo requestInfo) throws Exception {
        // Same ChatMsgInfo shape as saveChat, sent to the customer service endpoint.
        return LoadApiServiceHelper.loadApiService().saveCustomServiceMsg(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取客服消息
     */
    public static Observable getCustomServiceMsg(int page, int limit) throws Exception {
        GetChatReqInfo requestInfo = new GetChatReqInfo();
        requestInfo.limit = limit;
        requestInfo.page = page;

        // Customer service history uses the chat request class without an id.
        return LoadApiServiceHelper.loadApiService().getCustomServiceMsg(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取系统提供的默认问题列表
     */
    public static Observable getDefaultQuestion() throws Exception {
        // Default question list, no parameters.
        return LoadApiServiceHelper.loadApiService().getDefaultQuestion()
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 根据问题获取答案
     */
    public static Observable getQuestionAnswer(String question, int sessionId) throws Exception {
        SubmitSessionAppraiseReqInfo requestInfo = new SubmitSessionAppraiseReqInfo();
        requestInfo.sessionId = sessionId;

        // The question text is the call argument; the body carries only the session id.
        return LoadApiServiceHelper.loadApiService().getQuestionAnswer(question, createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取常用语列表
     */
    public static Observable getPhraseList(String type) throws Exception {
        PhraseInfo requestInfo = new PhraseInfo();
        requestInfo.type = type;

        // Phrase list filtered by type.
        return LoadApiServiceHelper.loadApiService().getPhraseList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 新增常用语
     */
    public static Observable addPhrase(String content) throws Exception {
        PhraseInfo requestInfo = new PhraseInfo();
        requestInfo.content = content;

        // Adds one phrase with just its content.
        return LoadApiServiceHelper.loadApiService().addPhrase(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 编辑常用语
     */
    public static Observable editPhrase(int id, String content) throws Exception {
        PhraseInfo requestInfo = new PhraseInfo();
        requestInfo.content = content;
        requestInfo.id = id;

        // The id selects the phrase; content replaces its text.
        return LoadApiServiceHelper.loadApiService().editPhrase(String.valueOf(id), createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 上传常用语使用次数
     */
    public static Observable submitPhraseCount(int id, int count) throws Exception {
        PhraseInfo requestInfo = new PhraseInfo();
        // Posts to the same edit endpoint as editPhrase with usedTimes set to 1 and no content,
        // and uses the NoVerifyNoToast transformer.
        requestInfo.usedTimes = 1;
        requestInfo.id = id;

        return LoadApiServiceHelper.loadApiService().editPhrase(String.valueOf(id), createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerifyNoToast());
    }

    /**
     * 删除常用语
     */
    public static Observable deletePhrase(int id) throws Exception {
        // Delete by id, converted to text; no body.
        return LoadApiServiceHelper.loadApiService().deletePhrase(String.valueOf(id))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取电子病历列表
     */
    public static Observable getEmrList(String keyword, String id, String start_date, String end_date, int page) throws Exception {
        ReportRequestInfo requestInfo = new ReportRequestInfo();
        requestInfo.keyword = keyword;
        requestInfo.id = id;
        requestInfo.page = page;
        requestInfo.start_date = start_date;
        requestInfo.end_date = end_date;

        // id is both the call argument and a query field next to the keyword, date range and page.
        return LoadApiServiceHelper.loadApiService().getEmrList(id, MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取电子病历详情
     */
    public static Observable getEmrRecord(String order_id) throws Exception {
        // Record detail by order id, no request object.
        return LoadApiServiceHelper.loadApiService().getEmrRecord(order_id)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 获取提示信息
     */
    public static Observable getWenTips(String type) throws Exception {
        GetNewsListRequestInfo requestInfo = new GetNewsListRequestInfo();
        requestInfo.type = type;

        // Reuses the news request class with only type set, composed with the NoVerifyNoToast
        // transformer.
        return LoadApiServiceHelper.loadApiService().getWenTips(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerifyNoToast());
    }

    /**
     * 获取刷新Token
     */
    public static Observable getRefreshToken() throws Exception {
        // The refresh token is read from LoginManager when this is called, so it must already be
        // stored.
        String refreshToken = LoginManager.getInstance().getRefreshToken();

        return LoadApiServiceHelper.loadApiService().getRefreshToken(refreshToken)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取刷新Token
     */
    public static Observable getDoctorRefreshToken() throws Exception {
        // Same token source as getRefreshToken, sent to the doctor endpoint.
        String refreshToken = LoginManager.getInstance().getRefreshToken();

        return LoadApiServiceHelper.loadApiService().getDoctorRefreshToken(refreshToken)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 检查版本更新
     */
    public static Observable updateVersion(boolean noError) throws Exception {
        // Same flag mapping as getUnsettledOrders: true selects the default transformer and false
        // the NoVerifyNoToast one.
        return LoadApiServiceHelper.loadApiService().updateVersion()
                .compose(noError ? MyTransformerUtil.applySchedulersNoVerify() : MyTransformerUtil.applySchedulersNoVerifyNoToast());
    }


    /**
     * 取消IM-Server保存的聊天记录发送中
     */
    public static Observable cancelChat(String id) throws Exception {
        // Takes the message id only, no body object.
        return LoadApiServiceHelper.loadApiService().cancelChat(id)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }


    /**
     * 设置IM-Server保存的聊天记录已读
     */
    public static Observable readChat(String id) throws Exception {
        // Marks the message as read by id.
        return LoadApiServiceHelper.loadApiService().readChat(id)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取IM-Server的未读消息数量
     */
    public static Observable getUnreadNumber(String resv_id, String resv_flag) throws Exception {
        UnreadNumberReqInfo requestInfo = new UnreadNumberReqInfo();
        requestInfo.resv_id = resv_id;
        requestInfo.resv_flag = resv_flag;

        // Unread count for one reservation and its flag.
        return LoadApiServiceHelper.loadApiService().getUnreadNumber(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取结算回复
     */
    public static Observable getSettlementReply(String charge_time, String charge_flow, String patient_id) throws Exception {

        // A response class is used as the request carrier here; its three fields become the query
        // map.
        SettlementReplyRespInfo requestInfo = new SettlementReplyRespInfo();
        requestInfo.charge_time = charge_time;
        requestInfo.charge_flow = charge_flow;
        requestInfo.patient_id = patient_id;

        return LoadApiServiceHelper.loadApiService().getSettlementReply(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerifyNoToast());
    }

    /**
     * 查询处方订单列表
     */
    public static Observable getMedicineOrderList(String start_date, String end_date, String take_med_way, String patient_id) throws Exception {
        GetDrugOrdersListReqInfo requestInfo = new GetDrugOrdersListReqInfo();
        requestInfo.start_date = start_date;
        requestInfo.end_date = end_date;
        requestInfo.take_med_way = take_med_way;
        requestInfo.patient_id = patient_id;

        // Order list filtered by dates, take-medicine way and patient.
        return LoadApiServiceHelper.loadApiService().getMedicineOrderList(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 查询处方订单详情
     */
    public static Observable getMedicineOrderDetail(String charge_flow, String charge_time, String patient_id) throws Exception {
        GetDrugOrdersListReqInfo requestInfo = new GetDrugOrdersListReqInfo();
        requestInfo.charge_flow = charge_flow;
        requestInfo.patient_id = patient_id;
        requestInfo.charge_time = charge_time;

        // Order detail keyed by charge flow, time and patient.
        return LoadApiServiceHelper.loadApiService().getMedicineOrderDetail(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取物流信息
     */
    public static Observable getExpressRouteInfo(String order_id) throws Exception {
        ExpressRouteInfo requestInfo = new ExpressRouteInfo();
        requestInfo.order_id = order_id;

        // Logistics data for one order.
        return LoadApiServiceHelper.loadApiService().getExpressRouteInfo(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取物流信息地址
     */
    public static Observable getExpressRouteUrl(String order_id) throws Exception {
        ExpressRouteInfo requestInfo = new ExpressRouteInfo();
        requestInfo.order_id = order_id;

        // Same order id, sent to the tracking-link endpoint.
        return LoadApiServiceHelper.loadApiService().getExpressRouteUrl(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 读电子证照信息
     */
    public static Observable getElicense(GetElicenseRequestInfo requestInfo) throws Exception {
        // Caller-built licence request posted as JSON.
        return LoadApiServiceHelper.loadApiService().getElicense(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取电子证照的身份二维码
     */
    public static Observable getElicenseQrcode(String type) throws Exception {
        GetElicenseQrcodeRequestInfo requestInfo = new GetElicenseQrcodeRequestInfo();
        requestInfo.type = type;

        // Licence QR by type.
        return LoadApiServiceHelper.loadApiService().getElicenseQrcode(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 解析电子证照二维码信息
     */
    public static Observable analysisElicenseQrcode(String qrcode) throws Exception {
        GetElicenseQrcodeRequestInfo requestInfo = new GetElicenseQrcodeRequestInfo();
        requestInfo.qrcode = qrcode;

        // The scanned QR content is sent as a query field for the server to parse.
        return LoadApiServiceHelper.loadApiService().analysisElicenseQrcode(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 读电子健康卡信息
     */
    public static Observable getEHealth(EHealthCardInfo requestInfo) throws Exception {
        // Caller-built health card request posted as JSON.
        return LoadApiServiceHelper.loadApiService().getEHealth(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取电子健康卡的身份二维码
     */
    public static Observable getEHealthQrcode(String type) throws Exception {
        GetElicenseQrcodeRequestInfo requestInfo = new GetElicenseQrcodeRequestInfo();
        requestInfo.type = type;

        // Health card QR by type, same request class as the licence QR.
        return LoadApiServiceHelper.loadApiService().getEHealthQrcode(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 解析电子健康卡身份二维码信息
     */
    public static Observable analysisEHealthQrcode(String qrcode) throws Exception {
        GetElicenseQrcodeRequestInfo requestInfo = new GetElicenseQrcodeRequestInfo();
        requestInfo.qrcode = qrcode;

        // Scanned health card QR sent for parsing.
        return LoadApiServiceHelper.loadApiService().analysisEHealthQrcode(MapUtil.objectToMap(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取H5支付网址
     */
    public static Observable getH5PayUrl(String order_no, String payment_type, String product_type, String patient_id, PayExtraInfo extra) throws Exception {

        // Copies takeMedWay into take_med_way on the caller's own extra object before it is
        // serialised; a null extra throws here.
        extra.take_med_way = extra.takeMedWay;

        PayRequestInfo requestInfo = new PayRequestInfo();
        requestInfo.order_no = order_no;
        requestInfo.payment_type = payment_type;
        requestInfo.product_type = product_type;
        // fee_type is filled from product_type, so both fields carry the same value.
        requestInfo.fee_type = product_type;
        requestInfo.patient_id = patient_id;
        requestInfo.extra = extra;
        return LoadApiServiceHelper.loadApiService().getH5PayUrl(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * H5支付回调
     */
    public static Observable getH5PayResult(String order_no) throws Exception {
        // Order number passed straight through.
        return LoadApiServiceHelper.loadApiService().getH5PayResult(order_no)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 获取用户的TOKEN
     */
    public static Observable getDeviceToken(String id, String type) throws Exception {
        // Both values go straight to the service; no request object.
        return LoadApiServiceHelper.loadApiService().getDeviceToken(id, type)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 更新用户的TOKEN
     */
    public static Observable submitDeviceToken(String deviceToken) throws Exception {
        GetDeviceTokenRepInfo requestInfo = new GetDeviceTokenRepInfo();
        requestInfo.deviceToken = deviceToken;
        // Posts the new device token as JSON.
        return LoadApiServiceHelper.loadApiService().submitDeviceToken(createBody(JsonUtil.objectToString(requestInfo)))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    // The request body may contain passwords and tokens, so it is not logged.
    private static RequestBody createBody(String jsonString) {
        // Every JSON call in this class is built here: the string becomes the body and the media
        // type pins UTF-8 JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
    }
}
