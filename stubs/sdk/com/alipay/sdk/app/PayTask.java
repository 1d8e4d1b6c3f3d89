// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not served: a plain stand-in for the
// payment gateway, which cannot be reached from here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order through Alipay. No payment can be made here, so every payment ends unpaid, as if
 * the user had backed out: resultStatus "6001". Only a test may make the next payment answer with
 * another status, through {@link #setNextResultStatusForTest(String)}.
 */
public class PayTask {

    private static final String STATUS_CANCELLED = "6001";
    private static final String STATUS_PAID = "9000";
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the next payV2 call (and only that one) answers with {@code resultStatus},
     * e.g. "9000" for paid.
     */
    public static synchronized void setNextResultStatusForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : STATUS_CANCELLED;
        nextResultStatus = null;
        return status;
    }

    /**
     * Pays {@code orderInfo}. Answers a map with "resultStatus" and "result".
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", STATUS_PAID.equals(status)
                ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "");
        return result;
    }
}
