/* Stand-in for the city picker library by lljjcoder (not served): the JD-style province/city/district picker. */
package com.lljjcoder.style.cityjd;

import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityData;
import com.lljjcoder.citywheel.CityListDialog;

/**
 * 省市（区）选择器，数据为内置的 CityData。用法：init(context)、setConfig、
 * setOnCityItemClickListener、showCityPicker。ShowType 为 PRO_CITY 时只选省市，district 回调 null。
 */
public class JDCityPicker {
    private Context mContext;
    private JDCityConfig mConfig = new JDCityConfig.Builder().build();
    private OnCityItemClickListener mListener;

    public void init(Context context) {
        mContext = context;
    }

    public void setConfig(JDCityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        boolean showDistrict = mConfig.getShowType() == JDCityConfig.ShowType.PRO_CITY_DIS;
        // Three lists sit side by side here, while the library's JD-style picker shows one list at
        // a time under province, city and district tabs.
        new CityListDialog(mContext, mConfig, CityData.getProvinces(), showDistrict, null, new CityListDialog.Callback() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                if (mListener != null) {
                    mListener.onSelected(new ProvinceBean(province.getId(), province.getName()),
                            new CityBean(city.getId(), city.getName()),
                            district != null ? new DistrictBean(district.getId(), district.getName()) : null);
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
