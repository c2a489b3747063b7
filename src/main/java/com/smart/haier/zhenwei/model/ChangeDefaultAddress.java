/*
 * Response for a default-address change; its body carries four int fields and the strings waddress
 * and wname, all read-only.
 */
package com.smart.haier.zhenwei.model;

public class ChangeDefaultAddress {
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
        private int communityId;
        private int level;
        private String waddress;
        private int wid;
        private String wname;
        /**
         * An int absent from the data keeps the Java default 0, so 0 cannot be told apart from
         * missing.
         */
        private int selfGet;

        public int getCommunityId() {
            return communityId;
        }

        public int getLevel() {
            return level;
        }

        public String getWaddress() {
            return waddress;
        }

        public int getWid() {
            return wid;
        }

        public String getWname() {
            return wname;
        }

        public int getSelfGet() {
            return selfGet;
        }
    }
}
