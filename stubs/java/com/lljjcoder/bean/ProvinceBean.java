/* Stand-in for the city picker library by lljjcoder (not served): a 省份 of the picker's data set. */
package com.lljjcoder.bean;

/**
 * 省份：行政区划代码和名称。
 */
public class ProvinceBean {
    private String id;
    private String name;

    public ProvinceBean(String id, String name) {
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
