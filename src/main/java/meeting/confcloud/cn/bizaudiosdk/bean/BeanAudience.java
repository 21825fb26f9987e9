/*
 * One page of webinar audience entries, each with a name and a first entry time; there are no
 * setters, and getData returns null when no list was filled in.
 */
package meeting.confcloud.cn.bizaudiosdk.bean;

import java.util.List;

/**
 * 研讨会观众列表(一页)
 */
public class BeanAudience {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 观众
     */
    public static class DataBean {
        /** 观众名 */
        private String name;
        /** 首次进入时间 */
        private String first_login_time;

        public String getName() {
            return name;
        }

        public String getFirst_login_time() {
            return first_login_time;
        }
    }
}
