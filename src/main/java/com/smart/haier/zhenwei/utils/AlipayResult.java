/*
 * Keeps the raw result map and copies its resultStatus entry out only when parse is called.
 */
package com.smart.haier.zhenwei.utils;

import java.util.Map;

/**
 * Wraps the map returned by the Alipay SDK's PayTask.payV2. A resultStatus of "9000" means paid.
 */
public class AlipayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        resultStatus = rawResult.get("resultStatus");
    }

    /**
     * Returns null until parse runs, or if the map has no resultStatus key.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
