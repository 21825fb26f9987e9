/* Stand-in for the city picker library by lljjcoder (not served): a 城市 of the picker's data set. */
package com.lljjcoder.bean;

/**
 * 城市：行政区划代码和名称。
 */
public class CityBean {
    private String id;
    private String name;

    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
