/*
 * Shows one medicine order. The order passed in the intent is drawn at once, then the order detail
 * is fetched by charge flow, charge time and patient id, and a non-null result replaces orderInfo
 * and is drawn again. bindOrderData is the single drawing path and runs more than once, so it
 * clears the order rows before adding them again. It fills the amounts, the medicine rows, the
 * order-info rows taken from the express info, the express card and the receiver address, and it
 * hides the delivery parts for pickup orders. Tapping the express card asks the server for a route
 * page URL and opens either that web page or the in-app express detail screen.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.base.BaseTitleActivity;
import com.dj.health.bean.ExpressInfo;
import com.dj.health.bean.MedicineOrderInfo;
import com.dj.health.bean.SettleInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.PhoneTools;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.SystemUtils;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.Util;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 类名描述：订单详情
 */

public class MedicineOrderDetailActivity extends BaseTitleActivity {
    /**
     * Read from the intent extra data_patient_id and sent as the third argument of the order
     * detail request.
     */
    private String patientId;
    //用药信息
    private LinearLayout layoutMedicine;
    //订单信息
    private LinearLayout layoutOrder;
    //物流
    private RelativeLayout layoutExpress;
    //地址信息
    private RelativeLayout layoutAddress;
    //物流
    private TextView tvExpressTitle;
    //图标
    private ImageView ivExpressIcon;
    //带地址信息或者描述
    private LinearLayout layoutSecondContent;
    //描述信息
    private TextView tvExpressInfo;
    //物流更新时间
    private TextView tvExpressTime;
    //收货人
    private TextView tvName;
    //收货人地址
    private TextView tvAddress;
    //医院名称
    private TextView tvHosptialName;
    //电话
    private TextView btnCallPhone;
    /**
     * Sender phone from the express info of the last bound order. It stays null until an order
     * with express info is bound, and the call button passes it to the phone dialog.
     */
    private String phone;

