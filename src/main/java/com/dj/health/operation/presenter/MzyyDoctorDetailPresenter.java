/*
 * Backs the outpatient appointment flow for one doctor. It loads the doctor's shift list and draws
 * one booking row per shift into a container, fetches the time slots of a chosen shift for the
 * confirm screen, and submits the picked slot as a reservation. State is shared through fields:
 * doctorInfo and patientInfo come from the bindData overloads or the shift response, shiftInfo
 * from the second bindData, and selectTimeInfo from setSelectTimeInfo or the time dialog.
 * createReservationInfo reads each of these, so all must be set before submit. Screens are updated
 * by casting the context to the activity that owns them, so those updates happen only inside that
 * activity.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.mzyy.MzyyReservationInfo;
import com.dj.health.bean.mzyy.MzyyShiftInfo;
import com.dj.health.bean.mzyy.MzyyTimeInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.ImageChangeUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.MzyyConfirmActivity;
import com.dj.health.ui.activity.MzyyDoctorDetailActivity;
import com.dj.health.views.dialog.MzyyConfirmReservationDialog;
import com.dj.health.views.dialog.MzyyTimeDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 医生详情
 */
public class MzyyDoctorDetailPresenter implements IBasePresenter {
    private Context mContext;
    /**
     * Rows built by addTime go into this container; when it is null, no rows are built.
     */
    private LinearLayout layoutContainer;//view挂载父控件

    /**
     * Created at construction and refilled by createReservationInfo before each submit, so a retry
     * overwrites the earlier values.
     */
    private MzyyReservationInfo reservationInfo;//预约信息
    private PatientInfo patientInfo;//就诊人
    private MzyyShiftInfo doctorInfo;//医生信息
    private MzyyShiftInfo.ShiftListBean shiftInfo;//排班信息

    /**
     * Null until a slot is picked; submit refuses to post while it is null.
     */
    private MzyyTimeInfo selectTimeInfo;//选中时间

    public MzyyDoctorDetailPresenter(Context context, LinearLayout layoutContainer){
        mContext = context;
        this.layoutContainer = layoutContainer;

        initData();
    }

    private void initData(){
        if(reservationInfo == null) {
            reservationInfo = new MzyyReservationInfo();
        }
    }

    /**
     * 设置选中的就诊人，获取列表
     * @param info
     */
    public void bindData(PatientInfo info){
        // Sets the patient and reloads the shift list; setPatientInfo below only stores the
        // patient.
        patientInfo = info;
        requestData();
    }

    public void setPatientInfo(PatientInfo info){
        patientInfo = info;
    }

    /**
     * 绑定数据
     * @param doctor
     * @param shift
     */
    public void bindData(MzyyShiftInfo doctor,MzyyShiftInfo.ShiftListBean shift){
        // doctor must be non-null, because getTime reads its code and deptCode. The shift is kept
        // so setSelectTimeInfo can copy its date.
        doctorInfo = doctor;
        shiftInfo = shift;
        requestTime(shiftInfo);
    }

//==========假数据==========start======[测试]
    private void testData(){
        // Builds a sample doctor whose shift list holds seven references to the same shift object,
        // shows it and builds its rows. The cast works only when the context is
        // MzyyDoctorDetailActivity.
        if(doctorInfo == null){
            doctorInfo = new MzyyShiftInfo();
        }
        doctorInfo.deptName = "内科";
        doctorInfo.name = "无名氏";
        doctorInfo.shiftList = new ArrayList<>();
        MzyyShiftInfo.ShiftListBean info = new MzyyShiftInfo.ShiftListBean();
        info.shiftDate = "2019-09-11";
        info.weekDay = "星期三";
        info.amPm = "下午";
        info.fee = "15";
        doctorInfo.shiftList.add(info);
        doctorInfo.shiftList.add(info);
        doctorInfo.shiftList.add(info);
        doctorInfo.shiftList.add(info);
        doctorInfo.shiftList.add(info);
        doctorInfo.shiftList.add(info);
        doctorInfo.shiftList.add(info);

        ((MzyyDoctorDetailActivity)mContext).setDoctorText(doctorInfo);
        addTime();
    }

