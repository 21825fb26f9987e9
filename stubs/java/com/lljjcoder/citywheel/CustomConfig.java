/* Stand-in for the city picker library by lljjcoder (not served): settings of the custom-data picker. */
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CustomCityData;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomCityPicker 的设置：外观（BaseConfig）加上调用方给的省 → 市 → 区数据。
 */
public class CustomConfig extends BaseConfig {
    public List<CustomCityData> cityData = new ArrayList<>();

    public static class Builder extends BaseConfig.Builder<Builder> {
        private final CustomConfig mConfig = new CustomConfig();

        @Override
        protected BaseConfig config() {
            return mConfig;
        }

        public Builder setCityData(List<CustomCityData> data) {
            mConfig.cityData = data;
            return this;
        }

        public CustomConfig build() {
            return mConfig;
        }
    }
}
