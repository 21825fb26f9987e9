/*
 * Shows the doctors of one department in a vertical list with pull-to-refresh and three sort
 * headers (department, job title, order), while a ConsultPresenter does all loading and sorting.
 * The activity builds the views and passes the intent extras into the presenter. It then exposes
 * its widgets through the IConsultContract.IView getters and redraws the headers and title when
 * the presenter calls setSortName and setDeptInfo. initData uses fields assigned in initView, so
 * initView must run first. subscribe in initData is paired with unsubscribe in onDestroy.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.DoctorAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.operation.inf.IConsultContract;
import com.dj.health.operation.presenter.ConsultPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.ExpandableTextView;

import java.util.List;

public class DoctorListActivity extends BaseActivity implements View.OnClickListener, IConsultContract.IView {


    /**
     * Intent key for the DepartmentInfo that initData requires; its name becomes the screen title.
     */
    public static final String DATA_DEPT_INFO = "deptInfo";


    private TextView tvTitle;
    private TextView btnBack;
    private RecyclerView doctorListView;
    private DoctorAdapter adapter;
    private ExpandableTextView tvDeptDesc;
    private SwipeRefreshLayout layoutRefresh;
    private IConsultContract.IPresenter presenter;
    private View bgView;
    private LinearLayout layoutSort;
    private TextView tvDeptName;
    private TextView tvJobtitleName;
    private TextView tvSortOrderName;
    private ImageView ivDeptArrow;
    private ImageView ivJobtitleArrow;
    private ImageView ivSortOrderArrow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
    }

    @Override
    public void initData() {


        DepartmentInfo deptInfo = getIntent().getParcelableExtra(DATA_DEPT_INFO);
        BaseKeyVauleInfo dataInfo = getIntent().getParcelableExtra("data_info");

        String consultType = getIntent().getStringExtra("data_consult_type");

        // A missing extra becomes an empty string, so the presenter gets a non-null consult type;
        // imType below gets the same fallback.
        if (StringUtil.isEmpty(consultType)) {

            consultType = "";
        }

        String imType = getIntent().getStringExtra("data_info");

        if (StringUtil.isEmpty(imType)) {

            imType = "";
        }


        // When a disease keyword object arrives with the intent, the sort bar is hidden and none
        // of its headers can be clicked.
        if(dataInfo != null){

            layoutSort.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        doctorListView.setLayoutManager(layoutManager);

        adapter = new DoctorAdapter();
        doctorListView.setAdapter(adapter);
        // Binding ties the adapter to this RecyclerView, so the empty view set below can be shown
        // inside it.
        adapter.bindToRecyclerView(doctorListView);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);

        TextView tvEmptyText = emptyView.findViewById(R.id.tv_empty_text);
        tvEmptyText.setText(getString(R.string.txt_empty_doctor));
        adapter.setEmptyView(emptyView);
        // Load-more is off, so the list changes only through requestData at start-up and on
        // pull-to-refresh.
        adapter.setEnableLoadMore(false);

        // deptInfo is dereferenced here without a null check, so callers must always put a
        // DepartmentInfo under DATA_DEPT_INFO.
        tvTitle.setText(deptInfo.name);


        presenter = new ConsultPresenter(this, this, false);
        presenter.setImType(imType);
        presenter.setConsultType(consultType);
        presenter.setDiseaseKeyword(dataInfo);
        ((ConsultPresenter) presenter).setDeptInfo(deptInfo);

        // All setters run before this first request, so it already uses the consult type, keyword
        // and department.
        presenter.requestData();

        presenter.subscribe();
    }

    @Override
    public void initView() {

        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        tvDeptDesc = findViewById(R.id.tv_dept_detail);
        doctorListView = findViewById(R.id.doctor_listview);
        layoutRefresh = findViewById(R.id.layout_refresh);
        bgView = findViewById(R.id.view_bg);

        layoutSort = findViewById(R.id.layout_sort);


        // The three sort headers share a layout with tv_name and iv_arrow_down, so each child
        // lookup is scoped to its own header to avoid finding another header's view.
        RelativeLayout layoutSortDept = findViewById(R.id.layout_sort_dept);
        layoutSortDept.setOnClickListener(this);

        tvDeptName = layoutSortDept.findViewById(R.id.tv_name);
        tvDeptName.setText(getString(R.string.txt_dept_title));

        ivDeptArrow = layoutSortDept.findViewById(R.id.iv_arrow_down);


        RelativeLayout layoutSortJobtitle = findViewById(R.id.layout_sort_jobtitle);
        layoutSortJobtitle.setGravity(Gravity.CENTER);
        layoutSortJobtitle.setOnClickListener(this);

        tvJobtitleName = layoutSortJobtitle.findViewById(R.id.tv_name);
        tvJobtitleName.setText(getString(R.string.txt_jobtitle));

        ivJobtitleArrow = layoutSortJobtitle.findViewById(R.id.iv_arrow_down);


        RelativeLayout layoutSortOrder = findViewById(R.id.layout_sort_order);
        layoutSortOrder.setGravity(Gravity.CENTER);
        layoutSortOrder.setOnClickListener(this);

        tvSortOrderName = layoutSortOrder.findViewById(R.id.tv_name);
        tvSortOrderName.setText(getString(R.string.txt_order_sort));

        ivSortOrderArrow = layoutSortOrder.findViewById(R.id.iv_arrow_down);


        Util.setRefreshColor(layoutRefresh);

        ImageChangeUtil.changeOvalBg(this, bgView);
    }

    @Override
    public void initListener() {

        btnBack.setOnClickListener(this);

        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                presenter.requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:
                finish();

                break;
            case R.id.layout_sort_dept:

                // Sorting choices are delegated; setSortName below is the view method that redraws
                // the matching header.
                presenter.clickSortDept();
                break;

            case R.id.layout_sort_jobtitle:

                presenter.clickSortJobtitle();
                break;

            case R.id.layout_sort_order:

                presenter.clickSortOrder();

                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView getRecyclerView() {

        return doctorListView;
    }

    @Override
    public DoctorAdapter getAdapter() {

        return adapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {

        return layoutRefresh;
    }

    @Override
    public void setDeptText(String text) {

      //not use
    }

    /**
     * This screen has no keyword input, so null is returned here and by getKeyword; callers must
     * tolerate it.
     */
    @Override
    public EditText getKeywordView() {
        return null;
    }

    @Override
    public void setDateText(String dateStr) {
        //not use
    }

    @Override
    public String getKeyword() {
        return null;
    }

    @Override
    public void setKeyword(String keyword) {

    }

    @Override
    public void setJobTitleData(List<BaseKeyVauleInfo> data) {
        //not use
    }

    @Override
    public View getDropDownView() {

        // The sort bar is handed out as the drop-down view, the same layout hidden when a disease
        // keyword is given.
        return layoutSort;
    }

    @Override
    public void setSortName(int type,String name) {

        // type selects the header: 0 department, 1 job title, 2 order; setSortName(1, name) turns
        // only the job title label red with a red arrow, and any other type changes nothing.
        // Headers are never set back to their default colour here.
        if(type==0){
            tvDeptName.setText(name);
            tvDeptName.setTextColor(getResources().getColor(R.color.color_home_red));
            ivDeptArrow.setImageResource(R.drawable.icon_arrow_down_red);
        }

        if(type ==1){

            tvJobtitleName.setText(name);
            tvJobtitleName.setTextColor(getResources().getColor(R.color.color_home_red));
            ivJobtitleArrow.setImageResource(R.drawable.icon_arrow_down_red);
        }


        if(type ==2){

            tvSortOrderName.setText(name);
            tvSortOrderName.setTextColor(getResources().getColor(R.color.color_home_red));
            ivSortOrderArrow.setImageResource(R.drawable.icon_arrow_down_red);
        }
    }

    @Override
    public void setDeptInfo(DepartmentInfo departmentInfo) {

        // A null value keeps the title already taken from the intent.
        if(departmentInfo == null){

            return;
        }

        tvTitle.setText(departmentInfo.name);

        // The description is put into an HTML string resource and parsed, so markup in it is
        // rendered rather than shown as text.
        tvDeptDesc.setText(Html.fromHtml(getString(R.string.txt_dept_desc, departmentInfo.desc)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.unsubscribe();
    }
}
