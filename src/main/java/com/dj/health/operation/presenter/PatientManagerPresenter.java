/*
 * Shows the account's patient list, either as a management screen or as a picker whose chosen row
 * is posted on the EventBus before the activity closes. mFrom selects the mode and must be set
 * before initData(). That is because initData() wires the row listeners and then sends the first
 * list request, which also filters on mFrom. Setting a default, deleting, a successful face
 * certification and refresh events all end by requesting the list again.
 * GetMyPatientListSubscriber then replaces the adapter rows with the result.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.bean.PatientInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IPatientManagerContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.TXFaceCertifyTool;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class PatientManagerPresenter implements IPatientManagerContract.IPresenter {

    private IPatientManagerContract.IView mView;
    /**
     * 0 means management mode, and any other value makes a row tap select the patient. It stays 0
     * unless setFrom is called.
     */
    private int mFrom;

    private Context mContext;

    public PatientManagerPresenter(Context context, IPatientManagerContract.IView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void setFrom(int from) {
        mFrom = from;
    }

    @Override
    public void initData() {
        mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In management mode a row tap does nothing; only the row's buttons act.
                if (mFrom != 0) {//就诊人选择
                    PatientInfo patientInfo = (PatientInfo) adapter.getData().get(position);
                    EventBus.getDefault().post(new Event.SelectedPatientEvent(patientInfo));
                    finish();
                }
            }
        });
        mView.getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The row object is read before the button check, so both buttons use it.
                PatientInfo patientInfo = (PatientInfo) adapter.getData().get(position);
                if (id == R.id.btn_set_default) {
                    // One button serves two actions. Its shown text is compared with two string
                    // resources, so the label decides whether a tap starts face certification or
                    // sets the default. Any other label does nothing.
                    String tag = ((TextView) view).getText().toString();
                    if (mContext.getString(R.string.txt_goto_face_certity).equals(tag)) {
                        // Passes the patient's name, ID number and id with the fixed value
                        // "register". The outcome comes back later as a FaceCertifyResultEvent,
                        // handled below.
                        TXFaceCertifyTool.showConfirmDialog(mContext, patientInfo.name, patientInfo.idNo, "register", "demoapp://faceback.example", patientInfo.id);
                    } else if (mContext.getString(R.string.txt_set_default).equals(tag)) {
                        setDefault(patientInfo);
                    }
                } else if (id == R.id.btn_delete) {
                    delete(patientInfo);
                }
            }
        });
        requestData();
    }


    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private void requestData() {
        try {
            String nameRealInd = "";//是否已经实名认证，""不限制，"1"已实名认证的
            // Management mode asks only for real-name-verified patients; picker mode leaves the
            // filter open.
            if (mFrom == 0) {
                nameRealInd = "1";
            }
            LoadingDialog.showDialog(mContext);
            HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(), "1", nameRealInd).subscribe(new GetMyPatientListSubscriber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * No loading dialog is shown. On success a toast appears and the list is fetched again; a
     * failure is only logged.
     */
    private void setDefault(PatientInfo patientInfo) {
        try {
            HttpUtil.setDefaultPatient(patientInfo.id).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    ToastUtil.showToast(mContext, "设置默认就诊人成功");
                    requestData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes at once with no confirmation. As in setDefault, success reloads the list and failure
     * is only logged.
     */
    private void delete(PatientInfo patientInfo) {
        try {
            HttpUtil.deletePatient(patientInfo.id).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    ToastUtil.showToast(mContext, "删除成功");
                    requestData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void clickAdd() {
        IntentUtil.startAddPatient(mContext);
    }

    /**
     * Any refresh event reloads the list, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPatientListEvent(Event.RefreshPatientListEvent event) {
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceCertifyResultEvent(Event.FaceCertifyResultEvent event) {
        // A failed certification leaves the list as it is.
        if (event != null && event.isSuccess) {
            requestData();
        }
    }

    @Override
    public void subscribe() {
        // Must be called for the two handlers above to receive events. It must also be paired with
        // unsubscribe(), since EventBus rejects a second registration of the same object.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }



    class GetMyPatientListSubscriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Errors dismiss the dialog and keep the previous rows on screen.
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo)o;
            if (resultInfo != null) {
                // The result is cast to a list of patients and replaces every adapter row; a null
                // list is passed to the adapter unchanged.
                List<PatientInfo> datas = (List<PatientInfo>)resultInfo.result;
                mView.getAdapter().setNewData(datas);
            }
        }
    }
}
