/*
 * Reply whose body carries a uid and uname; uid is a long, like LoginDataEntity's, so it can be
 * copied there without narrowing.
 */
package com.smart.haier.zhenwei.model;

public class RegistMode {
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
        private long uid;
        private String uname;

        public long getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }
    }
}
