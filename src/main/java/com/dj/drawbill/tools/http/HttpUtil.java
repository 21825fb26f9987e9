/*
 * Calls the bill module's REST endpoints through the ApiService that LoadApiServiceHelper returns,
 * composing each Observable with MyTransformerUtil.applySchedulersNoVerify. Most methods pass
 * their arguments straight through. The submit and edit calls first wrap the orders together with
 * a reservation id in OpenOrdersByOrdertypeReqInfo and turn that into a JSON body. openDrugBill is
 * a single-order shortcut that sets the order type and reuses openOrdersByOrdertype.
 */
package com.dj.drawbill.tools.http;

import com.dj.drawbill.bean.BaseKeyVauleInfo;
import com.dj.drawbill.bean.BillBean;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.ShowMedicalRecordRespInfo;
import com.dj.drawbill.bean.request.OpenDrugBillReqInfo;
import com.dj.drawbill.bean.request.OpenOrdersByOrdertypeReqInfo;
import com.dj.drawbill.bean.response.GetOrderTypeItemsRespInfo;
import com.dj.health.tools.http.MyTransformerUtil;
import com.ha.cjy.common.util.JsonUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 开单模块的接口调用。结果经应用的MyTransformerUtil：请求在IO线程，结果回到主线程，失败时提示。
 * JSON请求体在调用时生成，之后对传入对象的修改不影响请求
 */
public class HttpUtil {
    /**
     * The media type for every request body; parse runs once, when the class loads.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by the submit and edit calls, so both send the wrapper object in the same JSON form.
     */
    private static RequestBody createBody(Object object) {
        return RequestBody.create(JSON, JsonUtil.objectToString(object));
    }

    /**
     * 某次就诊可开的医嘱类型
     */
    public static Observable<ResultInfo<List<OrderTypeInfo>>> getOrdersByOrdertypeId(String reservationId) throws Exception {
        // loadApiService is called on every request, so each call uses whatever service the helper
        // supplies at that moment.
        return LoadApiServiceHelper.loadApiService().getOrdersByOrdertypeId(reservationId)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 某医嘱类型的子类型（检查类型）
     */
    public static Observable<ResultInfo<List<OrderTypeInfo>>> getSubOrdersByOrdertypeId(String orderType) throws Exception {
        return LoadApiServiceHelper.loadApiService().getSubOrdersByOrdertypeId(orderType)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 某医嘱类型的项目，按关键字过滤
     */
    public static Observable<ResultInfo<GetOrderTypeItemsRespInfo>> getItemsByOrdertype(String orderType, String keyword) throws Exception {
        return LoadApiServiceHelper.loadApiService().getItemsByOrdertype(orderType, keyword)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 开单列表
     */
    public static Observable<ResultInfo<List<BillBean>>> getBillList(String reservationId, int page) throws Exception {
        return LoadApiServiceHelper.loadApiService().getBillList(reservationId, page)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 提交开单：每个医嘱类型一份
     */
    public static Observable<ResultInfo<Object>> openOrdersByOrdertype(int reservationId, List<OpenDrugBillReqInfo> orders) throws Exception {
        // The wrapper carries one reservation id for all orders, while each order in the list
        // keeps its own orderType.
        OpenOrdersByOrdertypeReqInfo requestInfo = new OpenOrdersByOrdertypeReqInfo();
        requestInfo.reservationId = reservationId;
        requestInfo.orders = orders;
        return LoadApiServiceHelper.loadApiService().openOrdersByOrdertype(createBody(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 提交某一医嘱类型的开单，与openOrdersByOrdertype同一接口；orderType写入reqInfo
     */
    public static Observable<ResultInfo<Object>> openDrugBill(String orderType, OpenDrugBillReqInfo reqInfo) throws Exception {
        // Overwrites the caller's orderType in place, so the passed reqInfo stays changed even if
        // the request later fails.
        reqInfo.orderType = orderType;
        List<OpenDrugBillReqInfo> orders = new ArrayList<>();
        orders.add(reqInfo);
        // The reservation id comes from the order itself: an order with reservationId 15 becomes a
        // one-element orders list posted with reservationId 15.
        return openOrdersByOrdertype(reqInfo.reservationId, orders);
    }

    /**
     * 修改开单
     */
    public static Observable<ResultInfo<Object>> editPrescNo(String prescNo, int reservationId, List<OpenDrugBillReqInfo> orders) throws Exception {
        // Uses the same wrapper as submitting; only the PUT method and the prescNo path segment
        // differ.
        OpenOrdersByOrdertypeReqInfo requestInfo = new OpenOrdersByOrdertypeReqInfo();
        requestInfo.reservationId = reservationId;
        requestInfo.orders = orders;
        return LoadApiServiceHelper.loadApiService().editPrescNo(prescNo, createBody(requestInfo))
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 开单详情
     */
    public static Observable<ResultInfo<OpenDrugBillReqInfo>> getPrescNoDetial(String prescNo) throws Exception {
        return LoadApiServiceHelper.loadApiService().getPrescNoDetial(prescNo)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 病历详情（患者信息）
     */
    public static Observable<ResultInfo<ShowMedicalRecordRespInfo>> findMedicalRecord(String reservationId) throws Exception {
        // The reservation id fills the id path segment of the medical record endpoint.
        return LoadApiServiceHelper.loadApiService().findMedicalRecord(reservationId)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 元数据，例如TransTool（跑片方式）
     */
    public static Observable<ResultInfo<List<BaseKeyVauleInfo>>> getBillMetadata(String id) throws Exception {
        // id picks which metadata list comes back as code and name pairs.
        return LoadApiServiceHelper.loadApiService().getBillMetadata(id)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 药品目录，按关键字过滤
     */
    public static Observable<ResultInfo<GetOrderTypeItemsRespInfo>> getDrugInfo(String orderType, String keyword) throws Exception {
        return LoadApiServiceHelper.loadApiService().getDrugInfo(orderType, keyword)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }

    /**
     * 公用字典：route、frequency、drugUnit、TcmRemark
     */
    public static Observable<ResultInfo<List<DrugBean>>> getCommonData(String type, String keyword) throws Exception {
        // type picks the dictionary and keyword filters it; entries come back as DrugBean items.
        return LoadApiServiceHelper.loadApiService().getCommonData(type, keyword)
                .compose(MyTransformerUtil.applySchedulersNoVerify());
    }
}
