/*
 * Builds a titled screen on BaseTitleActivity with the express detail layout. initView sets the
 * inherited tvTitle to the logistics detail string and looks up the RecyclerView. initData and
 * initListener only run the base versions.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.dj.health.R;
import com.dj.health.base.BaseTitleActivity;

/**
 * @description 物流详情
 */
public class WuliuDetailActivity extends BaseTitleActivity {
	private RecyclerView recyclerView;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_detail);
	}

	@Override public void initData() {
		super.initData();
	}

	@Override public void initView() {
		super.initView();
		tvTitle.setText(getString(R.string.txt_wuliu_detail));
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
	}

	@Override public void initListener() {
		super.initListener();
	}


}
