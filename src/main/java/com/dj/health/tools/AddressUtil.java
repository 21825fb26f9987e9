/*
 * Shows province, city and district pickers from the lljjcoder picker library and hands the chosen
 * three names back through SelectAddressCallback. The two-argument selectAddress opens the
 * JD-style picker with no preset. The three-argument form reads preset names from an AddressInfo
 * and uses the custom wheel when Util.isJyfy is true, otherwise the standard wheel. The custom
 * wheel takes its data from getCustomCityData, a fixed tree of one province, one city and eleven
 * districts. Each picker is built, configured, given a listener and then shown; on selection it
 * logs names with ids and calls the callback when one is given, while cancelling sends nothing
 * back.
 */
package com.dj.health.tools;

import android.content.Context;

import com.dj.health.bean.AddressInfo;
import com.dj.health.utils.CLog;
import com.dj.health.utils.Util;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CustomConfig;
import com.lljjcoder.style.citycustome.CustomCityPicker;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.lljjcoder.style.citypickerview.CityPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择类
 */
public class AddressUtil {

    /**
     * Receives only the names; the ids logged by each picker are not passed on.
     */
    public interface SelectAddressCallback {
        void onSelectAddress(String strProvince,String strCity,String strCounty);
    }

    /**
     * 选择地址联动选择
     */
    public static void selectAddress(Context context, SelectAddressCallback callback){
        // No preset names are given here, so the JD picker is opened without any province, city or
        // district chosen by the caller.
        selectAddressJDStyle(context,callback);
    }

    public static void selectAddress(Context context, AddressInfo addressInfo,SelectAddressCallback callback){

        // Names start as empty strings and are replaced only when addressInfo is non-null, so a
        // null AddressInfo yields three empty presets.
        String provinceName = "";
        String cityName = "";
        String countyName = "";

        if(addressInfo != null){
            provinceName = addressInfo.getProvince();
            cityName = addressInfo.getCity();
            countyName = addressInfo.getCounty();
        }

        // isJyfy selects the custom wheel backed by getCustomCityData; otherwise the standard
        // CityPickerView wheel is used with the three presets.
        if(Util.isJyfy(context)) {
            selectCustomAddressWheelStyle(context, provinceName, cityName, countyName, callback);
        } else {
            selectAddressWheelStyle(context, provinceName, cityName, countyName, callback);
        }
    }

