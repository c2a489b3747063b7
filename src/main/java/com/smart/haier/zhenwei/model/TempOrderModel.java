/*
 * Holds a three-part message made of a RequestHeadBean head, a nested BodyBean and a PubCodeBean
 * pubCode. Each part is reached through plain getters and setters with no checks, so any part may
 * be null until it is set. The nested BodyBean carries toid, coupouId and a long createTime.
 */
package com.smart.haier.zhenwei.model;

public class TempOrderModel {

    private RequestHeadBean head;
    private BodyBean body;
    private PubCodeBean pubCode;

    public RequestHeadBean getHead() {
        return head;
    }

    public void setHead(RequestHeadBean head) {
        this.head = head;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public PubCodeBean getPubCode() {
        return pubCode;
    }

    public void setPubCode(PubCodeBean pubCode) {
        this.pubCode = pubCode;
    }

    public static class BodyBean {
        /**
         * The int fields default to 0, so an unset toid or coupouId reads the same as an id of
         * zero.
         */
        private int toid;
        private int coupouId;
        private long createTime;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getToid() {
            return toid;
        }

        public void setToid(int toid) {
            this.toid = toid;
        }

        public int getCoupouId() {
            return coupouId;
        }

        public void setCoupouId(int coupouId) {
            this.coupouId = coupouId;
        }
    }
}
