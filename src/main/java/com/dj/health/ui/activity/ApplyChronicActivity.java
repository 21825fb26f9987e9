/*
 * Builds the drug purchase request form. It holds a multi-select cloud of disease tags, a
 * horizontal patient list, a three-column grid of uploaded images, a confirmation checkbox and a
 * description capped at 500 characters. An ApplyChronicPresenter, given the disease id from the
 * launching Intent, fills the tags through setDiseases and the lists through the two adapter
 * getters. It is also told of every tag selection, checkbox change and next click. Activity
 * results go on to TakephotoUtil. initView must run before initData, which configures the
 * RecyclerViews that initView found.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.ChoosePatientAdapter;
import com.dj.health.adapter.UploadImageViewAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.operation.inf.IApplyChronicContract;
import com.dj.health.operation.presenter.ApplyChronicPresenter;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.utils.CLog;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.ui.widget.list.GridItemDecoration;
import com.ha.cjy.common.util.tag.AutoLinearLayoutUtil;

import java.util.List;

/**
 * 购药申请界面
 */

public class ApplyChronicActivity extends BaseActivity implements View.OnClickListener, IApplyChronicContract.IView {
    private TextView btnBack;
    private TextView tvTitle;

    private AutoLinefeedLayout layoutDiseases;
    private LinearLayout layoutCheck;
    private CheckBox btnCheck;

    private RecyclerView uploadImageListView;
    private RecyclerView patientListView;
    private EditText etDesc;
    private TextView tvCount;
    private Button bntNext;

    private UploadImageViewAdapter adapter;
    private ChoosePatientAdapter patientAdapter;
    private IApplyChronicContract.IPresenter presenter;
    private AutoLinearLayoutUtil<BaseKeyVauleInfo> autoLinearLayoutUtil;

    /**
     * Hard limit for the description. The LengthFilter blocks input past it, and the counter shows
     * it as the maximum.
     */
    private final int MAX_INPUT_LENGTH = 500;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_chronic);
    }

    @Override
    public void initData() {
        // The tag helper is set up before the presenter is created, since setDiseases relies on
        // it.
        initAutoLinearLayout();

        patientAdapter = new ChoosePatientAdapter();
        // Patients scroll in one horizontal row.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        patientListView.setLayoutManager(llm);
        patientListView.setAdapter(patientAdapter);

        adapter = new UploadImageViewAdapter();
        // Three image cells per row, separated by transparent gaps of dp_10 both across and down.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.dp_10)
                .setVerticalSpan(R.dimen.dp_10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();

        uploadImageListView.addItemDecoration(gridItemDecoration);
        uploadImageListView.setLayoutManager(gridLayoutManager);
        uploadImageListView.setAdapter(adapter);

        // Disease id sent by the caller under the id key. It is null if the extra is missing and
        // is passed to the presenter as is.
        String diseaseId = getIntent().getStringExtra("id");

        presenter = new ApplyChronicPresenter(this, this);
        presenter.subscribe();
        presenter.bindData(diseaseId);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("购药申请");
        layoutDiseases = (AutoLinefeedLayout) findViewById(R.id.layout_diseases);
        layoutCheck = (LinearLayout) findViewById(R.id.layout_check);
        btnCheck = (CheckBox) findViewById(R.id.btn_check);
        uploadImageListView = (RecyclerView) findViewById(R.id.upload_image_listview);
        patientListView  = (RecyclerView) findViewById(R.id.patient_listview);
        etDesc = (EditText) findViewById(R.id.et_desc);
        tvCount = (TextView) findViewById(R.id.tv_count);
        bntNext = (Button) findViewById(R.id.btn_next);

    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        layoutCheck.setOnClickListener(this);
        bntNext.setOnClickListener(this);

        // Checkbox changes from a direct tap and from the layoutCheck row both reach the presenter
        // through this one listener.
        btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.clickCheckBox(isChecked);
            }
        });

        //限定输入文本的长度
        etDesc.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_INPUT_LENGTH) });
        // The counter refreshes after every edit with the new length, which the filter above keeps
        // at 500 or below. Until the first edit, tvCount shows whatever the layout gives it.
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
               int textCount = s.toString().length();
               CLog.e("输入的文本长度", "" + textCount);
                setCountText(textCount);
            }
        });
    }

    /**
     * 显示已输入文本的字数
     * @param count 已输入的字数
     */
    private void setCountText(int count) {
         // Fills the txt_text_count format with the main colour string, the current count and the
         // limit, then parses the result as HTML before showing it.
         tvCount.setText(Html.fromHtml(getString(R.string.txt_text_count, ImageChangeUtil.getMainColorStr(this),count, MAX_INPUT_LENGTH)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_next:
                presenter.clickNext();
                break;
            case R.id.layout_check:
                // Tapping the whole row flips the checkbox. That change fires the listener set in
                // initListener, so the presenter hears of it once.
                btnCheck.setChecked(!btnCheck.isChecked());
                break;

        }
    }

    /**
     *  设置标签浮动布局
     */
    private void initAutoLinearLayout() {
        // Tags are built from item_jobtitle_list, with its tv_title view as the label.
        autoLinearLayoutUtil = new AutoLinearLayoutUtil<>(this, R.layout.item_jobtitle_list, R.id.tv_title);

        // Unselected tags share the normal background and black text, while selected ones switch
        // to bg_chronic_diseases and main_color text.
        autoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_chronic_diseases_normal;
        autoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_chronic_diseases_normal;
        autoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_chronic_diseases;

        //设置标签文字颜色
        autoLinearLayoutUtil.textColorNoneId = R.color.color_black_33;
        autoLinearLayoutUtil.textColorNormalId = R.color.color_black_33;
        autoLinearLayoutUtil.textColorSelectedId = R.color.main_color;

        autoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        autoLinearLayoutUtil.normalPadding = new int[]{24, 12, 24, 12};

        // Multi choice is on. This screen acts only on onMultiSelected and leaves onSelected
        // empty.
        autoLinearLayoutUtil.setMultiChoice(true);

        autoLinearLayoutUtil.setCallback(new AutoLinearLayoutUtil.SelectTagCallback<BaseKeyVauleInfo>() {
            @Override
            public void onSelected(int index, BaseKeyVauleInfo data) {
            }

            @Override
            public void onMultiSelected(List<BaseKeyVauleInfo> datas) {
                // Forwards the selected tag list to the presenter unchanged.
                presenter.clickDiseases(datas);
            }
        });
    }

    @Override
    public void setDiseases(List<BaseKeyVauleInfo> diseases) {
        // Both the old tag views and the helper's own tag state are cleared, so a repeated call
        // replaces the tags rather than appending. The list must not be null, and an empty list
        // leaves no tags.
        layoutDiseases.removeAllViews();
        autoLinearLayoutUtil.clearView();

        for (int i = 0; i < diseases.size(); i++) {
            View view = autoLinearLayoutUtil.createTagView(i, diseases.get(i), diseases.get(i).name, true);
            layoutDiseases.addView(view);
        }
        // Called only after every tag has been added, with index -1 and true, so all tags are
        // refreshed together.
        autoLinearLayoutUtil.refreshTag(-1, true);
    }

    @Override
    public ChoosePatientAdapter getPatientAdapter() {
        return patientAdapter;
    }

    @Override
    public UploadImageViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public String getDesc() {
        return etDesc.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Here the presenter unsubscribes after the base teardown has run.
        presenter.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to TakephotoUtil, whatever its request code.
        TakephotoUtil.onActivityResult(requestCode, resultCode, data);//拍照获取图片
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
