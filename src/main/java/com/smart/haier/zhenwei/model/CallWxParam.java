/*
 * Response whose body is a flat object of eight string fields exposed only through getters;
 * nothing here assigns them, so a field missing from the data stays null.
 */
package com.smart.haier.zhenwei.model;

public class CallWxParam {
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
        private String appId;
        private String nonceStr;
        private String packageValue;
        private String partnerId;
        private String prepayId;
        /**
         * Held as a String like the other fields, so no numeric conversion happens here.
         */
        private String timeStamp;
        private String sign;
        private String extData;

        public String getAppId() {
            return appId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public String getExtData() {
            return extData;
        }
    }
}
