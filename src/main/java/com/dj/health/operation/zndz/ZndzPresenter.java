/*
 * Drives a body part and symptom picker, a follow-up question screen and a result screen from one
 * presenter, and the bindData overload the screen calls picks the path. bindData(String) loads the
 * parts for a gender, selects the first and loads its symptoms, caching each part's list; clicking
 * a symptom opens the result screen directly or the question screen. bindData(String,
 * ZndzSymptomInfo) fetches questions, and clickSubmit joins the selected option ids and opens the
 * result screen; bindData(GetZndzRequestInfo) fetches diseases. Body section clicks arrive through
 * EventBus only between subscribe() and unsubscribe(). The view must already return its adapters
 * when the constructor runs, because the click listeners are attached there.
 */
package com.dj.health.operation.zndz;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.bean.zndz.GetZndzRequestInfo;
import com.dj.health.bean.zndz.ZndzPartInfo;
import com.dj.health.bean.zndz.ZndzQuestionInfo;
import com.dj.health.bean.zndz.ZndzSymptomInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.ZndzQuestionActivity;
import com.dj.health.ui.activity.ZndzResultActivity;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class ZndzPresenter implements IZndzContract.IPresenter {

    /**
     * Default gender; bindData(String) keeps the current value when handed an empty gender, while
     * bindData(String, ZndzSymptomInfo) always overwrites it.
     */
    private String gender = "1";
    private ZndzSymptomInfo symptomInfo;
    /**
     * Symptom lists of the current body, cached by part id: each part is fetched once per body
     * after a successful response. bindData(String) clears them when it loads a body.
     */
    private HashMap<String, List<ZndzSymptomInfo>> symptomMap = new HashMap<>();
    /**
     * Part whose symptoms were last requested; responses for any other part are not shown.
     */
    private String currentPartId;
    /**
     * Replaced by each question response; clickSubmit reads the isSelected flag of every option in
     * it.
     */
    private List<ZndzQuestionInfo> questionList = new ArrayList<>();
    /**
     * Request read by requestResultData; the local requestInfo objects built in the click handlers
     * shadow it and leave it unchanged.
     */
    private GetZndzRequestInfo requestInfo = new GetZndzRequestInfo();

    private Context mContext;
    private IZndzContract.IView mView;

    /**
     * initData runs here, so an adapter the view returns as null at this point never gets a click
     * listener.
     */
    public ZndzPresenter(Context context, IZndzContract.IView view) {
        mContext = context;
        mView = view;
        initData();
    }

    private void initData() {
        if (mView.getParentAdater() != null) {
            mView.getParentAdater().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ZndzPartInfo item = (ZndzPartInfo) adapter.getData().get(position);
                    // Marks the tapped part before its symptoms load, so the highlight changes
                    // even when the list comes from the cache.
                    mView.getParentAdater().setSelectedPosition(position);
                    requestSymptomsData(item.id);
                }
            });
        }

        if (mView.getChildAdater() != null) {
            mView.getChildAdater().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ZndzSymptomInfo item = (ZndzSymptomInfo) adapter.getData().get(position);
                    mView.getChildAdater().setSelectedPosition(position);
                    // A symptom whose question field is 0 goes straight to the result screen with
                    // no content_ids; any other value opens the question screen with the current
                    // gender and the symptom.
                    if (item.question == 0) {
                        if (item != null) {
                            GetZndzRequestInfo requestInfo = new GetZndzRequestInfo();
                            requestInfo.symptom_id = String.valueOf(item.id);
                            requestInfo.gender = gender;
                            requestInfo.part_id = item.part_id;
                            IntentUtil.startZndzResult(mContext, requestInfo);
                        }
                    } else {
                        IntentUtil.startZndzQuestion(mContext, gender, item);
                    }
                }
            });
        }
    }

    @Override
    public void bindData(String gender) {
        // For example, bindData("") after bindData("2") keeps gender "2".
        if(!StringUtil.isEmpty(gender)){
            this.gender = gender;
        }
        // The cache is keyed by part id alone, so it is emptied on every body load to keep lists
        // fetched for an earlier gender from being shown.
        symptomMap.clear();

        requestPartData();
    }

    @Override
    public void bindData(String gender, ZndzSymptomInfo symptomInfo) {
        // Unlike bindData(String), an empty or null gender is stored as given.
        this.gender = gender;
        this.symptomInfo = symptomInfo;

        requestQuestionData();
    }

    @Override
    public void bindData(GetZndzRequestInfo requestInfo) {
        this.requestInfo = requestInfo;

        requestResultData();

    }

    @Override
    public void clickSubmit() {
        try {
            // Stays empty when no option is selected or no questions loaded, so the result request
            // then carries an empty content_ids.
            String content_ids = "";
            StringBuffer buffer = new StringBuffer();
            if (!Util.isCollectionEmpty(questionList)) {
                for (int i = 0, size = questionList.size(); i < size; i++) {
                    List<ZndzQuestionInfo.OptionsBean> list = questionList.get(i).options;
                    for (int j = 0, sizeM = list.size(); j < sizeM; j++) {
                        ZndzQuestionInfo.OptionsBean optionsBean = list.get(j);
                        if (optionsBean.isSelected) {
                            buffer.append(optionsBean.id);
                            buffer.append(",");
                        }
                    }
                }

                // Strips the trailing comma: selected option ids 3 and 8 give "3,8," with the last
                // comma at index 3, so content_ids becomes "3,8".
                int index = buffer.lastIndexOf(",");
                if (index >= 0) {
                    content_ids = buffer.substring(0, index);
                }
            }

            GetZndzRequestInfo requestInfo = new GetZndzRequestInfo();
            requestInfo.content_ids = content_ids;
            // symptomInfo is only set by bindData(String, ZndzSymptomInfo); without it this
            // throws, the catch swallows it and no screen opens.
            requestInfo.symptom_id = String.valueOf(symptomInfo.id);
            requestInfo.gender = gender;
            requestInfo.part_id = symptomInfo.part_id;
            IntentUtil.startZndzResult(mContext, requestInfo);
            // Closes the question screen after launching the result screen, provided the context
            // is an Activity.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickSection(String id) {
        // An empty id is ignored completely, including the showList call.
        if (!StringUtil.isEmpty(id)) {
            // A probe carrying only the id; indexOf locates the part through ZndzPartInfo.equals,
            // so it matches only if that method compares ids.
            ZndzPartInfo partInfo = new ZndzPartInfo();
            partInfo.id = id;

            List<ZndzPartInfo> list = mView.getParentAdater().getData();
            int index = list.indexOf(partInfo);
            if (index >= 0 && index <= list.size() - 1) {
                mView.getParentAdater().setSelectedPosition(index);
                // Adapter positions count header views, so with one header the part at index 2
                // scrolls to position 3.
                mView.getRecyclerView().smoothScrollToPosition(index + mView.getParentAdater().getHeaderLayoutCount());
                requestSymptomsData(id);
            }

            mView.showList(true);

        }

    }

    /**
     * Runs on the main thread and fires only while this presenter is registered through
     * subscribe().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickBodySectionEvent(Event.ClickBodySectionEvent event) {
        if (event != null) {
            clickSection(event.id);
        }
    }

    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private void requestPartData() {
        try {
            LoadingDialog.showDialog(mContext);
            // The loading dialog is dismissed when the response arrives in onNext or on error.
            HttpUtil.getZndzParts(gender).subscribe(new Subscriber() {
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

                    // Selecting the first part right away chains a second request, so the symptom
                    // list fills without a tap.
                    List list = (List) ((ResultInfo) o).result;
                    mView.getParentAdater().setNewData(list);
                    if (!Util.isCollectionEmpty(list)) {
                        ZndzPartInfo partInfo = (ZndzPartInfo) list.get(0);
                        mView.getParentAdater().setSelectedPosition(0);
                        requestSymptomsData(partInfo.id);
                    } else {
                        // An empty part list leaves the symptom list untouched and only shows a
                        // no-data toast.
                        ToastUtil.showToast(mContext, "查无数据");
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

    }

    private void requestSymptomsData(final String partId) {
        try {
            // Clears the symptom highlight so a position from the previous part's list is not
            // carried over.
            mView.getChildAdater().setSelectedPosition(-1);
            // Set before any request so that responses arriving after the user moves to another
            // part can be recognised as stale.
            currentPartId = partId;

            // Symptoms already loaded for this part are served from the cache
            if (symptomMap.get(partId) != null) {
                List<ZndzSymptomInfo> list = symptomMap.get(partId);
                mView.getChildAdater().setNewData(list);
            } else {
                LoadingDialog.showDialog(mContext);
            // Captured so a response that returns after bindData changes the gender is dropped
            // instead of shown.
            final String requestGender = gender;
            HttpUtil.getZndzSymptoms(gender, String.valueOf(partId)).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    // A failure clears the symptom list only while this part and gender are still
                    // current.
                    if (TextUtils.equals(partId, currentPartId) && TextUtils.equals(requestGender, gender)) {
                        mView.getChildAdater().setNewData(null);
                    }
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    // Stale responses are neither shown nor cached, so the part is fetched again
                    // when next selected.
                    if (!TextUtils.equals(partId, currentPartId) || !TextUtils.equals(requestGender, gender)) {
                        return;
                    }

                    List list = (List) ((ResultInfo) o).result;
                    mView.getChildAdater().setNewData(list);
                    // Keeps the first cached list for a part if one was stored meanwhile.
                    if (symptomMap.get(partId) == null) {
                        symptomMap.put(partId, list);
                    }
                }
            });
            }

        } catch (Exception e) {
            // Dismisses the dialog if anything in the setup throws, such as a null symptom
            // adapter.
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void requestQuestionData() {
        try {
            LoadingDialog.showDialog(mContext);
            // Needs symptomInfo from bindData(String, ZndzSymptomInfo); a null one throws inside
            // the try and the dialog is dismissed.
            HttpUtil.getZndzQuestions(gender, String.valueOf(symptomInfo.id)).subscribe(new Subscriber() {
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

                    List list = (List) ((ResultInfo) o).result;
                    // Stored even when empty, so a later submit then sends no content_ids.
                    questionList = list;
                    if (Util.isCollectionEmpty(list)) {
                        ToastUtil.showToast(mContext, "暂无数据");
                    } else {
                        // The questions are drawn only when the view is a ZndzQuestionActivity;
                        // any other view gets nothing.
                        if (mView != null && mView instanceof ZndzQuestionActivity) {
                            ((ZndzQuestionActivity) mView).createViews(list);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void requestResultData() {
        try {
            // A null request makes this a no-op, with no dialog and no network call.
            if (requestInfo == null) {
                return;
            }

            LoadingDialog.showDialog(mContext);
            // Sends all four request fields, including the comma-joined content_ids built by
            // clickSubmit.
            HttpUtil.getZndzDiseases(requestInfo.gender, requestInfo.part_id, requestInfo.symptom_id, requestInfo.content_ids).subscribe(new Subscriber() {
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

                    List list = (List) ((ResultInfo) o).result;
                    if (Util.isCollectionEmpty(list)) {
                        ToastUtil.showToast(mContext, "暂无数据");
                    } else {
                        // Results reach the screen only when the view is a ZndzResultActivity.
                        if (mView != null && mView instanceof ZndzResultActivity) {
                            ((ZndzResultActivity) mView).createViews(list);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    @Override
    public void subscribe() {
        // Registers for ClickBodySectionEvent; greenrobot EventBus throws if this object is
        // already registered, so calls must alternate with unsubscribe().
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }


}