    private void testTimeData(MzyyShiftInfo.ShiftListBean info){
        List<MzyyTimeInfo> list = new ArrayList<>();
        MzyyTimeInfo time =  null;
        // Twenty sample slots; even indexes are enabled ("1") and odd ones are disabled ("0").
        for(int i = 0 ; i < 20 ; i ++){
            time = new MzyyTimeInfo();
            time.timeNo = i + "";
            time.timeId = i + "";
            time.timeStr = "8:0" + i;
            time.isEnabled = (i % 2 == 0) ? "1":"0";
            list.add(time);
        }
        if(mContext != null && mContext instanceof MzyyConfirmActivity){
            ((MzyyConfirmActivity)mContext).setAdapterData(list);
        }
    }
//==========假数据==========end===========

    private void addTime(){
        // Does nothing when the shift list is empty, so rows from an earlier load stay on screen.
        // Otherwise the old rows are removed and one row per shift is added in list order.
        if(doctorInfo != null && layoutContainer != null){
            List<MzyyShiftInfo.ShiftListBean> list = doctorInfo.shiftList;
            if(!Util.isCollectionEmpty(list)){
                //移除所有view
                if(layoutContainer.getChildCount() > 0 ){
                    layoutContainer.removeAllViews();
                }

                //添加view集合
                for(int i = 0 ; i < list.size() ; i ++){
                    layoutContainer.addView(createReservation(list.get(i)));
                }
            }
        }
    }

    /**
     * 获取一个预约view
     * @param info 排班信息
     * @return
     */
    private View createReservation(final MzyyShiftInfo.ShiftListBean info){
        //构造界面
        View view = createMzyyView(mContext,info);
        return view;
    }

