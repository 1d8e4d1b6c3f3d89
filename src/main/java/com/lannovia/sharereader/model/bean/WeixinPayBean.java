/*
 * Holds the seven WeChat pay parameters as strings with getters only; each getter returns its
 * value unchanged for copying into the pay request.
 */
package com.lannovia.sharereader.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters from user/order_pay (way 2), copied one to one into the WeChat SDK's
 * PayReq.
 */
public class WeixinPayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    /** JSON key "package", a Java keyword, hence the field name. */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * Kept as text, matching the string field it is copied to.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
