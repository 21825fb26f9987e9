/*
 * Shows a horizontally scrolling, snapping strip of doctor cards and routes taps on a card or its
 * buttons. Most taps go to doctor detail, but the image-text button first looks up the doctor's
 * schedule and then opens reservation confirmation. setData feeds the adapter, and the owner must
 * call onItemClick to install the click handlers, since this view installs none before that.
 * findDoctor shows a loading dialog that GetDoctorListSubcriber dismisses when the request
 * delivers a value or fails.
 */
package com.dj.health.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.DoctorHeaderAdapter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.response.GetDoctorListRespInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import rx.Subscriber;

public class DoctorHeaderView extends RelativeLayout{
    private RecyclerView headerView;
    private DoctorHeaderAdapter headerAdapter;
    private Context context;
    public DoctorHeaderView(Context context) {
        super(context);
        init(context);
    }

    public DoctorHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context=context;
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_header,this,true);
       headerView=(RecyclerView)view.findViewById(R.id.recyclerview_header);
       initHeadView();
    }

    private void initHeadView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerView.setLayoutManager(linearLayoutManager);
        headerAdapter = new DoctorHeaderAdapter();
        headerView.setAdapter(headerAdapter);

        // LinearSnapHelper settles a scroll or fling so the item nearest the centre is aligned to
        // the centre.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(headerView);
    }

    public void onItemClick(){
        headerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the list last given to
                // setData.
                DoctorInfo doctorInfo = (DoctorInfo) adapter.getData().get(position);
                IntentUtil.startDoctorDetail(getContext(), doctorInfo);
            }
        });

        headerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DoctorInfo doctorInfo = (DoctorInfo) adapter.getData().get(position);
                // The child id picks the action. Image-text checks isImageText and then fetches
                // the schedule. Video checks isVideo and then opens the same detail page as a card
                // tap. Any other child also opens detail.
                if (view.getId() == R.id.btn_pic_text) {
                    if (!doctorInfo.isImageText){
                        ToastUtil.showToast(getContext(), "该医生暂未开启线上咨询功能");
                    }else{
                        findDoctor(doctorInfo.id);
                    }

                } else if (view.getId() == R.id.btn_video) {
                    if (!doctorInfo.isVideo){
                        ToastUtil.showToast(getContext(), "该医生暂未开启线上问诊功能");
                    }else{
                        IntentUtil.startDoctorDetail(getContext(), doctorInfo);
                    }

                } else {
                    IntentUtil.startDoctorDetail(getContext(), doctorInfo);
                }

            }
        });
    }

    public void setData(List<DoctorInfo> infoList){
        headerAdapter.setNewData(infoList);
    }

    /**
     * Shows the loading dialog before subscribing. If building or subscribing to the request
     * throws, the catch dismisses the dialog so it is not left open.
     */
    private void findDoctor(int doctorId){
        try {
            LoadingDialog.showDialog(getContext());
            HttpUtil.getDoctorShiftList(String.valueOf(doctorId), "").subscribe(new GetDoctorListSubcriber());
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Extends the raw Subscriber type, so onNext receives Object and must cast it to ResultInfo.
     */
    class GetDoctorListSubcriber extends Subscriber{

        /**
         * Nothing to do on completion, because the dialog is already handled in onNext and
         * onError.
         */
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
            // Dismisses first, so every onNext outcome, including a null ResultInfo, closes the
            // dialog.
            LoadingDialog.dismissDialog();

            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {

                // result is cast to GetDoctorListRespInfo, and only the first item of its list is
                // used, because the request was made for a single doctor id.
                GetDoctorListRespInfo doctorListRespInfo = (GetDoctorListRespInfo) resultInfo.result;
                if (doctorListRespInfo != null) {
                    if (!Util.isCollectionEmpty(doctorListRespInfo.items)) {

                        // A doctor with at least one shift goes to reservation confirmation; one
                        // with none only gets a toast.
                        DoctorInfo doctorInfo = doctorListRespInfo.items.get(0);

                        //帅选已排班的医生列表
                        if (Util.isCollectionEmpty(doctorInfo.shiftList)){
                            ToastUtil.showToast(getContext(), "该医生暂无排班数据");

                        }else{
                            IntentUtil.startConfirmReservation(getContext(), doctorInfo);
                        }


                    } else {
                        ToastUtil.showToast(getContext(), "暂无数据");
                    }
                } else {
                    ToastUtil.showToast(getContext(), "暂无数据");
                }
            }
        }
    }
}
