/*
 * Outcome pair shared by the replies, retCode and retMsg; an absent retCode reads as 0.
 */
package com.smart.haier.zhenwei.model;

public class PubCodeBean {
    private int retCode;
    private String retMsg;

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
