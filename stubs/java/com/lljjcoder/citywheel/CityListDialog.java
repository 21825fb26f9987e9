/* Stand-in for the city picker library by lljjcoder (not served): the picker dialog all styles share. */
package com.lljjcoder.citywheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.bean.CustomCityData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 底部弹出的选择对话框：标题栏（取消、标题、确定）下面并排三个列表（省、市、区；showDistrict
 * 为 false 时只有省、市）。点省刷新市和区，点市刷新区，都从第一项开始。确定回调 onSelected
 * （没有下一级时对应参数为 null），取消、返回键或点外部回调 onCancel。
 */
public class CityListDialog {
    private static final int ROW_HEIGHT_DP = 44;

    public interface Callback {
        void onSelected(CustomCityData province, CustomCityData city, CustomCityData district);

        void onCancel();
    }

    private final Context mContext;
    private final List<CustomCityData> mData;
    private final boolean mShowDistrict;
    private final Callback mCallback;
    private final Dialog mDialog;
    private ListView mProvinceList;
    private ListView mCityList;
    private ListView mDistrictList;
    private int mProvince;
    private int mCity;
    private int mDistrict;

    /**
     * presetNames 为默认选中的省、市、区名称，可为 null 或空，找不到时选第一项。
     */
    public CityListDialog(Context context, BaseConfig config, List<CustomCityData> data, boolean showDistrict,
                          String[] presetNames, Callback callback) {
        mContext = context;
        mData = data;
        mShowDistrict = showDistrict;
        mCallback = callback;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        TextView btnCancel = createText("取消", config.cancelTextSize, config.cancelTextColor);
        TextView title = createText(config.title, config.titleTextSize, config.titleTextColor);
        TextView btnConfirm = createText("确定", config.confirmTextSize, config.confirmTextColor);
        titleBar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(ROW_HEIGHT_DP)));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, dp(ROW_HEIGHT_DP), 1));
        titleBar.addView(btnConfirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(ROW_HEIGHT_DP)));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout lists = new LinearLayout(context);
        // Plain tap-to-pick lists stand in for the library's wheel views: a row is chosen only by
        // tapping it, never by scrolling it to the centre as a wheel does.
        mProvinceList = createList();
        mCityList = createList();
        mDistrictList = createList();
        lists.addView(mProvinceList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lists.addView(mCityList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (showDistrict) {
            lists.addView(mDistrictList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(ROW_HEIGHT_DP * config.visibleItemsCount)));

        mProvinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mProvince = position;
                mCity = 0;
                mDistrict = 0;
                refresh();
            }
        });
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCity = position;
                mDistrict = 0;
                refresh();
            }
        });
        mDistrictList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDistrict = position;
            }
        });

        if (presetNames != null) {
            mProvince = indexOf(mData, presetNames[0]);
            mCity = indexOf(cities(), presetNames[1]);
            mDistrict = indexOf(districts(), presetNames[2]);
        }
        refresh();

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mCallback != null) {
                    mCallback.onSelected(at(mData, mProvince), at(cities(), mCity),
                            mShowDistrict ? at(districts(), mDistrict) : null);
                }
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    private TextView createText(String text, int textSize, String color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    private ListView createList() {
        ListView list = new ListView(mContext);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return list;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private List<CustomCityData> cities() {
        CustomCityData province = at(mData, mProvince);
        return province != null ? province.getList() : Collections.<CustomCityData>emptyList();
    }

    private List<CustomCityData> districts() {
        CustomCityData city = at(cities(), mCity);
        return city != null ? city.getList() : Collections.<CustomCityData>emptyList();
    }

    private static CustomCityData at(List<CustomCityData> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private static int indexOf(List<CustomCityData> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 按当前选中的下标重填三个列表并标出选中项。
     */
    private void refresh() {
        fill(mProvinceList, mData, mProvince);
        fill(mCityList, cities(), mCity);
        fill(mDistrictList, districts(), mDistrict);
    }

    private void fill(ListView listView, List<CustomCityData> items, int selected) {
        List<String> names = new ArrayList<>();
        for (CustomCityData item : items) {
            names.add(item.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_activated_1, names));
        if (selected < names.size()) {
            listView.setItemChecked(selected, true);
            listView.setSelection(selected);
        }
    }
}
