/*
 * Implements the consult presenter contract for keyword search of doctors or departments. Apart
 * from clearing the keyword, every other contract method is empty. search sends the view's keyword
 * to HttpUtil.queryDoctorOrDepartment and subscribes a SearchSubcriber to the result. It posts a
 * SearchDoctorOrDeptEvent right after subscribing, without waiting for the response. When a result
 * arrives, onNext passes the response to bindData on the host activity, provided the context is
 * that activity.
 */
package com.dj.health.operation.presenter;

import android.content.Context;

import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.response.QueryDoctorOrDepatmentRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IConsultContract;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.QureryDoctorOrDeptListActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class QueryDoctorOrDeptPresenter implements IConsultContract.IPresenter {

    private IConsultContract.IView mView;
    private Context mContext;

    public QueryDoctorOrDeptPresenter(IConsultContract.IView mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    @Override
    public void setConsultType(String consultType) {

    }

    @Override
    public void setImType(String imType) {

    }

    @Override
    public void setDiseaseKeyword(BaseKeyVauleInfo info) {

    }

    @Override
    public void clickSelectedJobTitle(String jobTitle) {

    }

    /**
     * 职称排序/默认点击
     */
    @Override
    public void clickSortJobtitle() {

    }

    @Override
    public void clickSortDept() {

    }

    @Override
    public void clickSortOrder() {

    }

    @Override
    public void clickClear() {
        // Only empties the keyword field; no new search is started.
        mView.setKeyword("");
    }

    @Override
    public void search() {
        // An exception thrown while building or subscribing to the request is printed and
        // swallowed. If it is thrown before the post, the search event is not sent.
        try {
            HttpUtil.queryDoctorOrDepartment(mView.getKeyword())
                    .subscribe(new SearchSubcriber());
            EventBus.getDefault().post(new Event.SearchDoctorOrDeptEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickChooseDept() {

    }

    @Override
    public void clickChooseDate() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void requestMoreData() {

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }


    /**
     * A raw Subscriber, so onNext receives Object and casts the payload itself.
     */
    class SearchSubcriber extends Subscriber {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Failures are only printed; the view is not notified.
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            // Only the wrapper is null-checked; info.result is cast and passed on as it is.
            ResultInfo info = (ResultInfo) o;
            if (info != null) {
                QueryDoctorOrDepatmentRespInfo respInfo = (QueryDoctorOrDepatmentRespInfo) info.result;
                // A result is delivered only to QureryDoctorOrDeptListActivity and dropped for any
                // other context.
                if (mContext instanceof QureryDoctorOrDeptListActivity) {
                    ((QureryDoctorOrDeptListActivity) mContext).bindData(respInfo);
                }
            }
        }
    }
}
