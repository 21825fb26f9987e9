/*
 * Smart triage screen that switches between a clickable body picture and a two-level part and
 * symptom list. currentType (1, 0 or 3) and isBack together pick one of six body views, built once
 * in initBodyView, for layoutBodyContent. A change of type also asks ZndzPresenter to load data
 * for that type, passed as a string. initData uses views found in initView, so initView must run
 * first. The presenter lives from subscribe in initData to unsubscribe in onDestroy.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.PartListAdapter;
import com.dj.health.adapter.SymptomsListAdapter;
import com.dj.health.operation.zndz.IZndzContract;
import com.dj.health.operation.zndz.ZndzPresenter;
import com.dj.health.views.BabyBackView;
import com.dj.health.views.BabyFrontView;
import com.dj.health.views.ManBackView;
import com.dj.health.views.ManFrontView;
import com.dj.health.views.WomanBackView;
import com.dj.health.views.WomanFrontView;
import com.ha.cjy.common.ui.base.BaseActivity;

/**
 * @description 智能导诊
 */
public class ZndzActivity extends BaseActivity implements View.OnClickListener, IZndzContract.IView {

	private ImageView btnBack;
	private TextView tvTitle;
	private TextView btnAction;
	private ImageView ivTitleRight; // 标题右方图标
	private RecyclerView parentlistView;
	private RecyclerView childlistView;
	private ImageView btnBoy;
	private ImageView btnGirl;
	private TextView btnPic;
	private TextView btnList;
	private ImageView btnTrans;

	private LinearLayout layoutPicContent;
	private LinearLayout layoutListContent;
	private LinearLayout layoutBodyContent;

