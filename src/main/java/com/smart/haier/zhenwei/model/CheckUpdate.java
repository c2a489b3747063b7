/*
 * Update-check response: the body gives source, version and url as strings and mustUp as an int.
 */
package com.smart.haier.zhenwei.model;

public class CheckUpdate {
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
        private String source;
        /**
         * Kept as a String; compared as text, "1.10" sorts before "1.9".
         */
        private String version;
        private int mustUp;
        private String url;

        public String getSource() {
            return source;
        }

        public String getVersion() {
            return version;
        }

        public int getMustUp() {
            return mustUp;
        }

        public String getUrl() {
            return url;
        }
    }
}
