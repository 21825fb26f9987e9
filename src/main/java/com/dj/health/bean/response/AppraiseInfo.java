/*
 * Appraisal record that combines reservation, patient, doctor and score data. Most values are
 * public strings, and only deptName and jobTitle have getters.
 */
package com.dj.health.bean.response;

import com.dj.health.bean.BaseKeyVauleInfo;

import java.util.List;

/**
 * 评价
 */
public class AppraiseInfo {
    public int reservationId;
    public String status;//"0"未评价，"1"已评价
    public String patientName;
    public String patientSex;
    public String patientAge;
    public String patientAvatarUrl;
    public String doctorName;
    public String doctorAvatarUrl;
    public String deptName;
    public String jobTitle;
    public String imType;
    public String shiftType;
    public String reservationTime;
    public String queueNo;
    public String subjective;//主诉
    /**
     * totalScore is a string here, while SubmitSessionAppraiseReqInfo sends score as an int.
     */
    public String totalScore;//评分
    public String comment;//评价内容
    public List<BaseKeyVauleInfo> commentTag;//评价标签
    public String creationTime;

    public AppraiseInfo() {
    }

    public String getDeptName() {
        return deptName;
    }

    public String getJobTitle() {
        return jobTitle;
    }
}