    /**
     * 自定义街道数据的滚轮菜单样式城市选择器
     * @param provinceName 当前的省份
     * @param cityName 当前的城市
     * @param countyName 当前的区
     */
    public static void selectCustomAddressWheelStyle(Context context, String provinceName, String cityName, String countyName,SelectAddressCallback callback){
        CustomCityPicker customCityPicker = new CustomCityPicker(context);
        // The data tree is rebuilt by getCustomCityData on every call, and all three wheels are
        // set not to cycle.
        CustomConfig customCityConfig =new CustomConfig.Builder()
                .titleTextSize(14)                                       //title text size
                .confirmTextSize(14)                                     //确认按钮文字大小
                .cancelTextSize(14)                                      //取消按钮文字大小
                .title("地址选择")        //标题
                .titleBackgroundColor("#FFFFFF")                         //顶部标题栏背景色
                .titleTextColor("#696969")                               //标题文字颜色
                .confirTextColor("#CC4464")                              //确认按钮文字颜色
                .cancelTextColor("#797979")                             //取消按钮文字颜色
                .setCityData(getCustomCityData())                        //自定义的数据
                .provinceCyclic(false)                                   //省滚轮是否循环滚动
                .cityCyclic(false)                                       //市滚轮是否循环滚动
                .districtCyclic(false)                                   //区滚轮是否循环滚动
                .visibleItemsCount(5)
                .build();
        // The config and listener are attached before showCityPicker so the shown picker uses
        // them.
        customCityPicker.setCustomConfig(customCityConfig);
        customCityPicker.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {


            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                String tip = province.getName() + city.getName() + district.getName();
                CLog.e("Address", "城市选择结果：\n" + province.getName() + "(" + province.getId() + ")\n"
                        + city.getName() + "(" + city.getId() + ")\n"
                        + district.getName() + "(" + district.getId() + ")");

                // A null callback is allowed; the selection is then only logged.
                if(callback != null){
                    callback.onSelectAddress(province.getName(),city.getName(),district.getName());
                }
            }

            @Override
            public void onCancel() {
                // Cancel only runs the base handling, so the callback is never called when the
                // user dismisses the picker.
                super.onCancel();
            }
        });
        customCityPicker.showCityPicker();
    }

    /**
     * 滚轮菜单样式城市选择器
     * @param provinceName 当前的省份
     * @param cityName 当前的城市
     * @param countyName 当前的区
     */
    public static void selectAddressWheelStyle(Context context, String provinceName, String cityName, String countyName, SelectAddressCallback callback) {
        // init with the context runs before setConfig and the listener are attached, and
        // showCityPicker comes last.
        CityPickerView mPicker = new CityPickerView();
        mPicker.init(context);
        //设置滚轮样式
        //自定义属性
        CityConfig cityConfig = new CityConfig.Builder()
                .titleTextSize(14)                                       //title text size
                .confirmTextSize(14)                                     //确认按钮文字大小
                .cancelTextSize(14)                                      //取消按钮文字大小
                .title("地址选择")                    //标题
                .titleBackgroundColor("#FFFFFF")                         //顶部标题栏背景色
                .titleTextColor("#696969")                               //标题文字颜色
                .confirTextColor("#CC4464")                              //确认按钮文字颜色
                .cancelTextColor("#797979")                             //取消按钮文字颜色
                .province(provinceName)                                 //默认显示的省份
                .city(cityName)                                         //默认显示省份下面的城市
                .district(countyName)                                   //默认显示省市下面的区县数据
                .provinceCyclic(true)                                    //省滚轮是否循环滚动
                .cityCyclic(false)                                       //市滚轮是否循环滚动
                .districtCyclic(false)                                   //区滚轮是否循环滚动
                .visibleItemsCount(5)
                .build();
        // The config carries the three preset names from the caller; unlike the custom wheel, the
        // province wheel here cycles while the city and district wheels do not.
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                String tip = province.getName() + city.getName() + district.getName();
                CLog.e("Address", "城市选择结果：\n" + province.getName() + "(" + province.getId() + ")\n"
                        + city.getName() + "(" + city.getId() + ")\n"
                        + district.getName() + "(" + district.getId() + ")");
                if(callback != null){
                    callback.onSelectAddress(province.getName(),city.getName(),district.getName());
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        });
        //显示
        mPicker.showCityPicker();
    }


    /**
     * 获取自定义街道数据
     */
    public static List<CustomCityData> getCustomCityData() {
        //自定义数据
        List<CustomCityData> list = new ArrayList<>();
        //省
        CustomCityData customCityData0 = new CustomCityData("10000", "山东省");
        //市
        CustomCityData customCityData1 = new CustomCityData("11000", "济宁市");
        //区
        CustomCityData customCityData = new CustomCityData("11100", "任城区");
        //区
        CustomCityData customCityData2 = new CustomCityData("11200", "兖州区");
        //区
        CustomCityData customCityData3 = new CustomCityData("11300", "微山县");
        //区
        CustomCityData customCityData4 = new CustomCityData("11400", "鱼台县");
        //区
        CustomCityData customCityData5 = new CustomCityData("11500", "金乡县");
        //区
        CustomCityData customCityData6 = new CustomCityData("11600", "嘉祥县");
        //区
        CustomCityData customCityData7 = new CustomCityData("11700", "汶上县");
        //区
        CustomCityData customCityData8 = new CustomCityData("11800", "泗水县");
        //区
        CustomCityData customCityData9 = new CustomCityData("11900", "梁山县");

        // District ids continue the step of 100 used above, from 11100 up to 12100, all as
        // children of the one city.
        CustomCityData customCityData10 = new CustomCityData("12000", "曲阜市");

        CustomCityData customCityData11 = new CustomCityData("12100", "邹城市");

        // List order sets the order on the district wheel; customCityData1 is left out because it
        // is the city itself, giving eleven entries.
        List<CustomCityData> list2 = new ArrayList<>();
        list2.add(customCityData);
        list2.add(customCityData2);
        list2.add(customCityData3);
        list2.add(customCityData4);
        list2.add(customCityData5);
        list2.add(customCityData6);
        list2.add(customCityData7);
        list2.add(customCityData8);
        list2.add(customCityData9);
        list2.add(customCityData10);
        list2.add(customCityData11);
        // The tree is linked bottom-up: districts under the city, the city under the province, and
        // the province into the returned list.
        customCityData1.setList(list2);
        List<CustomCityData> list1 = new ArrayList<>();
        list1.add(customCityData1);
        customCityData0.setList(list1);
        list.add(customCityData0);
        // Fresh objects are built on every call, so the returned one-province list is not shared
        // between pickers.
        return list;
    }

    /**
     * 京东风格的省市区三级联动的联动选择器
     */
    public static void selectAddressJDStyle(Context context, SelectAddressCallback callback){
        // Default builder values are kept except the show type, which is set next to all three
        // levels.
        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        //设置显示 省市区
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);

        // Same order as the wheel picker: init, setConfig, listener, then show.
        JDCityPicker mPicker =new JDCityPicker();
        mPicker.init(context);
        mPicker.setConfig(jdCityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                String tip = province.getName() + city.getName() + district.getName();

                CLog.e("Address", "城市选择结果：\n" + province.getName() + "(" + province.getId() + ")\n"
                        + city.getName() + "(" + city.getId() + ")\n"
                        + district.getName() + "(" + district.getId() + ")");
                // Names go to the callback only when one is given.
                if(callback != null){
                    callback.onSelectAddress(province.getName(),city.getName(),district.getName());
                }
            }

            // The cancel handler is empty, so dismissing this picker reports nothing.
            @Override
            public void onCancel() {

            }
        });
        mPicker.showCityPicker();

    }
}
