/*
 * Wraps a single order reply: request head, public result code and one OrderItem as body.
 * Accessors store and return the fields unchanged, and the scattered declaration order has no
 * effect on behaviour.
 */
package com.smart.haier.norrarel.model;

import com.smart.haier.zhenwei.model.PubCodeBean;
import com.smart.haier.zhenwei.model.RequestHeadBean;

public class OrderDetails {
    /**
     * head : {}
     * body : {}
     * pubCode : {}
     */

    private RequestHeadBean head;

    private OrderItem body;

    public PubCodeBean getPubCode() {
        return pubCode;
    }

    public void setPubCode(PubCodeBean pubCode) {
        this.pubCode = pubCode;
    }

    private PubCodeBean pubCode;

    public RequestHeadBean getHead() {
        return head;
    }

    public void setHead(RequestHeadBean head) {
        this.head = head;
    }

    public OrderItem getBody() {
        return body;
    }

    public void setBody(OrderItem body) {
        this.body = body;
    }


}
