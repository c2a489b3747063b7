/*
 * Reply with only head and pubCode; its outcome is read from pubCode's retCode and retMsg.
 */
package com.smart.haier.zhenwei.model;

public class NewAddressMode {
    private RequestHeadBean head;
    private PubCodeBean pubCode;

    public RequestHeadBean getHead() {
        return head;
    }

    public PubCodeBean getPubCode() {
        return pubCode;
    }
}
