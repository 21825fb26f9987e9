/* Stand-in for the city picker library by lljjcoder (not served): settings of the wheel-style picker. */
package com.lljjcoder.citywheel;

/**
 * CityPickerView 的设置：外观（BaseConfig）加上默认选中的省、市、区名称（为空或找不到时选第一项）。
 */
public class CityConfig extends BaseConfig {
    public String defaultProvinceName;
    public String defaultCityName;
    public String defaultDistrict;

    public static class Builder extends BaseConfig.Builder<Builder> {
        private final CityConfig mConfig = new CityConfig();

        @Override
        protected BaseConfig config() {
            return mConfig;
        }

        public Builder province(String province) {
            mConfig.defaultProvinceName = province;
            return this;
        }

        public Builder city(String city) {
            mConfig.defaultCityName = city;
            return this;
        }

        public Builder district(String district) {
            mConfig.defaultDistrict = district;
            return this;
        }

        public CityConfig build() {
            return mConfig;
        }
    }
}
