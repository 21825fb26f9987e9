/*
 * Drives an order form where the user picks check types, then body-part items, a run way and
 * several text fields for each type, and finally posts the collected per-type orders over
 * EventBus. bindData first loads an already drawn bill by number when one is set, then fetches the
 * check types and run-way options. The current type code, checkType, is the key into ordersMap
 * (one DrugBean per type) and selectedList (the items picked for that type). The item list is
 * fetched once for the picker dialog and cached, while keyword searches only refill the open
 * dialog. The two event handlers run only between subscriber() and unSubscriber().
 */
package com.dj.drawbill.operation.presenter;

import android.content.Context;

import com.dj.drawbill.R;
import com.dj.drawbill.bean.BaseKeyVauleInfo;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.TemplateBean;
import com.dj.drawbill.bean.request.OpenDrugBillReqInfo;
import com.dj.drawbill.bean.response.GetOrderTypeItemsRespInfo;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.constants.Event;
import com.dj.drawbill.operation.inf.IRadiateContract;
import com.dj.drawbill.tools.http.HttpUtil;
import com.dj.drawbill.tools.http.ResultInfo;
import com.dj.drawbill.views.dialog.SelectProjectDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 放射检验
 */

public class RadiatePresenter implements IRadiateContract.IPresenter {

    private Context context;
    private IRadiateContract.IView mView;

    private SelectProjectDialog selectSectionDialog;
    private OrderTypeInfo orderTypeInfo;
    /**
     * Item passed to the picker as its preselected entry each time the dialog is built.
     */
    private DrugBean selectSectionData;

    private OpenDrugBillReqInfo reqInfo;
    /**
     * Null until clickCheckType runs, so the per-type methods find no entry before a type is
     * clicked.
     */
    private String checkType; //type 选择的DataCode
    public String reservationId; //预约ID
    /**
     * The parent order type's code, used for every item query and as the key of the saved-data
     * event.
     */
    private String orderType;
    private String prescNo; //已开的单号

    private boolean isAdd;
    /**
     * An empty keyword means a search shows the cached full list instead of querying the server.
     */
    private String keyword = "";
    int sectionPostion = -1;
    /**
     * ordersMap：检查类型code，单据
     */
    private HashMap<String, DrugBean> ordersMap = new HashMap<>();

    /**
     * Filled by the first non-search fetch. If that fetch returns nothing, the list stays empty
     * and the next showDialog fetches again.
     */
    private List<DrugBean> sectionDatas = new ArrayList<>(); //部位Data
    private List<DrugBean> searchDatas = new ArrayList<>(); //搜索结果
    /**
     * Each list's order must match the order of the views in the section layout, because
     * removeView uses the list index as the child index.
     */
    private HashMap<String, List<DrugBean>> selectedList = new HashMap<>(); //已选的Data  检查类型code:List

    public RadiatePresenter(Context mContext, IRadiateContract.IView view) {
        this.context = mContext;
        this.mView = view;
    }

    @Override
    public void setPrescNo(String prescNo) {
        this.prescNo = prescNo;
    }

    @Override
    public void bindData(OrderTypeInfo orderTypeInfo, String reservationId) {
        this.orderTypeInfo = orderTypeInfo;
        this.reservationId = reservationId;

        if (orderTypeInfo != null) {
            this.orderType = orderTypeInfo.dataCode;
        }

        // The request object must exist before the two fetches, which both show the loading
        // dialog; the first response to arrive dismisses it. A drawn bill is loaded before them,
        // and they are fetched once it is in.
        createReqInfo();
        if (!StringUtil.isEmpty(prescNo)) {
            requestDetail();
            return;
        }
        requestCheckType();
        requestRunway();
    }

    /**
     * 显示对话框
     *
     * @param bean     当前选中的项目
     * @param isSearch 保存到 isAdd
     */
    @Override
    public void showDialog(DrugBean bean, boolean isSearch) {
        this.selectSectionData = bean;
        this.isAdd = isSearch;

        // The full item list is fetched only on the first open. Later opens reuse the cache, and
        // the fetch's success callback opens the dialog itself.
        if (Util.isCollectionEmpty(sectionDatas)) {
            requestOrderItemData(false, orderType);
        } else {
            showSelectSectionDialog();
        }
    }

