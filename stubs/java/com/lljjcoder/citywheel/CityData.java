/* Stand-in for the city picker library by lljjcoder (not served): the built-in address data set. */
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CustomCityData;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置的省市区数据（几个省份，每省几个市、每市几个区县，行政区划代码为国标代码）。
 * 每行“代码 名称”，行首空格数为级别：0 省、1 市、2 区县。
 */
public class CityData {
    /**
     * Only a handful of provinces, each with a few cities and districts, whereas the library loads
     * the full national province, city and district list from a JSON file bundled in its assets.
     */
    private static final String[] DATA = {
            "110000 北京市",
            " 110100 北京市",
            "  110101 东城区",
            "  110102 西城区",
            "  110105 朝阳区",
            "  110108 海淀区",
            "310000 上海市",
            " 310100 上海市",
            "  310101 黄浦区",
            "  310104 徐汇区",
            "  310115 浦东新区",
            "320000 江苏省",
            " 320100 南京市",
            "  320102 玄武区",
            "  320104 秦淮区",
            "  320106 鼓楼区",
            " 320500 苏州市",
            "  320506 吴中区",
            "  320508 姑苏区",
            "330000 浙江省",
            " 330100 杭州市",
            "  330102 上城区",
            "  330105 拱墅区",
            "  330106 西湖区",
            " 330200 宁波市",
            "  330203 海曙区",
            "  330205 江北区",
            "370000 山东省",
            " 370100 济南市",
            "  370102 历下区",
            "  370103 市中区",
            "  370104 槐荫区",
            " 370200 青岛市",
            "  370202 市南区",
            "  370203 市北区",
            "  370211 黄岛区",
            " 370800 济宁市",
            "  370811 任城区",
            "  370812 兖州区",
            "  370881 曲阜市",
            "  370883 邹城市",
            "440000 广东省",
            " 440100 广州市",
            "  440104 越秀区",
            "  440106 天河区",
            "  440111 白云区",
            " 440300 深圳市",
            "  440303 罗湖区",
            "  440304 福田区",
            "  440305 南山区",
    };

    /**
     * 每次返回一棵新的省 → 市 → 区县树。
     */
    public static List<CustomCityData> getProvinces() {
        List<CustomCityData> provinces = new ArrayList<>();
        CustomCityData province = null;
        CustomCityData city = null;
        for (String line : DATA) {
            String trimmed = line.trim();
            int level = line.length() - trimmed.length();
            int space = trimmed.indexOf(' ');
            CustomCityData node = new CustomCityData(trimmed.substring(0, space), trimmed.substring(space + 1));
            if (level == 0) {
                province = node;
                provinces.add(node);
            } else if (level == 1) {
                city = node;
                province.getList().add(node);
            } else {
                city.getList().add(node);
            }
        }
        return provinces;
    }
}
