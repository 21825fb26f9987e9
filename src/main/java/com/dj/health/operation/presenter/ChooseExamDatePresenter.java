/*
 * Handles picking and booking an exam appointment: a day on a range-mode calendar, then one time
 * scope on that day, either as a new booking or as an edit of an existing one. bindData fixes the
 * start date, then fetches the bookable dates. Those dates set the calendar range and the current
 * day, and a second request lists the time scopes for selectedDate. Tapping a scope toggles
 * selectedDateScope, and the Sure button is enabled only while a scope is chosen. clickSubmit
 * sends the chosen day and scope to the edit or submit endpoint. On success it posts
 * UpdateAppointmentsEvent, opens the appointment report and closes the Activity.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.bean.ExamAppointsInfo;
import com.dj.health.bean.ExamDateInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChooseExamDateContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.haibin.calendarview.Calendar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ChooseExamDatePresenter implements IChooseExamDateContract.IPresenter {

    private Context mContext;
    private IChooseExamDateContract.IView mView;
    private ExamAppointsInfo info;
    /**
     * In edit mode this is the existing appointment's date, otherwise today. In edit mode it is
     * also the day the calendar opens on once the dates have loaded.
     */
    private String startDate = "";
    /**
     * Sent as the end bound of the exam-date request. It keeps its empty value, so the request
     * carries an empty end date.
     */
    private String endDate = "";
    /**
     * Day whose time scopes are listed and whose scope is submitted. It is empty until the first
     * date list arrives.
     */
    private String selectedDate = "";
    /**
     * Empty means no scope is chosen. refreshUI and clickSubmit both rely on that.
     */
    private String selectedDateScope = "";
    private boolean isEdit;

    public ChooseExamDatePresenter(Context context, IChooseExamDateContract.IView view) {
        mContext = context;
        mView = view;
        initData();
    }

    private void initData() {
        mView.getCalendarView().setSelectRangeMode();
        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExamDateInfo timeInfo = (ExamDateInfo) adapter.getData().get(position);
                // Only scopes with isEnabled "1" react. Tapping the scope that is already selected
                // clears the selection, so the same tap toggles it off.
                if ("1".equals(timeInfo.isEnabled)) { //可用
                    if (selectedDateScope != null && selectedDateScope.equals(timeInfo.scheduleScope)) { //取消选中
                        selectedDateScope = "";
                    } else {
                        selectedDateScope = timeInfo.scheduleScope;
                    }
                    mView.getAdapter().setSelectTime(selectedDateScope);
                    refreshUI();
                }
            }
        });
    }

    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }


    /**
     * Keeps the Sure button in step with selectedDateScope: enabled only when a scope is chosen.
     * setSureState then lets the view restyle the button.
     */
    private void refreshUI() {
        if (StringUtil.isEmpty(selectedDateScope)) {
            mView.getSureButton().setEnabled(false);
        } else {
            mView.getSureButton().setEnabled(true);
        }
        mView.setSureState();
    }

    @Override
    public void bindData(ExamAppointsInfo data, boolean isedit) {
        info = data;
        isEdit = isedit;
        getExamDate();
    }

    /**
     * Needs info from bindData. A null info or a malformed scheduleDate throws into the catch,
     * which closes the dialog, so nothing is loaded.
     */
    private void getExamDate() {
        try {
            if (isEdit) {
                startDate = info.scheduleDate;
                // Edit mode moves the calendar to the existing appointment before any dates
                // arrive.
                mView.getCalendarView().scrollToCalendar(getYear(startDate), getMonth(startDate), getDay(startDate));
            } else {
                int year = mView.getCalendarView().getCurYear();
                int month = mView.getCalendarView().getCurMonth();
                int day = mView.getCalendarView().getCurDay();
                // Built without zero padding. For example, month 3 and day 7 produce the parts "3"
                // and "7".
                startDate = year + "-" + month + "-" + day;
            }
            LoadingDialog.showDialog(mContext);
            HttpUtil.getExamDate(startDate, endDate, info.requestId, info.hospitalCode).subscribe(new GetExamDateSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void requestData() {
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getExamDateScope(selectedDate, info.requestId, info.hospitalCode).subscribe(new GetDatetTimeSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    class GetExamDateSubscriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }


        @Override
        public void onNext(Object o) {
            try {
                LoadingDialog.dismissDialog();
                ResultInfo resultInfo = (ResultInfo) o;
                if (resultInfo != null) {
                    // The first entry is taken as the earliest bookable date and the last as the
                    // latest, so the list order sets the calendar range. An empty list leaves the
                    // calendar and the scope list unchanged.
                    List<ExamDateInfo> datas = (List<ExamDateInfo>) resultInfo.result;
                    if (!Util.isCollectionEmpty(datas)) {
                        String minDate = datas.get(0).scheduleDate;
                        String currentDate = minDate;
                        // When editing, the calendar opens on the appointment's own date rather
                        // than on the first bookable date.
                        if (isEdit) {
                            currentDate = startDate;
                        }
                        selectedDate = currentDate;
                        String maxDate = datas.get(datas.size() - 1).scheduleDate;
                        initCalendar(minDate, currentDate, maxDate);
                        // The scope request is chained here so that it runs only after
                        // selectedDate has a value.
                        requestData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Loads the time scopes for selectedDate into the adapter. In edit mode it also restores the
     * appointment's existing scope when the shown day is the appointment day.
     */
    class GetDatetTimeSubscriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }


        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                List<ExamDateInfo> datas = (List<ExamDateInfo>) resultInfo.result;
                mView.getAdapter().setNewData(datas);
                if (isEdit) {
                    // The year, month and day parts of each date are compared.
                    boolean isSameDate = getYear(selectedDate) == getYear(info.scheduleDate)
                            && getMonth(selectedDate) == getMonth(info.scheduleDate)
                            && getDay(selectedDate) == getDay(info.scheduleDate);
                    // Comparing the parts as numbers lets padded and unpadded forms match. For
                    // example, "03" and "3" both parse to 3, which a plain string comparison would
                    // treat as different.
                    if (isSameDate) {
                        selectedDateScope = info.scheduleScope;
                        mView.getAdapter().setSelectTime(info.scheduleScope);
                        mView.getSureButton().setEnabled(true);
                        mView.setSureState();
                    }
                }
            }
        }


    }

    @Override
    public void setSelectedDate(Calendar calendar) {
        // Clearing the scope before the new list arrives keeps a scope from the previous day from
        // being submitted with the new day.
        selectedDate = Util.getDate(calendar);
        selectedDateScope = "";
        refreshUI();
        requestData();
    }

    @Override
    public void clickSubmit() {
        try {
            // Both the day and the scope must be set before anything is sent. Each missing one
            // shows its own toast and stops here.
            if (StringUtil.isEmpty(selectedDate)) {
                ToastUtil.showToast(mContext, "请选择预约日期");
                return;
            }
            if (StringUtil.isEmpty(selectedDateScope)) {
                ToastUtil.showToast(mContext, "请选择预约时间点");
                return;
            }
            // The dialog opened here is dismissed by the callbacks in edit and submit. If a call
            // throws synchronously, the catch closes it instead.
            LoadingDialog.showDialog(mContext);
            if (isEdit) {
                edit();
            } else {
                submit();
            }
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Sends the same day, scope and appointment identifiers as submit, but to the edit endpoint.
     * Only the success toast differs.
     */
    private void edit() {
        try {
            HttpUtil.editExamAppointment(selectedDate, selectedDateScope, info.requestId, info.hospitalCode).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(mContext, "修改成功");
                    // The event is posted before the report screen starts and this one closes, so
                    // screens that are already listening can refresh their appointment lists.
                    EventBus.getDefault().post(new Event.UpdateAppointmentsEvent(info));
                    IntentUtil.startExamAppointmentReport(mContext, info);
                    finish();
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void submit() {
        try {
            HttpUtil.submitExamAppointment(selectedDate, selectedDateScope, info.requestId, info.hospitalCode).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(mContext, "提交成功");
                    EventBus.getDefault().post(new Event.UpdateAppointmentsEvent(info));
                    IntentUtil.startExamAppointmentReport(mContext, info);
                    finish();
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Parses three year-month-day strings, sets the selectable range from minDate to maxDate, then
     * moves to currentDate and updates the header. One malformed string throws before setRange, so
     * the calendar keeps its earlier range and position.
     */
    private void initCalendar(String minDate, String currentDate, String maxDate) {
        try {
            String[] sdates = minDate.split("-");
            int smindexDate = Integer.valueOf(sdates[0]);
            int smindexMonth = Integer.valueOf(sdates[1]);
            int smindexDay = Integer.valueOf(sdates[2]);

            String[] dates = currentDate.split("-");
            int mindexDate = Integer.valueOf(dates[0]);
            int mindexMonth = Integer.valueOf(dates[1]);
            int mindexDay = Integer.valueOf(dates[2]);

            String[] edates = maxDate.split("-");
            int emindexDate = Integer.valueOf(edates[0]);
            int emindexMonth = Integer.valueOf(edates[1]);
            int emindexDay = Integer.valueOf(edates[2]);
            mView.getCalendarView().setRange(smindexDate, smindexMonth, smindexDay, emindexDate, emindexMonth, emindexDay);
            mView.getCalendarView().scrollToCalendar(mindexDate, mindexMonth, mindexDay);
            mView.setCurrentDate(mindexDate, mindexMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These three helpers have no error handling. A date without three numeric dash-separated
     * parts throws to the caller.
     */
    private int getDay(String date) {
        int day = Integer.valueOf(date.split("-")[2]);
        return day;
    }

    private int getYear(String date) {
        int year = Integer.valueOf(date.split("-")[0]);
        return year;
    }

    private int getMonth(String date) {
        int month = Integer.valueOf(date.split("-")[1]);
        return month;
    }
}
