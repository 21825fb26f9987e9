/* Stand-in for the city picker library by lljjcoder (not served): result of the built-in data pickers. */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/**
 * 选择结果回调：确定时 onSelected（只选省市时 district 为 null），取消时 onCancel。
 */
public abstract class OnCityItemClickListener {
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
