/*
 * Drives a picker screen for one history category. bindData stores the category and patient, sets
 * the title and hooks up adapter clicks. It then loads the options from MetadataManager's cache,
 * or requests them and waits for a GetMetedataResultEvent on the main thread. Once options are in
 * the adapter, initSelectData marks earlier choices: a map passed through setHistoryData wins,
 * otherwise the patient's stored history is matched. clickSure joins the adapter's selections and
 * the free-text description into one record, posts it as a SelectedIllnessContentEvent and closes
 * the host activity. The metadata reply reaches this object only between subscribe and
 * unsubscribe.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IPersonalHistoryContract;
import com.dj.health.tools.MetadataManager;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalHistoryPresenter implements IPersonalHistoryContract.IPresenter {

    private Context mContext;
    private IPersonalHistoryContract.IView mView;
    private String mType;
    private PatientInfo patientInfo;
    private String content = ""; // 历史记录内容
    /**
     * Maps an adapter position to the option chosen there earlier, as supplied through
     * setHistoryData. When it is non-empty, initSelectData reapplies it and ignores the patient's
     * stored history.
     */
    private HashMap<Integer, BaseKeyVauleInfo> selectData = new HashMap<>();  // 历史记录选中内容

    public PersonalHistoryPresenter(Context mContext, IPersonalHistoryContract.IView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * Cached options for mType are shown at once. If the cache is empty, a fetch is started and
     * both filling the list and restoring the selection wait for onGetMetedataResultEvent.
     */
    private void requestData() {

        List<BaseKeyVauleInfo> data = MetadataManager.getInstance().getData(mType);
        if (Util.isCollectionEmpty(data)) {
            MetadataManager.getInstance().getMetadata(mType, false);
        } else {
            mView.getAdapter().setNewData(data);
            initSelectData();
        }
    }

    /**
     * 选中状态初始化
     */
    private void initSelectData() {

        // A caller-supplied map takes priority: each entry is reapplied at its saved position,
        // then the list is refreshed once.
        if (selectData != null && selectData.size() > 0) {
            for (Map.Entry<Integer, BaseKeyVauleInfo> entry : selectData.entrySet()) {
                mView.getAdapter().setSelect(entry.getKey(), entry.getValue());
            }
            mView.getAdapter().notifyDataSetChanged();
        } else if (patientInfo != null) {
            // Stored history can only be matched against options already in the adapter, so an
            // empty option list ends the restore here.
            List<BaseKeyVauleInfo> data = mView.getAdapter().getData();
            if (Util.isCollectionEmpty(data)) {
                return;
            }
            List<BaseKeyVauleInfo> hists = new ArrayList<>();
            String type = mType;
            // Picks the patient's list that belongs to mType. A type outside these five leaves
            // hists as the empty list, so nothing is preselected.
            if (type.equals(Constants.PersonalHistory)) {
                hists = patientInfo.personalHist;
            } else if (type.equals(Constants.Allergy)) {
                hists = patientInfo.allergyHist;
            } else if (type.equals(Constants.GeneticHistory)) {
                hists = patientInfo.geneticHist;
            } else if (type.equals(Constants.ObstericalHistory)) {
                hists = patientInfo.obstericalHist;
            } else if (type.equals(Constants.PastHistory)) {
                hists = patientInfo.pastHist;
            }
            if (!Util.isCollectionEmpty(hists)) {
                int count = hists.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        BaseKeyVauleInfo info = hists.get(i);
                        // An entry without a code is free text rather than one of the options, so
                        // it goes to the description field instead of being selected.
                        if (StringUtil.isEmpty(info.code)) {
                            mView.setDesc(info.name);
                        } else {
                            // Finds the matching option through the list's equality on
                            // BaseKeyVauleInfo. An entry that matches none of the current options
                            // gives -1 and is skipped.
                            int index = data.indexOf(info);
                            if (index >= 0 && index < data.size() && info != null) {
                                mView.getAdapter().setSelect(index, info);
                            }
                        }
                    }
                }
            }
            // One refresh after all setSelect calls redraws every restored check at once.
            mView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void bindData(String mType, PatientInfo patient) {
        this.mType = mType;
        this.patientInfo = patient;
        initTitle();
        if (mView.getAdapter() != null) {
            mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BaseKeyVauleInfo item = (BaseKeyVauleInfo) adapter.getData().get(position);
                    setSelect(position, item);
                }
            });
            mView.getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    BaseKeyVauleInfo item = (BaseKeyVauleInfo) adapter.getData().get(position);
                    setSelect(position, item);
                }
            });
        }
        requestData();
    }

    @Override
    public void setHistoryData(String content, HashMap<Integer, BaseKeyVauleInfo> selectData) {
        this.content = content;
        this.selectData = selectData;
    }

    @Override
    public void setSelect(int position, BaseKeyVauleInfo item) {
        mView.getAdapter().selectToggle(position, item);
    }

    @Override
    public void clickSure() {
        // Example: options A and B selected plus description "x" gives the record "A,B,x". With no
        // description the builder holds "A,B,", and the trailing comma is cut to give "A,B". Names
        // follow the map's iteration order.
        StringBuffer sb = new StringBuffer();
        HashMap<Integer, BaseKeyVauleInfo> map = mView.getAdapter().getSelectDatas();
        List<BaseKeyVauleInfo> hisList = new ArrayList<>();
        if (map != null && map.size() > 0) {
            hisList = new ArrayList<>(map.values());
            for (BaseKeyVauleInfo info : hisList) {
                sb.append(info.name);
                sb.append(",");
            }
        }
        // desc 部分
        String desc = mView.getDesc();
        if (!StringUtil.isEmpty(desc)) {
            BaseKeyVauleInfo descInfo = new BaseKeyVauleInfo();
            // The description is also added to hisList as an entry with only a name, so receivers
            // get it alongside the chosen options.
            descInfo.name = mView.getDesc();
            hisList.add(descInfo);
            sb.append(desc);
        }

        String record = sb.toString();
        // Only a trailing comma left by the last selected name is removed. A description is
        // appended without a comma after it, so it is never cut.
        if (record.endsWith(",")) {
            record = sb.substring(0, sb.length() - 1);
        } else {
            record = sb.toString();
        }
        // Receivers get the category, the raw position map, the combined list, the joined record
        // and the description text.
        EventBus.getDefault().post(new Event.SelectedIllnessContentEvent(mType, map, hisList, record, mView.getDesc()));
        finish();
    }

    private void finish() {
        // The screen closes only when the presenter was built with an Activity context; any other
        // context stays open.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Each known category sets its own title string; any other type leaves the title unchanged.
     */
    private void initTitle() {
        String type = mType;
        if (type.equals(Constants.PersonalHistory)) {
            mView.setTitle(mContext.getString(R.string.txt_personal_habit));
        } else if (type.equals(Constants.Allergy)) {
            mView.setTitle(mContext.getString(R.string.txt_allergy_hitory));
        } else if (type.equals(Constants.GeneticHistory)) {
            mView.setTitle(mContext.getString(R.string.txt_family_history));
        } else if (type.equals(Constants.ObstericalHistory)) {
            mView.setTitle(mContext.getString(R.string.txt_marries_history));
        } else if (type.equals(Constants.PastHistory)) {
            mView.setTitle(mContext.getString(R.string.txt_past_time_history));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMetedataResultEvent(Event.GetMetedataResultEvent event) {
        if (event != null) {
            List<BaseKeyVauleInfo> data = MetadataManager.getInstance().getData(mType);
            mView.getAdapter().setNewData(data);
            initSelectData();
        }
    }

    @Override
    public void subscribe() {
        // Registration is needed for onGetMetedataResultEvent to be delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }
}
