/*
 * Shows the treatment items of one order type as a list with a total-price bar, and can also host
 * a strip of order-type tabs above a non-swipeable ViewPager of child fragments.
 * TreatmentPresenter is built in initData from the bundle values and drives the screen through the
 * IView callbacks: building the tab strip, the project area and the price text, and reporting tab
 * selection. Items arrive through a TreatmentProjectView callback or a CreateAllDrugEvent, and
 * leave through the delete button, which posts a RemoveDrugEvent. initView must run before
 * initData, which uses recyclerView, and initData must run before initListener, which uses the
 * adapter. The EventBus registration made in initView is undone in onDestroy.
 */
package com.dj.drawbill.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.drawbill.R;
import com.dj.drawbill.adapter.ProjectAdapter;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.constants.Event;
import com.dj.drawbill.operation.inf.ITreatmentContract;
import com.dj.drawbill.operation.presenter.TreatmentPresenter;
import com.dj.drawbill.views.view.TreatmentProjectView;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.FragmentPagerAdapter;
import com.ha.cjy.common.ui.widget.ViewPagerSlide;
import com.ha.cjy.common.util.ScreenUtil;
import com.ha.cjy.common.util.Util;
import com.ha.cjy.common.util.viewpager.CommonFragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TreatmentFragment extends BaseFragment implements View.OnClickListener, ITreatmentContract.IView {
    private int type;
    private String reservationId, prescNo;
    private ITreatmentContract.IPresenter presenter;
    private OrderTypeInfo orderTypeInfo;
    private LinearLayout layoutNumber, layoutOrderType, layoutProjects;
    private TextView tvTotalPrice;

    private RecyclerView recyclerView;
    private ProjectAdapter adapter;

    private ViewPagerSlide viewpager;
    private CommonFragmentViewPagerAdapter pagerAdapter;

    private List<BaseFragment> fragments;
    private List<DrugBean> datas;
    private View layoutSecondView;


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_treatment;
    }

    @Override
    public void getBundleData(Bundle bundle) {
        // The current field value is the default, so a bundle without DATA_TYPE leaves type at 0
        // unless it was set earlier.
        this.type = bundle.getInt(Constants.DATA_TYPE, type);
        this.reservationId = bundle.getString(Constants.DATA_RESERVATIONID);
        this.orderTypeInfo = bundle.getParcelable(Constants.DATA_INFO);
        this.prescNo = bundle.getString(Constants.DATA_PRESCNO);
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void initData() {
        initFragments();
        // The presenter receives the prescription number and order data before subscriber() is
        // called; onDestroy pairs that call with unSubscriber().
        presenter = new TreatmentPresenter(this, getActivity());
        presenter.setPrescNo(prescNo);
        presenter.bindData(orderTypeInfo, reservationId);
        presenter.subscriber();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProjectAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        layoutNumber = (LinearLayout) findViewById(R.id.layout_number);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutProjects = (LinearLayout) findViewById(R.id.layout_projects);
    }


    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
    }


    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public void initViewPageAdapter() {
        // The view is inflated with no parent, so the tab strip and pager stay off screen until
        // createProject(true) adds layoutSecondView to layoutProjects. layoutOrderType must exist
        // before createOrderTypeView fills it.
        layoutSecondView = LayoutInflater.from(mContext).inflate(R.layout.fragment_has_children, null);
        layoutOrderType = layoutSecondView.findViewById(R.id.layout_ordertype);
        viewpager = layoutSecondView.findViewById(R.id.viewpager);

        //不能滑动
        viewpager.setSlide(false);
        viewpager.setSmoothScroll(false);

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
        // Setting the offscreen limit to the fragment count keeps every child page alive once it
        // has been created, so switching tabs does not rebuild pages.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(pagerAdapter);
    }

    @Override
    public void refreshOrderTypeUI(int currentPosition, boolean isCurrent, OrderTypeInfo info) {
        // currentPosition indexes the tab views that createOrderTypeView added in list order, so
        // that method must have run first and the position must be in range, or getChildAt returns
        // null.
        TextView tvType = layoutOrderType.getChildAt(currentPosition).findViewById(R.id.tv_ordertype);
        // The selected tab is red at size 18 with 8dp vertical padding, and the others are dark
        // grey at 16 with 10dp. Only the selected tab announces its name and moves the pager, so
        // info is read only when isCurrent is true.
        if (isCurrent) {
            tvType.setTextColor(getResources().getColor(R.color.color_home_red));
            tvType.setTextSize(18);
            tvType.setPadding(ScreenUtil.dip2px(mContext, 10), (ScreenUtil.dip2px(mContext, 8)),
                    ScreenUtil.dip2px(mContext, 10), ScreenUtil.dip2px(mContext, 8));

            EventBus.getDefault().post(new Event.UpdateTypeTitleEvent(info.name));
            viewpager.setCurrentItem(currentPosition);
        } else {
            tvType.setTextColor(getResources().getColor(R.color.color_black_4a));
            tvType.setTextSize(16);
            tvType.setPadding(ScreenUtil.dip2px(mContext, 10), ScreenUtil.dip2px(mContext, 10),
                    ScreenUtil.dip2px(mContext, 10), ScreenUtil.dip2px(mContext, 10));
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onClickLoadFailed() {

    }

    @Override
    public void onClickLoadEmpty() {

    }


    /**
     * The presenter recalculates the total first. reset runs after that call, so an empty list
     * ends with blank price text and the bar hidden, whatever price was set before.
     */
    private void showNumberLayout() {
        presenter.calTotalPrice();

        List<DrugBean> dataList = adapter.getData();
        if (Util.isCollectionEmpty(dataList)) {
            layoutNumber.setVisibility(View.GONE);
            reset();
            return;
        }

        layoutNumber.setVisibility(View.VISIBLE);
    }

    private void reset() {
        tvTotalPrice.setText("");
    }

    @Override
    public void setTotalPrice(String price) {
        tvTotalPrice.setText(price);
    }

    @Override
    public void createOrderTypeView(List<OrderTypeInfo> orderTypes) {
        // One tab is built per order type in list order, so a tab's index equals its list index.
        // With three types, the divider shows after tabs 0 and 1 and is hidden on tab 2.
        int size = orderTypes.size();
        for (int i = 0; i < size; i++) {
            final OrderTypeInfo info = orderTypes.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_ordertype, null);
            TextView tvType = view.findViewById(R.id.tv_ordertype);
            View viewLine = view.findViewById(R.id.view_line);

            tvType.setText(info.getName());
            if ((i == (size - 1))) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }

            // i is copied into a final local so each listener reports its own tab index to
            // clickOrderTypeTab.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.clickOrderTypeTab(position);
                }
            });

            layoutOrderType.addView(view);
        }
    }

    @Override
    public void createProject(boolean isAll) {
        // true adds the prebuilt tab-and-pager view, so initViewPageAdapter must have run first.
        // false adds an entry form whose results come back through addProject.
        if (isAll) {
            layoutProjects.addView(layoutSecondView);
        } else {
            TreatmentProjectView projectView = new TreatmentProjectView(getActivity());
            projectView.setType(type);
            projectView.bindPresenter(presenter);
            projectView.setCallback(new TreatmentProjectView.AddProjectCallback() {
                @Override
                public void callback(DrugBean drugBean, DrugBean oldDrugBean, boolean isEdit) {
                    addProject(drugBean, oldDrugBean, isEdit);
                }
            });
            layoutProjects.addView(projectView);
        }
    }

    /**
     * A new item is appended. An edit replaces oldDrugBean in place: with [A, B, C] and B edited
     * to B2, indexOf (which uses equals) finds 1 and the list becomes [A, B2, C]. If oldDrugBean
     * is not found, the list is redrawn unchanged; if the list is empty, the edited item is
     * appended; a null oldDrugBean changes nothing. The margin and total are refreshed in every
     * case.
     */
    private void addProject(DrugBean drugBean, DrugBean oldDrugBean, boolean isEdit) {
        if (!isEdit) {
            adapter.addData(drugBean);
        } else {
            if (oldDrugBean != null) {
                List<DrugBean> dataList = adapter.getData();
                if (Util.isCollectionEmpty(dataList)) {
                    adapter.addData(drugBean);
                } else {
                    int index = dataList.indexOf(oldDrugBean);
                    if (index >= 0) {
                        dataList.remove(index);
                        dataList.add(index, drugBean);
                    }
                    // The list returned by the adapter is modified in place and then handed back,
                    // so the whole list redraws.
                    adapter.setNewData(dataList);
                }
            }
        }

        setListMargin();
        showNumberLayout();
    }

    @Override
    public void initListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The bean is read before removal so that the presenter and the RemoveDrugEvent
                // receive the deleted item.
                final DrugBean bean = (DrugBean) adapter.getItem(position);

                //删除
                if (id == R.id.btn_delete) {
                    adapter.remove(position);
                    presenter.clickRemove(bean);
                    setListMargin();
                    showNumberLayout();
                    //发送事件并且移除掉
                    EventBus.getDefault().post(new Event.RemoveDrugEvent(bean));
                }
                //编辑
                else if (id == R.id.btn_edit) {
                    // Passing true marks the item as an edit rather than a new entry.
                    presenter.setProjectData(bean, true);
                }
            }
        });
    }

    /**
     * The list gets a 6dp bottom margin only while it has items, so an empty list takes no extra
     * space. The cast requires LinearLayout parameters; any exception is printed and the margin is
     * left as it was.
     */
    private void setListMargin() {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            List<DrugBean> dataList = adapter.getData();
            if (Util.isCollectionEmpty(dataList)) {
                params.bottomMargin = 0;
                recyclerView.setLayoutParams(params);
            } else {
                params.bottomMargin = ScreenUtil.dip2px(getActivity(), 6f);
                recyclerView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering here stops EventBus delivering further events to this fragment, and the
        // presenter is unsubscribed before the base teardown runs.
        EventBus.getDefault().unregister(this);
        presenter.unSubscriber();
        super.onDestroy();
    }


    /**
     * Runs on the main thread because it touches views. It replaces the whole list with
     * event.info.orders, then forwards those items tagged with this fragment's
     * orderTypeInfo.dataCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateAllDrugEvent(Event.CreateAllDrugEvent event) {
        if (event == null) {
            return;
        }
        List<DrugBean> dataList = event.info.orders;
        adapter.setNewData(dataList);
        setListMargin();
        showNumberLayout();

        //发送事件
        EventBus.getDefault().post(new Event.AddOrderTypeDataEvent(orderTypeInfo.dataCode, dataList));
    }
}
