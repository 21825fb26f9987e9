/*
 * Shows the details of one disease from a diagnosis result. initView binds the title bar and four
 * text views, and initData reads the disease bean from the "data_info" parcelable extra. setData
 * then fills the views with the disease name and with its introduction, cause description and
 * diagnosis, each rendered from HTML. The back button is the only click handled, and it closes the
 * screen.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.zndz.ZndzDiseasesInfo;
import com.ha.cjy.common.ui.base.BaseActivity;

public class ZndzDiseaseDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView ivTitleRight;
    private TextView btnAction;

    private TextView tvName, tvIntroduce, tvDescription, tvJudgeWay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zndz_disease_detail);
    }

    @Override
    public void initData() {
        // initView must have run first, because setData writes to the view fields assigned there.
        ZndzDiseasesInfo.DiseaseListBean data = getIntent().getParcelableExtra("data_info");
        setData(data);
    }

    private void setData(ZndzDiseasesInfo.DiseaseListBean data) {
        // Without the extra, the screen keeps the generic result title set in initView and leaves
        // the detail views as laid out.
        if (data == null) {
            return;
        }

        // The disease name replaces the generic title and also fills the name row.
        tvTitle.setText(data.name);
        tvName.setText(data.name);
        // Html.fromHtml turns the markup in these three fields into styled text instead of showing
        // the raw tags.
        tvIntroduce.setText(Html.fromHtml(data.getIntroduction()));
        tvDescription.setText(Html.fromHtml(data.getReason_desc()));
        tvJudgeWay.setText(Html.fromHtml(data.getDiagnosis()));
    }

    @Override
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivTitleRight = (ImageView) findViewById(R.id.btn_action);
        ivTitleRight.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.txt_zndz_result));
        btnAction = (TextView) findViewById(R.id.tv_right_text);
        // The right-hand text slot is made visible but given empty text, so it shows nothing.
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText("");

        tvName = (TextView) findViewById(R.id.tv_name);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvJudgeWay = (TextView) findViewById(R.id.tv_judge_way);
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
