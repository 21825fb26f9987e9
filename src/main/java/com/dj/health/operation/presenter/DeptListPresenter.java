/*
 * Drives a two-level department picker: a parent list of departments and, beside it, either a
 * child-department list or a disease list for the chosen department. bindData stores the caller's
 * mode and preselection, attaches click listeners to the adapters the view exposes, then fetches
 * the department list. GetDeptListSubcriber then fills the parent list and picks the initial
 * right-hand contents. The mode in mFrom decides what a final pick does: 1 opens the doctor list,
 * 2 posts a sort event and keeps the screen open, and any other value posts a selection event and
 * closes the hosting activity. isFromDisease switches the right-hand list between child
 * departments and diseases and is also sent with the request, so setFromDisease and setOnline only
 * affect the load when called before bindData.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.response.GetDepartmentListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IDeptContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class DeptListPresenter implements IDeptContract.IPresenter {
    private IDeptContract.IView mView;
    private Context mContext;
    /**
     * Caller mode set in bindData and checked in both click handlers and in the reply handler,
     * where modes 0 and 2 get an extra "all" row at the top.
     */
    private int mFrom;
    /**
     * Department to preselect when the list loads; only consulted for modes other than 0 and 2.
     */
    private DepartmentInfo mSelectedDeptInfo;
    private String mConsultType = "";
    public String imType;
    private boolean isFromDisease = false;
    public String online = "1";

    /**
     * Id of the last clicked parent row; it stays 0 until a click, and -1 marks the synthetic
     * "all" row.
     */
    private long mDeptId;

    public DeptListPresenter(IDeptContract.IView mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;

    }

    public void setFromDisease(boolean fromDisease) {
        isFromDisease = fromDisease;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    /**
     * Needs the view's adapters to exist first: the parent adapter is used without a null check,
     * while the child and disease adapters only get listeners when the view returns them.
     */
    @Override
    public void bindData(int from, DepartmentInfo selectedDepartmentInfo, String consultType, String imType) {
        mFrom = from;
        mSelectedDeptInfo = selectedDepartmentInfo;
        mConsultType = consultType;
        this.imType = imType;
        mView.getParentAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's id is stored and its position highlighted before branching, so
                // the highlight also moves when the row is the "all" entry.
                DepartmentInfo departmentInfo = (DepartmentInfo) adapter.getData().get(position);
                mDeptId = departmentInfo.id;
                mView.getParentAdapter().setSelectedPosition(position);

                // Example: in mode 2, clicking "all" (id -1) shows its childs, clears the child
                // highlight and posts SelectSortDeptEvent; in any other mode the same click posts
                // SelectedDeptEvent and closes the screen.
                if (mDeptId == -1) { // 全部
                    if (
                            mFrom == 2

                            ) {
                        mView.getChildAdapter().setNewData(departmentInfo.childs);
                        mView.getChildAdapter().setSelectedPosition(-1);
                        EventBus.getDefault().post(new Event.SelectSortDeptEvent(departmentInfo));

                    } else {
                        EventBus.getDefault().post(new Event.SelectedDeptEvent(mFrom, departmentInfo));
                        finish();
                    }
                } else {
                    // A real department only refreshes the right-hand list;
                    // setSelectedPosition(-1) clears a highlight left over from the previous
                    // department.
                    if (isFromDisease) {
                        mView.getChildDiseaseAdapter().setNewData(departmentInfo.diseases);
                        mView.getChildDiseaseAdapter().setSelectedPosition(-1);

                    } else {
                        mView.getChildAdapter().setNewData(departmentInfo.childs);
                        mView.getChildAdapter().setSelectedPosition(-1);
                    }

                }
            }
        });

        if (mView.getChildAdapter() != null) {
            mView.getChildAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DepartmentInfo departmentInfo = (DepartmentInfo) adapter.getData().get(position);

                    mView.getChildAdapter().setSelectedPosition(position);

                    // Child pick: mode 1 navigates to doctors for this department with the stored
                    // consult and IM types, mode 2 only notifies listeners and keeps the picker
                    // open, and other modes report the pick and close.
                    if (mFrom == 1) {
                        IntentUtil.startDoctorList(mContext, departmentInfo, mConsultType, imType);
                    } else {
                        if (
                                mFrom == 2
                                ) {

                            EventBus.getDefault().post(new Event.SelectSortDeptEvent(departmentInfo));


                        } else {
                            EventBus.getDefault().post(new Event.SelectedDeptEvent(mFrom, departmentInfo));
                            finish();
                        }

                    }
                }
            });
        }

        if (mView.getChildDiseaseAdapter() != null) {
            mView.getChildDiseaseAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Disease rows are BaseKeyVauleInfo, not DepartmentInfo; the doctor list opens
                    // with no department and the disease instead, using the consultType argument
                    // captured from this bindData call.
                    BaseKeyVauleInfo disease = (BaseKeyVauleInfo) adapter.getData().get(position);

                    mView.getChildDiseaseAdapter().setSelectedPosition(position);

                    IntentUtil.startDoctorList(mContext, null, consultType, disease);
                }
            });
        }

        // The fetch starts after all listeners are attached, so rows from the reply respond to
        // taps as soon as they appear.
        requestData();
    }

    private void finish() {
        // Only an Activity context is closed; with any other context a pick posts its event but
        // the screen stays.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private void requestData() {
        try {
            LoadingDialog.showDialog(mContext);
            // An mDeptId of 0 is sent as null rather than "0"; the loading dialog opened here is
            // closed by the subscriber's onNext or onError.
            HttpUtil.getDepartmentList(mDeptId == 0 ? null : (mDeptId + ""), mConsultType, imType, isFromDisease, online).subscribe(new GetDeptListSubcriber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the department list reply; onCompleted is empty because onNext does all the work.
     */
    class GetDeptListSubcriber extends Subscriber {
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

            try {
                ResultInfo resultInfo = (ResultInfo) o;
                if (resultInfo != null) {
                    GetDepartmentListRespInfo respInfo = (GetDepartmentListRespInfo) resultInfo.result;
                    if (respInfo != null) {
                        List<DepartmentInfo> departmentList = respInfo.items;
                        // An empty list shows the empty state; a null result or response object
                        // leaves the view unchanged.
                        if (!Util.isCollectionEmpty(departmentList)) {
                            mView.showEmpty(false);
                            // Modes 0 and 2 get a synthetic "all" entry with id -1 at index 0,
                            // which the id -1 branch of the parent click handler responds to; it
                            // is inserted into the reply's own list.
                            if (mFrom == 0 || mFrom == 2

                                    ) {
                                DepartmentInfo allDept = new DepartmentInfo();
                                allDept.name = "全部";
                                allDept.id = -1;
                                departmentList.add(0, allDept);
                            } else {

                                if (mSelectedDeptInfo != null) {
                                    // indexOf relies on DepartmentInfo equality, and
                                    // respInfo.items is the same list as departmentList, so the
                                    // found index also picks whose childs or diseases are shown.
                                    // Example: a preselection third in the list highlights and
                                    // scrolls to position 2; a preselection not found highlights
                                    // nothing and leaves the right-hand list as it was.
                                    int position = departmentList.indexOf(mSelectedDeptInfo);
                                    if (position >= 0) {
                                        mView.getParentAdapter().setSelectedPosition(position);
                                        mView.getParentView().scrollToPosition(position);

                                        if (isFromDisease) {
                                            mView.getChildDiseaseAdapter().setNewData(respInfo.items.get(position).diseases);
                                        } else {
                                            mView.getChildAdapter().setNewData(respInfo.items.get(position).childs);
                                        }

                                    }
                                } else {
                                    // 默认选择第一个
                                    if (departmentList.get(0) != null) {
                                        // Without a preselection the first row is highlighted and
                                        // its children or diseases shown, so the right-hand column
                                        // is filled without a tap.
                                        mView.getParentAdapter().setSelectedPosition(0);

                                        if (isFromDisease) {
                                            mView.getChildDiseaseAdapter().setNewData(respInfo.items.get(0).diseases);

                                        } else {
                                            mView.getChildAdapter().setNewData(respInfo.items.get(0).childs);
                                        }

                                    }
                                }


                            }
                            // Parent data is set last, so the list shown includes any "all" row
                            // inserted above and the index chosen earlier refers to it.
                            mView.getParentAdapter().setNewData(departmentList);

                        } else {
                            mView.showEmpty(true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
