/*
 * Couples an order-detail view that shows a GetUnsettledOrderDetailRespInfo with a presenter bound
 * by order data, patient id and order number that handles pay.
 */
package com.dj.health.operation.inf;

import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.response.GetUnsettledOrderDetailRespInfo;

public interface ISettleDetailContract {
    interface IView{
        void setOrderDetail(GetUnsettledOrderDetailRespInfo info);
    }
    interface IPresenter extends IBasePresenter{
        void clickPay();
        void bindData(String orderData, String patientId,String orderNum);
    }
}
