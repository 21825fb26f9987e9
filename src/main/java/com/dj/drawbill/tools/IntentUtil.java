/*
 * Starts the bill module's screens (multi bill, drug and template), passing each screen's
 * parameters as Intent extras under keys from Constants. The shorter startMultiOpenBill passes a
 * null bill.
 */
package com.dj.drawbill.tools;

import android.content.Context;
import android.content.Intent;

import com.dj.drawbill.bean.BillBean;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.ui.activity.DrugActivity;
import com.dj.drawbill.ui.activity.MultiOpenBillActivity;
import com.dj.drawbill.ui.activity.TemplateActivity;

/**
 * 开单模块的界面跳转
 */
public class IntentUtil {

    /**
     * 新开单
     */
    public static void startMultiOpenBill(Context context, String reservationId, boolean isEdit) {
        startMultiOpenBill(context, reservationId, null, isEdit);
    }

    /**
     * 开单；isEdit为true时修改info这张单
     */
    public static void startMultiOpenBill(Context context, String reservationId, BillBean info, boolean isEdit) {
        Intent intent = new Intent(context, MultiOpenBillActivity.class);
        intent.putExtra(Constants.DATA_RESERVATIONID, reservationId);
        intent.putExtra(Constants.DATA_IS_EDIT, isEdit);
        // The bean goes in as an extra, so BillBean must be Parcelable or Serializable; a null
        // info is stored as a null extra.
        intent.putExtra(Constants.DATA_INFO, info);
        // No new-task flag is added, so callers should pass an Activity context; starting an
        // activity from a non-Activity context without that flag throws.
        context.startActivity(intent);
    }

    /**
     * 开药（type：Constants.MEDICINE_TYPE_WESTERN或MEDICINE_TYPE_CHINESE）
     */
    public static void startDrug(Context context, int type, String reservationId) {
        Intent intent = new Intent(context, DrugActivity.class);
        intent.putExtra(Constants.DATA_TYPE, type);
        intent.putExtra(Constants.DATA_RESERVATIONID, reservationId);
        context.startActivity(intent);
    }

    /**
     * 选择模板（type：Constants.TEMPLATE_TYPE_*，title：模板名称）
     */
    public static void startTemplate(Context context, int type, String title) {
        Intent intent = new Intent(context, TemplateActivity.class);
        intent.putExtra(Constants.DATA_TYPE, type);
        intent.putExtra(Constants.DATA_TITLE_NAME, title);
        context.startActivity(intent);
    }
}
