/*
 * Copies two entries of a payment result map into fields at construction and exposes them through
 * getters; the map itself is not kept.
 */
package com.lannovia.sharereader.model.bean;

import java.util.Map;

/**
 * Result of an Alipay PayTask.payV2 call, read from the map it returns. resultStatus "9000" means
 * paid; result is the signed text the merchant should verify.
 */
public class PayResultInfo {

    private String resultStatus;
    private String result;

    /**
     * Takes the "resultStatus" and "result" entries of the map; keys it does not know are ignored
     * and a missing key leaves its field null.
     */
    public PayResultInfo(Map<String, String> rawResult) {
        // A null map throws NullPointerException here; both values are read once and never change
        // afterwards.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