	/**
	 * Only read, in showList: when true, the title-bar icon stays hidden in list mode.
	 */
	private boolean isOnlyShowList = false;
	private PartListAdapter parentAdapter;
	private SymptomsListAdapter childAdapter;
	private LinearLayout layoutList;
	private RelativeLayout layoutPic;
	private ManFrontView manFrontView;
	private ManBackView manBackView;
	private WomanFrontView womanFrontView;
	private WomanBackView womanBackView;
	private BabyFrontView babyFrontView;
	private BabyBackView babyBackView;
	private ImageView btnBaby;
	/**
	 * Any value other than 1, 0 or 3 leaves layoutBodyContent empty and shows every type icon as
	 * inactive.
	 */
	private int currentType = 1; // 1 男  0 女 3 儿童
	/**
	 * Reset to the front by each type button and flipped by btn_trans.
	 */
	private boolean isBack = false; // 背面视图
	private IZndzContract.IPresenter presenter;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zndz);
	}

	@Override public void initData() {

		// The presenter is still null here, so this call only shows the default male front view;
		// its data is loaded by bindData below.
		showBodyView(currentType, false);
		showList(isOnlyShowList);
		parentAdapter = new PartListAdapter();
		childAdapter = new SymptomsListAdapter();
		// 创建布局管理
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		parentlistView.setLayoutManager(layoutManager);
		LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		childlistView.setLayoutManager(layoutManager2);
		parentlistView.setAdapter(parentAdapter);
		childlistView.setAdapter(childAdapter);
		presenter = new ZndzPresenter(this, this);
		presenter.subscribe();
		// For the default type, bindData receives "1".
		presenter.bindData(currentType + "");
	}

	@Override public void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		// The btn_action ImageView serves as the title-bar icon. It starts hidden, and clicking it
		// returns to picture mode.
		ivTitleRight = (ImageView) findViewById(R.id.btn_action);
		ivTitleRight.setImageResource(R.drawable.icon_square_white);
		ivTitleRight.setVisibility(View.GONE);
		tvTitle.setText(getString(R.string.txt_zndz));

		// The right-hand text is made visible but empty, and initListener attaches no click
		// listener to it.
		btnAction = (TextView) findViewById(R.id.tv_right_text);
		btnAction.setVisibility(View.VISIBLE);
		btnAction.setText("");

		layoutList = (LinearLayout) findViewById(R.id.layout_list);
		parentlistView = (RecyclerView) findViewById(R.id.dept_parent_list);
		childlistView = (RecyclerView) findViewById(R.id.dept_child_list);

		layoutPic = (RelativeLayout) findViewById(R.id.layout_pic);
		btnBaby = (ImageView) findViewById(R.id.btn_baby);
		btnBoy = (ImageView) findViewById(R.id.btn_boy);
		btnGirl = (ImageView) findViewById(R.id.btn_girl);
		btnPic = (TextView) findViewById(R.id.btn_pic);
		btnList = (TextView) findViewById(R.id.btn_list);
		btnTrans = (ImageView) findViewById(R.id.btn_trans);

		layoutPicContent = (LinearLayout) findViewById(R.id.layout_pic_content);
		layoutListContent = (LinearLayout) findViewById(R.id.layout_list_content);
		layoutBodyContent = (LinearLayout) findViewById(R.id.layout_body_content);

		initBodyView();
	}

	@Override public void initListener() {
		btnBack.setOnClickListener(this);
		btnPic.setOnClickListener(this);
		btnList.setOnClickListener(this);
		btnBaby.setOnClickListener(this);
		btnBoy.setOnClickListener(this);
		btnGirl.setOnClickListener(this);
		btnTrans.setOnClickListener(this);
		ivTitleRight.setOnClickListener(this);
		layoutPicContent.setOnClickListener(this);
		layoutListContent.setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		// The title icon, the picture button and the picture tab all switch to the body picture.
		case R.id.btn_action:
		case R.id.btn_pic:
		case R.id.layout_pic_content:
			showList(false);
			break;
		case R.id.btn_list:
		case R.id.layout_list_content:
			showList(true);
			break;

		// Each type button shows the front view and passes true so that the presenter reloads data
		// for the new type.
		case R.id.btn_baby:
			isBack = false;
			currentType = 3;
			showBodyView(currentType, true);
			break;

		case R.id.btn_boy:
			isBack = false;
			currentType = 1;
			showBodyView(currentType, true);
			break;

		case R.id.btn_girl:
			isBack = false;
			currentType = 0;
			showBodyView(currentType, true);
			break;
		case R.id.btn_trans:
			// Only the side changes, so false skips reloading the type's data.
			isBack = !isBack;
			showBodyView(currentType, false);
			break;

		default:
			break;
		}
	}

	/**
	 * @param isShowList
	 * @description 显示列表还是图片
	 */
	@Override public void showList(boolean isShowList) {
		// The list and the picture are exclusive. The title icon appears only in list mode and
		// lets the user return to the picture.
		layoutList.setVisibility(isShowList ? View.VISIBLE : View.GONE);
		layoutPic.setVisibility(isShowList ? View.GONE : View.VISIBLE);
		if (layoutList.getVisibility() == View.VISIBLE) {
			if (isOnlyShowList) {
				ivTitleRight.setVisibility(View.GONE);
			} else {
				ivTitleRight.setVisibility(View.VISIBLE);
			}
			tvTitle.setText(getString(R.string.txt_bodypart_list));
		} else {
			tvTitle.setText(getString(R.string.txt_zndz));
			ivTitleRight.setVisibility(View.GONE);
		}
	}

	@Override public RecyclerView getRecyclerView() {
		return parentlistView;
	}

	@Override public PartListAdapter getParentAdater() {
		return parentAdapter;
	}

	@Override public SymptomsListAdapter getChildAdater() {
		return childAdapter;
	}

	// 获取所有人体图片
	private void initBodyView() {
		// All six views are created once and reused on every switch, rather than rebuilt per
		// click.
		manFrontView = new ManFrontView(this);
		manBackView = new ManBackView(this);
		womanFrontView = new WomanFrontView(this);
		womanBackView = new WomanBackView(this);
		babyFrontView = new BabyFrontView(this);
		babyBackView = new BabyBackView(this);
	}

	/**
	 * @description 显示人体各部位图片
	 * @param body_type 男 1
	 *     女 0
	 *     儿童 3
	 * @param isChangeSex 是否改变性别，true 重新加载该类型的数据, false 只切换正反面
	 */
	public void showBodyView(int body_type, boolean isChangeSex) {
		// The previous body view must be removed: re-adding a reused view that still has a parent
		// makes addView throw IllegalStateException.
		if (layoutBodyContent.getChildCount() > 0) {
			layoutBodyContent.removeAllViews();
		}
		// The presenter is null on the first call from initData, which is why initData calls
		// bindData itself.
		if (presenter != null && isChangeSex) {
			presenter.bindData(body_type + "");
		}

		if (body_type == 1) {
			if (isBack) {
				layoutBodyContent.addView(manBackView);
			} else {
				layoutBodyContent.addView(manFrontView);
			}
		} else if (body_type == 0) {
			if (isBack) {
				layoutBodyContent.addView(womanBackView);
			} else {
				layoutBodyContent.addView(womanFrontView);
			}
		} else if (body_type == 3) {
			if (isBack) {
				layoutBodyContent.addView(babyBackView);
			} else {
				layoutBodyContent.addView(babyFrontView);
			}
		}
		refreshSexIcon();
	}

	private void refreshSexIcon() {
		// For example, currentType 0 gives the inactive man icon, the active woman icon and the
		// inactive child icon.
		int boy = currentType == 1 ? R.drawable.icon_sex_man_active : R.drawable.icon_sex_man;
		int girl = currentType == 0 ? R.drawable.icon_sex_woman_active : R.drawable.icon_sex_woman;
		int baby = currentType == 3 ? R.drawable.icon_sex_child_active : R.drawable.icon_sex_child;
		btnBoy.setImageResource(boy);
		btnGirl.setImageResource(girl);
		btnBaby.setImageResource(baby);

	}

	@Override protected void onDestroy() {
		// Unsubscribing here pairs with presenter.subscribe() in initData.
		presenter.unsubscribe();
		super.onDestroy();
	}
}