    private void createReqInfo() {
        if (reqInfo == null) {
            reqInfo = new OpenDrugBillReqInfo();
        }
        try {
            reqInfo.orderType = orderType;
            // Integer.valueOf throws on a null or non-numeric id, for example "12" gives 12 but
            // null throws. The catch keeps orderType, which is assigned first, and leaves the id
            // unset.
            reqInfo.setReservationId(Integer.valueOf(reservationId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求数据
    private void requestCheckType() {
        try {
            LoadingDialog.showDialog(context);
            HttpUtil.getSubOrdersByOrdertypeId(orderType)
                    .subscribe(new Subscriber<Object>() {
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
                            final ResultInfo info = (ResultInfo) o;
                            List<OrderTypeInfo> list = (List<OrderTypeInfo>) info.result;
                            mView.initCheckType(list);
                            // A drawn bill opens on its first check type.
                            for (int i = 0; list != null && i < list.size(); i++) {
                                // With the list [A, B, C] and a map holding B and C, index 1 is
                                // selected. If the map is empty, no type is preselected.
                                if (ordersMap.containsKey(list.get(i).dataCode)) {
                                    mView.selectCheckType(i);
                                    break;
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    //请求已开的单：每个检查类型一条
    private void requestDetail() {
        try {
            LoadingDialog.showDialog(context);
            HttpUtil.getPrescNoDetial(prescNo)
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LoadingDialog.dismissDialog();
                            e.printStackTrace();
                            // The form still opens without the drawn bill's data when its fetch
                            // fails.
                            requestCheckType();
                            requestRunway();
                        }

                        @Override
                        public void onNext(Object o) {
                            LoadingDialog.dismissDialog();
                            OpenDrugBillReqInfo info = (OpenDrugBillReqInfo) ((ResultInfo) o).result;
                            // Orders are keyed by their own type code, so a second order with the
                            // same code replaces the first.
                            for (DrugBean order : info.orders) {
                                ordersMap.put(order.orderType, order);
                            }
                            requestCheckType();
                            requestRunway();
                        }
                    });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void requestRunway() {
        try {
            LoadingDialog.showDialog(context);
            // Run-way options are the bill metadata fetched for the Constants.TransTool key.
            HttpUtil.getBillMetadata(Constants.TransTool).subscribe(new Subscriber<Object>() {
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
                    final ResultInfo info = (ResultInfo) o;
                    mView.initRunWay((List<BaseKeyVauleInfo>) info.result);
                    // A check type chosen before the run ways came in shows its run way now.
                    mView.refreshUI(ordersMap.get(checkType));
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 获取项目列表，搜索时按关键字过滤
     */
    private void requestOrderItemData(final boolean isSearch, final String orderType) {
        try {
            // Only the plain fetch shows the loading dialog. Searches don't show it, yet their
            // callbacks still call dismissDialog.
            if (!isSearch) {
                LoadingDialog.showDialog(context);
            } else if (StringUtil.isEmpty(keyword)) {
                if (selectSectionDialog != null) {
                    selectSectionDialog.bindData(sectionDatas);
                }
                return;
            }

            // Passing an empty keyword to the server requests the unfiltered list.
            HttpUtil.getItemsByOrdertype(orderType, isSearch ? keyword : "")
                    .subscribe(new Subscriber<Object>() {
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
                            GetOrderTypeItemsRespInfo respInfo = (GetOrderTypeItemsRespInfo) ((ResultInfo) o).result;
                            List<DrugBean> items = new ArrayList<>();
                            // A null result becomes an empty list rather than keeping the previous
                            // data.
                            if (respInfo != null)
                                items = respInfo.list;

                            // Only the unfiltered result replaces the cache, so search results
                            // never overwrite sectionDatas.
                            if (!isSearch) {
                                sectionDatas = items;
                                showSelectSectionDialog();
                            } else {
                                // Search results go only to an already open dialog. If no dialog
                                // has been built yet, they are stored but not shown.
                                searchDatas = items;
                                if (selectSectionDialog != null) {
                                    selectSectionDialog.bindData(searchDatas);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void showSelectSectionDialog() {
        showDialog(selectSectionData, sectionDatas, isAdd);
    }

    private void showDialog(DrugBean selectData, List<DrugBean> data, boolean isSearch) {
        String title = context.getString(R.string.txt_project_section_title);

        // The dialog reference is kept so that later search results can be bound into it.
        selectSectionDialog = //
                SelectProjectDialog.showDialog(context)//
                        .initValue(Constants.SELECT_PROJECT_FROM_SECTION, title)//
                        .bindData(data)//
                        .setSelectData(selectData)//
                        .setClickCallback(new SelectProjectDialog.OnClickCallback() {
                            @Override
                            public void onClick(DrugBean drugBean) {
                                if (drugBean != null) {
                                    // A picked item is appended under the current type, and the
                                    // list is created on the first pick. Nothing checks for
                                    // repeats, so picking the same item twice appends it twice.
                                    if (selectedList.get(checkType) == null) {
                                        List<DrugBean> list = new ArrayList<>();
                                        list.add(drugBean);
                                        selectedList.put(checkType, list); //检查类型code:List
                                    } else {
                                        selectedList.get(checkType).add(drugBean);
                                    }
                                    mView.addSelectedSection(selectedList.get(checkType), false);
                                }
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
    }

    /**
     * 删除View
     *
     * @param model 模型
     */
    @Override
    public void removeView(DrugBean model) {
        List<DrugBean> datas = selectedList.get(checkType);
        if (Util.isCollectionEmpty(datas)) {
            return;
        }
        // With the list [X, Y, Z], removing Y finds index 1, drops child 1 from the layout and
        // leaves [X, Z]. The view is removed before the bean so that both use the same index.
        int index = datas.indexOf(model);
        if (index >= 0) {
            mView.getSectionLayout().removeViewAt(index);
            datas.remove(model);
        }

        // The true flag is passed only once the last item for this type has been removed.
        if (Util.isCollectionEmpty(datas)) {
            mView.addSelectedSection(datas, true);
        }
    }

    //点击检验单，上方按钮
    @Override
    public void clickCheckType(OrderTypeInfo orderTypeInfo) {
        this.checkType = orderTypeInfo.dataCode;
        // Clicking a type is enough to create its entry, and savaData later posts every entry in
        // the map, including types that were clicked but left empty.
        if (ordersMap.get(checkType) == null) {
            DrugBean orderItemInfo = new DrugBean();
            orderItemInfo.orderType = checkType;
            ordersMap.put(checkType, orderItemInfo);
        } else {
            ordersMap.get(checkType).orderType = checkType;
        }
        mView.refreshUI(ordersMap.get(checkType));
        mView.addSelectedSection(selectedList.get(checkType), selectedList.get(checkType) == null);
    }

    //跑片类型
    @Override
    public void clickRunWay(BaseKeyVauleInfo item) {
        // A run way chosen before any type is clicked is not stored anywhere.
        DrugBean orderItemInfo = ordersMap.get(checkType);
        if (orderItemInfo != null) {
            orderItemInfo.runway = item;
        }
    }

    //更新要储存的内容数据
    @Override
    public void savaData() {
        // Copies the form fields into the current type's entry, then hands the entries of all
        // chosen check types to the bill; without a chosen type nothing is saved.
        DrugBean orderItemInfo = ordersMap.get(checkType);
        // Only the current type's entry receives the form fields. Other types keep whatever was
        // copied while they were the current type.
        if (orderItemInfo != null) {
            orderItemInfo.target = mView.getTarget();
            orderItemInfo.specialExplain = mView.getSpecialExplain();
            orderItemInfo.diagnoseResult = mView.getDiagnoseResult();
            orderItemInfo.operationResult = mView.getOperationResult();
            orderItemInfo.illnessHistory = mView.getIllnessHistory();
            orderItemInfo.pathologyResult = mView.getPathologyResult();
            // The posted list is a new list of the map's values, in HashMap iteration order rather
            // than click order.
            EventBus.getDefault().post(new Event.AddOrderTypeDataEvent(orderType, new ArrayList<>(ordersMap.values())));
        }
    }

    //搜索
    public void clickSearch(String content) {
        // The keyword is stored first because requestOrderItemData reads it from the field, not
        // from a parameter.
        this.keyword = content;
        requestOrderItemData(true, orderType);
    }

    //搜索Event逻辑
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(Event.SearchEvent event) {
        if (event != null) {
            String searchContent = event.keyword;
            clickSearch(searchContent);
        }
    }

    //选择模板后触发
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedTemplateEvent(Event.SelectedTemplateEvent event) {
        if (event != null) {
            int type = event.type;
            TemplateBean selectedTemplateBean = event.info;

            // Template types other than these three are ignored.
            if (type == Constants.TEMPLATE_TYPE_TARGET) {
                mView.setCheckTargetInfo(selectedTemplateBean);
            } else if (type == Constants.TEMPLATE_TYPE_DIAGNOSE_RESULT) {
                mView.setDiagnoseResultInfo(selectedTemplateBean);
            } else if (type == Constants.TEMPLATE_TYPE_ILLNESS_HISTORY_TEMPLATE) {
                mView.setIllnessHistoryResultInfo(selectedTemplateBean);
            }
        }
    }

    @Override
    public void subscriber() {
        // Both handlers depend on this registration. EventBus throws if the same instance is
        // registered again before unSubscriber runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unSubscriber() {
        EventBus.getDefault().unregister(this);
    }

}
