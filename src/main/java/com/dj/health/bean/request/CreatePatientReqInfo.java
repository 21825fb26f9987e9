package com.dj.health.bean.request;

import com.dj.health.bean.BaseKeyVauleInfo;

/**
 * 添加就诊人
 */
public class CreatePatientReqInfo {
    public String name;
    public String idNo;//证件号
    public BaseKeyVauleInfo idType;//证件类型
    public String cardType;//卡类型
    public String cardNo;//卡号
    public String phoneNumber;
    public String smsCode;//验证码
    public String address;//地址
    public BaseKeyVauleInfo nation;//民族
    public BaseKeyVauleInfo relationship;//与本人关系
    public String infant;//是否婴儿

    public CreatePatientReqInfo() {
    }
}
