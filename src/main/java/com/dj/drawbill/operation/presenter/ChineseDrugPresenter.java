/*
 * Runs a Chinese herbal drug bill: it keeps the list of ordered drugs, fills the catalogue and
 * remark pick dialogs, edits one drug at a time in a DrugChineseProjectView, prices the list and
 * submits it. bindData sets the reservation and order type, and loads an existing prescription if
 * setPrescNo supplied a number first. Catalogue and remark lists are fetched on first use and
 * cached, and searches swap dialog content in place. Changes go out on EventBus, and search and
 * remove events come back while subscriber() has registered this object. bindView must run before
 * anything that touches the editing view.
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
import com.dj.drawbill.bean.PatientInfo;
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
import com.dj.drawbill.views.view.DrugChineseProjectView;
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

import rx.Observable;
import rx.Subscriber;

/**
 * 中草药逻辑处理
 */

public class ChineseDrugPresenter implements IDrugContract.IPresenter {

    /**
     * Parsed with Integer.valueOf in createReqInfo, where the empty default throws and the
     * exception is caught.
     */
    private String reservationId = "";

    /**
     * The last search text from clickSearch. When it is empty, a search rebinds the cached full
     * list instead of making a request.
     */
    private String keyword = "";

    private IDrugContract.IView mView;

    /**
     * Drugs on this bill. It is replaced by the server list in requestDetail, changed by clickAdd
     * and clickRemove, priced in calTotalPrice and sent by submit.
     */
    private List<DrugBean> orders = new ArrayList<>();

    private Context context;

    /**
     * The dataCode of the bound OrderTypeInfo. It is the type parameter for catalogue queries, the
     * add event and submission.
     */
    private String orderType;

    /**
     * One request body, created lazily and reused, so the total from calTotalPrice and the remark
     * from writeRemark are still present at submit.
     */
    private OpenDrugBillReqInfo reqInfo;

    private DrugChineseProjectView chineseDrugProjectView;

    /**
     * The drug last loaded through setDrugData. In save-template mode, clickAdd replaces it in
     * orders at the same index.
     */
    private DrugBean editDrug;

    /**
     * Indexes into drugDatas and drugRemarkDatas of the last picked entries, or -1 for none. They
     * are used to clear that entry's selected flag before the next pick and in resetData.
     */
    int drugPostion = -1; //选中的药品
    int drugRemarkPostion = -1; //选中的医嘱

    private List<DrugBean> drugDatas = new ArrayList<>();//药品目录数据源
    private List<DrugBean> drugRemarkDatas = new ArrayList<>();//医嘱数据源

    /**
     * Holds the results of both catalogue and remark searches, whichever ran last.
     */
    private List<DrugBean> searchDrugDatas = new ArrayList<>();//搜索结果数据源

    private SelectDrugProjectDialog selectDrugDialog, selectRemarkDialog;
    /**
     * Must be set before bindData, because bindData only loads the prescription detail when this
     * is non-empty.
     */
    private String prescNo;

    public ChineseDrugPresenter(IDrugContract.IView view, Context context) {
        this.mView = view;
        this.context = context;
    }


    @Override
    public void setPrescNo(String prescNo) {
        this.prescNo = prescNo;
    }

    @Override
    public void setType(int type) {

    }

    /**
     * The order matters: the reservation and type are stored before createReqInfo copies them into
     * reqInfo, and requestDetail runs last.
     */
    @Override
    public void bindData(OrderTypeInfo info, String reservationId) {
        //orderType作为检索字段
        this.reservationId = reservationId;
        if (null != info) {
            this.orderType = info.dataCode;
        }
        createReqInfo();
        if (!StringUtil.isEmpty(prescNo)) {
            requestDetail();
        }
    }

