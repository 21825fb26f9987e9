/*
 * A full-width, top-docked search panel for departments and doctors that reports the chosen one
 * back over EventBus. Every edit of the keyword field calls presenter.search, and pressing search
 * calls it only when the field is non-empty; the presenter reads the text through getKeyword and
 * returns results through bindData. bindData rebuilds two plain lists, wraps the keyword in a red
 * font tag, and gives each row a click that posts a SelectDoctorOrDeptEvent holding either the
 * doctor or the department and then closes. The panel registers with EventBus in onCreate so that
 * a CloseQueryEvent can also close it, and unregisters in onDestroy. The list, filter and sort
 * members of IConsultContract.IView return null or do nothing here.
 */
package com.dj.health.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.adapter.DoctorAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.response.QueryDoctorOrDepatmentRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IConsultContract;
import com.dj.health.operation.presenter.QueryDoctorOrDeptPresenter;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.SystemUtils;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 科室/医生查询
 */
public class QureryDoctorOrDeptListActivity extends BaseActivity  implements View.OnClickListener, IConsultContract.IView {

    /**
     * Intent key for a keyword to prefill when the panel opens.
     */
    public static final String DATA_KEYWORD = "data_keyword";

    private EditText etKeyword;
    private ImageView btnClear;
    private ScrollView layoutContainer;
    private LinearLayout layoutDoctor;
    private LinearLayout layoutDept;

