/* Stand-in for the city picker library by lljjcoder (not served): settings of the JD-style picker. */
package com.lljjcoder.style.cityjd;

import com.lljjcoder.citywheel.BaseConfig;

/**
 * JDCityPicker 的设置：外观（BaseConfig）加上显示的级数。
 */
public class JDCityConfig extends BaseConfig {
    /**
     * PRO_CITY：只选省、市；PRO_CITY_DIS：选省、市、区。
     */
    public enum ShowType {
        PRO_CITY, PRO_CITY_DIS
    }

    private ShowType showType = ShowType.PRO_CITY_DIS;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public static class Builder extends BaseConfig.Builder<Builder> {
        private final JDCityConfig mConfig = new JDCityConfig();

        @Override
        protected BaseConfig config() {
            return mConfig;
        }

        public JDCityConfig build() {
            return mConfig;
        }
    }
}
