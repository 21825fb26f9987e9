/*
 * Couples a history-entry view and its presenter. The view exposes a PersonalHistoryAdapter, shows
 * nested lists of BaseKeyVauleInfo, and reads or writes a description and sets a title. The
 * presenter binds a hospital id and a PatientInfo, records selections and handles the confirm
 * click.
 */
package com.dj.health.operation.inf;

import com.dj.health.adapter.PersonalHistoryAdapter;
import com.dj.health.base.IBasePresenter;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.PatientInfo;

import java.util.HashMap;
import java.util.List;

public interface IPersonalHistoryContract {
    interface IView{
        PersonalHistoryAdapter getAdapter();
        void setHunyuData(List<List<BaseKeyVauleInfo>> infos);
        String getDesc();
        void setDesc(String desc);
        void setTitle(String title);
    }
    interface IPresenter extends IBasePresenter{
        void setSelect(int parentCode,BaseKeyVauleInfo info);
        void clickSure();
        /**
         * Takes an openid string and a HashMap from Integer to BaseKeyVauleInfo. setSelect
         * likewise pairs an int parentCode with a BaseKeyVauleInfo.
         */
        void setHistoryData(String openid, HashMap<Integer, BaseKeyVauleInfo> data);
        void bindData(String hospitalId, PatientInfo info);
    }
}
