/*
 * Lets the user fill in one personal-history section from the intent's title tag, earlier free
 * text, patient info and a map of earlier selections. When the tag equals
 * Constants.ObstericalHistory, a PersonalHunyuHistoryPresenter drives rows of two-choice radio
 * groups built into layoutHunyushi; otherwise a PersonalHistoryPresenter drives a two-column grid
 * backed by PersonalHistoryAdapter. Either way the activity is the view: the presenter reads the
 * text through getDesc and writes back through setTitle, setDesc and setHunyuData. The presenter
 * made in initData is shared by the confirm button, the radio listeners and onDestroy.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.PersonalHistoryAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.BundleMap;
import com.dj.health.bean.PatientInfo;
import com.dj.health.constants.Constants;
import com.dj.health.operation.inf.IPersonalHistoryContract;
import com.dj.health.operation.presenter.PersonalHistoryPresenter;
import com.dj.health.operation.presenter.PersonalHunyuHistoryPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.utils.StringUtil;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.list.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;

/**
 * 个人史
 */
public class PersonalHistoryActivity extends BaseActivity implements View.OnClickListener, IPersonalHistoryContract.IView {
    public static final String DATA_TITLE_TAG = "data_title_tag";
    public static final String DATA_CONTENT = "data_content";
    public static final String DATA_SELECT_DATA = "data_select_data";
    private TextView btnBack;
    private TextView tvTitle;
    private RecyclerView listview;
    private Button btnSure;
    private EditText etDesc;
    private PersonalHistoryAdapter adapter;
    private IPersonalHistoryContract.IPresenter presenter;
    private LinearLayout layoutHunyushi;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_illness);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }
    @Override
    public void initData() {
        // All four extras are read from the same intent; "data_info" is a literal key with no
        // constant beside the other three.
        String tagTitle = getIntent().getStringExtra(DATA_TITLE_TAG);
        String desc = getIntent().getStringExtra(DATA_CONTENT);
        PatientInfo patientInfo = getIntent().getParcelableExtra("data_info");
        BundleMap bundleMap = (BundleMap) getIntent().getSerializableExtra(DATA_SELECT_DATA);
        // Stays null when the intent has no BundleMap, and that null is passed on to
        // setHistoryData.
        HashMap<Integer, BaseKeyVauleInfo> selectData = null;
        if(bundleMap != null){
            selectData = bundleMap.illnessHistorySelectData;
        }
        // Earlier text is shown only when non-empty, so the hint stays visible otherwise; this
        // relies on initView having already set etDesc.
        if(!StringUtil.isEmpty(desc)){
            etDesc.setText(desc);
        }

        // Calling equals on the constant means a missing title tag falls into the grid branch
        // instead of throwing.
        if(Constants.ObstericalHistory.equals(tagTitle)){
            // In this branch adapter is never created, so getAdapter returns null for the
            // obstetric presenter.
            presenter = new PersonalHunyuHistoryPresenter(this, this);
            presenter.subscribe();
            // Both branches run the same order: subscribe, then setHistoryData, then bindData with
            // the title and patient.
            presenter.setHistoryData(desc, selectData);
            presenter.bindData(tagTitle, patientInfo);
        }else {
            adapter = new PersonalHistoryAdapter();
            // Two columns here must match the span count given to the spacing decoration below.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            listview.setLayoutManager(gridLayoutManager);
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2, 20, false);
            listview.addItemDecoration(gridSpacingItemDecoration);
            listview.setAdapter(adapter);
            presenter = new PersonalHistoryPresenter(this, this);
            presenter.subscribe();
            presenter.setHistoryData(desc, selectData);
            presenter.bindData(tagTitle, patientInfo);
        }

    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etDesc = (EditText) findViewById(R.id.et_desc);
        btnSure = (Button) findViewById(R.id.btn_sure);
        listview = (RecyclerView) findViewById(R.id.listview);
        layoutHunyushi = (LinearLayout) findViewById(R.id.layout_hunyushi);
        ImageChangeUtil.changeBackIcon(this, btnBack);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sure:
                // Saving is left entirely to the presenter, which reads the text through getDesc.
                presenter.clickSure();
                break;
        }
    }

    /**
     * 生成婚育史单选
     * @param datas
     */
    public void createHunYuView(List<List<BaseKeyVauleInfo>> datas){
        // Clearing first makes each call rebuild the rows instead of appending to earlier ones.
        layoutHunyushi.removeAllViews();
        for (int index = 0; index < datas.size(); index++){
            View view = createItemView(index, datas.get(index));
            layoutHunyushi.addView(view);
        }
    }

    /**
     * 生成婚育史单选内容布局
     * @param datas
     * @return
     */
    private View createItemView(final int position, final List<BaseKeyVauleInfo> datas){
        // Each inner list must hold at least two entries; only the first two become buttons and
        // any extra entries are ignored.
        View view = LayoutInflater.from(this).inflate(R.layout.view_single_choice_hunyushi, null);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_choice);
        RadioButton rb1 = (RadioButton) view.findViewById(R.id.rb_1);
        RadioButton rb2 = (RadioButton) view.findViewById(R.id.rb_2);
        final BaseKeyVauleInfo info1 = datas.get(0);
        final BaseKeyVauleInfo info2 = datas.get(1);
        rb1.setTag(info1);
        rb2.setTag(info2);
        rb1.setText(info1.name);
        rb2.setText(info2.name);
        // If both entries are flagged checked, the first wins; if neither is, the group starts
        // with no choice.
        if(info1.isChecked){
            rg.check(R.id.rb_1);
        }else if(info2.isChecked){
            rg.check(R.id.rb_2);
        }
        // The listener is attached after the initial check, so restoring a saved choice does not
        // call setSelect.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb_1){
                    // position is the row's index in the outer list, telling the presenter which
                    // question the answer belongs to.
                    presenter.setSelect(position, info1);
                }else if(checkedId == R.id.rb_2){
                    presenter.setSelect(position, info2);
                }
            }
        });
        return view;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public PersonalHistoryAdapter getAdapter() {
        return adapter;
    }

    @Override
    public String getDesc() {
        return etDesc.getText().toString();
    }

    @Override
    public void setDesc(String desc) {
        etDesc.setText(desc);
    }

    @Override
    public void setHunyuData(List<List<BaseKeyVauleInfo>> datas) {
        createHunYuView(datas);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the base class is torn down; assumes initData ran, since presenter
        // is otherwise null.
        presenter.unsubscribe();
        super.onDestroy();
    }
}
