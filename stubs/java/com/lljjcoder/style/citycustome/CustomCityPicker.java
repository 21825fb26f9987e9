/* Stand-in for the city picker library by lljjcoder (not served): the picker over caller-made address data. */
package com.lljjcoder.style.citycustome;

import android.content.Context;

import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CityListDialog;
import com.lljjcoder.citywheel.CustomConfig;

/**
 * 自定义数据的省市区选择器，数据为 CustomConfig.setCityData 给的树。用法：setCustomConfig、
 * setOnCustomCityPickerItemClickListener、showCityPicker。
 */
public class CustomCityPicker {
    private Context mContext;
    private CustomConfig mConfig = new CustomConfig.Builder().build();
    private OnCustomCityPickerItemClickListener mListener;

    public CustomCityPicker(Context context) {
        mContext = context;
    }

    public void setCustomConfig(CustomConfig config) {
        mConfig = config;
    }

    public void setOnCustomCityPickerItemClickListener(OnCustomCityPickerItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        // Lists in a dialog are shown here, where the library's custom picker shows scrolling
        // wheels.
        new CityListDialog(mContext, mConfig, mConfig.cityData, true, null, new CityListDialog.Callback() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                if (mListener != null) {
                    mListener.onSelected(province, city, district);
                }
            }

            @Override
            public void onCancel() {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        }).show();
    }
}
