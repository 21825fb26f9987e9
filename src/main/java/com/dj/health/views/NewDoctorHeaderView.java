/*
 * Shows doctors in a horizontally scrolling list that snaps to one page at a time, where each
 * adapter item is a page holding up to two doctors. setData splits the incoming list into those
 * pages and hands them to NewDoctorHeaderAdapter. findDoctor shows a loading dialog, then requests
 * the doctor's shift list, and GetDoctorListSubcriber handles the reply. The subscriber dismisses
 * the dialog and either opens the reservation confirmation screen or shows a toast.
 */
package com.dj.health.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dj.health.R;
import com.dj.health.adapter.NewDoctorHeaderAdapter;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.response.GetDoctorListRespInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 横向滚动的医生列表
 */

public class NewDoctorHeaderView extends RelativeLayout {
    /**
     * Context passed to the constructor; the other methods call getContext() instead.
     */
    private Context context;
    private RecyclerView headerView;
    private NewDoctorHeaderAdapter headerAdapter;

    public NewDoctorHeaderView(Context context) {
        super(context);
        init(context);
    }

    public NewDoctorHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates view_header and attaches it to this layout, so the RecyclerView must exist in that
     * layout before initHeadView configures it.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_header, this, true);
        headerView = view.findViewById(R.id.recyclerview_header);
        initHeadView();
    }

    private void initHeadView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerView.setLayoutManager(manager);
        headerAdapter = new NewDoctorHeaderAdapter();
        headerView.setAdapter(headerAdapter);

        // A LinearSnapHelper settles each fling on a single item, so the list stops on whole
        // two-doctor pages rather than between them.
        LinearSnapHelper mSnapHelper = new LinearSnapHelper();
        mSnapHelper.attachToRecyclerView(headerView);
    }

    /**
     * 一页只显示两个医生，一直滚动展示
     */
    public void setData(List<DoctorInfo> vos) {
        // A null or empty list returns early, so the adapter keeps whatever pages it already
        // shows.
        if (!Util.isCollectionEmpty(vos)) {
            ArrayList<List<DoctorInfo>> list = new ArrayList<>();
            int listSize = vos.size();
            // A single doctor becomes one page that holds the original list itself.
            if (listSize == 1) {
                list.add(vos);
            } else {
                // The page count is listSize / 2 rounded up; for example, 5 doctors give 2 with a
                // remainder of 1, so 3 pages.
                int page = listSize / 2;
                int mode = listSize % 2;
                if (mode >= 1) {
                    page = page + mode;
                }

                for (int i = 0; i < page; i++) {
                    int start = i * 2;
                    int end = (i + 1) * 2;
                    // Clamps the last page to the list end; with 5 doctors, page 2 has end 6,
                    // which is cut to 5, giving the single-item sublist [4, 5).
                    end = end >= vos.size() ? vos.size() : end;
                    // subList returns a view backed by vos, so changes made to vos later show
                    // through in these pages.
                    list.add(vos.subList(start, end));
                }
            }
            // Replaces all pages in the adapter with the newly built list.
            headerAdapter.setNewData(list);
        }
    }

    /**
     * 查询医生信息，跳转挂号页面
     */
    private void findDoctor(int id) {
        // The dialog is shown before subscribing, and each exit path dismisses it: the catch block
        // here, or onError and onNext in the subscriber.
        try {
            LoadingDialog.showDialog(getContext());
            HttpUtil.getDoctorShiftList(String.valueOf(id), "").subscribe(new GetDoctorListSubcriber());
        } catch (Exception e) {
            // A synchronous failure while building or subscribing to the request still closes the
            // loading dialog.
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    public void onItemClick() {
    }

    /**
     * Receives the shift-list response as a raw Object and casts it to ResultInfo carrying a
     * GetDoctorListRespInfo.
     */
    class GetDoctorListSubcriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Errors only close the dialog and log the trace, so the user gets no toast.
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            // Closes the dialog before any null checks, so it also closes when the response is
            // null and nothing else happens.
            LoadingDialog.dismissDialog();
            ResultInfo continuedResult = (ResultInfo) o;
            if (continuedResult != null) {
                GetDoctorListRespInfo respResultInfo = (GetDoctorListRespInfo) continuedResult.result;
                if (respResultInfo != null) {
                    List<DoctorInfo> list = respResultInfo.items;
                    if (!Util.isCollectionEmpty(list)) {
                        // Only the first doctor in the response is used, because the request was
                        // made for a single doctor id.
                        DoctorInfo doctorInfo = list.get(0);
                        // Navigation happens only when that doctor has at least one shift;
                        // otherwise a toast reports that there is no schedule.
                        if (!Util.isCollectionEmpty(doctorInfo.shiftList))
                            IntentUtil.startConfirmReservation(getContext(), doctorInfo);
                        else {
                            ToastUtil.showToast(getContext(), "该医生暂无排班数据");
                        }
                    } else {
                        // An empty item list and a missing result object both show the same
                        // no-data toast.
                        ToastUtil.showToast(getContext(), "暂无数据");
                    }
                } else {
                    ToastUtil.showToast(getContext(), "暂无数据");
                }
            }

        }
    }

}
