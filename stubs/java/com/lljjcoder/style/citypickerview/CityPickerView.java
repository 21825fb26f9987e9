/* Stand-in for the city picker library by lljjcoder (not served): the wheel-style province/city/district picker. */
package com.lljjcoder.style.citypickerview;

import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityData;
import com.lljjcoder.citywheel.CityListDialog;

/**
 * 省市区选择器，数据为内置的 CityData。用法：init(context)、setConfig、setOnCityItemClickListener、
 * showCityPicker。config 中的省、市、区名称为默认选中项。
 */
public class CityPickerView {
    private Context mContext;
    private CityConfig mConfig = new CityConfig.Builder().build();
    private OnCityItemClickListener mListener;

    public void init(Context context) {
        mContext = context;
    }

    public void setConfig(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        String[] presets = {mConfig.defaultProvinceName, mConfig.defaultCityName, mConfig.defaultDistrict};
        // Three columns are always shown here, while the library's CityConfig also has a wheel
        // type that limits the picker to provinces only, or to provinces and cities.
        new CityListDialog(mContext, mConfig, CityData.getProvinces(), true, presets, new CityListDialog.Callback() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                if (mListener != null) {
                    mListener.onSelected(new ProvinceBean(province.getId(), province.getName()),
                            new CityBean(city.getId(), city.getName()),
                            new DistrictBean(district.getId(), district.getName()));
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
