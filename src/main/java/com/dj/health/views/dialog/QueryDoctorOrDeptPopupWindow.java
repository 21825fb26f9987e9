/*
 * Shows the doctor and department matches of one keyword search as two lists of clickable text
 * rows in a popup. The constructor inflates the layout and sets up the window once. After that,
 * bindData rebuilds both sections for each new response, so one instance can serve many searches.
 * Each row's click listener closes the popup and then posts a SelectDoctorOrDeptEvent on the
 * default EventBus, so subscribers get the choice after the popup is gone.
 */
package com.dj.health.views.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.response.QueryDoctorOrDepatmentRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.utils.Util;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 搜索医生或科室的结果（ConsultPresenter，显示在关键字输入框下方，多次搜索复用）。
 * 点一项即关闭并发 SelectDoctorOrDeptEvent：医生项带医生、科室为 null，科室项反之。
 */
public class QueryDoctorOrDeptPopupWindow extends PopupWindow {
    /**
     * Used to inflate the layout and every row. layoutDoctor and layoutDept are the two row
     * containers that bindData fills.
     */
    private Activity context;
    private LinearLayout layoutDoctor;
    private LinearLayout layoutDept;

    public QueryDoctorOrDeptPopupWindow(Activity context) {
        super(context);
        this.context = context;
        initalize();
    }

    private void initalize() {
        // Inflated with a null parent because the popup window hosts the content, not a view tree.
        // setContentView has to run before initWindow sizes the window.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_query_doctor_or_dept, null);
        layoutDoctor = view.findViewById(R.id.layout_doctor);
        layoutDept = view.findViewById(R.id.layout_dept);
        setContentView(view);
        initWindow();
    }

    /**
     * Not focusable, so typing stays in the keyword field while the results show. A non-null
     * background lets outside touches dismiss it.
     */
    private void initWindow() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        // 0x000000 has zero alpha, so this background is fully transparent; it exists only to be
        // non-null.
        this.setBackgroundDrawable(new ColorDrawable(0x000000));
    }

    /**
     * Replaces the rows of the previous search. A null or empty list leaves its section empty.
     */
    public void bindData(QueryDoctorOrDepatmentRespInfo info) {
        layoutDoctor.removeAllViews();
        layoutDept.removeAllViews();
        // info itself must not be null; only its two lists may be null or empty.
        List<DoctorInfo> doctors = info.doctors;
        List<BaseKeyVauleInfo> depts = info.depts;
        if (!Util.isCollectionEmpty(doctors)) {
            for (DoctorInfo doctorInfo : doctors) {
                layoutDoctor.addView(createDoctorView(doctorInfo));
            }
        }
        if (!Util.isCollectionEmpty(depts)) {
            for (BaseKeyVauleInfo deptInfo : depts) {
                layoutDept.addView(createDeptView(deptInfo));
            }
        }
    }

    private View createDoctorView(final DoctorInfo doctorInfo) {
        // Inflated against layoutDoctor with attachToRoot false, so the row gets that container's
        // layout params while bindData does the adding.
        View view = LayoutInflater.from(context).inflate(R.layout.item_textview, layoutDoctor, false);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // The label is the name followed by the department in parentheses: name "A" and department
        // "B" give "A(B)". A null field prints as "null".
        tvContent.setText(String.format("%s(%s)", doctorInfo.name, doctorInfo.deptName));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then posts the doctor with a null department. Subscribers tell
                // the two kinds of choice apart by which argument is null.
                dismiss();
                EventBus.getDefault().post(new Event.SelectDoctorOrDeptEvent(doctorInfo, null));
            }
        });
        return view;
    }

    private View createDeptView(final BaseKeyVauleInfo deptInfo) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_textview, layoutDept, false);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(deptInfo.name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Mirror of the doctor row: the doctor argument is null and the department is set.
                EventBus.getDefault().post(new Event.SelectDoctorOrDeptEvent(null, deptInfo));
            }
        });
        return view;
    }
}
