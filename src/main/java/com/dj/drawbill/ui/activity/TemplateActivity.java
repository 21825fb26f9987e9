/*
 * Lets the user pick one template from a list and hands it back over EventBus as a
 * SelectedTemplateEvent carrying the request type, then closes. A row of tags is built from a
 * string-array resource with one tag selected, and the list starts with ten generated rows and
 * grows by ten per load-more request. New or edited templates arrive from EditTemplateDialog as
 * EditTemplateEvent. Item clicks, deletions and top insertions all share selectedPosition and
 * selectedTemplate and keep them pointing at the same row. initView must run before initData,
 * which uses tvTitle, and initData before initListener, which uses the adapter.
 */
package com.dj.drawbill.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.drawbill.R;
import com.dj.drawbill.adapter.TemplateAdapter;
import com.dj.drawbill.bean.TagBean;
import com.dj.drawbill.bean.TemplateBean;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.constants.Event;
import com.dj.drawbill.tools.ApplyTypeUtil;
import com.dj.drawbill.views.dialog.EditTemplateDialog;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.Util;
import com.ha.cjy.common.util.tag.AutoLinearLayoutUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模板选择
 */
public class TemplateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initData, so the listeners in initListener can only be attached after that.
     */
    private TemplateAdapter adapter;
    private RecyclerView listview;
    private AutoLinearLayoutUtil autoLinearLayoutUtil;
    private AutoLinefeedLayout layoutTag;
    private TextView tvTitle;
    private TextView btnCancel, btnSubmit;
    private Button btnAdd;
    private RelativeLayout layoutTitle;
    /**
     * Index of the highlighted row in the adapter data, or -1 for none; it is shifted on every
     * insert or delete above it so it keeps matching selectedTemplate.
     */
    int selectedPosition = -1;
    private String title;
    /**
     * Request kind read from the intent and returned unchanged in SelectedTemplateEvent.
     */
    private int type;
    /**
     * What submit sends back; null means nothing has been chosen yet.
     */
    private TemplateBean selectedTemplate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        // Paired with unregister in onDestroy, so onEditTemplateEvent gets dialog results only
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra(Constants.DATA_TITLE_NAME);
        // With no title extra, the "模板" text set by initTitle stays; title is also handed to the
        // edit dialog.
        if (!StringUtil.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // The field still holds 0 here, so a missing extra yields type 0.
        type = intent.getIntExtra(Constants.DATA_TYPE, type);
        // 自动填充布局
        initAutoLinearLayout();
        // Must follow initAutoLinearLayout, because initTags builds views through
        // autoLinearLayoutUtil.
        List<TagBean> list = testTagsData();
        initTags(list);
        // 创建RecyclerView布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listview.setLayoutManager(manager);
        adapter = new TemplateAdapter();
        listview.setAdapter(adapter);
        // Fills the adapter only after it is attached to the RecyclerView.
        testTemplatesData();
    }

    @Override
    public void initView() {
        layoutTitle = (RelativeLayout) findViewById(R.id.layout_top);
        tvTitle = (TextView) layoutTitle.findViewById(R.id.tv_title);
        btnCancel = (TextView) layoutTitle.findViewById(R.id.btn_cancel);
        btnSubmit = (TextView) layoutTitle.findViewById(R.id.btn_submit);
        // Needs the four title-bar views found just above.
        initTitle();
        layoutTag = (AutoLinefeedLayout) findViewById(R.id.layout_tag);
        listview = (RecyclerView) findViewById(R.id.listview);
        btnAdd = (Button) findViewById(R.id.btn_add);
    }

    @Override
    public void initListener() {
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        // 设置上拉加载事件
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Appends ten rows synchronously, then ends the loading state; starting from ten
                // rows the size goes 20, then 30, and at 30 loadMoreEnd stops further requests.
                loadMore();
                adapter.loadMoreComplete();
                if (adapter.getData().size() >= 30) {
                    //数据全部加载完毕
                    adapter.loadMoreEnd();
                }

            }
        }, listview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TemplateBean bean = (TemplateBean) adapter.getItem(position);
                // Clears the old highlight before setting the new one; tapping the same row clears
                // and resets it, so it stays selected.
                if (selectedPosition != -1) {
                    TemplateBean bean1 = (TemplateBean) adapter.getData().get(selectedPosition);
                    bean1.isselected = false;
                    adapter.notifyItemChanged(selectedPosition);
                }
                selectedPosition = position;
                bean.isselected = true;
                adapter.notifyItemChanged(selectedPosition);
                selectedTemplate = bean;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TemplateBean bean = (TemplateBean) adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.btn_collect) {
                    // Toggles the collected flag and redraws just that row.
                    if (bean.isCollected) {
                        bean.isCollected = false;
                    }else {
                        bean.isCollected = true;
                    }
                    adapter.notifyItemChanged(position);
                } else if (id == R.id.btn_edit) {
                    // Opens the dialog in edit mode on this row's bean; the result comes back
                    // through onEditTemplateEvent.
                    showDialog(true,bean);
                } else if (id == R.id.btn_delete) {
                    adapter.remove(position);
                    // Example: selected 5, delete 2, selection becomes 4; delete 5 clears it;
                    // delete 7 leaves it at 5.
                    if (position == selectedPosition) {
                        selectedPosition = -1;
                        selectedTemplate = null;
                    } else if (position < selectedPosition) {
                        // 选中项前移一位
                        selectedPosition--;
                    }
                }
            }
        });
    }

    private void initTitle() {
        tvTitle.setText("模板");
        layoutTitle.setBackgroundColor(getResources().getColor(R.color.color_home_red));
        tvTitle.setTextColor(getResources().getColor(R.color.color_white));
        btnCancel.setTextColor(getResources().getColor(R.color.color_white));
        btnSubmit.setTextColor(getResources().getColor(R.color.color_white));
        btnSubmit.setText(getString(R.string.txt_sure_ok));
    }

    private void initAutoLinearLayout() {
        // Tag views are inflated from item_checktype_list with their text placed in tv_title.
        autoLinearLayoutUtil = new AutoLinearLayoutUtil(this, R.layout.item_checktype_list, R.id.tv_title, 0);
        autoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_tag_none;
        autoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_template_normal;
        autoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_template_selected;
        autoLinearLayoutUtil.textColorNoneId = R.color.color_home_red;
        autoLinearLayoutUtil.textColorNormalId = R.color.color_home_red;
        autoLinearLayoutUtil.textColorSelectedId = R.color.color_white;
        autoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        autoLinearLayoutUtil.normalPadding = new int[]{32, 4, 32, 4};
        autoLinearLayoutUtil.setCallback(new AutoLinearLayoutUtil.SelectTagCallback<TagBean>() {
            @Override
            public void onSelected(int type, TagBean itemData) {
                // 单选逻辑
                autoLinearLayoutUtil.refreshTag(type, true);
            }

            @Override
            public void onMultiSelected(List<TagBean> list) {

            }
        });
    }

    public void initTags(List<TagBean> tags) {
        // A null or empty list keeps whatever tag views are already shown.
        if (Util.isCollectionEmpty(tags)) {
            return;
        }

        // Cleared first so a repeated call does not append duplicate tags.
        layoutTag.removeAllViews();

        for (int i = 0; i < tags.size(); i++) {
            TagBean itemData = tags.get(i);
            View view = autoLinearLayoutUtil.createTagView(i, itemData, itemData.name, null, true);
            layoutTag.addView(view);
        }

        // The first tag starts selected.
        autoLinearLayoutUtil.refreshTag(0, true);
    }

    private void showDialog(boolean isEdit, TemplateBean bean) {
        // Add mode passes isEdit false and a null bean; the dialog's result arrives as an
        // EditTemplateEvent.
        EditTemplateDialog.showDialog(this).initValue(title).setEdit(isEdit).bindData(bean);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_submit) {
            // Submit needs a selection; without one it shows a toast and the screen stays open.
            if (selectedTemplate != null) {
                EventBus.getDefault().post(new Event.SelectedTemplateEvent(type,selectedTemplate));
                finish();
            }else {
                ToastUtil.showToast(this,"请选择模板");
            }
        } else if (id == R.id.btn_add) {
            showDialog(false, null);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because it changes the adapter and scrolls the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTemplateEvent(Event.EditTemplateEvent event) {
        if (event != null) {
            if (event.isEdit) {
                List<TemplateBean> datas = adapter.getData();
                if (Util.isCollectionEmpty(datas)) {
                    return;
                }
                // Finds the row whose item equals event.info and redraws it.
                int position = datas.indexOf(event.info);
                adapter.notifyItemChanged(position);
            } else {
                // A new template goes to index 0, so any existing selection moves down one and the
                // list scrolls to show the new row.
                adapter.addData(0,event.info);
                if (selectedPosition != -1) {
                    // 新模板插入顶部，选中项后移一位
                    selectedPosition++;
                }
                listview.smoothScrollToPosition(0);
            }
        }
    }

    private List<TagBean> testTagsData() {
        List<TagBean> datas = new ArrayList<>();
        // Returns string resource ids, each resolved with getString below.
        int[] tempDatas = ApplyTypeUtil.getStringConfig(this, R.array.template_tags);
        for (int i = 0 ; i < tempDatas.length;i++) {
            TagBean bean = new TagBean();
            // type equals the list index and code is its text form, e.g. the third tag gets type 2
            // and code "2".
            bean.type = i;
            bean.code = i+"";
            bean.name = getString(tempDatas[i]);
            datas.add(bean);
        }
        return datas;
    }

    /**
     * Replaces the adapter data with ten rows whose ids and titles are 慢性胃病1 to 慢性胃病10.
     */
    private void testTemplatesData(){
        List<TemplateBean> datas = new ArrayList<>();
        int i = 0;
        while (i < 10) {
            i++;
            TemplateBean bean = new TemplateBean();
            bean.id = "慢性胃病"+i;
            bean.title = "慢性胃病"+i;
            bean.content = "慢性胃病建议复查";
            datas.add(bean);
        }
        adapter.setNewData(datas);
    }

    /**
     * Called from the load-more listener; ids carry 复查 so they differ from the initial rows, while
     * titles repeat 慢性胃病1 to 10.
     */
    private void loadMore() {
        List<TemplateBean> datas = new ArrayList<>();
        int i = 0;
        while (i < 10) {
            i++;
            TemplateBean bean = new TemplateBean();
            bean.id = "慢性胃病复查"+i;
            bean.title = "慢性胃病"+i;
            bean.content = "慢性胃病建议复查更多数据";
            datas.add(bean);
        }
        adapter.addData(datas);
    }

}
