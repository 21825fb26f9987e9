/* Stand-in for the city picker library by lljjcoder (not served): a node of a caller-made address tree. */
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义地址数据的一个节点（省、市或区），list 为下一级。
 */
public class CustomCityData {
    private String id;
    private String name;
    private List<CustomCityData> list = new ArrayList<>();

    public CustomCityData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CustomCityData> getList() {
        return list;
    }

    public void setList(List<CustomCityData> list) {
        this.list = list;
    }
}