    private IConsultContract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_doctor_dept);
        calcuStatusBar = false;
        // Registration is needed for onCloseQueryEvent to be delivered; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        initDialogActivity();
    }

    /**
     * 窗口宽度铺满并停靠在顶部
     */
    private void initDialogActivity(){
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Zeroing the decor view's padding lets the MATCH_PARENT width below reach the screen
        // edges.
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width =WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.TOP;
        window.setAttributes(attrs);
    }

    @Override
    public void initData() {
        // The presenter is created before the field is prefilled: if the text watcher is already
        // attached, setText triggers afterTextChanged, which calls presenter.search.
        presenter = new QueryDoctorOrDeptPresenter(this, this);
        presenter.subscribe();
        String keyword = getIntent().getStringExtra(DATA_KEYWORD);
        if(!StringUtil.isEmpty(keyword)){
            etKeyword.setText(keyword);
            // Puts the cursor after the prefilled text, e.g. after the fourth character for a
            // four-character keyword.
            etKeyword.setSelection(etKeyword.getText().length());
            btnClear.setVisibility(View.VISIBLE);
        }
        etKeyword.setFocusableInTouchMode(true);
        etKeyword.setFocusable(true);
        etKeyword.requestFocus();
        // The keyboard is shown 200 ms after focus is requested instead of at once.
        etKeyword.postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showSoftInput(etKeyword);
            }
        }, 200);

    }

    @Override
    public void initView() {
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        btnClear = (ImageView) findViewById(R.id.btn_clear);
        layoutContainer = (ScrollView) findViewById(R.id.scrollview);
        layoutDoctor = (LinearLayout) findViewById(R.id.layout_doctor);
        layoutDept = (LinearLayout) findViewById(R.id.layout_dept);
        // Results stay hidden until bindData receives a non-null response.
        layoutContainer.setVisibility(View.GONE);
        addExcludeView(btnClear);
    }

    @Override
    public void initListener() {
        btnClear.setOnClickListener(this);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // IME actions can arrive with a null KeyEvent, so the Enter check guards against
                // null; either trigger consumes the event by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyword = getKeyword();
                    if(StringUtil.isEmpty(keyword)){
                        ToastUtil.showToast(QureryDoctorOrDeptListActivity.this, "请输入科室或者医生名称");
                    }else {
                        presenter.search();
                    }
                    return true;
                }
                return false;
            }
        });

        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every change, including clearing the field, so search also runs
                // with an empty keyword; the empty-keyword toast applies only to the search key.
                if (StringUtil.isEmpty(s.toString())) {
                    btnClear.setVisibility(View.GONE);
                }else {
                    btnClear.setVisibility(View.VISIBLE);
                }
                presenter.search();
            }
        });
    }

    /**
     * A null response leaves whatever was shown before; otherwise both lists are emptied and
     * refilled, doctors then departments, and an empty or null list adds no rows.
     */
    public void bindData(final QueryDoctorOrDepatmentRespInfo info) {
        if(info == null){
            return;
        }
        layoutContainer.setVisibility(View.VISIBLE);
        List<BaseKeyVauleInfo> depts = info.depts;
        final List<DoctorInfo> doctors = info.doctors;

        if(layoutDoctor != null){
            layoutDoctor.removeAllViews();
        }
        if(layoutDept != null){
            layoutDept.removeAllViews();
        }

        if(!Util.isCollectionEmpty(doctors)){
            for (int index = 0; index < doctors.size(); index ++){
                layoutDoctor.addView(createDoctorView(doctors.get(index)));
            }
        }

        if(!Util.isCollectionEmpty(depts)){
            for (int index = 0; index < depts.size(); index ++){
                layoutDept.addView(createDeptView(depts.get(index)));
            }
        }
    }

    private View createDoctorView(final DoctorInfo doctorInfo){
        View view = LayoutInflater.from(this).inflate(R.layout.item_textview, null, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // A doctor named Li in Cardiology becomes "Li(Cardiology)"; with keyword "Li" it becomes
        // "<font color='#cc4464'>Li</font>(Cardiology)", which Html.fromHtml renders with the
        // match in red.
        String name = String.format("%s(%s)", doctorInfo.name, doctorInfo.deptName);
        if (!TextUtils.isEmpty(getKeyword())) {
            String keyword = "<font color='#cc4464'>" + getKeyword() + "</font>";
            if (name != null) {
                // String.replace is case-sensitive and marks every occurrence, so "Li" in both
                // name and department is coloured twice.
                name = name.replace(getKeyword(), keyword);
            }
        }
        tvContent.setText(Html.fromHtml(name));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A doctor pick sends a null department; the department rows send the reverse.
                EventBus.getDefault().post(new Event.SelectDoctorOrDeptEvent(doctorInfo, null));
                QureryDoctorOrDeptListActivity.this.finish();
            }
        });
        return view;
    }

    private View createDeptView(final BaseKeyVauleInfo deptInfo){
        View view = LayoutInflater.from(this).inflate(R.layout.item_textview, null, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // Formatting with "%s" turns a null department name into the text "null" rather than
        // throwing.
        String name = String.format("%s", deptInfo.name);
        if (!TextUtils.isEmpty(getKeyword())) {
            String keyword = "<font color='#cc4464'>" + getKeyword() + "</font>";
            if (name != null) {
                name = name.replace(getKeyword(), keyword);
            }
        }
        tvContent.setText(Html.fromHtml(name));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event.SelectDoctorOrDeptEvent(null, deptInfo));
                QureryDoctorOrDeptListActivity.this.finish();
            }
        });
        return view;
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path, including row clicks and CloseQueryEvent, closes without a transition
        // animation.
        overridePendingTransition(0, 0);
    }
    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_clear:
                presenter.clickClear();
                break;
            // Both the title area and the back button hide the keyboard before closing so it does
            // not stay up over the previous screen.
            case R.id.layout_title:
            case R.id.btn_back:
                SystemUtils.hideSoftInput(etKeyword);
                finish();
                break;
        }
    }

    @Override
    public String getKeyword() {
        return etKeyword.getText().toString();
    }

    @Override
    public void setKeyword(String keyword) {
        etKeyword.setText(keyword);
    }

    @Override
    public EditText getKeywordView() {
        return etKeyword;
    }

    /**
     * Delivered on the main thread; skipped when the panel is already finishing so finish is not
     * run twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseQueryEvent(Event.CloseQueryEvent event) {
        if (event == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate so a destroyed panel no
        // longer receives events.
        presenter.unsubscribe();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This panel lists results in two LinearLayouts, so the RecyclerView-based view members return
     * null.
     */
    @Override
    public DoctorAdapter getAdapter() {
        return null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return null;
    }



    @Override
    public View getDropDownView() {
        return null;
    }

    /**
     * Department, sort, date and job-title setters are part of the shared contract but change
     * nothing on this panel.
     */
    @Override
    public void setDeptInfo(DepartmentInfo info) {

    }

    @Override
    public void setSortName(int sort, String sortName) {
    }

    @Override
    public void setDeptText(String dept) {

    }

    @Override
    public void setDateText(String date) {

    }

    @Override
    public void setJobTitleData(List<BaseKeyVauleInfo> jobTitleData) {

    }
}
