/*
 * Presenter for a treatment-order screen: it holds the order lines entered for one reservation and
 * fills five pick lists (catalog item, size, section, sample, run dept) over HTTP, each shown in a
 * SelectProjectDialog whose choice is written into a TreatmentProjectView. bindView must come
 * before any click method, and a non-null OrderTypeInfo must be bound before a catalog pick or
 * catalog search, because both read projectView and orderTypeInfo.dataCode. The field from records
 * which selector is active, and the five position fields record the last pick in each list. Added
 * orders are broadcast as AddOrderTypeDataEvent. Search and remove events arrive over EventBus
 * only between subscriber() and unSubscriber().
 */
package com.dj.drawbill.operation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.dj.drawbill.R;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.request.OpenDrugBillReqInfo;
import com.dj.drawbill.bean.response.GetOrderTypeItemsRespInfo;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.constants.Event;
import com.dj.drawbill.operation.inf.ITreatmentContract;
import com.dj.drawbill.tools.http.HttpUtil;
import com.dj.drawbill.tools.http.ResultInfo;
import com.dj.drawbill.ui.fragment.DrugFragment;
import com.dj.drawbill.ui.fragment.RadiateFragment;
import com.dj.drawbill.ui.fragment.SuperSoundFragment;
import com.dj.drawbill.ui.fragment.TreatmentFragment;
import com.dj.drawbill.utils.ParcelHelper;
import com.dj.drawbill.views.dialog.SelectProjectDialog;
import com.dj.drawbill.views.view.TreatmentProjectView;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class TreatmentPresenter implements ITreatmentContract.IPresenter {

    /**
     * Parsed to an integer in createReqInfo; starts empty so that parse fails harmlessly before
     * bindData runs.
     */
    private String reservationId = "";
    private OrderTypeInfo orderTypeInfo;
    /**
     * Copied from the bound OrderTypeInfo and used as the key of every AddOrderTypeDataEvent; left
     * unchanged when bindData receives null.
     */
    private String orderType;

    private ITreatmentContract.IView mView;
    private Context context;

    private int type;
    private String prescNo;
    /**
     * Last search term; an empty value makes a search restore the cached full list instead of
     * calling the server.
     */
    private String keyword = "";

    /**
     * Order lines already added; read for duplicate checks and totals, and posted with each add.
     * requestDetail replaces it with the server's list.
     */
    private List<DrugBean> orders = new ArrayList<>();
    private TreatmentProjectView projectView;

    /**
     * Caches for the five selectors; an empty cache makes the matching click method fetch before
     * showing the dialog.
     */
    private List<DrugBean> projectDatas;
    private List<DrugBean> projectSizeDatas;
    private List<DrugBean> sectionDatas;
    private List<DrugBean> sampleDatas;
    private List<DrugBean> runDeptDatas;
    /**
     * Latest search result, shared by all five dialogs; the caches above are never overwritten by
     * a search.
     */
    private List<DrugBean> searchDatas;

    /**
     * Index of the last picked item in the matching cache, -1 when none; used to clear that item's
     * select flag.
     */
    int projectPostion = -1, projectSizePostion = -1, sectionPostion = -1, samplePostion = -1, runDeptPostion = -1;

    /**
     * Each is replaced whenever its show method runs and is the target when search results or the
     * restored full list are rebound.
     */
    private SelectProjectDialog selectProjectDialog;
    private SelectProjectDialog selectProjectSizeDialog;
    private SelectProjectDialog selectSectionDialog;
    private SelectProjectDialog selectSampleDialog;
    private SelectProjectDialog selectRunDeptDialog;
    /**
     * Item being edited, set by setProjectData; clickAdd swaps it in orders for the form's current
     * value.
     */
    private DrugBean editProject;
    /**
     * Active selector, set by the click methods, clickSearch and the show methods.
     */
    private int from;

    /**
     * Created lazily; only the reservation id is filled here.
     */
    private OpenDrugBillReqInfo reqInfo;
    private List<OrderTypeInfo> orderTypeDatas;

    /**
     * Selected tab index; -1 until the first clickOrderTypeTab, so that call has no previous tab
     * to deselect.
     */
    private int selectTabPosition = -1;

    /**
     * Lists start non-null so the emptiness checks and dialog binding work before any fetch.
     */
    public TreatmentPresenter(ITreatmentContract.IView baseView, Context context) {
        projectDatas = new ArrayList<>();
        projectSizeDatas = new ArrayList<>();
        sectionDatas = new ArrayList<>();
        sampleDatas = new ArrayList<>();
        runDeptDatas = new ArrayList<>();
        searchDatas = new ArrayList<>();
        mView = baseView;
        this.context = context;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setPrescNo(String prescNo) {
        this.prescNo = prescNo;
    }

    /**
     * Builds the request holder, asks the view to create the project form, then loads the existing
     * prescription only when setPrescNo gave a non-empty number, so setPrescNo must be called
     * first for an edit to load.
     */
    @Override
    public void bindData(OrderTypeInfo data, String reservationId) {
        this.orderTypeInfo = data;
        if (data!=null){
            this.orderType = data.dataCode;
        }
        this.reservationId = reservationId;
        createReqInfo();
        mView.createProject(false);
        if(!StringUtil.isEmpty(prescNo)){
            requestDetail();
        }
    }

    /**
     * Loads a saved prescription; on success its order list becomes orders and a
     * CreateAllDrugEvent carries the whole request object to other subscribers. onError only hides
     * the loading dialog and prints, and the catch covers failures raised while building or
     * subscribing the call.
     */
    private void requestDetail() {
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
                    ResultInfo result = (ResultInfo) o;
                    OpenDrugBillReqInfo object = (OpenDrugBillReqInfo) result.result;
                    if(object != null){
                        // orders now refers to the server's list, so later adds and removes change
                        // that list.
                        orders = object.orders;
                        Event.CreateAllDrugEvent event = new Event.CreateAllDrugEvent(object);
                        EventBus.getDefault().post(event);
                    }
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Integer.valueOf("1024") sets id 1024; an empty or non-numeric reservationId throws
     * NumberFormatException, which is caught, leaving any earlier id in place.
     */
    private void createReqInfo() {
        if (reqInfo == null)
            reqInfo = new OpenDrugBillReqInfo();
        try {
            reqInfo.setReservationId(Integer.valueOf(reservationId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindView(TreatmentProjectView projectView) {
        this.projectView = projectView;
    }

    /**
     * Maps the selector to the order-type code to search: the catalog uses the bound type's
     * dataCode, the other four use fixed constants. An unknown from only stores keyword and from.
     */
    @Override
    public void clickSearch(int from, String keyword) {
        this.keyword = keyword;
        this.from = from;
        if (from == Constants.SELECT_PROJECT_FROM_CATALOG) {
            requestData(true,orderTypeInfo.dataCode);
        } else if (from == Constants.SELECT_PROJECT_FROM_SIZE) {
            requestData(true, Constants.ORDERTYPE_PROJECT_SIZE);
        } else if (from == Constants.SELECT_PROJECT_FROM_SECTION) {
            requestData(true, Constants.ORDERTYPE_PROJECT_SECTION);
        } else if (from == Constants.SELECT_PROJECT_FROM_SAMPLE) {
            requestData(true, Constants.ORDERTYPE_PROJECT_SAMPLE);
        } else if (from == Constants.SELECT_PROJECT_FROM_RUN_DEPT) {
            requestData(true, Constants.ORDERTYPE_PROJECT_RUN_DEPT);
        }
    }

    /**
     * First click with an empty cache fetches the list, and the response opens the dialog; later
     * clicks reuse the cache. An empty server result leaves the cache empty, so the next click
     * fetches again.
     */
    @Override
    public void clickProject() {
        from = Constants.SELECT_PROJECT_FROM_CATALOG;
        if (Util.isCollectionEmpty(projectDatas)) {
            requestData(false,orderTypeInfo.dataCode);
        } else {
            showSelectProjectDialog();
        }
    }

    @Override
    public void clickProjectSize() {
        from = Constants.SELECT_PROJECT_FROM_SIZE;
        if (Util.isCollectionEmpty(projectSizeDatas)) {
            requestData(false, Constants.ORDERTYPE_PROJECT_SIZE);
        } else {
            showSelectProjectSizeDialog();
        }
    }

    @Override
    public void clickSection() {
        from = Constants.SELECT_PROJECT_FROM_SECTION;
        if (Util.isCollectionEmpty(sectionDatas)) {
            requestData(false, Constants.ORDERTYPE_PROJECT_SECTION);
        } else {
            showSelectSectionDialog();
        }
    }

    @Override
    public void clickSample() {
        from = Constants.SELECT_PROJECT_FROM_SAMPLE;
        if (Util.isCollectionEmpty(sampleDatas)) {
            requestData(false, Constants.ORDERTYPE_PROJECT_SAMPLE);
        } else {
            showSelectSampleDialog();
        }
    }

    @Override
    public void clickRunDept() {
        from = Constants.SELECT_PROJECT_FROM_RUN_DEPT;
        if (Util.isCollectionEmpty(runDeptDatas)) {
            requestData(false, Constants.ORDERTYPE_PROJECT_RUN_DEPT);
        } else {
            showSelectRunDeptDialog();
        }
    }

    /**
     * Sets from again because the show methods are also reached from fetch responses; the dialog
     * is kept so search results can be bound into it, and show() is skipped when it is already
     * showing.
     */
    private void showSelectProjectDialog() {
        String title = context.getString(R.string.txt_project_title);
        from = Constants.SELECT_PROJECT_FROM_CATALOG;
        selectProjectDialog = showDialog(projectView.ivProjectArrow, from, title, projectView.getSelectedData(from), projectDatas);
        if (!selectProjectDialog.isShowing()) {
            selectProjectDialog.show();
        }
    }

    private void showSelectProjectSizeDialog() {
        String title = context.getString(R.string.txt_project_size_title);
        from = Constants.SELECT_PROJECT_FROM_SIZE;
        selectProjectSizeDialog = showDialog(projectView.ivPSArrow, from, title, projectView.getSelectedData(from), projectSizeDatas);
        if (!selectProjectSizeDialog.isShowing()) {
            selectProjectSizeDialog.show();
        }
    }

    /**
     * Passes the same arrow view as the sample selector.
     */
    private void showSelectSectionDialog() {
        String title = context.getString(R.string.txt_project_section_title);
        from = Constants.SELECT_PROJECT_FROM_SECTION;
        selectSectionDialog = showDialog(projectView.ivSampleArrow, from, title, projectView.getSelectedData(from), sectionDatas);
        if (!selectSectionDialog.isShowing()) {
            selectSectionDialog.show();
        }
    }

    private void showSelectSampleDialog() {
        String title = context.getString(R.string.txt_project_sample_title);
        from = Constants.SELECT_PROJECT_FROM_SAMPLE;
        selectSampleDialog = showDialog(projectView.ivSampleArrow, from, title, projectView.getSelectedData(from), sampleDatas);
        if (!selectSampleDialog.isShowing()) {
            selectSampleDialog.show();
        }
    }

    private void showSelectRunDeptDialog() {
        String title = context.getString(R.string.txt_project_run_dept_title);
        from = Constants.SELECT_PROJECT_FROM_RUN_DEPT;
        selectRunDeptDialog = showDialog(projectView.ivRDArrow, from, title, projectView.getSelectedData(from), runDeptDatas);
        if (!selectRunDeptDialog.isShowing()) {
            selectRunDeptDialog.show();
        }
    }

    /**
     * Opens the arrow, then configures the dialog with the selector id, title, the view's current
     * selection and the list. The callback compares the parameter from, fixed when this dialog was
     * built, so later changes to the field from do not affect it.
     */
    private SelectProjectDialog showDialog(ImageView ivArrow, int from, String title, DrugBean selectData, List<DrugBean> datas) {
        projectView.setArrow(ivArrow, true);
        return SelectProjectDialog.showDialog(context).initValue(from, title)
                .setSelectData(selectData).bindData(datas)
                .setClickCallback(new SelectProjectDialog.OnClickCallback() {
                    @Override
                    public void onClick(DrugBean info) {
                        //恢复之前的状态
                        if (from == Constants.SELECT_PROJECT_FROM_CATALOG) {
                            if (projectPostion >= 0 && projectPostion < projectDatas.size()) {
                                DrugBean old = projectDatas.get(projectPostion);
                                old.setSelect(false);
                            }
                        } else if (from == Constants.SELECT_PROJECT_FROM_SIZE) {
                            if (projectSizePostion >= 0 && projectSizePostion < projectSizeDatas.size()) {
                                DrugBean old = projectSizeDatas.get(projectSizePostion);
                                old.setSelect(false);
                            }
                        } else if (from == Constants.SELECT_PROJECT_FROM_SECTION) {
                            if (sectionPostion >= 0 && sectionPostion < sectionDatas.size()) {
                                DrugBean old = sectionDatas.get(sectionPostion);
                                old.setSelect(false);
                            }
                        } else if (from == Constants.SELECT_PROJECT_FROM_SAMPLE) {
                            if (samplePostion >= 0 && samplePostion < sampleDatas.size()) {
                                DrugBean old = sampleDatas.get(samplePostion);
                                old.setSelect(false);
                            }
                        } else if (from == Constants.SELECT_PROJECT_FROM_RUN_DEPT) {
                            if (runDeptPostion >= 0 && runDeptPostion < runDeptDatas.size()) {
                                DrugBean old = runDeptDatas.get(runDeptPostion);
                                old.setSelect(false);
                            }
                        }

                        // The duplicate check runs for every selector, using DrugBean equality
                        // through indexOf. A duplicate shows a toast and stores nothing.
                        if (info != null) {
                            boolean isCantian = false;
                            if (!Util.isCollectionEmpty(orders)) {
                                int index = orders.indexOf(info);
                                if (index >= 0) {
                                    isCantian = true;
                                    ToastUtil.showToast(context, "项目重复，请重新选择");
                                }
                            }

                            if (!isCantian) {
                                //保存数据
                                projectView.addSelectedData(from, ParcelHelper.copy(info));
                                //刷新UI
                                projectView.refreshUI(from);
                                // A pick made from search results may not be in the cache; indexOf
                                // then gives -1, so that pick is never cleared later.
                                if (from == Constants.SELECT_PROJECT_FROM_CATALOG) {
                                    projectPostion = projectDatas.indexOf(info);
                                } else if (from == Constants.SELECT_PROJECT_FROM_SIZE) {
                                    projectSizePostion = projectSizeDatas.indexOf(info);
                                } else if (from == Constants.SELECT_PROJECT_FROM_SECTION) {
                                    sectionPostion = sectionDatas.indexOf(info);
                                } else if (from == Constants.SELECT_PROJECT_FROM_SAMPLE) {
                                    samplePostion = sampleDatas.indexOf(info);
                                } else if (from == Constants.SELECT_PROJECT_FROM_RUN_DEPT) {
                                    runDeptPostion = runDeptDatas.indexOf(info);
                                }
                            }
                        }

                        // Runs on every click, including a null pick or a rejected duplicate.
                        projectView.setAddButtonEnable();
                    }

                    @Override
                    public void onDismiss() {
                        projectView.setArrow(ivArrow, false);
                    }
                });
    }


    /**
     * Three paths: a list load shows the loading dialog and fetches with an empty keyword; a
     * search with an empty keyword rebinds the cached full list into the matching dialog with no
     * network call; a search with a keyword fetches without a loading dialog. Any code that
     * matches none of the four constants is handled as the catalog.
     */
    private void requestData(boolean isSearch,String orderType) {
        try {
            if (!isSearch) {
                LoadingDialog.showDialog(context);
            } else if (StringUtil.isEmpty(keyword)) {
                // 搜索关键字为空时恢复完整列表
                if (Constants.ORDERTYPE_PROJECT_SIZE.equals(orderType)) {
                    if (selectProjectSizeDialog != null) {
                        selectProjectSizeDialog.bindData(projectSizeDatas);
                    }
                } else if (Constants.ORDERTYPE_PROJECT_SECTION.equals(orderType)) {
                    if (selectSectionDialog != null) {
                        selectSectionDialog.bindData(sectionDatas);
                    }
                } else if (Constants.ORDERTYPE_PROJECT_SAMPLE.equals(orderType)) {
                    if (selectSampleDialog != null) {
                        selectSampleDialog.bindData(sampleDatas);
                    }
                } else if (Constants.ORDERTYPE_PROJECT_RUN_DEPT.equals(orderType)) {
                    if (selectRunDeptDialog != null) {
                        selectRunDeptDialog.bindData(runDeptDatas);
                    }
                } else {
                    if (selectProjectDialog != null) {
                        selectProjectDialog.bindData(projectDatas);
                    }
                }

                return;
            }
            HttpUtil.getItemsByOrdertype(orderType, isSearch ? keyword : "").subscribe(new Subscriber() {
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
                    // A null payload yields an empty list. Loads replace the cache and open the
                    // dialog; searches fill searchDatas and rebind the open dialog, leaving the
                    // cache intact so clearing the keyword restores it.
                    ResultInfo result = (ResultInfo) o;
                    GetOrderTypeItemsRespInfo object = (GetOrderTypeItemsRespInfo) result.result;
                    List<DrugBean> list = new ArrayList<>();
                    if (object != null) {
                        list = object.list;
                    }
                    // Matching here ignores case, while the empty-keyword branch above uses exact
                    // equals.
                    if (Constants.ORDERTYPE_PROJECT_SIZE.equalsIgnoreCase(orderType)) {
                        if (!isSearch) {
                            projectSizeDatas = list;
                            showSelectProjectSizeDialog();
                        } else {
                            searchDatas = list;
                            if (selectProjectSizeDialog != null) {
                                selectProjectSizeDialog.bindData(searchDatas);
                            }
                        }
                    } else if (Constants.ORDERTYPE_PROJECT_SECTION.equalsIgnoreCase(orderType)) {
                        if (!isSearch) {
                            sectionDatas = list;
                            showSelectSectionDialog();
                        } else {
                            searchDatas = list;
                            if (selectSectionDialog != null) {
                                selectSectionDialog.bindData(searchDatas);
                            }
                        }
                    } else if (Constants.ORDERTYPE_PROJECT_SAMPLE.equalsIgnoreCase(orderType)) {
                        if (!isSearch) {
                            sampleDatas = list;
                            showSelectSampleDialog();
                        } else {
                            searchDatas = list;
                            if (selectSampleDialog != null) {
                                selectSampleDialog.bindData(searchDatas);
                            }
                        }
                    } else if (Constants.ORDERTYPE_PROJECT_RUN_DEPT.equalsIgnoreCase(orderType)) {
                        if (!isSearch) {
                            runDeptDatas = list;
                            showSelectRunDeptDialog();
                        } else {
                            searchDatas = list;
                            if (selectRunDeptDialog != null) {
                                selectRunDeptDialog.bindData(searchDatas);
                            }
                        }
                    } else {
                        if (!isSearch) {
                            projectDatas = list;
                            showSelectProjectDialog();
                        } else {
                            searchDatas = list;
                            if (selectProjectDialog != null) {
                                selectProjectDialog.bindData(searchDatas);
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

    /**
     * Edit mode is chosen by comparing the button's text with the save-template string. Example:
     * orders [A, B, C] while editing B becomes [A, B', C], keeping position; needFind is true even
     * when B was not found. Otherwise the form value is appended. Then select flags are cleared,
     * the view is updated, and the whole orders list is posted under orderType.
     */
    @Override
    public void clickAdd() {
        //数据判断
        if (checkData()) {
            String buttonText = projectView.getButtonText();
            boolean needFind = false;
            if (context.getString(R.string.txt_save_template).equals(buttonText)) { //编辑项目
                if (this.editProject != null) {
                    int index = this.orders.indexOf(editProject);
                    if (index >= 0) {
                        this.orders.remove(index);
                        this.orders.add(index, projectView.getProjectInfo());
                    }
                    needFind = true;
                }
            } else { //创建项目
                this.orders.add(projectView.getProjectInfo());
            }
            resetData();
            projectView.addProject(projectView.getProjectInfo(), this.editProject, needFind);
            projectView.setButtonState(false);
            Event.AddOrderTypeDataEvent event = new Event.AddOrderTypeDataEvent(orderType, orders);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Stores the item for a later clickAdd edit, fills the form from it and passes
     * createNewProject to the view's button state.
     */
    @Override
    public void setProjectData(DrugBean projectData, boolean createNewProject) {
        this.editProject = projectData;
        projectView.setValue(projectData);
        projectView.setButtonState(createNewProject);
    }

    /**
     * Clears the select flag of each last pick; the positions stay as they are. An exception from
     * any lookup ends the sequence at that point and is only printed.
     */
    private void resetData() {
        try {
            if (projectPostion >= 0) {
                DrugBean info = projectDatas.get(projectPostion);
                info.isSelect = false;
            }
            if (projectSizePostion >= 0) {
                DrugBean info = projectSizeDatas.get(projectSizePostion);
                info.isSelect = false;
            }
            if (sectionPostion >= 0) {
                DrugBean info = sectionDatas.get(sectionPostion);
                info.isSelect = false;
            }
            if (samplePostion >= 0) {
                DrugBean info = sampleDatas.get(samplePostion);
                info.isSelect = false;
            }
            if (runDeptPostion >= 0) {
                DrugBean info = runDeptDatas.get(runDeptPostion);
                info.isSelect = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums price times quantity for each order line. Each float price is turned into BigDecimal
     * through its String form, so 0.1f enters as exactly 0.1 rather than its binary expansion.
     */
    @Override
    public void calTotalPrice() {
        String result = "";
        BigDecimal price = BigDecimal.ZERO;
        if (!Util.isCollectionEmpty(orders)) {
            for (int i = 0; i < orders.size(); i++) {
                DrugBean drugBean = orders.get(i);
                float sell_price = drugBean.getPrice();
                BigDecimal singlePrice = new BigDecimal(String.valueOf(sell_price)).multiply(BigDecimal.valueOf(drugBean.getQuantity()));
                price = price.add(singlePrice);
            }
        }

        // A zero total shows an empty string rather than "总额：0.0". Example: prices 12.5×2 and 3×1
        // sum exactly to 28.0, shown as "总额：28.0". A negative total is still shown.
        if (price.signum() != 0) {
            result = "总额：" + price;
        }
        mView.setTotalPrice(result);
    }

    /**
     * Removes the first element equal to info; an absent item changes nothing. No event is posted
     * and the total is not recomputed here.
     */
    @Override
    public void clickRemove(DrugBean info) {
        if (!Util.isCollectionEmpty(orders)) {
            orders.remove(info);
        }
    }

    @Override
    public void clickBack() {
        if (mView.getActivity() != null) {
            mView.getActivity().finish();
        }
    }

    /**
     * Delivered on the main thread and forwarded to clickSearch with the event's selector and
     * keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(Event.SearchEvent event) {
        if (event != null) {
            this.clickSearch(event.from, event.keyword);
        }
    }

    /**
     * Uses identity: only when the removed bean is the very object held by the form is the form
     * cleared. orders is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveDrugEvent(Event.RemoveDrugEvent event) {
        if (event != null) {
            DrugBean info = event.info;
            if (info != null && info == projectView.getProjectInfo()) {
                projectView.resetUI();
                projectView.setButtonState(false);
            }
        }
    }

    /**
     * Must be paired with unSubscriber; EventBus throws when the same object is registered twice.
     */
    @Override
    public void subscriber() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unSubscriber() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clickSubmit() {
    }

    /**
     * Fetches the order types for the reservation; a non-empty result builds the fragments, then
     * the tabs, then selects tab 0, which reads orderTypeDatas and so must come after it is set.
     */
    private void requestOrderType() {
        try {
            LoadingDialog.showDialog(context);
            HttpUtil.getOrdersByOrdertypeId(reservationId).subscribe(new Subscriber() {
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
                    ResultInfo result = (ResultInfo) o;
                    orderTypeDatas = (List) result.result;
                    if (!Util.isCollectionEmpty(orderTypeDatas)) {
                        createFragments();
                        mView.createOrderTypeView(orderTypeDatas);
                        clickOrderTypeTab(0);
                    } else {
                        ToastUtil.showToast(context, "暂无可下医嘱的类型数据");
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Adds one fragment per order type to the view's list, in the order of orderTypeDatas, so tab
     * i shows fragment i. Every fragment except RadiateFragment and SuperSoundFragment gets a
     * Bundle with the reservation id and a type; those two get no arguments. Codes UI_NAME_LIS,
     * UI_NAME_OTHER and any unmatched code all get a TreatmentFragment, differing only in the type
     * passed.
     */
    private void createFragments() {
        List<BaseFragment> fragments = mView.getFragments();
        int size = orderTypeDatas.size();
        for (int i = 0; i < size; i++) {
            OrderTypeInfo info = orderTypeDatas.get(i);
            String code = info.getUiName();
            BaseFragment fg = null;
            Bundle bundle = new Bundle();
            bundle.putString(Constants.DATA_RESERVATIONID, reservationId);
            if (Constants.UI_NAME_XY.equals(code)) {
                fg = new DrugFragment();
                bundle.putInt(Constants.DATA_TYPE, Constants.MEDICINE_TYPE_WESTERN);
                fg.setArguments(bundle);
            } else if (Constants.UI_NAME_CY.equals(code)) {
                fg = new DrugFragment();
                bundle.putInt(Constants.DATA_TYPE, Constants.MEDICINE_TYPE_CHINESE);
                fg.setArguments(bundle);
            } else if (Constants.UI_NAME_RIS.equals(code)) {
                fg = new RadiateFragment();
            } else if (Constants.UI_NAME_US.equals(code)) {
                fg = new SuperSoundFragment();
            } else if (Constants.UI_NAME_LIS.equals(code) || Constants.UI_NAME_OTHER.equals(code)) {
                fg = new TreatmentFragment();
                bundle.putInt(Constants.DATA_TYPE, Constants.APPLY_BILL_TYPE_TREATMENT);//检验,其他化验改成诊疗页面
                fg.setArguments(bundle);
            } else {
                fg = new TreatmentFragment();
                bundle.putInt(Constants.DATA_TYPE, Constants.APPLY_BILL_TYPE_OTHER); //其他
                fg.setArguments(bundle);
            }
            fragments.add(fg);
        }
        mView.initViewPageAdapter();
        mView.createProject(true);
    }

    /**
     * Deselects the previous tab, then selects index, which must be within orderTypeDatas.
     * Clicking the selected tab again refreshes it off and then on.
     */
    @Override
    public void clickOrderTypeTab(int index) {
        if (this.selectTabPosition != -1) {
            OrderTypeInfo info = orderTypeDatas.get(this.selectTabPosition);
            mView.refreshOrderTypeUI(this.selectTabPosition, false, info);
        }

        this.selectTabPosition = index;
        OrderTypeInfo info = orderTypeDatas.get(this.selectTabPosition);
        mView.refreshOrderTypeUI(this.selectTabPosition, true, info);
    }

    /**
     * Gate for clickAdd; returning false skips the add, the view update and the event.
     */
    private boolean checkData() {
        return true;
    }

}
