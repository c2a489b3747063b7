/*
 * Holds only a request head and a public result code, for replies that carry no body; its getters
 * and setters pass the fields straight through.
 */
package com.smart.haier.norrarel.model;

import com.smart.haier.zhenwei.model.PubCodeBean;
import com.smart.haier.zhenwei.model.RequestHeadBean;

public class Code {
    private RequestHeadBean head;
    private PubCodeBean pubCode;

    public RequestHeadBean getHead() {
        return head;
    }

    public void setHead(RequestHeadBean head) {
        this.head = head;
    }

    public PubCodeBean getPubCode() {
        return pubCode;
    }

    public void setPubCode(PubCodeBean pubCode) {
        this.pubCode = pubCode;
    }
}
