package com.dj.drawbill.tools.http;

import com.dj.drawbill.bean.BaseKeyVauleInfo;
import com.dj.drawbill.bean.BillBean;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.ShowMedicalRecordRespInfo;
import com.dj.drawbill.bean.request.OpenDrugBillReqInfo;
import com.dj.drawbill.bean.response.GetOrderTypeItemsRespInfo;
import com.squareup.okhttp.RequestBody;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * 开单模块的接口
 */
public interface ApiService {
    //某次就诊可开的医嘱类型
    @GET("/api/clinic/ordertype/{reservationId}")
    Observable<ResultInfo<List<OrderTypeInfo>>> getOrdersByOrdertypeId(@Path("reservationId") String reservationId);

    //某医嘱类型的子类型（检查类型）
    @GET("/api/clinic/ordertype/sub/{orderType}")
    Observable<ResultInfo<List<OrderTypeInfo>>> getSubOrdersByOrdertypeId(@Path("orderType") String orderType);

    //某医嘱类型的项目，按关键字过滤
    @GET("/api/clinic/ordertype/items")
    Observable<ResultInfo<GetOrderTypeItemsRespInfo>> getItemsByOrdertype(@Query("orderType") String orderType, @Query("keyword") String keyword);

    //开单列表
    @GET("/api/clinic/bill")
    Observable<ResultInfo<List<BillBean>>> getBillList(@Query("reservationId") String reservationId, @Query("page") int page);

    //提交开单（一个或多个医嘱类型）
    @POST("/api/clinic/bill")
    Observable<ResultInfo<Object>> openOrdersByOrdertype(@Body RequestBody body);

    //修改开单
    @PUT("/api/clinic/bill/{prescNo}")
    Observable<ResultInfo<Object>> editPrescNo(@Path("prescNo") String prescNo, @Body RequestBody body);

    //开单详情
    @GET("/api/clinic/bill/{prescNo}")
    Observable<ResultInfo<OpenDrugBillReqInfo>> getPrescNoDetial(@Path("prescNo") String prescNo);

    //病历详情（患者信息）
    @GET("/api/clinic/{id}")
    Observable<ResultInfo<ShowMedicalRecordRespInfo>> findMedicalRecord(@Path("id") String id);

    //元数据
    @GET("/api/metadata/{id}")
    Observable<ResultInfo<List<BaseKeyVauleInfo>>> getBillMetadata(@Path("id") String id);

    //药品目录，按关键字过滤
    @GET("/api/drug/items")
    Observable<ResultInfo<GetOrderTypeItemsRespInfo>> getDrugInfo(@Query("orderType") String orderType, @Query("keyword") String keyword);

    //公用字典：用法route、频次frequency、剂量单位drugUnit、中药备注TcmRemark
    @GET("/api/clinic/common/{type}")
    Observable<ResultInfo<List<DrugBean>>> getCommonData(@Path("type") String type, @Query("keyword") String keyword);
}
