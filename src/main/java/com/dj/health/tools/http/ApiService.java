/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface for patient and doctor
 * accounts, customer-service chat, registration and payment, prescriptions, reports, guided
 * triage, exam and outpatient appointments, settlement and a maintenance notice. Each method
 * stands for one request. Path placeholders are filled from its @Path arguments, every @QueryMap
 * entry becomes a query parameter, and @Body sends a RequestBody the caller has already built, so
 * the caller also sets its media type. Each result arrives as an rx Observable, and every method
 * except getMaintenanceNotice wraps its payload in ResultInfo.
 */
package com.dj.health.tools.http;

import com.dj.health.bean.AddressInfo;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.CancelResvResponseInfo;
import com.dj.health.bean.ChildrenFirstInfo;
import com.dj.health.bean.CustomServiceQuestionInfo;
import com.dj.health.bean.DeliveryInfo;
import com.dj.health.bean.DoctorEditInfo;
import com.dj.health.bean.DoctorPlanInfo;
import com.dj.health.bean.DoctorSettingInfo;
import com.dj.health.bean.DrugLibDescriptionInfo;
import com.dj.health.bean.DrugLibInfo;
import com.dj.health.bean.EHealthCardInfo;
import com.dj.health.bean.ELicenseInfo;
import com.dj.health.bean.ExamAppointsInfo;
import com.dj.health.bean.ExamDateInfo;
import com.dj.health.bean.ExpressRouteInfo;
import com.dj.health.bean.FaceCertifyInfo;
import com.dj.health.bean.GetChronicPrescList;
import com.dj.health.bean.H5PayInfo;
import com.dj.health.bean.LastmensesInfo;
import com.dj.health.bean.MBGLInfo;
import com.dj.health.bean.MedicineOrderInfo;
import com.dj.health.bean.MessageSummaryInfo;
import com.dj.health.bean.NewsInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.PayChronicPrescRespInfo;
import com.dj.health.bean.PhraseInfo;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.bean.SettingsInfo;
import com.dj.health.bean.SettleInfo;
import com.dj.health.bean.ShiftSummaryInfo;
import com.dj.health.bean.SubmitChronicPrescReqInfo;
import com.dj.health.bean.TokenInfo;
import com.dj.health.bean.TotalFeeInfo;
import com.dj.health.bean.TypeTimeInfo;
import com.dj.health.bean.UserInfo;
import com.dj.health.bean.ZndzResultInfo;
import com.dj.health.bean.mzyy.MzyyReservationInfo;
import com.dj.health.bean.mzyy.MzyyShiftInfo;
import com.dj.health.bean.mzyy.MzyyTimeInfo;
import com.dj.health.bean.request.CreatePatientReqInfo;
import com.dj.health.bean.request.FocusRequestInfo;
import com.dj.health.bean.request.SaveUserSettinsReqInfo;
import com.dj.health.bean.response.GetAppraiseListRespInfo;
import com.dj.health.bean.response.GetChartDataRespInfo;
import com.dj.health.bean.response.GetChatResponseInfo;
import com.dj.health.bean.response.GetCheckReportDetailRespInfo;
import com.dj.health.bean.response.GetCheckReportListRespInfo;
import com.dj.health.bean.response.GetDepartmentListRespInfo;
import com.dj.health.bean.response.GetDoctorListRespInfo;
import com.dj.health.bean.response.GetDoctorPatientListRespInfo;
import com.dj.health.bean.response.GetDrugLibListRespInfo;
import com.dj.health.bean.response.GetELicenseQrcodeRespInfo;
import com.dj.health.bean.response.GetEmrDetailRespInfo;
import com.dj.health.bean.response.GetExamWaitRespInfo;
import com.dj.health.bean.response.GetMessageListRespInfo;
import com.dj.health.bean.response.GetMoneyUrlRespInfo;
import com.dj.health.bean.response.GetMultiMetadataListRespInfo;
import com.dj.health.bean.response.GetNewsListRespInfo;
import com.dj.health.bean.response.GetPicVerifyCodeRespInfo;
import com.dj.health.bean.response.GetPrescriptionDetailRespInfo;
import com.dj.health.bean.response.GetReservationListRespInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.bean.response.GetTestReportDetailRespInfo;
import com.dj.health.bean.response.GetTimeListRespInfo;
import com.dj.health.bean.response.GetUnsettledOrderDetailRespInfo;
import com.dj.health.bean.response.H5PayResultInfo;
import com.dj.health.bean.response.PayRespInfo;
import com.dj.health.bean.response.PayStatusRespInfo;
import com.dj.health.bean.response.QueryDoctorOrDepatmentRespInfo;
import com.dj.health.bean.response.RegisterResponseInfo;
import com.dj.health.bean.response.SessionInfo;
import com.dj.health.bean.response.SettleRespInfo;
import com.dj.health.bean.response.SettlementReplyRespInfo;
import com.dj.health.bean.response.ShowMedicalRecordRespInfo;
import com.dj.health.bean.response.UnreadNumberRespInfo;
import com.dj.health.bean.response.WaitTipsRespInfo;
import com.dj.health.bean.response.WentipsResponseInfo;
import com.dj.health.bean.zndz.ZndzDiseasesInfo;
import com.dj.health.bean.zndz.ZndzPartInfo;
import com.dj.health.bean.zndz.ZndzQuestionInfo;
import com.dj.health.bean.zndz.ZndzSymptomInfo;
import com.dj.health.tools.maintenance.MaintenanceNoticeInfo;
import com.ha.cjy.common.ui.update.UpdateVersionResultInfo;
import com.squareup.okhttp.RequestBody;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.HTTP;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface ApiService {

    //获取默认问题
    @GET("/api/customservice/question")
    Observable<ResultInfo<List<CustomServiceQuestionInfo>>> getDefaultQuestion();

    //根据问题获取答案
    @POST("/api/customservice/question/{id}")
    Observable<ResultInfo<List<CustomServiceQuestionInfo>>> getQuestionAnswer(@Path("id") String id, @Body RequestBody body);

    //创建客服会话
    @POST("/api/customservice/session")
    Observable<ResultInfo<SessionInfo>> createSession();

    //新建客服消息
    @POST("/api/customservice/message")
    Observable<ResultInfo<String>> saveCustomServiceMsg(@Body RequestBody body);

    //获取客服消息
    @GET("/api/customservice/message")
    Observable<ResultInfo<GetChatResponseInfo>> getCustomServiceMsg(@QueryMap Map<String, Object> map);

    //评价客服会话
    @PUT("/api/customservice/session")
    Observable<ResultInfo<String>> submitSessionAppraise(@Body RequestBody body);

    //结束客服会话
    @HTTP(method = "DELETE", path = "/api/customservice/session", hasBody = true)
    Observable<ResultInfo<String>> finishSession(@Body RequestBody body);

    //获取当前会话是否存在
    @GET("/api/customservice/session")
    Observable<ResultInfo<SessionInfo>> getCurrentSession();


    //获取图形验证码
    @GET("/api/common/verify_code")
    Observable<ResultInfo<GetPicVerifyCodeRespInfo>> getPicVerifyCode();

    //发送短信验证码
    @POST("/api/common/sms")
    Observable<ResultInfo<String>> sendSmscode(@Body RequestBody body);

    //User-C登录
    @POST("/api/account/login")
    Observable<ResultInfo<RegisterResponseInfo>> login(@Body RequestBody body);

    //User-C退出登录
    @POST("/api/profile/logout")
    Observable<ResultInfo<String>> logout(@Body RequestBody body);

    //User-C注册
    @POST("/api/account/register")
    Observable<ResultInfo<RegisterResponseInfo>> register(@Body RequestBody body);

    //获取医院信息
    @GET("/api/Hospital/GetHospital")
    Observable<ResultInfo<String>> getHospital();

    //获取余额信息
    @GET("/api/trade/balance")
    Observable<ResultInfo<GetMoneyUrlRespInfo>> getBalance(@QueryMap Map<String, Object> map);

    //获取用户信息
    @GET("/api/profile/user")
    Observable<ResultInfo<UserInfo>> getUserInfo();


    //获取用户设置
    @GET("/api/profile/settings")
    Observable<ResultInfo<SaveUserSettinsReqInfo>> getUserSettingsStatus();


    //用户设置
    @POST("/api/profile/settings")
    Observable<ResultInfo<SaveUserSettinsReqInfo>> setUserSettings(@Body RequestBody body);

    //获取系统设置
    @GET("/api/setting")
    Observable<ResultInfo<SettingsInfo>> getSettings();

    //忘记密码
    @POST("/api/account/retrieve")
    Observable<ResultInfo<String>> findPassword(@Body RequestBody body);

    //修改密码
    @POST("/api/profile/changepwd")
    Observable<ResultInfo<String>> changePassword(@Body RequestBody body);

    //修改手机号
    @POST("/api/profile/changephone")
    Observable<ResultInfo<String>> changePhoneNumber(@Body RequestBody body);

    //刷新token
    @GET("/api/account/refresh/{refresh_token}")
    Observable<ResultInfo<RegisterResponseInfo>> getRefreshToken(@Path("refresh_token") String refreshToken);

    //获取电子健康卡二维码
    @GET("/api/doctor/profile/ehealthcard/qrcode")
    Observable<ResultInfo<GetELicenseQrcodeRespInfo>> getEHealthQrcode(@QueryMap Map<String, Object> map);

    //获取电子证照二维码
    @GET("/api/doctor/profile/elicense/qrcode")
    Observable<ResultInfo<GetELicenseQrcodeRespInfo>> getElicenseQrcode(@QueryMap Map<String, Object> map);

    //图片上传
    @Multipart
    @POST("/api/common/upload")
    Observable<ResultInfo<String>> imgUpload(@PartMap Map<String, RequestBody> map);

    //获取已结算订单列表
    @GET("/api/settlement/settled_orders")
    Observable<ResultInfo<List<SettleInfo>>> getSettledOrders(@QueryMap Map<String, Object> map);

    //获取未结算订单列表
    @GET("/api/settlement/unsettled_orders")
    Observable<ResultInfo<List<SettleInfo>>> getUnsettledOrders(@QueryMap Map<String, Object> map);

    //结算
    @POST("/api/settlement/settle")
    Observable<ResultInfo<SettleRespInfo>> settle(@Body RequestBody body);

    //获取药品说明书
    @GET("/api/drug/{id}/manual")
    Observable<ResultInfo<DrugLibDescriptionInfo>> getDrugLibManual(@Path("id") String id);

    //查询元数据
    @GET("/api/metadata/{id}")
    Observable<ResultInfo<List<BaseKeyVauleInfo>>> queryMetadata(@Path("id") String id, @QueryMap Map<String, Object> map);

    //批量查询元数据
    @GET("/api/metadata/multi/{ids}")
    Observable<ResultInfo<List<GetMultiMetadataListRespInfo>>> queryMultiMetadata(@Path("ids") String ids, @QueryMap Map<String, Object> map);

    //提交长期处方订单
    @POST("/api/chronic/order")
    Observable<ResultInfo<SubmitChronicPrescReqInfo>> submitChronicPresc(@Body RequestBody body);

    //获取长期处方订单详情
    @GET("/api/chronic/order/{id}")
    Observable<ResultInfo<SubmitChronicPrescReqInfo>> getChronicPrescInfo(@Path("id") String id);

    //取消长期处方订单
    @HTTP(method = "DELETE", path = "/api/chronic/order/{id}", hasBody = true)
    Observable<ResultInfo<String>> cancelChronicPresc(@Path("id") String id);

    //获取意见反馈URL
    @POST("/api/feedback/url")
    Observable<ResultInfo<String>> getFeedbackUrl(@Body RequestBody body);

    //校验慢病就诊人
    @GET("/api/chronic/check/{pid}")
    Observable<ResultInfo<String>> checkChronicPatient(@Path("pid") String pid);

    //获取长期处方历史列表
    @GET("/api/chronic/presc")
    Observable<ResultInfo<GetChronicPrescList>> getChronicPrescHistoryList(@QueryMap Map<String, Object> map);

    //获取长期处方订单列表
    @GET("/api/chronic/order")
    Observable<ResultInfo<GetChronicPrescList>> getChronicPrescList(@QueryMap Map<String, Object> map);

    //获取慢病列表
    @GET("/api/chronic/diseases")
    Observable<ResultInfo<List<BaseKeyVauleInfo>>> getChronicDiseaseList(@QueryMap Map<String, Object> map);

    //支付长期处方订单
    @POST("/api/chronic/payment")
    Observable<ResultInfo<PayChronicPrescRespInfo>> payChronicPresc(@Body RequestBody body);

    //生成全部病历资料URL（电子病历）
    @GET("/api/ccd/{id}")
    Observable<ResultInfo<String>> getAllMedicalUrl(@Path("id") String id, @QueryMap Map<String, Object> map);

    //获取挂号列表
    @GET("/api/reservation/patient")
    Observable<ResultInfo<GetReservationListRespInfo>> getReservationList(@QueryMap Map<String, Object> map);

    //提交挂号
    @POST("/api/reservation/patient")
    Observable<ResultInfo<ShowMedicalRecordRespInfo>> reservation(@Body RequestBody body);

    //签到
    @PUT("/api/reservation/{id}")
    Observable<ResultInfo<String>> signIn(@Path("id") String id, @Body RequestBody body);

    //获取资讯列表
    @GET("/api/info/list")
    Observable<ResultInfo<GetNewsListRespInfo>> getNewsList(@QueryMap Map<String, Object> map);

    //根据id，查资讯详情
    @GET("/api/info/{id}")
    Observable<ResultInfo<NewsInfo>> getNewsDetail(@Path("id") String id);

    //收藏资讯
    @PUT("/api/info/{id}")
    Observable<ResultInfo<String>> collectNews(@Path("id") String id);

    //获取申诉URL
    @GET("/api/appeal/clinic/{id}")
    Observable<ResultInfo<String>> getAppealUrl(@Path("id") String id, @QueryMap Map<String, Object> map);

    //获取评价列表
    @GET("/api/survey")
    Observable<ResultInfo<GetAppraiseListRespInfo>> getAppraiseList(@QueryMap Map<String, Object> map);


    //获取满意度调查URL
    @GET("/api/survey/clinic/{id}")
    Observable<ResultInfo<String>> getSurveyUrl(@Path("id") String id, @QueryMap Map<String, Object> map);

    //获取消息列表
    @GET("/api/notification")
    Observable<ResultInfo<GetMessageListRespInfo>> getMessageList(@QueryMap Map<String, Object> map);

    //设置消息已读
    @POST("/api/notification")
    Observable<ResultInfo<String>> setMessageRead(@Body RequestBody map);

    //获取消息汇总
    @GET("/api/notification/summary")
    Observable<ResultInfo<MessageSummaryInfo>> getMessageSummary();

    //获取就诊室信息
    @GET("/api/reservation/room/{id}")
    Observable<ResultInfo<GetRoomInfoRespInfo>> getRoomInfo(@Path("id") String id, @QueryMap Map<String, Object> map);

    //查询是否允许进入就诊室
    @GET("/api/reservation/room/{id}")
    Observable<ResultInfo<GetRoomInfoRespInfo>> searchIsAllowEnterRoom(@Path("id") String id, @QueryMap Map<String, Object> map);

    //提交进入就诊室
    @POST("/api/reservation/room")
    Observable<ResultInfo<String>> submitEnterRoom(@Body RequestBody body);

    //更新患者极光id
    @POST("/api/patient/jpush/refresh")
    Observable<ResultInfo<String>> getPatientJpushId(@Body RequestBody map);

    //获取电子病历详情
    @GET("/api/emr/{id}")
    Observable<ResultInfo<GetEmrDetailRespInfo>> getEmrDetail(@Path("id") String id, @QueryMap Map<String, Object> map);

    //获取电子病历列表
    @GET("/api/emrlist/{id}")
    Observable<ResultInfo<GetCheckReportListRespInfo>> getEmrList(@Path("id") String id, @QueryMap Map<String, Object> map);

    //根据记录号获取电子病历
    @GET("/api/emrhdw/{recordNo}")
    Observable<ResultInfo<GetEmrDetailRespInfo>> getEmrRecord(@Path("recordNo") String recordNo);

    //获取处方详情
    @GET("/api/prescription/{id}")
    Observable<ResultInfo<GetPrescriptionDetailRespInfo>> getPrescriptionDetail(@Path("id") String id, @QueryMap Map<String, Object> map);

    //获取慢病管理URL
    @GET("/api/cdm/h5")
    Observable<ResultInfo<MBGLInfo>> getMBGLUrl(@QueryMap Map<String, Object> map);

    //获取帮助URL
    @GET("/api/help/{inOutSign}")
    Observable<ResultInfo<String>> getHelpUrl(@Path("inOutSign") String inOutSign, @QueryMap Map<String, Object> map);

    //创建就诊人
    @POST("/api/patient")
    Observable<ResultInfo<PatientInfo>> createPatient(@Body RequestBody body);

    //获取就诊人列表
    @GET("/api/patient")
    Observable<ResultInfo<List<PatientInfo>>> getMyPaitientList(@QueryMap Map<String, Object> map);

    //上报三方厂商token
    @POST("/api/unifiedvideo/devicetoken/patient")
    Observable<ResultInfo<String>> submitDeviceToken(@Body RequestBody map);

    //获取三方厂商token
    @GET("/api/unifiedvideo/devicetoken/{id}/{type}")
    Observable<ResultInfo<String>> getDeviceToken(@Path("id") String id, @Path("type") String type);

    //获取患者IM账号
    @POST("/api/patient/im/register")
    Observable<ResultInfo<TokenInfo>> getPatientImAccount(@Body RequestBody map);

    //刷新患者IM账号token
    @POST("/api/patient/im/refresh")
    Observable<ResultInfo<TokenInfo>> getPatientToken(@Body RequestBody map);

    //获取患者就诊列表
    @GET("/api/clinic")
    Observable<ResultInfo<List<PatientInfo>>> getPatientList(@QueryMap Map<String, Object> map);

    //校验是否配送
    @POST("/api/settlement/check")
    Observable<ResultInfo<DeliveryInfo>> getIsDelivery(@Body RequestBody body);

    //保存病历
    @POST("/api/clinic")
    Observable<ResultInfo<String>> saveMedicalRecord(@Body RequestBody map);

    //发送聊天消息
    @POST("/api/chat")
    Observable<ResultInfo<String>> saveChat(@Body RequestBody body);

    //撤回聊天消息
    @HTTP(method = "DELETE", path = "/api/chat/{msgid}", hasBody = true)
    Observable<ResultInfo<String>> cancelChat(@Path("msgid") String msgid);

    //设置聊天消息已读
    @PUT("/api/chat/{id}/read")
    Observable<ResultInfo<String>> readChat(@Path("id") String id);

    //获取聊天记录
    @GET("/api/chat")
    Observable<ResultInfo<GetChatResponseInfo>> getChat(@QueryMap Map<String, Object> map);

    //获取聊天未读数
    @GET("/api/chat/unreads")
    Observable<ResultInfo<List<UnreadNumberRespInfo>>> getUnreadNumber(@QueryMap Map<String, Object> map);

    //呼叫患者
    @PUT("/api/clinic/{id}")
    Observable<ResultInfo<String>> callPatient(@Path("id") String id, @Body RequestBody format);

    //拒绝接诊
    @POST("/api/clinic/reject")
    Observable<ResultInfo<String>> rejectSeen(@Body RequestBody body);

    //查询病历详情
    @GET("/api/clinic/{id}")
    Observable<ResultInfo<ShowMedicalRecordRespInfo>> findMedicalRecord(@Path("id") String id, @QueryMap Map<String, Object> map);

    //获取余额支付URL
    @GET("/api/reservation/balance/{id}")
    Observable<ResultInfo<GetMoneyUrlRespInfo>> getMoneyUrl(@Path("id") String id, @QueryMap Map<String, Object> map);

    //提交病历
    @POST("/api/clinic/save")
    Observable<ResultInfo<ShowMedicalRecordRespInfo>> saveMedical(@Body RequestBody map);

    //查询挂号详情
    @GET("/api/reservation/{id}")
    Observable<ResultInfo<ShowMedicalRecordRespInfo>> findReservationDetail(@Path("id") String id, @QueryMap Map<String, Object> map);

    //获取地址列表
    @GET("/api/address")
    Observable<ResultInfo<List<AddressInfo>>> getAddressList();

    //保存地址
    @POST("/api/address")
    Observable<ResultInfo<String>> saveAddress(@Body RequestBody body);

    //获取行政区划
    @GET("/api/address/xzqh")
    Observable<ResultInfo<String>> getArea(@QueryMap Map<String, Object> map);

    //设置默认就诊人
    @PUT("/api/patient/{id}")
    Observable<ResultInfo<String>> setDefaultPatient(@Path("id") String id, @Body RequestBody map);

    //删除就诊人
    @HTTP(method = "DELETE", path = "/api/patient/{id}", hasBody = true)
    Observable<ResultInfo<String>> deletePatient(@Path("id") String id, @Body RequestBody format);

    /**
     * Fetches the report list. The only input is the query map, so the caller's map entries alone
     * choose which reports come back. The result is decoded into GetCheckReportListRespInfo, the
     * same type getEmrList uses. A change to that type therefore affects how both lists are
     * parsed.
     */
    @GET("/api/reports")
    Observable<ResultInfo<GetCheckReportListRespInfo>> getReportList(@QueryMap Map<String, Object> map);

    /**
     * Unlike most detail calls in this interface, this one takes no path id. The report to load is
     * named only by the caller's query map entries, sent to /api/reports/exam/detail. The reply is
     * decoded as GetCheckReportDetailRespInfo.
     */
    @GET("/api/reports/exam/detail")
    Observable<ResultInfo<GetCheckReportDetailRespInfo>> getCheckReportDetail(@QueryMap Map<String, Object> map);


    /**
     * This call is built the same way as getCheckReportDetail and also takes only a query map. The
     * two differ in the lis path segment and in the GetTestReportDetailRespInfo result type, so
     * the method the caller picks decides which detail structure the reply is parsed into.
     */
    @GET("/api/reports/lis/detail")
    Observable<ResultInfo<GetTestReportDetailRespInfo>> getTestReportDetail(@QueryMap Map<String, Object> map);


    //解析电子证照二维码
    @GET("/api/doctor/profile/elicense/analysis")
    Observable<ResultInfo<ELicenseInfo>> analysisElicenseQrcode(@QueryMap Map<String, Object> map);

    //解析电子健康卡二维码
    @GET("/api/doctor/profile/elicense/analysis")
    Observable<ResultInfo<EHealthCardInfo>> analysisEHealthQrcode(@QueryMap Map<String, Object> map);

    //查询药品详情
    @GET("/api/drug/{id}")
    Observable<ResultInfo<DrugLibInfo>> getDrugLibDetail(@Path("id") String id);

    //查询药品分类
    @GET("/api/drug/category")
    Observable<ResultInfo<List<ChildrenFirstInfo>>> getDrugLibCategoryList();

    //查询药品列表
    @GET("/api/drug/list")
    Observable<ResultInfo<GetDrugLibListRespInfo>> getDrugLibList(@QueryMap Map<String, Object> map);

    //删除地址
    @HTTP(method = "DELETE", path = "/api/address/{id}", hasBody = true)
    Observable<ResultInfo<String>> deleteAddress(@Path("id") String id, @Body RequestBody map);

    //编辑地址
    @PUT("/api/address/{id}")
    Observable<ResultInfo<String>> editAddress(@Path("id") String id, @Body RequestBody map);

    //取消挂号
    @HTTP(method = "DELETE", path = "/api/reservation/{id}", hasBody = true)
    Observable<ResultInfo<String>> cancelReservation(@Path("id") String id, @Body RequestBody format);

    //取消挂号
    @HTTP(method = "DELETE", path = "/ihospital/resv/{order_no}", hasBody = true)
    Observable<ResultInfo<CancelResvResponseInfo>> cancelReservationNew(@Path("order_no") String orderNo, @Body RequestBody map);

    //查询是否有未完成的就诊单
    @GET("api/reservation/notfinish")
    Observable<ResultInfo<List<ReservationInfo>>> getUnFinishReservationList();

    //创建常用语
    @POST("/api/phrase")
    Observable<ResultInfo<String>> addPhrase(@Body RequestBody map);

    //查询常用语
    @GET("/api/phrase")
    Observable<ResultInfo<List<PhraseInfo>>> getPhraseList(@QueryMap Map<String, Object> map);

    //删除常用语
    @HTTP(method = "DELETE", path = "/api/phrase/{id}")
    Observable<ResultInfo<String>> deletePhrase(@Path("id") String id);

    //修改常用语
    @PUT("/api/phrase/{id}")
    Observable<ResultInfo<String>> editPhrase(@Path("id") String id, @Body RequestBody map);

    //初始化人脸认证
    @POST("/api/face/certify")
    Observable<ResultInfo<FaceCertifyInfo>> initFaceCertify(@Body RequestBody body);

    //获取最新版本信息
    @GET("/api/app/update")
    Observable<ResultInfo<UpdateVersionResultInfo>> updateVersion();

    //查询人脸认证结果
    @GET("/api/face/certify")
    Observable<ResultInfo<String>> getFaceCertifyResult(@QueryMap Map<String, Object> map);

    //关注医生
    @POST("/api/collection/doctor")
    Observable<ResultInfo<FocusRequestInfo>> focus(@Body RequestBody body);

    //医生个人信息
    @GET("/api/doctor/profile")
    Observable<ResultInfo<DoctorEditInfo>> getDoctorInfo();

    //获取科室列表
    @GET("/api/dept")
    Observable<ResultInfo<GetDepartmentListRespInfo>> getDepartmentList(@QueryMap Map<String, Object> map);

    //医生工作统计信息网页
    @GET("/api/admin/statement/url")
    Observable<ResultInfo<String>> getDoctorWorkInfo();

    //查询医生列表
    @GET("/api/doctor")
    Observable<ResultInfo<GetDoctorListRespInfo>> getDoctorList(@QueryMap Map<String, Object> map);

    //查询当前医生设置
    @GET("/api/shift/setting")
    Observable<ResultInfo<DoctorSettingInfo>> getDoctorSetting();

    //更新医生个人信息
    @PUT("/api/doctor/profile")
    Observable<ResultInfo<String>> editDoctorInfo(@Body RequestBody map);

    //获取待编辑的就诊人信息
    @GET("/api/MyPatient/Edit")
    Observable<ResultInfo<CreatePatientReqInfo>> getEditPatient(@QueryMap Map<String, Object> map);

    //查询就诊人列表
    @GET("/api/clinic")
    Observable<ResultInfo<GetDoctorPatientListRespInfo>> getDoctorPatientList(@QueryMap Map<String, Object> map);

    //查询病历
    @GET("/api/clinic/{id}")
    Observable<ResultInfo<ShowMedicalRecordRespInfo>> showMedicalRecord(@Path("id") String id, @QueryMap Map<String, Object> map);

    //保存医生默认设置
    @POST("/api/shift/setting")
    Observable<ResultInfo<String>> setDoctorSetting(@Body RequestBody map);

    //排班汇总查询
    @GET("/api/clinic/summary")
    Observable<ResultInfo<List<DoctorPlanInfo>>> getSummaryList();

    //排班汇总查询
    @GET("/api/clinic/summary")
    Observable<ResultInfo<List<ShiftSummaryInfo>>> getDoctorShiftPlan();

    //查询就诊室信息
    @GET("/api/clinic/room")
    Observable<ResultInfo<GetRoomInfoRespInfo>> getCurrentRoomInfo();

    //呼叫
    @PUT("/api/clinic/{id}")
    Observable<ResultInfo<String>> callAction(@Path("id") String id, @Body RequestBody format);

    //获取就诊室信息
    @GET("/api/clinic/room/{id}")
    Observable<ResultInfo<GetRoomInfoRespInfo>> getRoomInfoById(@Path("id") String id, @QueryMap Map<String, Object> map);

    //更新医生极光id
    @POST("/api/doctor/jpush/refresh")
    Observable<ResultInfo<String>> getDoctorJpushId(@Body RequestBody format);

    //医生登录
    @POST("/api/doctor/account/login")
    Observable<ResultInfo<RegisterResponseInfo>> loginByDoctor(@Body RequestBody format);

    //医生退出登录
    @POST("/api/doctor/account/logout")
    Observable<ResultInfo<String>> doctorLogout(@Body RequestBody format);

    //医生修改密码
    @POST("/api/doctor/account/changepwd")
    Observable<ResultInfo<String>> doctorChangePassword(@Body RequestBody body);

    //医生刷新token
    @GET("/api/doctor/account/refresh/{refresh_token}")
    Observable<ResultInfo<RegisterResponseInfo>> getDoctorRefreshToken(@Path("refresh_token") String refreshToken);

    //查询医生或科室
    @GET("/api/doctor/dept")
    Observable<ResultInfo<QueryDoctorOrDepatmentRespInfo>> queryDoctorOrDepartment(@QueryMap Map<String, Object> map);

    //添加好友
    @POST("/api/friendship")
    Observable<ResultInfo<FocusRequestInfo>> addFriend(@Body RequestBody format);

    //获取好友列表
    @GET("/api/friendship")
    Observable<ResultInfo<GetDoctorListRespInfo>> getFriendshipList(@QueryMap Map<String, Object> map);

    //获取关注列表
    @GET("/api/collection/doctor")
    Observable<ResultInfo<GetDoctorListRespInfo>> getFocusList(@QueryMap Map<String, Object> map);

    //获取电子证照
    @POST("/api/doctor/profile/elicense")
    Observable<ResultInfo<ELicenseInfo>> getElicense(@Body RequestBody body);

    //获取电子健康卡
    @POST("/api/doctor/profile/ehealthcard")
    Observable<ResultInfo<EHealthCardInfo>> getEHealth(@Body RequestBody body);

    //刷新医生IM账号token
    @POST("/api/doctor/im/refresh")
    Observable<ResultInfo<TokenInfo>> getDoctorToken(@Body RequestBody body);

    //获取医生IM账号
    @POST("/api/doctor/im/register")
    Observable<ResultInfo<TokenInfo>> getDocotorImAccount(@Body RequestBody format);

    //获取当天的就诊报表
    @GET("/api/charts/today_data")
    Observable<ResultInfo<TotalFeeInfo>> getTodayData();

    //获取时间类型
    @GET("/api/charts/timetype")
    Observable<ResultInfo<List<TypeTimeInfo>>> getTimeType();

    //获取时间类型对应的数据
    @GET("/api/charts/charts_data")
    Observable<ResultInfo<GetChartDataRespInfo>> getChartsData(@QueryMap Map<String, Object> map);


    //获取症状问题
    @GET("/api/zndz/{gender}/symptom/{symptom_id}/questions")
    Observable<ResultInfo<List<ZndzQuestionInfo>>> getZndzQuestions(@Path("gender") String gender,
                                                                    @Path("symptom_id") String symptomId, @QueryMap Map<String, Object> map);

    //获取症状相关疾病
    @GET("/api/zndz/symptom/{symptom_id}/diseases")
    Observable<ResultInfo<List<ZndzDiseasesInfo>>> getZndzDiseases(@Path("symptom_id") String symptomId, @QueryMap Map<String, Object> map);

    //人体部位
    @GET("/api/zndz/{gender}/parts")
    Observable<ResultInfo<List<ZndzPartInfo>>> getZndzParts(@Path("gender") String gender, @QueryMap Map<String, Object> map);

    //选择部位回答症状
    @GET("/api/zndz/{gender}/part/{part_id}/symptom")
    Observable<ResultInfo<List<ZndzSymptomInfo>>> getZndzSymptom(@Path("gender") String gender, @Path("part_id") String partId, @QueryMap Map<String, Object> map);

    //获取导诊推荐科室
    @GET("/api/zndz/{gender}/symptom/{symptom_id}/dept")
    Observable<ResultInfo<List<ZndzResultInfo>>> getZndzResult(@Path("gender") String gender, @Path("symptom_id") String symptomId, @QueryMap Map<String, Object> map);

    //获取检查申请列表
    @GET("/api/exam/requests")
    Observable<ResultInfo<List<ExamAppointsInfo>>> getExamRequests(@QueryMap Map<String, Object> map);

    //获取检查申请详情
    @GET("/api/exam/requests/{id}/detail")
    Observable<ResultInfo<ExamAppointsInfo>> getExamRequestDetail(@Path("id") String id, @QueryMap Map<String, Object> map);

    //取消检查预约
    @HTTP(method = "DELETE", path = "/api/exam/appointments/{requestId}", hasBody = true)
    Observable<ResultInfo<ExamAppointsInfo>> cancelExamAppointment(@Path("requestId") String requestId, @Body RequestBody map);

    //提交检查预约
    @POST("/api/exam/appointments")
    Observable<ResultInfo<ExamAppointsInfo>> submitExamAppointment(@Body RequestBody body);

    //修改检查预约
    @PUT("/api/exam/appointments")
    Observable<ResultInfo<ExamAppointsInfo>> editExamAppointment(@Body RequestBody map);

    //获取末次月经
    @GET("/api/exam/gestational/lastmenses")
    Observable<ResultInfo<LastmensesInfo>> getExamGestationalLastmenses(@QueryMap Map<String, Object> map);

    //设置末次月经
    @POST("/api/exam/gestational/lastmenses")
    Observable<ResultInfo<LastmensesInfo>> setExamGestationalLastmenses(@Body RequestBody body);

    //获取孕周信息
    @GET("/api/exam/gestational")
    Observable<ResultInfo<LastmensesInfo>> getExamGestational(@QueryMap Map<String, Object> map);

    //获取预约列表
    @GET("/api/mzyy")
    Observable<ResultInfo<List<MzyyReservationInfo>>> getMzyyList(@QueryMap Map<String, Object> map);

    //获取预约详情
    @GET("/api/mzyy/{id}")
    Observable<ResultInfo<MzyyReservationInfo>> getMzyyDetail(@Path("id") String id, @QueryMap Map<String, Object> map);

    //预约时间
    @GET("/api/mzyy/time")
    Observable<ResultInfo<List<MzyyTimeInfo>>> getMzyyTime(@QueryMap Map<String, Object> map);

    //医生排班时间
    @GET("/api/mzyy/shift")
    Observable<ResultInfo<MzyyShiftInfo>> getMzyyDoctorShift();

    //创建预约
    @POST("/api/mzyy")
    Observable<ResultInfo<MzyyReservationInfo>> submitMzyy(@Body RequestBody body);

    //删除预约
    @HTTP(method = "DELETE", path = "/api/mzyy/{id}", hasBody = true)
    Observable<ResultInfo<MzyyReservationInfo>> deleteMzyy(@Path("id") String id, @Body RequestBody map);

    //获取检查可预约日期
    @GET("/api/exam/resources/date")
    Observable<ResultInfo<List<ExamDateInfo>>> getExamDate(@QueryMap Map<String, Object> map);


    //获取检查可预约范围
    @GET("/api/exam/resources/score")
    Observable<ResultInfo<List<ExamDateInfo>>> getExamDateScope(@QueryMap Map<String, Object> map);


    //C端获取标签和时间段
    @GET("/api/time")
    Observable<ResultInfo<GetTimeListRespInfo>> queryTime(@QueryMap Map<String, Object> map);

    //获取物流路由信息
    @GET("/api/express/route")
    Observable<ResultInfo<ExpressRouteInfo>> getExpressRouteInfo(@QueryMap Map<String, Object> map);

    /**
     * This call sits beside getExpressRouteInfo and also takes only a query map. It returns the
     * payload as a plain String inside ResultInfo rather than a parsed ExpressRouteInfo, so any
     * structure in that string is left for the caller to handle.
     */
    @GET("/api/express/route_url")
    Observable<ResultInfo<String>> getExpressRouteUrl(@QueryMap Map<String, Object> map);

    //未结算订单详情
    @GET("/api/settlement/unsettled_order_detail")
    Observable<ResultInfo<GetUnsettledOrderDetailRespInfo>> getUnsettledOrderDetail(@QueryMap Map<String, Object> map);

    //已结算订单详情
    @GET("/api/settlement/settled_order_detail")
    Observable<ResultInfo<List<SettleInfo>>> getSettledOrderDetail(@QueryMap Map<String, Object> map);

    //药品订单详情
    @GET("/api/settlement/drug")
    Observable<ResultInfo<MedicineOrderInfo>> getMedicineOrderDetail(@QueryMap Map<String, Object> map);

    //药品订单列表
    @GET("/api/settlement/druglist")
    Observable<ResultInfo<List<MedicineOrderInfo>>> getMedicineOrderList(@QueryMap Map<String, Object> map);

    //充值
    @POST("/api/trade/recharge")
    Observable<ResultInfo<PayRespInfo>> charge(@Body RequestBody body);

    //挂号支付
    @POST("/api/reservation/pay")
    Observable<ResultInfo<PayRespInfo>> pay(@Body RequestBody body);

    //挂号支付完成
    @POST("/api/reservation/payDone")
    Observable<ResultInfo<String>> payDone(@Body RequestBody body);

    //查询支付结果
    @GET("/api/reservation/pay/{id}")
    Observable<ResultInfo<PayStatusRespInfo>> queryPayResult(@Path("id") String id, @QueryMap Map<String, Object> map);

    //余额支付
    @POST("/api/reservation/balance/{id}")
    Observable<ResultInfo<PayRespInfo>> payByBalance(@Path("id") String id, @Body RequestBody body);

    //获取结算回执
    @GET("/api/settlement/reply")
    Observable<ResultInfo<List<SettlementReplyRespInfo>>> getSettlementReply(@QueryMap Map<String, Object> map);

    //获取H5支付信息
    @POST("/api/payment")
    Observable<ResultInfo<H5PayInfo>> getH5PayUrl(@Body RequestBody body);

    //查询H5支付结果
    @GET("/ihospital/payment/{out_trade_no}")
    Observable<ResultInfo<H5PayResultInfo>> getH5PayResult(@Path("out_trade_no") String outTradeNo);

    //上报支付结果
    @POST("/api/payresult")
    Observable<ResultInfo<String>> payResult(@Body RequestBody body);


    //获取问诊提示
    @GET("/api/tips")
    Observable<ResultInfo<WentipsResponseInfo>> getWenTips(@QueryMap Map<String, Object> map);

    //获取候诊提示
    @GET("/api/reservation/wait/{id}")
    Observable<ResultInfo<WaitTipsRespInfo>> waitTips(@Path("id") String id, @QueryMap Map<String, Object> map);

    //获取检查候检信息
    @GET("/api/exam/requests/{id}/wait")
    Observable<ResultInfo<GetExamWaitRespInfo>> waitExam(@Path("id") String id, @QueryMap Map<String, Object> map);

    //获取维护公告
    @GET("/zsfy/maitaining.json")
    Observable<MaintenanceNoticeInfo> getMaintenanceNotice();


}
