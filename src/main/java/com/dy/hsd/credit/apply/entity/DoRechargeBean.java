package com.dy.hsd.credit.apply.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Content of dorecharge: the Alipay order text in message, or the WeChat pay fields.
 */
public class DoRechargeBean {
    private String pay_sn;
    private String ps_status;
    private String message;
    private String appid;
    private String noncestr;
    @SerializedName("package")
    private String packageX;
    private String partnerid;
    private String prepayid;
    private String timestamp;
    private String sign;

    public String getPay_sn() {
        return pay_sn;
    }

    public String getPs_status() {
        return ps_status;
    }

    public String getMessage() {
        return message;
    }

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
