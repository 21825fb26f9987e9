/*
 * Serves the same picker contract for the marital and childbearing screen, using three fixed
 * groups of two options built in code instead of fetched metadata. bindData sets the title,
 * restores earlier choices into selectData, then builds the groups with isChecked flags and hands
 * them to the view. Choices live in selectData rather than in an adapter, keyed by group slot 0, 1
 * or 2. clickSure joins the chosen names and the free-text description, posts a
 * SelectedIllnessContentEvent and closes the host activity. No events are consumed, so subscribe
 * and unsubscribe do nothing.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;

import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IPersonalHistoryContract;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PersonalHunyuHistoryPresenter implements IPersonalHistoryContract.IPresenter {

    private Context mContext;
    private IPersonalHistoryContract.IView mView;
    private String mType;
    private PatientInfo patientInfo;
    private String content = ""; // 历史记录内容
    /**
     * Maps a group slot to the option chosen in it. One entry per slot means a new choice in a
     * slot replaces the old one.
     */
    private HashMap<Integer, BaseKeyVauleInfo> selectData = new HashMap<>();  // 历史记录选中内容
    /**
     * Holds three lists, one per group, in the order sent to the view by setHunyuData.
     */
    private List<List<BaseKeyVauleInfo>> mDatas;

    public PersonalHunyuHistoryPresenter(Context mContext, IPersonalHistoryContract.IView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * 选中状态初始化
     */
    private void initSelectData(List<BaseKeyVauleInfo> data) {
        // setHistoryData may have stored null. Creating a map here lets the later setSelect and
        // isChecked calls read it without a null check.
        checkIsNull();

        // Stored patient history is used only when the caller supplied no selections; a non-empty
        // selectData is kept as it is.
        if ((selectData == null || selectData.size() <= 0) && patientInfo != null) {

            if (Util.isCollectionEmpty(data)) {
                return;
            }
            List<BaseKeyVauleInfo> hists = new ArrayList<>();
            String type = mType;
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
                        // An entry without a code is free text, so it goes to the description
                        // field rather than to a slot.
                        if (StringUtil.isEmpty(info.code)) {
                            mView.setDesc(info.name);
                        } else {
                            // The index serves only as a membership check against the flat option
                            // list. The slot written comes from the code below, not from this
                            // index.
                            int index = data.indexOf(info);
                            if (index >= 0 && index < data.size() && info != null) {

                                String code = info.code;
                                // Codes map to slots by group: "1"/"2" go to slot 0, "3"/"6" to
                                // slot 1, and "4"/"5" to slot 2, matching initHunyuDatas. Example:
                                // a stored entry with code "6" becomes selectData[1], replacing
                                // any earlier slot-1 entry.
                                if ("1".equals(code) || "2".equals(code)) {
                                    setSelect(0, info);
                                }
                                if ("3".equals(code) || "6".equals(code)) {
                                    setSelect(1, info);
                                }
                                if ("4".equals(code) || "5".equals(code)) {
                                    setSelect(2, info);
                                }


                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void bindData(String mType, PatientInfo patient) {
        this.mType = mType;
        this.patientInfo = patient;
        initTitle();
        // initSelectData runs before initHunyuDatas, so the isChecked flags set while building the
        // groups already reflect the restored choices.
        initSelectData(getOriginData());
        initHunyuDatas(); // 婚育状态数据
        mView.setHunyuData(mDatas);
    }

    /**
     * Matches by name against every stored choice and skips null values. Example: if selectData
     * holds {1: "已生育"}, only the option of that name is flagged checked.
     */
    private boolean isChecked(BaseKeyVauleInfo info) {

        for (Map.Entry<Integer, BaseKeyVauleInfo> entry : selectData.entrySet()) {
            BaseKeyVauleInfo value = entry.getValue();
            if (value != null && value.name.equals(info.name)) {
                return true;
            }
        }
        return false;
    }

    private void checkIsNull() {
        if (selectData == null) {
            selectData = new HashMap<>();
        }
    }

    @Override
    public void setSelect(int position, BaseKeyVauleInfo item) {
        checkIsNull();
        selectData.put(position, item);
    }

    /**
     * Builds fresh option objects on each call. The groups are (code "2", "1"), ("3", "6") and
     * ("4", "5"), numbered 1 to 3 in group.
     */
    private void initHunyuDatas() {

        mDatas = new ArrayList<>();

        List<BaseKeyVauleInfo> list = new ArrayList<>();
        BaseKeyVauleInfo info = new BaseKeyVauleInfo();
        info.code = "2";
        info.name = "已婚";
        info.group = 1;
        info.isChecked = isChecked(info);
        list.add(info);

        BaseKeyVauleInfo info1 = new BaseKeyVauleInfo();
        info1.code = "1";
        info1.name = "未婚";
        info1.group = 1;
        info1.isChecked = isChecked(info1);
        list.add(info1);
        mDatas.add(list);

        List<BaseKeyVauleInfo> list2 = new ArrayList<>();

        BaseKeyVauleInfo info2 = new BaseKeyVauleInfo();
        info2.code = "3";
        info2.name = "未生育";
        info2.group = 2;
        info2.isChecked = isChecked(info2);
        list2.add(info2);

        BaseKeyVauleInfo info3 = new BaseKeyVauleInfo();
        info3.code = "6";
        info3.name = "已生育";
        info3.group = 2;
        info3.isChecked = isChecked(info3);
        list2.add(info3);
        mDatas.add(list2);

        List<BaseKeyVauleInfo> list3 = new ArrayList<>();

        BaseKeyVauleInfo info4 = new BaseKeyVauleInfo();
        info4.code = "4";
        info4.name = "备孕期";
        info4.group = 3;
        info4.isChecked = isChecked(info4);
        list3.add(info4);

        BaseKeyVauleInfo info5 = new BaseKeyVauleInfo();
        info5.code = "5";
        info5.name = "怀孕期";
        info5.group = 3;
        info5.isChecked = isChecked(info5);
        list3.add(info5);
        mDatas.add(list3);
    }

    /**
     * 给原始值赋值
     */
    private List<BaseKeyVauleInfo> getOriginData() {
        List<BaseKeyVauleInfo> list = new ArrayList<>();
        List<BaseKeyVauleInfo> list1 = new ArrayList<>();
        BaseKeyVauleInfo info = new BaseKeyVauleInfo();
        info.code = "2";
        info.name = "已婚";
        info.group = 1;
        list1.add(info);

        BaseKeyVauleInfo info1 = new BaseKeyVauleInfo();
        info1.code = "1";
        info1.name = "未婚";
        info1.group = 1;
        list1.add(info1);
        list.addAll(list1);

        List<BaseKeyVauleInfo> list2 = new ArrayList<>();

        BaseKeyVauleInfo info2 = new BaseKeyVauleInfo();
        info2.code = "3";
        info2.name = "未生育";
        info2.group = 2;
        list2.add(info2);

        BaseKeyVauleInfo info3 = new BaseKeyVauleInfo();
        info3.code = "6";
        info3.name = "已生育";
        info3.group = 2;
        list2.add(info3);
        list.addAll(list2);

        List<BaseKeyVauleInfo> list3 = new ArrayList<>();

        BaseKeyVauleInfo info4 = new BaseKeyVauleInfo();
        info4.code = "4";
        info4.name = "备孕期";
        info4.group = 3;
        list3.add(info4);

        BaseKeyVauleInfo info5 = new BaseKeyVauleInfo();
        info5.code = "5";
        info5.name = "怀孕期";
        info5.group = 3;
        list3.add(info5);
        list.addAll(list3);
        return list;
    }

    @Override
    public void setHistoryData(String content, HashMap<Integer, BaseKeyVauleInfo> selectData) {
        this.content = content;
        this.selectData = selectData;
    }


    @Override
    public void clickSure() {
        // Unlike the adapter-based presenter, this reads choices straight from selectData.
        // Example: slots {0: "已婚", 2: "怀孕期"} with no description give "已婚,怀孕期" after the trailing
        // comma is cut.
        StringBuffer sb = new StringBuffer();
        HashMap<Integer, BaseKeyVauleInfo> map = selectData;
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
            descInfo.name = mView.getDesc();
            hisList.add(descInfo);
            sb.append(desc);
        }

        String record = sb.toString();
        // Only the comma after the last name is removed; a description is appended without a
        // trailing comma.
        if (record.endsWith(",")) {
            record = sb.substring(0, sb.length() - 1);
        } else {
            record = sb.toString();
        }
        EventBus.getDefault().post(new Event.SelectedIllnessContentEvent(mType, map, hisList, record, mView.getDesc()));
        finish();
    }

    private void finish() {
        // The screen closes only when the context is an Activity.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Shares its mapping from category to title with the other history presenter; an unknown type
     * leaves the title unchanged.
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


    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }
}
