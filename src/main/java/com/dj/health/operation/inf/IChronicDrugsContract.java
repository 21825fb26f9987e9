/*
 * Couples a drug-list view and its presenter. The view exposes a LinearLayout and sets the drugs
 * and a disease string. The presenter, which is not an IBasePresenter, binds a
 * SubmitChronicPrescReqInfo and handles submit.
 */
package com.dj.health.operation.inf;

import android.widget.LinearLayout;

import com.dj.health.bean.ChronicPrescInfo;
import com.dj.health.bean.SubmitChronicPrescReqInfo;

import java.util.List;

public interface IChronicDrugsContract {
    interface IView{
        LinearLayout getLayoutDrugs();
        void setDrugs(List<ChronicPrescInfo> drugs);
        void setDiseases(String diseases);
    }
    interface IPresenter{
        void clickSubmit();
        void bindData(SubmitChronicPrescReqInfo info);
    }
}
