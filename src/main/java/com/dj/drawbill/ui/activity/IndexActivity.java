/*
 * Lists the bills of one reservation, with order-type filter tags above a swipeable,
 * pull-to-refresh list and an empty-state view. initData reads the reservation id and builds the
 * tag helper and the list. It wires the refresh gesture, and last of all creates, subscribes and
 * binds an IndexPresenter, which then drives the screen through initTags, setEmpty and the getters
 * for the adapter, list and refresh layout. Tag taps, row taps and refreshes go back to the
 * presenter. The action button opens the multi-bill screen, and each row's swipe menu removes that
 * row from the adapter. The subscription is released in onDestroy.
 */
package com.dj.drawbill.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.drawbill.R;
import com.dj.drawbill.adapter.BillAdapter;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.TagBean;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.operation.inf.IIndexContract;
import com.dj.drawbill.operation.presenter.IndexPresenter;
import com.dj.drawbill.tools.ApplyTypeUtil;
import com.dj.drawbill.tools.IntentUtil;
import com.dj.drawbill.utils.SwipeRefreshUtil;
import com.dj.drawbill.views.dialog.ApplyActionDialog;
import com.dj.drawbill.views.dialog.ApplyTypeDialog;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.Util;
import com.ha.cjy.common.util.tag.AutoLinearLayoutUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseActivity implements View.OnClickListener, IIndexContract.IView {

    private IIndexContract.IPresenter presenter;

    private AutoLinearLayoutUtil autoLinearLayoutUtil;
    private String reservationId;

    private TextView btnBack;
    private TextView btnAction;
    private FrameLayout layoutContainer;
    private AutoLinefeedLayout layoutTag;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRecyclerView recyclerView;
    private BillAdapter adapter;
    private LinearLayout layoutEmpty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_bill_index);

    }

    @Override
    public void initData() {
        // The only extra read; it is bound to the presenter and reused when opening the multi-bill
        // and drug screens.
        reservationId = getIntent().getStringExtra(Constants.DATA_RESERVATIONID);

        initAutoLinearLayout();

        // init list 
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BillAdapter();
        // The swipe menu creator and menu click listener are attached to the list before the
        // adapter is set on it.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuItemClickListener);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);

        //刷新逻辑
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener reads the presenter field only when the gesture fires, so
                // registering it before the presenter is created below works.
                presenter.requestData(false);
            }
        });

        // init presenter 
        presenter = new IndexPresenter(this, this);
        // The adapter, list and tag helper are all set up before this point, so the getters the
        // presenter can call return real views.
        presenter.subscriber();
        presenter.bindData(reservationId);
    }


    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        btnAction = (TextView) findViewById(R.id.btn_action);
        layoutContainer = (FrameLayout) findViewById(R.id.layout_container);
        layoutTag = (AutoLinefeedLayout) findViewById(R.id.layout_tag);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recycler_view);
        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        // Applies the shared refresh colors as soon as the layout has been found.
        SwipeRefreshUtil.setRefreshColor(refreshLayout);
    }


    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        // adapter is created in initData, so this method has to run after it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The presenter gets the raw adapter, view and position and decides what a row tap
                // does.
                presenter.clickItem(adapter, view, position);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Only the more-action button reacts; the dialog is built from the fixed action
                // list and does not use the tapped position.
                if (viewId == R.id.btn_more_action) {
                    showActionDialog(getActionData());
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) { // 返回
            finish();
        } else if (viewId == R.id.btn_action) { // 开单
            // 进入带开单列表
            IntentUtil.startMultiOpenBill(this, reservationId, false);
        }
    }

    private void showActionDialog(List<TagBean> menus) {
        ApplyActionDialog.showDialog(this)
                .bindData(menus)
                .setClickCallback(new ApplyActionDialog.OnClickCallback() {
                    @Override
                    public void onClick(int position, String text) {
                        // Choosing an action only echoes its text in a toast.
                        ToastUtil.showToast(IndexActivity.this, text);
                    }
                });
    }


    private void showDialog(List<TagBean> menus) {
        ApplyTypeDialog.showDialog(this)
                .bindData(menus)
                .setClickCallback(new ApplyTypeDialog.OnClickCallback() {
                    // The position is matched against the apply-bill type constants. Only the
                    // Chinese and Western medicine entries navigate, calling IntentUtil.startDrug
                    // with the matching medicine type and the reservation id. Every other listed
                    // type shows the same toast, and a position matching no constant does nothing.
                    @Override
                    public void onClick(int position, String text) {
                        // 需要根据类型进入开单列表界面
                        if (position == Constants.APPLY_BILL_TYPE_RADIATE) { //辐射
                            ToastUtil.showToast(IndexActivity.this, "敬请期待");
                        } else if (position == Constants.APPLY_BILL_TYPE_SUPERSOUND) { //超声
                            ToastUtil.showToast(IndexActivity.this, "敬请期待");
                        } else if (position == Constants.APPLY_BILL_TYPE_TREATMENT) { //理疗
                            ToastUtil.showToast(IndexActivity.this, "敬请期待");
                        } else if (position == Constants.APPLY_BILL_TYPE_ECG) { //心电
                            ToastUtil.showToast(IndexActivity.this, "敬请期待");
                        } else if (position == Constants.APPLY_BILL_TYPE_TEST) { //检验
                            ToastUtil.showToast(IndexActivity.this, "敬请期待");
                        } else if (position == Constants.APPLY_BILL_TYPE_PATHOLOGY) { //病理
                            ToastUtil.showToast(IndexActivity.this, "敬请期待");
                        } else if (position == Constants.APPLY_BILL_TYPE_CHINESE_MEDICINE) { // 开中药
                            IntentUtil.startDrug(IndexActivity.this, Constants.MEDICINE_TYPE_CHINESE, reservationId);
                        } else if (position == Constants.APPLY_BILL_TYPE_WESTERN_MEDICINE) { // 开西药
                            IntentUtil.startDrug(IndexActivity.this, Constants.MEDICINE_TYPE_WESTERN, reservationId);
                        } else if (position == Constants.APPLY_BILL_TYPE_OTHER) { //其他
                            ToastUtil.showToast(IndexActivity.this, "敬请期待");
                        }
                    }
                });
    }

    private void initAutoLinearLayout() {
        autoLinearLayoutUtil = new AutoLinearLayoutUtil<OrderTypeInfo>(this,
                R.layout.item_tag_list, R.id.tv_title, R.id.layout_bg);

        // Separate background drawables and text colors are set for the none, normal and selected
        // tag states; the none and normal text colors are the same gray.
        autoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_tag_none;
        autoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_checktype_normal;
        autoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_checktype_selected;
        autoLinearLayoutUtil.textColorNoneId = R.color.color_gray_b9;
        autoLinearLayoutUtil.textColorNormalId = R.color.color_gray_b9;
        autoLinearLayoutUtil.textColorSelectedId = R.color.color_white;
        autoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        autoLinearLayoutUtil.normalPadding = new int[]{32, 4, 32, 4};
        autoLinearLayoutUtil.setCallback(new AutoLinearLayoutUtil.SelectTagCallback<OrderTypeInfo>() {
            @Override
            public void onSelected(int index, OrderTypeInfo temp) {
                // Marks the tapped tag selected first, then passes its order type to the
                // presenter.
                autoLinearLayoutUtil.refreshTag(index, true);
                presenter.clickOrderType(temp);

            }

            @Override
            public void onMultiSelected(List<OrderTypeInfo> selects) {

            }
        });
    }

    /**
     * Hides the whole tag container when Util.isCollectionEmpty reports the list empty; otherwise
     * it rebuilds the tags from scratch. Three order types yield four tags, indices 0 to 3,
     * because an extra entry is prepended.
     */
    public void setTags(List<OrderTypeInfo> datas) {

        if (Util.isCollectionEmpty(datas)) {
            layoutContainer.setVisibility(View.GONE);
            return;
        }

        layoutContainer.setVisibility(View.VISIBLE);
        // Clears earlier tags so a repeated call does not stack old tag views under the new ones.
        layoutTag.removeAllViews();

        OrderTypeInfo all = new OrderTypeInfo();
        all.code = "";
        all.name = "全部";
        // The prepended entry uses the ALL constants for dataCode and type and an empty code, so
        // it can be told apart from real order types.
        all.dataCode = Constants.ORDERTYPE_ALL;
        all.type = Constants.APPLY_BILL_TYPE_ALL;
        all.theme = "#ff9aa0";

        // Inserted into the caller's own list, so calling setTags twice with the same list would
        // prepend a second such entry.
        datas.add(0, all);

        for (int i = 0; i < datas.size(); i++) {
            OrderTypeInfo temp = datas.get(i);
            // The tag index equals the list index, and the selection callback later reports that
            // same index back.
            View tagView = autoLinearLayoutUtil.createTagView(i, temp, temp.name, null, true);
            layoutTag.addView(tagView);
        }
        // Selects index 0, which is always the prepended entry.
        autoLinearLayoutUtil.refreshTag(0, true);
    }

    private final SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            { //right
                // Width comes from a 60dp dimension resource in pixels, and the item fills the
                // full row height.
                int width = getResources().getDimensionPixelSize(R.dimen.dp_60);
                SwipeMenuItem deleteItem = new SwipeMenuItem(IndexActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.color_light_red))
                        .setText(getResources().getString(R.string.txt_delete_bill_reservation))
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // The only menu item, so the left menu stays empty and the delete item sits at
                // index 0 of the right menu.
                rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

            }
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private final OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // Closes the swiped menu first so the row is not left open after the tap.
            menuBridge.closeMenu();

            // getPosition gives the item's index within its menu. The delete entry is the only
            // item, at index 0, so that index removes the row from the adapter.
            int direction = menuBridge.getPosition();
            if (direction == 0) {
                adapter.remove(adapterPosition);
            }

        }
    };

    @Override
    public BillAdapter getAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void initTags(List<OrderTypeInfo> datas) {
        // Presenter entry point for tags; all the work happens in setTags.
        setTags(datas);
    }

    @Override
    public void setEmpty(boolean isEmpty) {
        // The list and the empty view are always shown one at a time, never both.
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the subscription made in initData before the superclass teardown.
        presenter.unSubscriber();
        super.onDestroy();
    }

    private List<TagBean> getActionData() {
        // getApplyActionTexts returns string resource ids. Each id becomes a TagBean named with
        // the resolved text, whose code and type are its index, so three ids yield codes "0", "1",
        // "2" and types 0 to 2.
        int[] texts = ApplyTypeUtil.getApplyActionTexts(this);
        int size = texts.length;
        List<TagBean> datas = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TagBean temp = new TagBean();
            temp.name = getString(texts[i]);
            temp.code = "" + i;
            temp.type = i;
            datas.add(temp);
        }
        return datas;
    }
}