    private TextView tvTotalMoney, tvYbFee, tvExpressFee, tvPersonTotalMoney;
    //订单信息布局
    private LinearLayout layoutOrderInfo;
    /**
     * Starts as the intent's parcelable and is replaced by the server result. requestData and the
     * express-card click both read this field rather than a copy.
     */
    private MedicineOrderInfo orderInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    public void initData() {
        super.initData();
        orderInfo = getIntent().getParcelableExtra("data_info");
        patientId = getIntent().getStringExtra("data_patient_id");
        // bindOrderData uses the views found in initView, so initView must already have run. A
        // missing extra makes bindOrderData return without drawing anything.
        bindOrderData(orderInfo);//先绑定数据
        // requestData reads orderInfo.charge_flow, so with a missing extra the field access throws
        // inside its try and only the loading dialog is closed.
        requestData();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.txt_order_detail));
        tvExpressTitle = (TextView) findViewById(R.id.tv_express_title);
        ivExpressIcon = (ImageView) findViewById(R.id.iv_icon);
        layoutSecondContent = (LinearLayout) findViewById(R.id.layout_second_content);
        tvExpressInfo = (TextView) findViewById(R.id.tv_info);
        tvExpressTime = (TextView) findViewById(R.id.tv_express_time);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvHosptialName = (TextView) findViewById(R.id.tv_hosptial_name);
        btnCallPhone = (TextView) findViewById(R.id.btn_call_phone);
        tvTotalMoney = (TextView) findViewById(R.id.tv_med_total_money);
        tvYbFee = (TextView) findViewById(R.id.tv_med_ybk_pay);
        tvExpressFee = (TextView) findViewById(R.id.tv_express_fee);
        tvPersonTotalMoney = (TextView) findViewById(R.id.tv_personal_pay);
        //用药信息
        layoutMedicine = (LinearLayout) findViewById(R.id.layout_medicine_detail);
        //订单信息
        layoutOrder = (LinearLayout) findViewById(R.id.layout_order_detail);
        layoutOrderInfo = (LinearLayout) findViewById(R.id.layout_order_info);
        layoutExpress = (RelativeLayout) findViewById(R.id.layout_express);
        layoutAddress = (RelativeLayout) findViewById(R.id.layout_address);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the phone field at click time, so it gets the number from the latest bind,
                // including the server refresh.
                PhoneTools.showPhoneDialog(MedicineOrderDetailActivity.this, R.layout.activity_order_detail, phone);
            }
        });
        layoutExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field as it is at click time, so after the server reply the refreshed
                // order is used.
                requestExpressRouteUrl(orderInfo);
            }
        });
    }

    //请求网络
    private void requestData() {
        try {
            // The dialog is closed in onNext, in onError and in the catch. onCompleted does
            // nothing.
            LoadingDialog.showDialog(this);
            HttpUtil.getMedicineOrderDetail(orderInfo.charge_flow, orderInfo.charge_time, patientId)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LoadingDialog.dismissDialog();
                            e.printStackTrace();

                        }

                        @Override
                        public void onNext(Object o) {
                            LoadingDialog.dismissDialog();
                            ResultInfo resultInfo = (ResultInfo) o;
                            if (resultInfo != null && resultInfo.result != null) {
                                // The field is overwritten only when a result arrives; otherwise
                                // the screen and the express click keep the intent data.
                                orderInfo = (MedicineOrderInfo) resultInfo.result;
                                bindOrderData(orderInfo);
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when building or subscribing the request throws, for example on a null
            // orderInfo.
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    //获取物流详情
    private void requestExpressRouteUrl(final MedicineOrderInfo item) {
        try {
            // With no express info or no express order id there is no request and no dialog, so
            // the tap does nothing.
            if (item == null || item.express_info == null) {
                return;
            }
            String expressOrderId = item.express_info.express_order_id;
            if (StringUtil.isEmpty(expressOrderId)) {
                return;
            }
            LoadingDialog.showDialog(this);
            HttpUtil.getExpressRouteUrl(expressOrderId)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LoadingDialog.dismissDialog();
                        }

                        @Override
                        public void onNext(Object o) {
                            LoadingDialog.dismissDialog();
                            ResultInfo resultInfo = (ResultInfo) o;
                            String url = (String) resultInfo.result;
                            // An empty URL falls back to the in-app express detail screen for this
                            // order. Otherwise the URL opens in a web page titled as the express
                            // detail.
                            if (StringUtil.isEmpty(url)) {
                                IntentUtil.startExpressDetail(MedicineOrderDetailActivity.this, item);
                            } else {
                                IntentUtil.startWeb(MedicineOrderDetailActivity.this, "物流详情", url);
                            }
                        }
                    });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name, and a null order returns with nothing
     * changed.
     */
    private void bindOrderData(MedicineOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        // Pickup orders (take_med_way "1") hide the express, address and order-info blocks. Any
        // other value shows express and address but leaves the order-info block to the express
        // check at the end.
        if ("1".equals(orderInfo.take_med_way)) {//选择到店取药
            layoutExpress.setVisibility(View.GONE);
            layoutAddress.setVisibility(View.GONE);
            layoutOrderInfo.setVisibility(View.GONE);
        } else {
            layoutExpress.setVisibility(View.VISIBLE);
            layoutAddress.setVisibility(View.VISIBLE);
        }
        setAmountUI(orderInfo);
        //订单信息
        if (layoutOrder.getChildCount() > 0) {
            layoutOrder.removeAllViews();
        }
        // The row labels come from a string-array resource as ids, and each label becomes one row
        // below.
        int[] itemTexts = Util.getStringConfig(this, R.array.orderinfo_item_texts);
        final List<String> values = new ArrayList<>();
        final ExpressInfo expressInfo = orderInfo.express_info;
        if (expressInfo != null) {
            phone = expressInfo.sender_phone;
            // Values go in a fixed order that must match the label array. Index 0 is the express
            // order id, which is the only row that can get a copy button.
            values.add(expressInfo.express_order_id);
            values.add(expressInfo.order_time);
            values.add(expressInfo.pay_type);
            values.add(expressInfo.express_type);
            values.add(expressInfo.send_time);
            //物流
            setExpressUI(expressInfo);
            //地址
            setAddress(expressInfo);
        } else {
            // Five empty values keep the same value count when the order has no express info.
            values.add("");
            values.add("");
            values.add("");
            values.add("");
            values.add("");
        }
        //药品信息
        bindMedicineData(orderInfo.items);
        // A label beyond values.size() still gets a row but no value, and its copy button keeps
        // the layout's own visibility. For example, six labels give rows 0 to 4 with values and
        // row 5 with only a label.
        int length = itemTexts.length;
        for (int i = 0; i < length; i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.view_order_info_item, null);
            TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            TextView tvValue = (TextView) itemView.findViewById(R.id.tv_value);
            TextView btnCopy = (TextView) itemView.findViewById(R.id.btn_copy);
            tvTag.setText(getString(itemTexts[i]));
            if (i <= values.size() - 1) {
                final String content = values.get(i);
                tvValue.setText(content);
                if (i == 0) {//订单编号，需要复制功能
                    boolean isEmpty = StringUtil.isEmpty(content);
                    if (!isEmpty) {
                        btnCopy.setVisibility(View.VISIBLE);
                        btnCopy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SystemUtils.copyText(MedicineOrderDetailActivity.this, content);
                                ToastUtil.showToast(MedicineOrderDetailActivity.this, "复制成功");
                            }
                        });
                    } else {//为空
                        btnCopy.setVisibility(View.GONE);
                    }
                } else {
                    btnCopy.setVisibility(View.GONE);
                }
            }
            layoutOrder.addView(itemView);
        }
        // This runs after the pickup branch, so an order with a non-empty express id shows
        // layoutOrderInfo again whatever take_med_way is. With no express info, the title and
        // these blocks keep their earlier state.
        if (orderInfo.express_info != null) {//有物流信息
            if (StringUtil.isEmpty(orderInfo.express_info.express_order_id)) {
                tvExpressTitle.setText("暂无物流信息");
                layoutSecondContent.setVisibility(View.GONE);
                layoutOrderInfo.setVisibility(View.GONE);
            } else {
                tvExpressTitle.setText(orderInfo.status_name);
                layoutSecondContent.setVisibility(View.VISIBLE);
                layoutOrderInfo.setVisibility(View.VISIBLE);
                ivExpressIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    //用药信息数据
    private void bindMedicineData(List<SettleInfo> items) {
        // A null or empty list returns before clearing, so medicine rows from an earlier bind stay
        // on screen.
        if (com.dj.health.utils.Util.isCollectionEmpty(items)) {
            return;
        }
        int length = items.size();
        if (layoutMedicine.getChildCount() > 0) {
            layoutMedicine.removeAllViews();
        }
        for (int i = 0; i < length; i++) {
            layoutMedicine.addView(createMedicineView(items.get(i)));
        }
    }

    private View createMedicineView(SettleInfo medicineInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_medicine, null);
        TextView tvName, tvUnit, tvMoney;
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        tvMoney = (TextView) view.findViewById(R.id.tv_fee);
        tvName.setText(medicineInfo.item_name);
        // Spec and unit are joined with a slash, e.g. spec 0.25g and unit box show as 0.25g/box.
        tvUnit.setText(medicineInfo.item_spec + "/" + medicineInfo.unit);
        // The quantity is passed with a leading <br>, which Html.fromHtml turns into a line break.
        // So a quantity of 3 puts x3 on its own line under the price.
        tvMoney.setText(Html.fromHtml(getString(R.string.txt_custom_count_price, "￥", medicineInfo.price, "<br>x" + medicineInfo.quantity)));
        return view;
    }

    //订单金额UI设置
    private void setAmountUI(MedicineOrderInfo medicineInfo) {
        // Each amount gets the ￥ sign only when it is non-empty, so a missing amount is formatted
        // with no sign.
        tvTotalMoney.setText(Html.fromHtml(getString(R.string.txt_custom_single_money, StringUtil.isEmpty(medicineInfo.amount) ? "" : "￥", medicineInfo.amount)));
        tvYbFee.setText(Html.fromHtml(getString(R.string.txt_custom_single_money, StringUtil.isEmpty(medicineInfo.ybAmount) ? "" : "￥", medicineInfo.ybAmount)));
        tvExpressFee.setText(Html.fromHtml(getString(R.string.txt_custom_single_money, StringUtil.isEmpty(medicineInfo.expressAmount) ? "" : "￥", medicineInfo.expressAmount)));
        // The personal-pay line shows amount, the same field as the total, but with the
        // total-money format.
        tvPersonTotalMoney.setText(Html.fromHtml(getString(R.string.txt_custom_total_money, StringUtil.isEmpty(medicineInfo.amount) ? "" : "￥", medicineInfo.amount)));
    }

    //物流
    private void setExpressUI(ExpressInfo expressInfo) {
        // Fills the sender organisation, and the remark and accept time of the express route.
        tvHosptialName.setText(expressInfo.sender_org);
        ExpressInfo.ExpressRouteBean expressRoute = expressInfo.express_route;
        tvExpressInfo.setText(expressRoute.remark);
        tvExpressTime.setText(expressRoute.accept_time);
    }

    private void setAddress(ExpressInfo expressInfo) {
        if (expressInfo == null) {
            return;
        }
        tvName.setText(expressInfo.addressee + " " + expressInfo.phone);
        // Province, city, county and street are joined with no separator between them.
        String address = expressInfo.province + expressInfo.city + expressInfo.county + expressInfo.address;
        tvAddress.setText(address);
    }

}
