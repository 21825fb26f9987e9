/*
 * Binds each BillBean to one row of the bill list, choosing the text by the bill's order type. The
 * two drug types show a prescription-number caption and a dosage line built from the first order.
 * Any other or null type shows an application-number caption and only the first order's name. The
 * type name, fee, doctor caption and creation-time caption are filled the same way for every bill.
 */
package com.dj.drawbill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.drawbill.R;
import com.dj.drawbill.bean.BillBean;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.constants.Constants;
import com.ha.cjy.common.util.Util;

import java.util.List;

public class BillAdapter extends BaseQuickAdapter<BillBean, BaseViewHolder> {

    public BillAdapter() {
        this(R.layout.item_bill_list);
    }

    public BillAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillBean item) {
        if (item == null) return;

        String prescNo = item.getPrescNo();
        String orderType = item.getOrderType();
        List<DrugBean> orders = item.getOrders();

        // equalsIgnoreCase is called on the constant, so a null orderType gives false for both
        // checks and the bill falls to the application-number branch instead of throwing.
        if (Constants.ORDERTYPE_CHINESE_DRUG.equalsIgnoreCase(orderType) || Constants.ORDERTYPE_WESTERN_DRUG.equalsIgnoreCase(orderType)) {
            helper.setText(R.id.tv_number, mContext.getString(R.string.txt_medical_number, prescNo));
            if (!Util.isCollectionEmpty(orders)) {
                DrugBean drugBean = orders.get(0);
                // Only the first order is summarised even when the bill has several; for example
                // name "A", dosage 10 and unit "g" give "A 10g".
                if (Constants.ORDERTYPE_CHINESE_DRUG.equalsIgnoreCase(orderType)) {
                    helper.setText(R.id.tv_dept, drugBean.getName() + " " + drugBean.getDosage() + drugBean.getDosageUnit());
                } else {
                    helper.setText(R.id.tv_dept, drugBean.getName() + " " + drugBean.getQuantity() + drugBean.getDosageUnit() + "  " + drugBean.getFrequency() + " " + drugBean.getRoute() + " " + drugBean.getUsedDays() + "天");
                }
            } else {
                // Rows are recycled, so the text is cleared explicitly; otherwise a bill with no
                // orders would show the drug line of an earlier bill.
                helper.setText(R.id.tv_dept, "");
            }
        } else {
            helper.setText(R.id.tv_number, mContext.getString(R.string.txt_apply_number, prescNo));
            if (!Util.isCollectionEmpty(orders)) {
                DrugBean drugBean = orders.get(0);
                helper.setText(R.id.tv_dept, drugBean.getName());
            } else {
                helper.setText(R.id.tv_dept, "");
            }
        }
        helper.setText(R.id.tv_name, item.getOrderTypeName());
        // The float is concatenated directly, so 12.5f shows as "￥12.5" and 12f as "￥12.0", with
        // no fixed number of decimals.
        helper.setText(R.id.tv_fee, "￥" + item.getTotalFee());
        helper.setText(R.id.tv_doctor, mContext.getString(R.string.txt_draw_bill_doctor, item.getDoctorName()));
        helper.setText(R.id.tv_draw_bill_time, mContext.getString(R.string.txt_draw_bill_time, item.getCreationTime()));

    }

}