    /**
     * 获取详情
     */
    private void requestDetail() {
        // Shows the loading dialog and dismisses it on success, on error and on a synchronous
        // exception. On success it adopts the server's order list and posts the whole prescription
        // as CreateAllDrugEvent.
        try {
            LoadingDialog.showDialog(context);
            Observable<ResultInfo<OpenDrugBillReqInfo>> observable = HttpUtil.getPrescNoDetial(prescNo);
            observable.subscribe(new Subscriber<ResultInfo<OpenDrugBillReqInfo>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(ResultInfo<OpenDrugBillReqInfo> result) {
                    LoadingDialog.dismissDialog();
                    OpenDrugBillReqInfo data = result.result;
                    if (null != data) {
                        // The server's list object becomes orders, so later adds and removes
                        // change that list.
                        orders = data.orders;
                        EventBus.getDefault().post(new Event.CreateAllDrugEvent(data));
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Reuses the existing reqInfo so that fields set earlier survive. If reservationId is not an
     * integer, the caught exception also skips setting orderType; for example, "" leaves orderType
     * unset, while "42" sets both fields.
     */
    private void createReqInfo() {
        if (null == reqInfo) {
            reqInfo = new OpenDrugBillReqInfo();
        }
        try {
            reqInfo.setReservationId(Integer.valueOf(reservationId));
            reqInfo.orderType = orderType;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindView(BaseView view) {
        // Only a DrugChineseProjectView is kept. Any other view is ignored, which leaves
        // chineseDrugProjectView unchanged.
        if (null != view) {
            if (view instanceof DrugChineseProjectView) {
                chineseDrugProjectView = (DrugChineseProjectView) view;
            }
        }
    }

    /**
     * 点击药品选择
     */
    @Override
    public void clickSelectDrug() {
        // Loads lazily: the first click fetches the full catalogue, and requestDrugs opens the
        // dialog once it arrives. Later clicks reuse the cached drugDatas.
        if (Util.isCollectionEmpty(drugDatas)) {
            //弹框
            requestDrugs(false);
        } else {
            showSelectDrugDialog();
        }
    }

    /**
     * 弹出药品目录
     */
    private void showSelectDrugDialog() {
        String title = context.getString(R.string.txt_medicine_catalog_title);
        int from = Constants.MEDICINE_PROJECT_FROM_CATALOG;
        // The view's current pick for this source is passed in so the dialog can mark it as
        // selected.
        selectDrugDialog = showDialog(chineseDrugProjectView.ivSMArrow, from, title, chineseDrugProjectView.getSelectedData(from), drugDatas);
        if (!selectDrugDialog.isShowing()) {
            selectDrugDialog.show();
        }
    }

    /**
     * 弹出备注
     */
    private void showSelectRemarkDialog() {
        String title = context.getString(R.string.txt_medical_remark_title);
        int from = Constants.MEDICINE_PROJECT_FROM_REMARK;
        selectRemarkDialog = showDialog(chineseDrugProjectView.ivRemarkArrow, from, title, chineseDrugProjectView.getSelectedData(from), drugRemarkDatas);
        if (!selectRemarkDialog.isShowing()) {
            selectRemarkDialog.show();
        }
    }

    /**
     * Turns the arrow on as the dialog is built and off on dismiss. On a pick, the callback clears
     * the previous pick's flag, and if the drug is not already in orders, it puts a copy into the
     * view and records the new index. The add button state is refreshed on every pick, including
     * null or duplicate picks.
     */
    private SelectDrugProjectDialog showDialog(final ImageView ivArrow, final int from, String title, DrugBean selectData, List<DrugBean> datas) {
        chineseDrugProjectView.setArrow(ivArrow, true);
        return SelectDrugProjectDialog.showDialog(context)
                .initValue(from, title)
                .setSelectData(selectData)
                .bindData(datas)
                .setClickCallback(new SelectDrugProjectDialog.OnClickCallback() {
                    @Override
                    public void onClick(DrugBean info) {
                        if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG) {
                            //药品
                            if (drugPostion >= 0 && drugPostion < drugDatas.size()) {
                                drugDatas.get(drugPostion).setSelect(false);
                            }
                        } else if (from == Constants.MEDICINE_PROJECT_FROM_REMARK) {
                            //医嘱
                            if (drugRemarkPostion >= 0 && drugRemarkPostion < drugRemarkDatas.size()) {
                                drugRemarkDatas.get(drugRemarkPostion).setSelect(false);
                            }
                        }
                        if (null != info) {
                            boolean isRepeat = false;
                            if (!Util.isCollectionEmpty(orders)) {
                                // indexOf uses DrugBean.equals, so whatever equals defines decides
                                // what counts as a duplicate drug.
                                boolean isContains = orders.indexOf(info) >= 0;
                                if (isContains) {
                                    isRepeat = true;
                                    //已经存在,不重复添加了
                                    ToastUtil.showToast(context, "药品重复，请重新选择");
                                }
                            }
                            if (!isRepeat) {
                                // The view gets a parcel copy, so editing dose or unit in the view
                                // leaves the catalogue or search entry unchanged.
                                DrugBean clone = ParcelHelper.copy(info);
                                chineseDrugProjectView.addSelectedData(from, clone);
                                chineseDrugProjectView.refreshUI(from);
                                if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG) {
                                    // If the pick came from search results that are not in
                                    // drugDatas, indexOf returns -1, and the next pick clears
                                    // nothing.
                                    drugPostion = drugDatas.indexOf(info);
                                } else if (from == Constants.MEDICINE_PROJECT_FROM_REMARK) {
                                    drugRemarkPostion = drugRemarkDatas.indexOf(info);
                                }
                            }

                        }
                        chineseDrugProjectView.setAddButtonEnable();
                    }

                    @Override
                    public void onDismiss() {
                        chineseDrugProjectView.setArrow(ivArrow, false);
                    }
                });
    }

    /**
     * 查询药品目录
     */
    private void requestDrugs(boolean isSearch) {
        // Without a search, it shows loading, caches the full catalogue in drugDatas and opens the
        // dialog. A search with an empty keyword rebinds that cache without a request. Any other
        // search stores the results in searchDrugDatas and rebinds the open dialog.
        try {
            if (!isSearch) {
                LoadingDialog.showDialog(context);
            } else {
                if (StringUtil.isEmpty(keyword)) {
                    if (null != selectDrugDialog) {
                        selectDrugDialog.bindData(drugDatas);
                    }
                    return;
                }
            }
            // An empty keyword asks for the full catalogue of this order type.
            Observable<ResultInfo<GetOrderTypeItemsRespInfo>> observable = HttpUtil.getDrugInfo(orderType, isSearch ? keyword : "");
            observable.subscribe(new Subscriber<ResultInfo<GetOrderTypeItemsRespInfo>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(ResultInfo<GetOrderTypeItemsRespInfo> result) {
                    LoadingDialog.dismissDialog();
                    GetOrderTypeItemsRespInfo info = result.result;
                    List<DrugBean> temp = info.list;
                    if (!isSearch) {
                        drugDatas = temp;
                        showSelectDrugDialog();
                    } else {
                        searchDrugDatas = temp;
                        if (null != selectDrugDialog) {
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
     * 查询公用字典
     */
    private void requestRemarkData(boolean isSearch, String type) {
        // Follows the same pattern as requestDrugs, but for the common dictionary of the given
        // type. The full list is cached in drugRemarkDatas, and results go to the remark dialog.
        try {
            if (!isSearch) {
                LoadingDialog.showDialog(context);
            } else {
                if (StringUtil.isEmpty(keyword)) {
                    if (null != selectRemarkDialog) {
                        selectRemarkDialog.bindData(drugRemarkDatas);
                    }
                    return;
                }
            }
            Observable<ResultInfo<List<DrugBean>>> observable = HttpUtil.getCommonData(type, isSearch ? keyword : "");
            observable.subscribe(new Subscriber<ResultInfo<List<DrugBean>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(ResultInfo<List<DrugBean>> result) {
                    LoadingDialog.dismissDialog();
                    List<DrugBean> temp = result.result;
                    if (!isSearch) {
                        drugRemarkDatas = temp;
                        showSelectRemarkDialog();
                    } else {
                        searchDrugDatas = temp;
                        if (null != selectRemarkDialog) {
                            selectRemarkDialog.bindData(searchDrugDatas);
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
     * Refuses an empty orders list with a toast. Otherwise it refreshes reqInfo with the current
     * reservation and type, attaches orders and posts the bill under orderType. On success it
     * shows a toast, posts SubmitBillSuccess and finishes the activity through clickBack.
     */
    private void submit() {
        //提交接口
        try {
            if (Util.isCollectionEmpty(orders)) {
                ToastUtil.showToast(context, "请先添加药品");
                return;
            }
            String orderTypeTemp = orderType;
            String chineseDrugType = Constants.ORDERTYPE_CHINESE_DRUG;
            createReqInfo();
            reqInfo.setOrders(orders);
            //创建药品单其实就是提交
            Observable<ResultInfo<Object>> observable = HttpUtil.openDrugBill(orderType, reqInfo);
            observable.subscribe(new Subscriber<ResultInfo<Object>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(ResultInfo<Object> result) {
                    LoadingDialog.dismissDialog();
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

    }

    /**
     * 按钮搜索
     */
    @Override
    public void clickSearch(int from, String keyword) {
        // Stored in the field because requestDrugs reads the keyword from there. Catalogue and
        // remark searches trigger a request; other sources just update the field.
        this.keyword = keyword;
        if (from == Constants.MEDICINE_PROJECT_FROM_CATALOG) {
            //搜索药品目录
            requestDrugs(true);
        } else if (from == Constants.MEDICINE_PROJECT_FROM_REMARK) {
            requestRemarkData(true, Constants.ORDERTYPE_CHINESE_DRUG_REMARK);
        }
    }


    @Override
    public void clickFrequency() {

    }

    @Override
    public void clickGiveStyle() {

    }

    /**
     * 医嘱
     */
    @Override
    public void clickRemark() {
        requestRemarkData(false, Constants.ORDERTYPE_CHINESE_DRUG_REMARK);
    }

    /**
     * 草药项目新增/编辑
     */
    @Override
    public void clickAdd() {
        //1.验证必填项
        if (checkData()) {
            //2.数据存储
            boolean isEdit = false;
            // The button label chooses the mode: the save-template text means the drug in editDrug
            // is replaced in place, and any other label appends the view's drug.
            String buttonTxt = chineseDrugProjectView.getButtonText();
            if (context.getString(R.string.txt_save_template).equals(buttonTxt)) {
                //保存模板操作
                if (null != editDrug) {
                    // Matched with equals. If editDrug is no longer in orders, nothing is
                    // replaced, but isEdit still becomes true.
                    int position = orders.indexOf(editDrug);
                    if (position >= 0) {
                        orders.remove(position);
                        orders.add(position, chineseDrugProjectView.getDrugInfo());
                    }
                    isEdit = true;
                }
            } else {
                orders.add(chineseDrugProjectView.getDrugInfo());
            }
            //3.数据重置
            resetData();

            //4.刷新ui
            chineseDrugProjectView.addDrug(chineseDrugProjectView.getDrugInfo(), editDrug, isEdit);

            //5.按钮可重新编辑
            chineseDrugProjectView.setButtonState(false);

            // Sends the order type together with the full current list, so listeners can replace
            // their copy for that type.
            EventBus.getDefault().post(new Event.AddOrderTypeDataEvent(orderType, orders));
        }
    }

    @Override
    public void updateData() {
        //更新处方金额
        calTotalPrice();
    }

    /**
     * Loads the drug into the editing view. When isUpdate is true, the button is set to its update
     * state, which clickAdd then treats as save-template mode.
     */
    @Override
    public void setDrugData(DrugBean info, boolean isUpdate) {
        this.editDrug = info;
        chineseDrugProjectView.setValue(info);
        //修改为保存模板
        chineseDrugProjectView.setButtonState(isUpdate);
    }

    /**
     * Checks only that dose and dose unit are non-empty; their values are not checked.
     */
    private boolean checkData() {
        if (StringUtil.isEmpty(chineseDrugProjectView.getDose())) {
            ToastUtil.showToast(context, "请输入剂量");
            return false;
        }
        if (StringUtil.isEmpty(chineseDrugProjectView.getDoseUnit())) {
            ToastUtil.showToast(context, "请选择剂量单位");
            return false;
        }
        return true;
    }

    /**
     * The catch covers a recorded index that is past the end of a list that has since been
     * replaced, for example index 5 after a search leaves three entries.
     */
    private void resetData() {
        try {
            if (drugPostion >= 0) {
                drugDatas.get(drugPostion).isSelect = false;
            }
            if (drugRemarkPostion >= 0) {
                drugRemarkDatas.get(drugRemarkPostion).isSelect = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first element equal to info, and has no effect if there is none.
     */
    @Override
    public void clickRemove(DrugBean info) {
        //多选封装的数据要进行删除
        if (!Util.isCollectionEmpty(orders)) {
            orders.remove(info);
        }
    }

    @Override
    public void clickSubmit() {
        //提交
        submit();
    }

    @Override
    public void clickBack() {
        if (null != mView.getActivity()) {
            mView.getActivity().finish();
        }
    }

    @Override
    public void clickDoseUnit() {
        // Type 1 fills the dose unit. Type 2 is the number unit, which showUnitDialog only
        // dismisses.
        requestUnit(1);
    }

    @Override
    public void clickNumberUnit() {
        requestUnit(2);
    }

    /**
     * The per-dose cost is the sum of dosage times price over all orders, multiplied by the dose
     * count, summed exactly. Example: 10 g at 0.5 plus 5 g at 2 gives 15. With a count of 7, the
     * text shows 总额：105.00. getNumber must return digits, since a non-numeric value makes
     * Integer.valueOf throw here.
     */
    @Override
    public void calTotalPrice() {
        String total = mView.getNumber();
        // Treats an empty or "0" dose count as 1, so a price still shows before the count is
        // entered.
        if (StringUtil.isEmpty(total) || total.equals("0")) {
            //默认给个1
            total = "1";
        }
        BigDecimal price = BigDecimal.ZERO;
        if (!Util.isCollectionEmpty(orders)) {
            for (int i = 0; i < orders.size(); i++) {
                DrugBean info = orders.get(i);
                float tempPrice = info.getPrice();
                // Builds each BigDecimal from String.valueOf so the float's shortest decimal text
                // is used. For example, 0.1f gives exactly 0.1 rather than its binary expansion.
                price = price.add(new BigDecimal(String.valueOf(info.getDosage())).multiply(new BigDecimal(String.valueOf(tempPrice))));
            }
        }
        // When the sum is zero, the total text is empty rather than 总额：0.
        String totalPriceStr = price.signum() == 0 ? "" : "总额：" + price.multiply(BigDecimal.valueOf(Integer.valueOf(total)));
        if (null != reqInfo) {
            // Stores the dose count in the request body, which reqInfo carries to submit and to
            // the update event.
            reqInfo.total = Integer.valueOf(total);
        }
        mView.setTotalPrice(totalPriceStr);
        EventBus.getDefault().post(new Event.UpdateCyDataEvent(reqInfo));
    }

    @Override
    public void writeRemark() {
        // reqInfo exists only after bindData or submit has created it, so this must not run before
        // bindData.
        reqInfo.remark = mView.getRemark();
        EventBus.getDefault().post(new Event.UpdateCyDataEvent(reqInfo));
    }

    /**
     * 单位选择
     */
    private void showUnitDialog(final int type, List<DrugBean> list) {
        // Lists the unit names in a centred dialog that is 80% of the screen width and 40% of its
        // height; for example, a 1080 by 1920 screen gives 864 by 768. The clicked item is the
        // name string from the same array.
        int size = list.size();
        String[] arrays = new String[size];
        for (int i = 0; i < size; i++) {
            DrugBean item = list.get(i);
            arrays[i] = item.getName();
        }
        DialogPlus
                .newDialog(context)
                .setContentHolder(new ListHolder())
                .setAdapter(new ArrayAdapter<>(context, R.layout.item_group_dialog, R.id.tv_item_name, arrays))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        String itTemp = (String) item;
                        if (type == 1) {
                            //剂量单位
                            chineseDrugProjectView.setDoseUnitText(itTemp);
                        } else if (type == 2) {
                            //数量单位
                        }
                        dialog.dismiss();
                    }
                })
                .setExpanded(false)
                .setContentWidth((int) (ScreenUtil.getScreenWidth(context) * 0.8))
                .setContentHeight((int) (ScreenUtil.getScreenHeight(context) * 0.4))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .create()
                .show();

    }

    /**
     * Fetches the unit dictionary on every click, with no cache, and shows no dialog when the list
     * comes back empty.
     */
    private void requestUnit(final int type) {
        try {
            Observable<ResultInfo<List<DrugBean>>> observable = HttpUtil.getCommonData(Constants.ORDERTYPE_DRUGUNIT, "");
            observable.subscribe(new Subscriber<ResultInfo<List<DrugBean>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(ResultInfo<List<DrugBean>> result) {
                    LoadingDialog.dismissDialog();
                    List<DrugBean> temp = result.result;
                    if (!Util.isCollectionEmpty(temp)) {
                        showUnitDialog(type, temp);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the medical record for the reservation. FindMedicalRecordDetailSubscriber then passes
     * its patient to the view.
     */
    private void requestMedicalRecordDetail() {
        try {
            LoadingDialog.showDialog(context);
            Observable<ResultInfo<ShowMedicalRecordRespInfo>> observable = HttpUtil.findMedicalRecord(reservationId);
            observable.subscribe(new FindMedicalRecordDetailSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    /**
     * Delivered on the main thread only while subscriber() has registered this presenter. It
     * reuses clickSearch, so a search from the dialog goes down the same path as a button search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(Event.SearchEvent info) {
        if (null != info) {
            int from = info.from;
            String keyword = info.keyword;
            clickSearch(from, keyword);
        }
    }

    /**
     * 删除药品
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveDrugEvent(Event.RemoveDrugEvent event) {
        if (null != event) {
            DrugBean info = event.info;
            if (null != info) {
                //比较地址
                DrugBean drugInfo = chineseDrugProjectView.getDrugInfo();
                if (info == drugInfo) {
                    //被编辑的界面
                    chineseDrugProjectView.resetUI();
                    //设置按钮状态为添加
                    chineseDrugProjectView.setButtonState(false);
                }
            }
        }
    }

    /**
     * Passes the patient to the view only when both the result and its payload are non-null.
     */
    class FindMedicalRecordDetailSubscriber extends Subscriber<ResultInfo<ShowMedicalRecordRespInfo>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(ResultInfo<ShowMedicalRecordRespInfo> result) {
            LoadingDialog.dismissDialog();
            if (null != result) {
                ShowMedicalRecordRespInfo info = result.result;
                if (null != info) {
                    PatientInfo pInfo = info.patient;
                    mView.setPatientInfo(pInfo);
                }
            }
        }
    }

    @Override
    public void subscriber() {
        // Needed before search and remove events can arrive. It must be paired with unSubscriber,
        // and EventBus rejects a second register of the same object.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unSubscriber() {
        EventBus.getDefault().unregister(this);
    }

}
