/*
 * Topic reply: body carries a picurl string and detail, a list of Commodity entries. Both are null
 * when the data leaves them out, and body itself may be null too.
 */
package com.smart.haier.zhenwei.model;

import java.util.List;

public class Topic {
    private RequestHeadBean head;
    private PubCodeBean pubCode;
    private BodyBean body;

    public RequestHeadBean getHead() {
        return head;
    }

    public PubCodeBean getPubCode() {
        return pubCode;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String picurl;
        private List<Commodity> detail;

        public String getPicurl() {
            return picurl;
        }

        public List<Commodity> getDetail() {
            return detail;
        }
    }
}
