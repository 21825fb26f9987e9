/*
 * Drives a screen where the user picks an appointment time slot for one doctor on a calendar day.
 * bindData must run first: it pins the calendar to today, limits selection to today onward and
 * loads today's slots for the doctor and consultation type. If a different day was passed in, it
 * scrolls to that day about half a second later. Picking another day goes through setSelectedDate,
 * which stores the day in mDate and reloads the slots. Tapping a slot that is not booked posts it
 * on EventBus and closes the hosting Activity.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ShiftListInfo;
import com.dj.health.bean.TimeInfo;
import com.dj.health.bean.response.GetTimeListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IChooseDateContract;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.haibin.calendarview.Calendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ChooseDatePresenter implements IChooseDateContract.IPresenter {

    private Context mContext;
    private IChooseDateContract.IView mView;
    private DoctorInfo mDoctorInfo;
    /**
     * Day whose slots are requested. bindData, the delayed scroll callback and setSelectedDate
     * write it, and requestData reads it.
     */
    private String mDate;
    /**
     * Consultation type sent with every slot request. It stays "video" until bindData supplies
     * another value.
     */
    private String imType = "video";
    private int mShiftId;
    private List<ShiftListInfo> mShiftList = new ArrayList<>();
    private HashMap<String, List<TimeInfo>> mDatas = new HashMap<>();

    public ChooseDatePresenter(Context context, IChooseDateContract.IView view) {
        mContext = context;
        mView = view;
        initData();
    }

    private void initData() {
        // Taps on booked slots do nothing. A free slot reaches the caller as a SelectTimeEvent,
        // not as a return value, so whoever needs it must be subscribed before this screen closes.
        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TimeInfo info = (TimeInfo) adapter.getData().get(position);
                if(!info.isBooked){
                    EventBus.getDefault().post(new Event.SelectTimeEvent(info));
                    finish();
                }
            }
        });
    }

    /**
     * Only an Activity context can be closed. With any other context this does nothing.
     */
    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void bindData(DoctorInfo data, String date, String imtype) {
        mDoctorInfo = data;
        imType = imtype;
        // Today is set before the first request so that requestData always has a date. The slots
        // shown first are today's, even when a different date was passed in.
        mDate = setCurrentDay();
        requestData();
        // The 500 ms post on the calendar view's queue delays the jump to the requested day. Only
        // mDate and the calendar position change here; no new request is made in this callback.
        if(!StringUtil.isEmpty(date) && !mDate.equals(date)){
            mView.getCalendarView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDate = date;
                    setDefaultSelectedDate(date);
                }
            },500);
        }
    }

    private void setDefaultSelectedDate(String date) {
        try{
            // Expects three dash-separated numbers: year, month, day. Fewer parts or non-numeric
            // text throws, the error is logged and the calendar stays where it is.
            String[] dates = date.split("-");
            int year = Integer.valueOf(dates[0]);
            int month = Integer.valueOf(dates[1]);
            int day = Integer.valueOf(dates[2]);
            mView.getCalendarView().scrollToCalendar(year,month,day);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads today's date from the calendar view and marks it as the selection start. It allows
     * selection from today through 2099-12-31, shows today's year and month in the header and
     * returns today formatted by Util.getDate.
     */
    private String setCurrentDay() {
        Calendar calendar = new Calendar();
        int year = mView.getCalendarView().getCurYear();
        int month = mView.getCalendarView().getCurMonth();
        int day = mView.getCalendarView().getCurDay();

        calendar.setDay(day);
        calendar.setMonth(month);
        calendar.setYear(year);
        mView.getCalendarView().setSelectStartCalendar(calendar);
        // 设置起止范围
        mView.getCalendarView().setRange(year, month, day,
                // 结束日期
                2099, 12, 31);

        mView.setCurrentDate(calendar.getYear(), calendar.getMonth());
        return Util.getDate(calendar);
    }


    @Override
    public void requestData() {
        // Needs mDoctorInfo from bindData. If it is null, the exception is caught here, the
        // loading dialog is closed and no request is sent.
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.getDateTime(mDate,String.valueOf(mDoctorInfo.id), imType).subscribe(new GetDatetTimeSubscriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * The loading dialog is dismissed in onNext and onError.
     */
    class GetDatetTimeSubscriber extends Subscriber {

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
            // The dialog is dismissed before the result is checked, so it closes even when the
            // response is null.
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                GetTimeListRespInfo result = (GetTimeListRespInfo) resultInfo.result;
                List<TimeInfo> items = new ArrayList<>();
                // A null or empty item list still produces an empty list. Passing that to the
                // adapter clears the slots left from the previously viewed day.
                if(!Util.isCollectionEmpty(result.items)){
                    for(int i = 0;i<result.items.size();i++){
                        items.add(ceateTimeInfo(result.items.get(i)));
                    }
                }
                mView.getAdapter().setNewData(items);
            }
        }


    }

    @Override
    public void setSelectedDate(Calendar calendar) {
        // A null calendar is ignored. Otherwise the day, the header and the slot list all change
        // together.
        if (calendar != null) {
            mDate = Util.getDate(calendar);
            mView.setCurrentDate(calendar.getYear(), calendar.getMonth());
            requestData();
        }
    }

    /**
     * Fills the display fields of the same TimeInfo instance and returns it. They are derived from
     * reservationTime parsed by Util.strToDateLong: calendar day, weekday, part of day and
     * hour:minute.
     */
    private TimeInfo ceateTimeInfo(TimeInfo item) {
        Date date = Util.strToDateLong(item.reservationTime);
        String calendar = Util.parseDateToYearMonthDay(date);
        String timeArea = Util.getDuringDay(date.getHours());
        String timePoint = Util.getTime(date.getHours(),date.getMinutes());
        String dayOfWeek = Util.getWeekOfDate(date);
        item.calendar = calendar;
        item.date = date;
        item.weekDay = dayOfWeek;
        item.duringDay = timeArea;
        item.time = timePoint;
        return item;
    }
}
