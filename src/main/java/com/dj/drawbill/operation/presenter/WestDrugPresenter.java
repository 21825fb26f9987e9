/*
 * Runs a western-drug prescription screen. It keeps a working list of order entries, lets the user
 * fill one entry from pick lists for drug, administration route and frequency, and submits the
 * list as a bill. Each pick list is fetched through HttpUtil on its first click and cached.
 * Keyword searches rebind the open dialog and leave the cache alone. bindView must supply a
 * WestDrugProjectView before any picker, add or validation call, and bindData sets the order type
 * used by drug fetches and the submit. EventBus delivers search and remove events once
 * subscriber() has registered, and this class posts events when a prescription loads, an entry is
 * added and a bill is submitted.
 */
package com.dj.drawbill.operation.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dj.drawbill.R;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.ShowMedicalRecordRespInfo;
import com.dj.drawbill.bean.request.OpenDrugBillReqInfo;
import com.dj.drawbill.bean.response.GetOrderTypeItemsRespInfo;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.constants.Event;
import com.dj.drawbill.operation.inf.IDrugContract;
import com.dj.drawbill.tools.http.HttpUtil;
import com.dj.drawbill.tools.http.ResultInfo;
import com.dj.drawbill.utils.ParcelHelper;
import com.dj.drawbill.views.dialog.SelectDrugProjectDialog;
import com.dj.drawbill.views.view.WestDrugProjectView;
import com.ha.cjy.common.ui.base.BaseView;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.ScreenUtil;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.Util;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class WestDrugPresenter implements IDrugContract.IPresenter {
    /**
     * Host screen, used to finish the activity and to show the total price and patient info.
     */
    private IDrugContract.IView mView;
    private Context context;
    /**
     * Set only by bindView, and only for a WestDrugProjectView; most methods dereference it
     * without a null check.
     */
    private WestDrugProjectView westDrugProjectView;
    /**
     * Request body for the submit, created lazily and reused, with the reservation ID reapplied on
     * each createReqInfo call.
     */
    private OpenDrugBillReqInfo reqInfo;
    /**
     * Parsed to an int in createReqInfo; a value that does not parse, including this default,
     * leaves the ID on reqInfo unchanged.
     */
    private String reservationId = "";
    /**
     * These three dialogs are kept so that later search results can be rebound into the dialog
     * that is already on screen.
     */
    private SelectDrugProjectDialog selectDrugDialog;
    private SelectDrugProjectDialog selectDrugRouteDialog;
    private SelectDrugProjectDialog selectDrugFrequencyDialog;
    /**
     * Last search text; an empty keyword makes a search restore the cached full list instead of
     * calling the server.
     */
    private String keyword = "";
    /**
     * Only a value set before bindData triggers loading an existing prescription.
     */
    private String prescNo;
    /**
     * Comes from the bound OrderTypeInfo; requestFrequency's parameter of the same name hides it
     * inside that method.
     */
    private String orderType;
    /**
     * Entries of the bill being built; the duplicate check, the total, clickAdd, clickRemove and
     * submit all work on this same list.
     */
    private List<DrugBean> orders = new ArrayList<>();
    /**
     * Index, in its cache list, of the last item picked for each kind, with -1 meaning none; it is
     * used to clear that item's select flag.
     */
    int drugPostion = -1;
    int drugRoutePostion = -1;
    int drugFrequencyPostion = -1;
    private List<DrugBean> drugDatas = new ArrayList<>();//药品列表
    private List<DrugBean> drugRouteDatas = new ArrayList<>();//给药方式
    private List<DrugBean> drugFrequencyDatas = new ArrayList<>();//用药频率
    /**
     * A single search-result holder shared by the drug, route and frequency searches, so it only
     * holds the latest response.
     */
    private List<DrugBean> searchDrugDatas = new ArrayList<>();//搜索结果列表
    /**
     * Entry handed in by setDrugData; on save, clickAdd replaces this entry in orders.
     */
    private DrugBean editDrug;

    public WestDrugPresenter(IDrugContract.IView iView, Context context) {
        this.mView = iView;
        this.context = context;
    }

    @Override
    public void setPrescNo(String prescNo) {
        this.prescNo = prescNo;
    }

    @Override
    public void bindData(OrderTypeInfo info, String reservationId) {
        this.reservationId = reservationId;
        orderType = info.dataCode;
        createReqInfo();
        if (!StringUtil.isEmpty(prescNo)) {
            requestDetail();
        }
    }

    private void requestDetail() {
        // The loading dialog is dismissed in onError and onNext, and in the catch block if
        // subscribing throws.
        try {
            LoadingDialog.showDialog(context);
            HttpUtil.getPrescNoDetial(prescNo).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    LoadingDialog.dismissDialog();
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    // This local hides the field, so the loaded request does not replace reqInfo;
                    // only its orders are taken over.
                    OpenDrugBillReqInfo reqInfo = (OpenDrugBillReqInfo) resultInfo.result;
                    if (reqInfo != null) {
                        // orders now holds the server's list, so later duplicate checks, totals
                        // and submits use the loaded entries, and the event hands the whole
                        // request to subscribers.
                        orders = reqInfo.orders;
                        EventBus.getDefault().post(new Event.CreateAllDrugEvent(reqInfo));
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void createReqInfo() {
        // Keeps an existing request object, so fields set on it earlier survive repeated calls.
        if (reqInfo == null) {
            reqInfo = new OpenDrugBillReqInfo();
        }
        try {
            reqInfo.setReservationId(Integer.valueOf(reservationId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindView(BaseView baseView) {
        // Any other BaseView is ignored and the field keeps its previous value.
        if (baseView != null && baseView instanceof WestDrugProjectView) {
            westDrugProjectView = (WestDrugProjectView) baseView;
        }
    }

    @Override
    public void clickSearch(int from, String key) {
        // The keyword is stored even when from matches none of the three kinds, and then no
        // request runs.
        this.keyword = key;
        if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG) {//药品
            requestDrugs(true);
        } else if (from == Constants.MEDICINE_PROJECT_FROM_GIVE_STYLE) {//给药方式
            requestFrequency(true, Constants.ORDERTYPE_ROUTE);
        } else if (from == Constants.MEDICINE_PROJECT_FROM_FREQUENCY) {//用药频率
            requestFrequency(true, Constants.ORDERTYPE_FREQUENCY);
        }

    }

    @Override
    public void clickSelectDrug() {
        // The first click fetches the list and opens the dialog when the response arrives; later
        // clicks reuse the cache. A list that came back empty is fetched again on the next click.
        if (Util.isCollectionEmpty(drugDatas)) {
            requestDrugs(false);
        } else {
            showSelectDrugDialog();
        }
    }

    @Override
    public void clickGiveStyle() {
        if (Util.isCollectionEmpty(drugRouteDatas)) {
            requestFrequency(false, Constants.ORDERTYPE_ROUTE);
        } else {
            showSelectRouteDialog();
        }
    }

    @Override
    public void clickFrequency() {
        if (Util.isCollectionEmpty(drugFrequencyDatas)) {
            requestFrequency(false, Constants.ORDERTYPE_FREQUENCY);
        } else {
            showSelectFrequencyDialog();
        }
    }

    private void showSelectDrugDialog() {
        String title = context.getString(R.string.txt_medicine_catalog_title);
        int from = Constants.MEDICINE_PROJECT_FROM_CATALOG;
        // The view's current choice is passed in so the dialog can mark it, and the returned
        // dialog is kept so that searches can rebind it.
        DrugBean selected = westDrugProjectView.getSelectedData(from);
        selectDrugDialog = showDialog(westDrugProjectView.ivSMArrow, from, title, selected, drugDatas);
        if (!selectDrugDialog.isShowing()) {
            selectDrugDialog.show();
        }
    }

    private void showSelectRouteDialog() {
        String title = context.getString(R.string.txt_medicine_give_style);
        int from = Constants.MEDICINE_PROJECT_FROM_GIVE_STYLE;
        DrugBean selected = westDrugProjectView.getSelectedData(from);
        selectDrugRouteDialog = showDialog(westDrugProjectView.ivGSArrow, from, title, selected, drugRouteDatas);
        if (!selectDrugRouteDialog.isShowing()) {
            selectDrugRouteDialog.show();
        }
    }

    private void showSelectFrequencyDialog() {
        String title = context.getString(R.string.txt_medicine_frequency);
        int from = Constants.MEDICINE_PROJECT_FROM_FREQUENCY;
        DrugBean selected = westDrugProjectView.getSelectedData(from);
        selectDrugFrequencyDialog = showDialog(westDrugProjectView.ivMFArrow, from, title, selected, drugFrequencyDatas);
        if (!selectDrugFrequencyDialog.isShowing()) {
            selectDrugFrequencyDialog.show();
        }
    }

    private SelectDrugProjectDialog showDialog(ImageView ivArrow, int from, String title, DrugBean selectData, List<DrugBean> lists) {
        // The arrow is raised when the dialog opens and lowered again in onDismiss.
        westDrugProjectView.setArrow(ivArrow, true);
        return SelectDrugProjectDialog.showDialog(context)
                .initValue(from, title)
                .setSelectData(selectData)
                .bindData(lists)
                .setClickCallback(new SelectDrugProjectDialog.OnClickCallback() {
                    @Override
                    public void onClick(DrugBean info) {
                        // The previously picked item of this kind loses its select flag before
                        // anything else, even when info is null; the bounds checks skip an index
                        // that no longer fits a replaced list.
                        if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG) {//药品
                            if (drugPostion >= 0 && drugPostion < drugDatas.size()) {
                                drugDatas.get(drugPostion).setSelect(false);
                            }
                        } else if (from == Constants.MEDICINE_PROJECT_FROM_GIVE_STYLE) {//给药方式
                            if (drugRoutePostion >= 0 && drugRoutePostion < drugRouteDatas.size()) {
                                drugRouteDatas.get(drugRoutePostion).setSelect(false);
                            }
                        } else if (from == Constants.MEDICINE_PROJECT_FROM_FREQUENCY) {//用药频率
                            if (drugFrequencyPostion >= 0 && drugFrequencyPostion < drugFrequencyDatas.size()) {
                                drugFrequencyDatas.get(drugFrequencyPostion).setSelect(false);
                            }
                        }
                        // A null info selects nothing; only the flag clearing above and the add
                        // button refresh below take effect.
                        if (info != null) {
                            //校验药品是否重复
                            boolean check = false;
                            if (Util.isCollectionEmpty(orders)) {
                                check = false;
                            } else {
                                // indexOf relies on DrugBean.equals, and the check runs for route
                                // and frequency picks as well as drugs.
                                if (orders.indexOf(info) >= 0) {
                                    check = true;
                                }
                            }
                            if (check) {
                                ToastUtil.showToast(context, "\u836f\u54c1\u91cd\u590d\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                            }
                            if (!check) {
                                //深层复制
                                DrugBean copy = ParcelHelper.copy(info);
                                westDrugProjectView.addSelectedData(from, copy);
                                westDrugProjectView.refreshUI(from);
                                if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG) {//药品
                                    // The index is looked up in the cache list, so an item picked
                                    // from search results that is not in the cache gives -1, and
                                    // the next pick then clears no flag.
                                    drugPostion = drugDatas.indexOf(info);
                                } else if (from == Constants.MEDICINE_PROJECT_FROM_GIVE_STYLE) {//给药方式
                                    drugRoutePostion = drugRouteDatas.indexOf(info);
                                } else if (from == Constants.MEDICINE_PROJECT_FROM_FREQUENCY) {//用药频率
                                    drugFrequencyPostion = drugFrequencyDatas.indexOf(info);
                                }
                            }
                        }
                        // The add button state is recomputed after every pick, including
                        // duplicates and empty picks.
                        westDrugProjectView.setAddButtonEnable();
                    }

                    @Override
                    public void onDismiss() {
                        westDrugProjectView.setArrow(ivArrow, false);
                    }
                });
    }

    private void requestDrugs(boolean isSearch) {
        try {
            // Only a full fetch shows the loading dialog; a search runs without it.
            if (!isSearch) {
                LoadingDialog.showDialog(context);
            } else {
                // An empty search term puts the cached full list back into the open dialog and
                // makes no request.
                if (StringUtil.isEmpty(keyword)) {
                    if (selectDrugDialog != null) {
                        selectDrugDialog.bindData(drugDatas);
                    }
                    return;
                }
            }

            // A non-search fetch loads the whole list, whatever was searched before.
            HttpUtil.getDrugInfo(orderType, isSearch ? keyword : "").subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    LoadingDialog.dismissDialog();
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    GetOrderTypeItemsRespInfo respInfo = (GetOrderTypeItemsRespInfo) resultInfo.result;
                    List<DrugBean> list = respInfo.list;
                    // A full fetch replaces the cache and opens the dialog. A search result is
                    // only bound into the dialog, so the cache and the stored positions keep
                    // referring to the full list.
                    if (!isSearch) {
                        drugDatas = list;
                        showSelectDrugDialog();
                    } else {
                        searchDrugDatas = list;
                        if (selectDrugDialog != null) {
                            selectDrugDialog.bindData(searchDrugDatas);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * The orderType parameter chooses between the route and frequency lists and is also sent to
     * the server as the data kind.
     */
    private void requestFrequency(boolean isSearch, final String orderType) {
        try {
            if (!isSearch) {
                LoadingDialog.showDialog(context);
            } else {
                if (StringUtil.isEmpty(keyword)) {
                    if (Constants.ORDERTYPE_ROUTE.equals(orderType)) {
                        if (selectDrugRouteDialog != null) {
                            selectDrugRouteDialog.bindData(drugRouteDatas);
                        }
                    } else if (Constants.ORDERTYPE_FREQUENCY.equals(orderType)) {
                        if (selectDrugFrequencyDialog != null) {
                            selectDrugFrequencyDialog.bindData(drugFrequencyDatas);
                        }
                    }
                    return;
                }
            }

            HttpUtil.getCommonData(orderType, isSearch ? keyword : "").subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    LoadingDialog.dismissDialog();
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    // The result is cast directly to a list here, while drug results arrive
                    // wrapped in GetOrderTypeItemsRespInfo; an order type other than route or
                    // frequency only dismisses the loading dialog.
                    if (Constants.ORDERTYPE_ROUTE.equals(orderType)) {
                        if (!isSearch) {
                            drugRouteDatas = (List<DrugBean>) resultInfo.result;
                            showSelectRouteDialog();
                        } else {
                            searchDrugDatas = (List<DrugBean>) resultInfo.result;
                            if (selectDrugRouteDialog != null) {
                                selectDrugRouteDialog.bindData(searchDrugDatas);
                            }
                        }
                    } else if (Constants.ORDERTYPE_FREQUENCY.equals(orderType)) {
                        if (!isSearch) {
                            drugFrequencyDatas = (List<DrugBean>) resultInfo.result;
                            showSelectFrequencyDialog();
                        } else {
                            searchDrugDatas = (List<DrugBean>) resultInfo.result;
                            if (selectDrugFrequencyDialog != null) {
                                selectDrugFrequencyDialog.bindData(searchDrugDatas);
                            }
                        }
                    }

                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void submit() {
        try {
            // An empty order list shows a toast and returns before any request is built.
            if (Util.isCollectionEmpty(orders)) {
                ToastUtil.showToast(context, "\u8bf7\u5148\u6dfb\u52a0\u836f\u54c1");
                return;
            }
            String openType = orderType;
            String chineseDrugType = Constants.ORDERTYPE_CHINESE_DRUG;

            // createReqInfo runs again so the current reservation ID is applied, and then the live
            // orders list is attached as the request's orders.
            createReqInfo();
            reqInfo.setOrders(orders);
            HttpUtil.openDrugBill(orderType, reqInfo).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    LoadingDialog.dismissDialog();
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    // Only on success does the flow toast, post SubmitBillSuccess and close the
                    // screen; on error the screen stays open.
                    ToastUtil.showToast(context, context.getString(R.string.txt_submit_success));
                    EventBus.getDefault().post(new Event.SubmitBillSuccess());
                    clickBack();
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void clickGroup() {
        showGroupDialog();
    }

    @Override
    public void clickAdd() {
        // The button text decides between replacing the edited entry and appending a new one. For
        // example, saving an edit of the entry at index 2 of four removes it and inserts the
        // form's entry at index 2, so the size stays 4 and the order is kept. If editDrug is not
        // found, nothing is replaced but isEdit is still true.
        if (checkData()) {
            boolean isEdit = false;
            String text = westDrugProjectView.getButtonText();
            if (context.getString(R.string.txt_save_template).equals(text)) {//保存
                if (editDrug != null) {
                    int position = orders.indexOf(editDrug);
                    if (position >= 0) {
                        orders.remove(position);
                        orders.add(position, westDrugProjectView.getDrugInfo());
                    }
                    isEdit = true;
                }
            } else {//新增
                orders.add(westDrugProjectView.getDrugInfo());
            }
            // Picked items lose their select flags before the view adds the entry and returns to
            // add mode; the event then carries the order type with the live orders list.
            resetData();
            westDrugProjectView.addDrug(westDrugProjectView.getDrugInfo(), editDrug, isEdit);
            westDrugProjectView.setButtonState(false);
            EventBus.getDefault().post(new Event.AddOrderTypeDataEvent(orderType, orders));
        }
    }

    private boolean checkData() {
        // Fields are checked in a fixed order and the first empty one shows its own toast and
        // stops, so only one message appears at a time.
        if (StringUtil.isEmpty(westDrugProjectView.getDose())) {
            ToastUtil.showToast(context, "\u8bf7\u8f93\u5165\u5242\u91cf");
            return false;
        }
        if (StringUtil.isEmpty(westDrugProjectView.getDoseUnit())) {
            ToastUtil.showToast(context, "\u8bf7\u9009\u62e9\u5242\u91cf\u5355\u4f4d");
            return false;
        }
        if (StringUtil.isEmpty(westDrugProjectView.getDay())) {
            ToastUtil.showToast(context, "\u8bf7\u8f93\u5165\u5929\u6570");
            return false;
        }
        if (StringUtil.isEmpty(westDrugProjectView.getFrequency())) {
            ToastUtil.showToast(context, "\u8bf7\u9009\u62e9\u9891\u6b21");
            return false;
        }
        if (StringUtil.isEmpty(westDrugProjectView.getGiveStyle())) {
            ToastUtil.showToast(context, "\u8bf7\u9009\u62e9\u7ed9\u836f\u65b9\u5f0f");
            return false;
        }
        return true;
    }

    private void resetData() {
        //重置标识
        try {
            // The stored positions are not reset to -1 here. An index beyond a replaced list
            // throws, is caught, and the remaining flags in this block are not cleared.
            if (drugPostion >= 0) {
                drugDatas.get(drugPostion).isSelect = false;
            }
            if (drugRoutePostion >= 0) {
                drugRouteDatas.get(drugRoutePostion).isSelect = false;
            }

            if (drugFrequencyPostion >= 0) {
                drugFrequencyDatas.get(drugFrequencyPostion).isSelect = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void clickRemove(DrugBean info) {
        // Removes only the first entry equal to info; the view is not updated here.
        if (!Util.isCollectionEmpty(orders)) {
            orders.remove(info);
        }
    }

    @Override
    public void clickRemark() {

    }

    private void showGroupDialog() {
        // The config array yields string resource IDs, which are resolved to texts before they
        // fill the list.
        int[] arrays = Util.getStringConfig(context, R.array.drug_group_texts);
        int size = arrays.length;
        final String[] strings = new String[size];
        for (int i = 0; i < size; i++) {
            strings[i] = context.getString(arrays[i]);
        }
        DialogPlus.newDialog(context).setContentHolder(new ListHolder())
                .setAdapter(new ArrayAdapter<>(context, R.layout.item_group_dialog, R.id.tv_item_name, strings))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        String str = (String) item;
                        westDrugProjectView.setGroupText(str);
                        dialog.dismiss();
                    }
                })
                .setExpanded(false)
                .setContentWidth((int) (ScreenUtil.getScreenWidth(context) * 0.8))
                .setContentHeight((int) (ScreenUtil.getScreenHeight(context) * 0.4))
                .setCancelable(true)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .create().show();
    }

    @Override
    public void clickSubmit() {
        submit();
    }

    @Override
    public void clickBack() {
        // Finishing is skipped when the host has no activity.
        if (mView.getActivity() != null) {
            mView.getActivity().finish();
        }
    }

    @Override
    public void clickDoseUnit() {
        //1: 剂量单位
        requestUnit(1);
    }

    @Override
    public void clickNumberUnit() {
        //2: 数量单位
        requestUnit(2);
    }

    /**
     * The total is the sum of price times quantity, summed exactly. For example, 12.5 x 2 + 3.0 x
     * 4 gives 37.0. A zero total shows an empty string rather than a zero amount.
     */
    @Override
    public void calTotalPrice() {
        BigDecimal total = BigDecimal.ZERO;
        if (!Util.isCollectionEmpty(orders)) {
            int size = orders.size();
            for (int i = 0; i < size; i++) {
                DrugBean info = orders.get(i);
                float price = info.getPrice();//单价
                int number = info.getQuantity();//数量
                // Building the BigDecimal from String.valueOf keeps the float's short decimal
                // form, so 0.1f counts as 0.1 and not as its longer binary expansion.
                BigDecimal itemTotal = new BigDecimal(String.valueOf(price)).multiply(BigDecimal.valueOf(number));
                total = total.add(itemTotal);
            }
        }

        String totalPrice = "";
        // signum is used rather than equals(ZERO), because a sum such as 0.0 has scale 1 and would
        // not equal ZERO.
        if (total.signum() != 0) {
            totalPrice += "\u603b\u989d\uff1a" + total;
        }
        mView.setTotalPrice(totalPrice);
    }

    @Override
    public void setDrugData(DrugBean info, boolean isEdit) {
        // The entry is kept so that clickAdd can find and replace it in orders when the user
        // saves.
        this.editDrug = info;
        westDrugProjectView.setValue(info);
        westDrugProjectView.setButtonState(isEdit);
    }

    private void showUnitDialog(final int type, List<DrugBean> dataList) {
        // The list shows item names in server order. A type 1 pick sets both the dose unit and the
        // number unit to the same text, while a type 2 pick sets only the number unit.
        int size = dataList.size();
        final String[] strings = new String[size];
        for (int i = 0; i < size; i++) {
            strings[i] = dataList.get(i).getName();
        }
        DialogPlus.newDialog(context).setContentHolder(new ListHolder())
                .setAdapter(new ArrayAdapter<>(context, R.layout.item_group_dialog, R.id.tv_item_name, strings))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        String str = (String) item;
                        if (type == 1) {
                            westDrugProjectView.setDoseUnitText(str);
                            westDrugProjectView.setNumberUnitText(str);
                        } else if (type == 2) {
                            westDrugProjectView.setNumberUnitText(str);
                        }
                        dialog.dismiss();
                    }
                })
                .setExpanded(false)
                .setContentWidth((int) (ScreenUtil.getScreenWidth(context) * 0.8))
                .setContentHeight((int) (ScreenUtil.getScreenHeight(context) * 0.4))
                .setCancelable(true)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .create().show();
    }

    private void requestUnit(final int type) {
        try {
            // Units are fetched on every click with no cache, and an empty result opens no dialog.
            HttpUtil.getCommonData(Constants.ORDERTYPE_DRUGUNIT, "").subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    List<DrugBean> dataList = (List<DrugBean>) resultInfo.result;
                    if (!Util.isCollectionEmpty(dataList)) {
                        showUnitDialog(type, dataList);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setType(int type) {

    }

    private void requestMedicalRecordDetail() {
        try {
            LoadingDialog.showDialog(context);
            // Loads the medical record for the current reservation ID; the nested subscriber below
            // handles the response.
            HttpUtil.findMedicalRecord(reservationId).subscribe(new FindMedicalRecordDetailSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    class FindMedicalRecordDetailSubscriber extends Subscriber {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            // A null result or null payload leaves the patient info on the view unchanged.
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                ShowMedicalRecordRespInfo respInfo = (ShowMedicalRecordRespInfo) resultInfo.result;
                if (respInfo != null) {
                    mView.setPatientInfo(respInfo.patient);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(Event.SearchEvent event) {
        if (event != null) {
            clickSearch(event.from, event.keyword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveDrugEvent(Event.RemoveDrugEvent event) {
        if (event != null) {
            DrugBean info = event.info;
            // Compares by identity with the entry on the form; only when the removed entry is the
            // one being shown does the form reset and return to add mode.
            if (info != null && info == westDrugProjectView.getDrugInfo()) {
                westDrugProjectView.resetUI();
                westDrugProjectView.setButtonState(false);
            }
        }
    }

    @Override
    public void subscriber() {
        // The search and remove handlers receive events only while registered, so each call here
        // should be paired with unSubscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unSubscriber() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateData() {

    }

    @Override
    public void writeRemark() {

    }
}
