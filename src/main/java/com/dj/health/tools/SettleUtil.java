/*
 * Reports whether any settlement item is a drug.
 */
package com.dj.health.tools;

import com.dj.health.bean.SettleInfo;
import com.dj.health.utils.Util;

import java.util.List;

public class SettleUtil {

    /**
     * Returns true at the first item whose isDrug is "1" or reads as true under Boolean.valueOf; a
     * null or empty list gives false.
     */
    public static boolean hasDrug(List<SettleInfo> infoList) {
        boolean isHasDrug = false;
        if (!Util.isCollectionEmpty(infoList)) {
            int size = infoList.size();
            for (int i = 0; i < size; i++) {
                SettleInfo info = infoList.get(i);
                if ("1".equals(info.isDrug) || Boolean.valueOf(info.isDrug)) {
                    isHasDrug = true;
                    break;
                }
            }
        }
        return isHasDrug;
    }
}
