/*
 * City list response grouped two levels deep: each body entry names an area and holds its sc list,
 * and each ScBean carries one city string.
 */
package com.smart.haier.zhenwei.model;

import java.util.List;

public class CityMode {
    private RequestHeadBean head;
    private PubCodeBean pubCode;
    private List<BodyBean> body;

    public RequestHeadBean getHead() {
        return head;
    }

    public PubCodeBean getPubCode() {
        return pubCode;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String area;
        /**
         * Null rather than empty when the data has no sc, since nothing here initialises it.
         */
        private List<ScBean> sc;

        public String getArea() {
            return area;
        }

        public List<ScBean> getSc() {
            return sc;
        }

        public static class ScBean {
            private String city;

            public String getCity() {
                return city;
            }
        }
    }
}
