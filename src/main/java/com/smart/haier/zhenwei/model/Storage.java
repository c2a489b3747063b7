/*
 * Mutable record of one Storage entry: ids, address parts, distance, level, selfGet and wName,
 * each settable. It carries the same fields as StorageMode's body plus wName, so a reply body can
 * be copied into it field by field and then kept or changed apart from the reply. Numeric fields
 * start at 0 and strings at null until set.
 */
package com.smart.haier.zhenwei.model;

public class Storage {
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
    private String wName;

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * An int that reads 0 until set, the same value a missing communityId gets in StorageMode.
     */
    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getSelfGet() {
        return selfGet;
    }

    public void setSelfGet(int selfGet) {
        this.selfGet = selfGet;
    }

    public String getwName() {
        return wName;
    }

    public void setwName(String wName) {
        this.wName = wName;
    }
}
