// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: no Alipay here, so a payment ends unpaid unless a test sets the next status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";
    private static String nextResultStatus = UNPAID;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the status the next payV2 answers with ("9000" = paid); later ones answer unpaid again. */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus;
        nextResultStatus = UNPAID;
        return status;
    }

    /**
     * This returns at once on any thread, whereas the SDK's payV2 blocks until the payment ends,
     * so apps call it off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = takeResultStatus();
        boolean paid = "9000".equals(status);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "no Alipay service for " + activity.getPackageName());
        return result;
    }
}