    /**
     * 构造预约view，根据info内容改变样式
     * @param context
     * @param info
     * @return
     */
    private View createMzyyView(final Context context,final MzyyShiftInfo.ShiftListBean info){
        // Inflated with no parent, so the row receives the container's default layout params when
        // it is added.
        View view = LayoutInflater.from(context).inflate(R.layout.view_mzyy_reservation_time,null);
        //ampm/date/fee/count/btn/
        TextView ampmTv /* 时间段（星期+上半/下半） */,dateTv/* 日期 */,feeTv/* 费用 */,countTv/* 剩余可预约数量 */;
        Button btn/* 预约按钮 */;
        ampmTv = view.findViewById(R.id.tv_ampm);
        dateTv = view.findViewById(R.id.tv_date);
        feeTv = view.findViewById(R.id.tv_fee);
        countTv = view.findViewById(R.id.tv_count);
        btn = view.findViewById(R.id.btn_reservation);

        ampmTv.setText(info.weekDay + " " + info.amPm);
        dateTv.setText(info.shiftDate);
        // The fee text is HTML built from a string resource that takes the app's main color and
        // the fee.
        feeTv.setText(Html.fromHtml(context.getString(R.string.txt_mzyy_fee,ImageChangeUtil.getMainColorStr(context),info.fee)));
        // A one-digit count gets two &nbsp; appended: remainNums 5 becomes "5", whose length is 1.
        // Longer counts get no padding, and the label is hidden right after in either case.
        if((info.remainNums + "").length() == 1){
            countTv.setText(Html.fromHtml(context.getString(R.string.txt_rest_count,info.remainNums) + "&nbsp;&nbsp;"));
        }else{
            countTv.setText(Html.fromHtml(context.getString(R.string.txt_rest_count,info.remainNums)));
        }
        //暂时隐藏剩余可预约数
        countTv.setVisibility(View.GONE);

        // isEnabled decides the button. An empty value behaves like "1" and books on click. "0"
        // greys the button and shows the full text with no click handler. Any other value keeps
        // the default look with no click handler.
        if(StringUtil.isEmpty(info.isEnabled)){
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(info);
                }
            });
        }else{
            if("0".equals(info.isEnabled)){
                //已约满
                btn.setBackgroundResource(R.drawable.bg_gray_round2);
                btn.setText(context.getString(R.string.txt_full_member));
            }else if("1".equals(info.isEnabled)){
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(info);
                    }
                });
            }
        }
        return view;
    }

    /**
     * 预约-点击
     * @param info
     */
    private void onItemClick(final MzyyShiftInfo.ShiftListBean info){
        // The department name is written into the shift object itself, which is then handed with
        // the doctor and patient to the confirm screen; doctorInfo must already be set.
        info.dept = doctorInfo.deptName;
        IntentUtil.startConfirmMzyy(mContext,doctorInfo,patientInfo,info);
    }

    private void requestTime(MzyyShiftInfo.ShiftListBean info){
        getTime(info);
    }

    private void requestData(){
        getDoctorShift();
    }

    //=====================接口====start=====
    /**
     * 获取医生排班列表信息
     */
    private void getDoctorShift(){
        try{
            LoadingDialog.showDialog(mContext);
            HttpUtil.getMzyyDoctorShift()
                    .subscribe(new GetDoctorShiftListSubcriber());
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 获取预约分时时间
     */
    private void getTime(final MzyyShiftInfo.ShiftListBean info){
        if(info == null){
            return;
        }
        try{
            LoadingDialog.showDialog(mContext);
            // Slots are requested by the shift's half-day and date plus the doctor's code and
            // department code.
            HttpUtil.getMzyyTime(info.amPm,info.shiftDate,doctorInfo.code,doctorInfo.deptCode)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LoadingDialog.dismissDialog();
                            e.printStackTrace();
                        }

                        @Override
                        @SuppressWarnings("unchecked")
                        public void onNext(Object o) {
                            LoadingDialog.dismissDialog();
                            ResultInfo<List<MzyyTimeInfo>> rs = (ResultInfo<List<MzyyTimeInfo>>) o;
                            if(rs != null){
                                List<MzyyTimeInfo> list = rs.result;
                                if(!Util.isCollectionEmpty(list)){
                                    // Only the confirm activity can display slots, so in any other
                                    // context a non-empty result is dropped. An empty list means
                                    // the date is full, and a toast says so; a null response does
                                    // nothing.
                                    if(mContext != null && mContext instanceof MzyyConfirmActivity){
                                        ((MzyyConfirmActivity)mContext).setAdapterData(list);
                                    }
                                }else{
                                    ToastUtil.showToast(mContext,"该日期已约满，请预约其他日期");
                                }
                            }
                        }
                    });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 过滤一遍时间数据 - 仅保留可预约
     * @param list
     * @return
     */
    private List<MzyyTimeInfo> filterData(List<MzyyTimeInfo> list){
        // Returns a new list holding only slots whose isEnabled is "1"; null or empty input gives
        // an empty list, and the input is not changed.
        List<MzyyTimeInfo> timeList = new ArrayList<>();
        if(!Util.isCollectionEmpty(list)){
            int len = list.size();
            MzyyTimeInfo info =null;
            for(int i = 0 ; i < len ; i ++){
                info = list.get(i);
                if("1".equals(info.isEnabled)){
                    timeList.add(info);
                }
            }
        }
        return timeList;
    }
    //=====================接口====end=======

    private void createReservationInfo(){
        if(reservationInfo == null){
            reservationInfo = new MzyyReservationInfo();
        }

        // Reads selectTimeInfo, doctorInfo and patientInfo without null checks, so callers must
        // set all three first; submit checks only selectTimeInfo.
        reservationInfo.timeId = selectTimeInfo.timeId;//排班时间ID
        reservationInfo.timeNo = selectTimeInfo.timeNo;//排班号
        reservationInfo.timeStr = selectTimeInfo.timeStr;//排班时间

        // The date comes from the slot, which setSelectTimeInfo or the time dialog has filled from
        // the shift.
        reservationInfo.shiftDate = selectTimeInfo.shiftDate;//排班日期
        reservationInfo.amPm = selectTimeInfo.amPm;//上午下午

        reservationInfo.doctorCode = doctorInfo.code;//医生编号
        reservationInfo.doctorName = doctorInfo.name;//医生姓名
        reservationInfo.deptCode = doctorInfo.deptCode;//科室代码
        reservationInfo.deptName = doctorInfo.deptName;//科室名称
        reservationInfo.jobTitle = doctorInfo.jobTitle;//医生职称

        reservationInfo.patientId = (patientInfo.id + "");//就诊人id

    }

    /**
     * 提交预约信息
     */
    public void submit(){
        try{
            // Without a chosen slot the user is asked to pick one and nothing is sent.
            if(selectTimeInfo == null){
                ToastUtil.showToast(mContext,"请选择复诊时间");
            }else{
                createReservationInfo();
                LoadingDialog.showDialog(mContext);
                HttpUtil.submitMzyy(reservationInfo)
                        .subscribe(new Subscriber() {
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
                                ToastUtil.showToast(mContext,"预约成功");
                                // A successful response shows the toast and closes the activity.
                                // An error only closes the loading dialog, which leaves the screen
                                // open for another attempt.
                                finish();
                            }
                        });
            }
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

    }

    /**
     * 设置选中时间
     * @param info
     */
    public void setSelectTimeInfo(MzyyTimeInfo info){
        // Changes the slot object passed in by overwriting its shiftDate with the current shift's
        // date, so shiftInfo must already be set through bindData(doctor, shift).
        selectTimeInfo = info;
        selectTimeInfo.shiftDate = shiftInfo.shiftDate;//日期从排班信息获取
    }

    //==========dialog==========start==========
    private void showTimeDialog(final MzyyShiftInfo.ShiftListBean shiftInfo,List<MzyyTimeInfo> list){
        MzyyTimeDialog.showDialog(mContext)
                .bindData(list)
                .setClickCallback(new MzyyTimeDialog.OnClickCallback() {
                    @Override
                    public void onClick(MzyyTimeInfo info) {
                        // Same date copy as setSelectTimeInfo, but taken from the shift the dialog
                        // was opened for; the confirmation dialog then opens for that slot.
                        selectTimeInfo = info;
                        selectTimeInfo.shiftDate = shiftInfo.shiftDate;//日期从排班信息获取
                        //弹出提交
                        showConfirmReservationDialog(shiftInfo);
                    }
                });
    }

    /**
     * 提交-确认
     */
    private void showConfirmReservationDialog(MzyyShiftInfo.ShiftListBean info){
        // The summary joins date, weekday, half-day and slot time with single spaces; patientInfo
        // and doctorInfo must be set for the dialog's data.
        String time = info.shiftDate + " " + info.weekDay + " " + info.amPm + " " + selectTimeInfo.timeStr;
        MzyyConfirmReservationDialog.showDialog(mContext)
                .bindData(patientInfo.name,time,doctorInfo.deptName,doctorInfo.name,info.fee)
                .setClickCallback(new MzyyConfirmReservationDialog.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // Confirming posts the reservation through the same path as the public
                        // submit.
                        submit();
                    }
                });
    }

    private void finish(){
        // Closes with anim_no as both the enter and exit transition; a context that is not an
        // activity is left alone.
        if(mContext != null && mContext instanceof Activity){
            ((Activity)mContext).finish();
            ((Activity)mContext).overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
        }
    }

    //========订阅模块========start=========
    @Override
    public void subscribe() {
        // EventBus register needs at least one @Subscribe method on the class. The only one here
        // is onUpdateFocusStateEvent, which does nothing with its event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFocusStateEvent(Event.UpdateFocusStateEvent event) {

    }
    //========订阅模块=======end==========

    class GetDoctorShiftListSubcriber extends Subscriber{

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onNext(Object o) {
            // The whole handler sits in a try, so an exception from the cast or the view updates
            // is printed instead of propagating; the dialog is closed first.
            try{
                LoadingDialog.dismissDialog();
                ResultInfo<MzyyShiftInfo> rs = (ResultInfo<MzyyShiftInfo>) o;
                if(rs != null && rs.result != null){
                    MzyyShiftInfo info = rs.result;
                    // doctorInfo is replaced by every response with a result, but rows are only
                    // rebuilt when the new shift list is non-empty.
                    doctorInfo = info;
                    //文字显示
                    if(mContext != null && mContext instanceof MzyyDoctorDetailActivity){
                        ((MzyyDoctorDetailActivity)mContext).setDoctorText(doctorInfo);
                    }
                    //排班列表显示
                    if(!Util.isCollectionEmpty(info.shiftList)){
                        addTime();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
