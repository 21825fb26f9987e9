/*
 * Opens the medical record of one outpatient visit from the visit serial number in the "data_info"
 * extra, reusing EmrInfoActivity's views with its own layout and title. Its initData replaces the
 * parent's entirely, so no appointment is read and the parent's request step is skipped.
 * EmrRecordPresenter starts loading as soon as the number is bound.
 */
package com.dj.health.ui.activity;

import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.operation.presenter.doctor.EmrRecordPresenter;

/**
 * 门诊病历：从病历列表按就诊流水号打开的一次就诊的电子病历
 */
public class EmrRecordActivity extends EmrInfoActivity {

    private TextView tvRecordNo;

    @Override
    protected int getEmrLayoutId() {
        return R.layout.activity_emr_record;
    }

    @Override
    protected String getEmrTitle() {
        return "门诊病历";
    }

    @Override
    public void initView() {
        super.initView();
        // Looked up after super.initView, since the record layout also has every parent view.
        tvRecordNo = (TextView) findViewById(R.id.tv_record_no);
    }

    @Override
    public void initData() {
        // 就诊流水号
        String recordNo = getIntent().getStringExtra("data_info");
        tvRecordNo.setText(showText(recordNo));
        // Stored in the parent's presenter field, so the parent's onDestroy unsubscribes it.
        presenter = new EmrRecordPresenter(this, this);
        presenter.subscribe();
        // 绑定流水号即开始请求
        presenter.bindData(recordNo);
    }
}
