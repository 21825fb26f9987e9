/* Stand-in for the city picker library by lljjcoder (not served): result of the custom data picker. */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CustomCityData;

/**
 * 自定义数据选择器的结果回调：确定时 onSelected，取消时 onCancel。
 */
public abstract class OnCustomCityPickerItemClickListener {
    public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
    }

    public void onCancel() {
    }
}
