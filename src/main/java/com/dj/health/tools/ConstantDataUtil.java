/*
 * Builds the fixed option lists used by filter pickers, one BaseKeyVauleInfo code/name pair per
 * choice. There are three lists: pickup method, chronic-disease review status, and date range.
 * Each call returns a new ArrayList, so a caller can change its copy without affecting later
 * calls. Entries keep the order in which they are added, and that is the order a picker shows
 * them.
 */
package com.dj.health.tools;

import com.dj.health.bean.BaseKeyVauleInfo;

import java.util.ArrayList;
import java.util.List;

public class ConstantDataUtil {
    public static final int TYPE_TAKE_MED_WAY = 1;
    public static final int TYPE_DATE_RANGE = 2;
    /**
     * 获取取药状态list
     */
    public static List<BaseKeyVauleInfo> getStatusData() {
        List<BaseKeyVauleInfo> statusList = new ArrayList<>();

        // Index 0 is the all-items entry, so a picker index i at 1 or above maps to code i: index
        // 1 gives "1" and index 2 gives "2".
        BaseKeyVauleInfo infoAll = new BaseKeyVauleInfo();
        infoAll.code = "";
        infoAll.name = "全部";
        statusList.add(infoAll);

        BaseKeyVauleInfo infoSend = new BaseKeyVauleInfo();
        infoSend.code = "1";
        infoSend.name = "自取";
        statusList.add(infoSend);

        BaseKeyVauleInfo infoMail = new BaseKeyVauleInfo();
        infoMail.code = "2";
        infoMail.name = "配送";
        statusList.add(infoMail);

        return statusList;
    }
    /**
     * 获取慢病状态list
     */
    public static List<BaseKeyVauleInfo> getChronicStatusData() {
        List<BaseKeyVauleInfo> statusList = new ArrayList<>();

        BaseKeyVauleInfo infoAll = new BaseKeyVauleInfo();
        infoAll.code = "";
        infoAll.name = "全部";
        statusList.add(infoAll);

        BaseKeyVauleInfo infoSend = new BaseKeyVauleInfo();
        infoSend.code = "1";
        infoSend.name = "已审核";
        statusList.add(infoSend);

        BaseKeyVauleInfo infoMail = new BaseKeyVauleInfo();
        infoMail.code = "2";
        infoMail.name = "已拒绝";
        statusList.add(infoMail);

        // Code "-1" is added last, so list order does not follow numeric code order. Index 3 holds
        // "-1", after "1" and "2".
        BaseKeyVauleInfo infoReturn = new BaseKeyVauleInfo();
        infoReturn.code = "-1";
        infoReturn.name = "已取消";
        statusList.add(infoReturn);

        return statusList;
    }

    /**
     * 获取时间list
     */
    public static List<BaseKeyVauleInfo> getDateData() {
        List<BaseKeyVauleInfo> statusList = new ArrayList<>();

        // Unlike the other two lists, this one has no all-items entry, so index i holds code i+1.
        // For example, index 3 is "4", the custom-range choice.
        BaseKeyVauleInfo infoOne = new BaseKeyVauleInfo();
        infoOne.code = "1";
        infoOne.name = "一周内";
        statusList.add(infoOne);

        BaseKeyVauleInfo infoMonth = new BaseKeyVauleInfo();
        infoMonth.code = "2";
        infoMonth.name = "一月内";
        statusList.add(infoMonth);

        BaseKeyVauleInfo infoYear = new BaseKeyVauleInfo();
        infoYear.code = "3";
        infoYear.name = "一年内";
        statusList.add(infoYear);

        BaseKeyVauleInfo customTime = new BaseKeyVauleInfo();
        customTime.code = "4";
        customTime.name = "自定义时间";
        statusList.add(customTime);
        return statusList;
    }
}
