/* Stand-in for the city picker library by lljjcoder (not served): a 区县 of the picker's data set. */
package com.lljjcoder.bean;

/**
 * 区县：行政区划代码和名称。
 */
public class DistrictBean {
    private String id;
    private String name;

    public DistrictBean(String id, String name) {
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
