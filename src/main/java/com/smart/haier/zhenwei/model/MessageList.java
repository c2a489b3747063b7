/*
 * Wraps a reply: head and pubCode describe the reply and body.list carries the Message entries.
 * Each level is null when the data leaves it out, so callers check getBody() before getList().
 */
package com.smart.haier.zhenwei.model;

import java.util.List;

public class MessageList {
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
        private List<Message> list;

        public List<Message> getList() {
            return list;
        }
    }
}
