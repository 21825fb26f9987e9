/*
 * Fragment that keeps a list of drugs for one order category, either Western or Chinese medicine
 * depending on the type read from its arguments. getBundleData must fill type, prescNo,
 * reservationId and orderTypeInfo, and initView must find the views, before initData runs
 * createProject; initListener needs the adapter created in initData. Drugs reach the list one at a
 * time through the project view's callback into addDrug, or all at once through a
 * CreateAllDrugEvent. After each change the list margin and the count, remark and price area are
 * refreshed, and the presenter recomputes the total. The presenter reads the count and remark
 * through getNumber and getRemark and writes the total through setTotalPrice.
 */
package com.dj.drawbill.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.drawbill.R;
import com.dj.drawbill.adapter.DrugAdapter;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.PatientInfo;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.constants.Event;
import com.dj.drawbill.operation.inf.IDrugContract;
import com.dj.drawbill.operation.presenter.ChineseDrugPresenter;
import com.dj.drawbill.operation.presenter.WestDrugPresenter;
import com.dj.drawbill.views.view.DrugChineseProjectView;
import com.dj.drawbill.views.view.WestDrugProjectView;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.util.ScreenUtil;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrugFragment extends BaseFragment implements View.OnClickListener, IDrugContract.IView {
    // 所属医嘱分类展示类型
    private int type;
    /**
     * Passed to the presenter and the project view, and its dataCode tags the
     * AddOrderTypeDataEvent posted once a full order list arrives.
     */
    private OrderTypeInfo orderTypeInfo;
    // layout
    private LinearLayout layoutChineseMedical, layoutChineseNumber;
    private EditText etNumber, etRemark;
    private TextView tvTotalPrice;
    private LinearLayout layoutSelectProjects, layoutProjects;
    private RecyclerView recyclerView;
    private DrugAdapter adapter;
    /**
     * Set only in createProject, and only when type equals one of the two medicine type constants.
     */
    private IDrugContract.IPresenter presenter;

    private String reservationId;
    private String prescNo;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_drug;
    }

    @Override
    public void getBundleData(Bundle b) {
        // If the key is absent, type keeps its current value, which is the field default 0 on
        // first use.
        type = b.getInt(Constants.DATA_TYPE, type);
        reservationId = b.getString(Constants.DATA_RESERVATIONID);
        prescNo = b.getString(Constants.DATA_PRESCNO);
        orderTypeInfo = b.getParcelable(Constants.DATA_INFO);
    }

    @Override
    public void initData() {
        createProject();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DrugAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onCreateAllDrugEvent is delivered only
        // while the fragment is alive.
        EventBus.getDefault().register(this);

        layoutChineseMedical = findViewById(R.id.layout_chinese_medical);
        layoutChineseNumber = findViewById(R.id.layout_chinese_number);
        etNumber = findViewById(R.id.et_medicine_number);
        etRemark = findViewById(R.id.et_medicine_detail);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        layoutSelectProjects = findViewById(R.id.layout_select_projects);
        recyclerView = findViewById(R.id.recycler_view);

        layoutProjects = findViewById(R.id.layout_projects);
    }

    /**
     * Both branches configure the presenter (prescription number, data binding, subscription)
     * before building the matching project view, so the view is handed a presenter that is already
     * bound.
     */
    private void createProject() {
        if (Constants.MEDICINE_TYPE_WESTERN == type) {
            presenter = new WestDrugPresenter(this, getActivity());
            presenter.setPrescNo(prescNo);
            presenter.bindData(orderTypeInfo, reservationId);
            presenter.subscriber();
            createWestDrugView();
        } else if (Constants.MEDICINE_TYPE_CHINESE == type) {
            presenter = new ChineseDrugPresenter(this, getActivity());
            presenter.setPrescNo(prescNo);
            presenter.bindData(orderTypeInfo, reservationId);
            presenter.subscriber();
            createChineseDrugView();
        }
    }

    private void createWestDrugView() {
        WestDrugProjectView westDrugProjectView = new WestDrugProjectView(getActivity());
        westDrugProjectView.setType(type, orderTypeInfo);
        westDrugProjectView.bindPresenter(presenter);
        westDrugProjectView.setCallback(new WestDrugProjectView.AddDrugCallback() {
            @Override
            public void callback(DrugBean data, DrugBean oldData, boolean isEdit) {
                DrugFragment.this.addDrug(data, oldData, isEdit);
            }
        });
        // Needs layoutProjects from initView, otherwise this call fails.
        layoutProjects.addView(westDrugProjectView);
    }

    private void createChineseDrugView() {
        DrugChineseProjectView drugChineseProjectView = new DrugChineseProjectView(getActivity());
        drugChineseProjectView.setType(type, orderTypeInfo);
        // The Chinese view is passed to the presenter along with itself as a second argument,
        // unlike the Western view.
        drugChineseProjectView.bindPresenter(presenter, drugChineseProjectView);
        drugChineseProjectView.setCallback(new DrugChineseProjectView.AddDrugCallback() {
            @Override
            public void callback(DrugBean data, DrugBean oldData, boolean isEdit) {
                DrugFragment.this.addDrug(data, oldData, isEdit);
            }
        });
        layoutProjects.addView(drugChineseProjectView);
    }

    private void addDrug(DrugBean newDrugBean, DrugBean oldDrugBean, boolean isEdit) {
        // isEdit -- true:编辑
        // newDrugBean -- 新添加的DrugBean数据对象
        // oldDrugBean -- 之前的已经存在的DrugBean数据对象，只有编辑的时候，数据才不为null

        if (!isEdit) {  // 新添加
            adapter.addData(newDrugBean);
        } else { // 编辑
            // An edit with a null oldDrugBean leaves the list untouched, but the margin and layout
            // refresh below still run.
            if (oldDrugBean != null) {
                List<DrugBean> list = adapter.getData();
                if (Util.isCollectionEmpty(list)) {
                    adapter.addData(newDrugBean);
                } else {
                    // indexOf relies on DrugBean equality; if the old bean is not found, nothing
                    // is replaced, yet setNewData still reloads the list as it stands.
                    int index = list.indexOf(oldDrugBean);
                    if (index >= 0) {
                        list.remove(index);
                        list.add(index, newDrugBean);
                    }
                    adapter.setNewData(list);
                }
            }
        }

        setListMargin();
        showChineseMedicalLayout();
    }

    /**
     * The price is recomputed first. The Western type always hides the number row, and for either
     * type an empty list hides the whole area and clears its fields.
     */
    private void showChineseMedicalLayout() {
        presenter.calTotalPrice();
        if (Constants.MEDICINE_TYPE_WESTERN == type) {
            layoutChineseNumber.setVisibility(View.GONE);
            if (Util.isCollectionEmpty(adapter.getData())) {
                layoutChineseMedical.setVisibility(View.GONE);
                reset();
            } else {
                layoutChineseMedical.setVisibility(View.VISIBLE);
            }
        } else if (Constants.MEDICINE_TYPE_CHINESE == type) {
            if (Util.isCollectionEmpty(adapter.getData())) {
                layoutChineseMedical.setVisibility(View.GONE);
                reset();
            } else {
                layoutChineseMedical.setVisibility(View.VISIBLE);
            }
        }
    }

    private void reset() {
        // Clearing etNumber fires its watcher, which turns the empty text into "1", so after reset
        // the count reads "1" rather than blank.
        etNumber.setText("");
        etRemark.setText("");
        tvTotalPrice.setText("");
    }

    @Override
    public void initListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                int id = view.getId();
                // The bean is read before removal so that the presenter and the RemoveDrugEvent
                // still receive the removed item.
                DrugBean drugBean = (DrugBean) adapter1.getItem(position);
                if (id == R.id.btn_delete) {
                    // The order of steps matters: the item is removed first, so the margin and
                    // visibility checks see the shortened list; the presenter is told before the
                    // total is recomputed; the event is posted last.
                    adapter1.remove(position);
                    setListMargin();
                    presenter.clickRemove(drugBean);
                    showChineseMedicalLayout();
                    EventBus.getDefault().post(new Event.RemoveDrugEvent(drugBean));
                } else if (id == R.id.btn_edit) {
                    // The true flag marks the bean as being edited rather than newly added.
                    presenter.setDrugData(drugBean, true);
                }
            }
        });
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                // Only an empty string or exactly "0" is replaced, so "00" stays. Setting "1" runs
                // this watcher again once with "1", which is then left as it is.
                if (StringUtil.isEmpty(number) || number.equals("0")) {
                    etNumber.setText("1");
                }
                // The total is recalculated on every change to the count, including the forced
                // "1".
                presenter.calTotalPrice();
            }
        });
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke in the remark calls writeRemark; the presenter reads the text
                // back through getRemark.
                presenter.writeRemark();
            }
        });
    }

    private void setListMargin() {
        try {
            // The try block covers a failed cast or missing layout params; in that case the stack
            // trace is printed and the margin stays as it was.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            if (Util.isCollectionEmpty(adapter.getData())) {
                params.bottomMargin = 0;
                recyclerView.setLayoutParams(params);
            } else {
                // A 6dp bottom margin separates a non-empty list from the area below it.
                params.bottomMargin = ScreenUtil.dip2px(getActivity(), 6);
                recyclerView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onDestroy() {
        // The event subscription is removed before the presenter's own subscription is released
        // and the base class is destroyed.
        EventBus.getDefault().unregister(this);
        presenter.unSubscriber();
        super.onDestroy();
    }

    // 实现IDrugContract.IView接口
    @Override
    public void setPatientInfo(PatientInfo patientInfo) {
        //不处理
    }

    @Override
    public String getNumber() {
        // Raw text; the watcher usually keeps it non-empty and non-"0".
        return etNumber.getText().toString();
    }

    @Override
    public String getRemark() {
        return etRemark.getText().toString();
    }

    @Override
    public void setTotalPrice(String price) {
        tvTotalPrice.setText(price);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateAllDrugEvent(Event.CreateAllDrugEvent event) {
        if (null != event) {
            // The incoming orders replace the whole list rather than being appended to it.
            List<DrugBean> orders = event.info.orders;
            adapter.setNewData(orders);
            setListMargin();
            showChineseMedicalLayout();
            // The same orders are broadcast again, keyed by this fragment's order type code.
            EventBus.getDefault().post(new Event.AddOrderTypeDataEvent(orderTypeInfo.dataCode, orders));
        }
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onClickLoadEmpty() {

    }

    @Override
    public void onClickLoadFailed() {

    }
}
