/*
 * Carries one reply of commodities: a request head, a public result code and a body list of
 * Commodity. Accessors pass the fields through unchanged, so body is null when never set and an
 * empty list is kept as given.
 */
package com.smart.haier.norrarel.model;

import com.smart.haier.zhenwei.model.Commodity;
import com.smart.haier.zhenwei.model.PubCodeBean;
import com.smart.haier.zhenwei.model.RequestHeadBean;
import java.util.List;

public class HomeLoadMode {
    private RequestHeadBean head;
    private PubCodeBean pubCode;
    private List<Commodity> body;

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

    public List<Commodity> getBody() {
        return body;
    }

    public void setBody(List<Commodity> body) {
        this.body = body;
    }
}
