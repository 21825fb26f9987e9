/*
 * Defines plain payload classes, one per event kind: search keywords, selected sections, template
 * edits and selections, added orders, title updates, herbal data updates, drug removal, whole-bill
 * creation and submit success. Each constructor only stores its arguments in public fields. It
 * keeps the given object references rather than copies, so a receiver sees later changes made to
 * the same list or bean.
 */
package com.dj.drawbill.constants;

import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.TemplateBean;
import com.dj.drawbill.bean.request.OpenDrugBillReqInfo;

import java.util.List;

public class Event {

    public static class SearchEvent{
        public String keyword;
        public int from;

        public SearchEvent(String keyword, int from) {
            this.keyword = keyword;
            this.from = from;
        }

        /**
         * Leaves from at 0, so receivers cannot tell this from an explicit from of 0.
         */
        public SearchEvent(String keyword) {
            this.keyword = keyword;
        }
    }

    public static class SelectedSectionEvent{
        public List<DrugBean> datas;

        public SelectedSectionEvent(List<DrugBean> datas) {
            this.datas = datas;
        }
    }

    public static class EditTemplateEvent{
        public boolean isEdit;
        public TemplateBean info;

        public EditTemplateEvent(boolean isEdit, TemplateBean info) {
            this.isEdit = isEdit;
            this.info = info;
        }
    }

    public static class SelectedTemplateEvent{
        public int type;
        public TemplateBean info;

        public SelectedTemplateEvent(int type, TemplateBean info) {
            this.type = type;
            this.info = info;
        }
    }

    public static class AddOrderTypeDataEvent{
        public String orderType;
        public List<DrugBean> orders;

        public AddOrderTypeDataEvent(String orderType, List<DrugBean> orders) {
            this.orderType = orderType;
            this.orders = orders;
        }
    }

    public static class UpdateTypeTitleEvent{
        public String title;

        public UpdateTypeTitleEvent(String title) {
            this.title = title;
        }
    }

    public static class UpdateCyDataEvent{
        /**
         * Holds a whole OpenDrugBillReqInfo, so fields such as total and volume travel together
         * with the drug list.
         */
        public OpenDrugBillReqInfo reqInfo;

        public UpdateCyDataEvent(OpenDrugBillReqInfo reqInfo) {
            this.reqInfo = reqInfo;
        }
    }

    public static class RemoveDrugEvent{
        public DrugBean info;

        public RemoveDrugEvent(DrugBean info) {
            this.info = info;
        }
    }
    public static class CreateAllDrugEvent{
        public OpenDrugBillReqInfo info;

        public CreateAllDrugEvent(OpenDrugBillReqInfo info) {
            this.info = info;
        }
    }
    /**
     * Carries no data; its type alone signals that a bill was submitted.
     */
    public static class SubmitBillSuccess{
    }

}
