/*
 * One body type with fields for many calls: a caller sets only the fields its call needs and
 * leaves the rest null. Set values go out through RequestParamsMode, which serialises this object
 * as its body with Gson. For example, setWid(5) and setPn(1) on a fresh bean give a body with just
 * the keys wid and pn. Setting a field back to null drops its key again.
 */
package com.smart.haier.zhenwei.model;

// Numbers are boxed so that fields never set stay out of the JSON.
public class RequestBodyBean {
    private Integer wid;
    private Integer id;
    private String keywords;
    private Integer cid;
    private Integer pid;
    /**
     * pids is kept as a String and sent exactly as the caller wrote it.
     */
    private String pids;
    private Integer pn;
    private Integer topicId;
    private Integer rn;
    private Integer type;
    /**
     * A Long, so it holds the long user ids from RegistMode and LoginDataEntity without narrowing.
     */
    private Long uid;
    private String couponKey;
    private String cityName;
    private String locationName;
    /**
     * Boxed Double, while LocationInfoMode keeps primitive doubles: passing its getLat() here
     * autoboxes, so an unset location is sent as 0.0 rather than left out.
     */
    private Double lat;
    private Double lon;
    private Integer toid;
    private Integer oid;
    private Integer couponId;
    private Integer aid;
    /**
     * Boxed here but a plain int in Storage, so copying it from a Storage always sends a value, 0
     * included.
     */
    private Integer selfGet;
    private String uname;
    private Integer communityId;
    private String phone;
    private String password;
    private String verifyCode;
    private String address;
    private String provinceName;
    private String recName;
    private Integer payType;
    private String message;
    private Integer flag;

    public void setWid(Integer wid) {
        this.wid = wid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public void setPids(String pids) {
        this.pids = pids;
    }

    public void setPn(Integer pn) {
        this.pn = pn;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public void setRn(Integer rn) {
        this.rn = rn;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * The only getter; it lets code see whether a user id is already set, and it returns null when
     * none is.
     */
    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setCouponKey(String couponKey) {
        this.couponKey = couponKey;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setToid(Integer toid) {
        this.toid = toid;
    }

    public void setOid(Integer oid) {
        this.oid = oid;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public void setAid(Integer aid) {
        this.aid = aid;
    }

    public void setSelfGet(Integer selfGet) {
        this.selfGet = selfGet;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setCommunityId(Integer communityId) {
        this.communityId = communityId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }
}
