/*
 * Reply about one Storage entry: head, pubCode and a body with wid, address parts, community,
 * distance, level and selfGet, read through getters. Numbers read 0 and strings null when absent,
 * so these getters alone cannot tell a missing wid from a wid of 0.
 */
package com.smart.haier.zhenwei.model;

public class StorageMode {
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

    /**
     * Same fields as Storage except wName, which this body lacks; copying into a Storage leaves
     * wName untouched.
     */
    public static class BodyBean {
        private int wid;
        private String address;
        private String areaName;
        private String cityName;
        private int communityId;
        private String communityName;
        private double distance;
        private int level;
        private String provinceName;
        private int selfGet;

        public int getWid() {
            return wid;
        }

        public String getAddress() {
            return address;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getCityName() {
            return cityName;
        }

        public int getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
        }

        public double getDistance() {
            return distance;
        }

        public int getLevel() {
            return level;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public int getSelfGet() {
            return selfGet;
        }
    }
}
