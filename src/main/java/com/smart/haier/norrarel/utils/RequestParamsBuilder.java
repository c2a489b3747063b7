/*
 * Collects the head and body of a server request through chained with* calls on one instance, then
 * packs them into a RequestParamsMode in build(). withMethodId fills the head with the method id,
 * the current time and a signature from RequestSigner. Every other with* method sets one body
 * field. Callers in this document chain withMethodId first, then body setters, then build.
 */
package com.smart.haier.norrarel.utils;

import com.smart.haier.zhenwei.model.RequestBodyBean;
import com.smart.haier.zhenwei.model.RequestHeadBean;
import com.smart.haier.zhenwei.model.RequestParamsMode;
import com.smart.haier.zhenwei.utils.RequestSigner;

/**
 * One shared instance. Every with* call writes into the same head and body. build() hands the body
 * out and starts a new one for the next chain that keeps only the uid, the user every request
 * speaks for, so no other body value carries over to another request; the head stays until
 * withMethodId overwrites it. Only getInstance is synchronized, so chains must run on one thread
 * at a time.
 */
public class RequestParamsBuilder {
    /**
     * Null until the first body setter or build runs; every setter in a chain writes into this
     * same object.
     */
    private RequestBodyBean body;
    /**
     * Null until the first withMethodId call. After that the same object is overwritten in place
     * by each later withMethodId and is never recreated.
     */
    private RequestHeadBean head;

    private RequestParamsBuilder() {
    }

    /**
     * Created by the first getInstance call. No other code constructs this class, so instance and
     * this are the same object and the setters can return either.
     */
    private static RequestParamsBuilder instance;

    /**
     * Creates the instance on first use while holding the class lock, so two threads calling at
     * the same time cannot create two.
     */
    public static synchronized RequestParamsBuilder getInstance() {
        synchronized (RequestParamsBuilder.class) {
            if (instance == null) {
                instance = new RequestParamsBuilder();
            }
        }

        return instance;
    }

    public RequestParamsBuilder withMethodId(String methodId) {
        if (head == null) {
            head = new RequestHeadBean();
        }

        head.setMethodId(methodId);
        // The same millisecond value is stored as text in the head and passed to the signer, so
        // the timestamp and the signature always agree.
        long timeStamp = System.currentTimeMillis();
        head.setTimeStamp(timeStamp + "");

        // The signature covers only the method id and the timestamp. No body field is part of it,
        // so body setters may run before or after this call.
        String signature = RequestSigner.sign(methodId, timeStamp, "");
        head.setMd5Sign(signature);
        return instance;
    }

    /**
     * Like every body setter, this creates the body on demand, so whichever setter comes first in
     * a chain starts it. Calling the same setter twice keeps the last value.
     */
    public RequestParamsBuilder withWid(int wid) {
        if (body == null) {
            body = new RequestBodyBean();
        }
        body.setWid(wid);
        return instance;
    }

    public RequestParamsBuilder withId(int id) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setId(id);
        return instance;
    }

    public RequestParamsBuilder withKeywords(String keyword) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setKeywords(keyword);
        return instance;
    }

    public RequestParamsBuilder withCid(int cid) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setCid(cid);
        return instance;
    }

    public RequestParamsBuilder withPid(int pid) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setPid(pid);
        return instance;
    }

    public RequestParamsBuilder withPids(String pids) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setPids(pids);
        return instance;
    }

    public RequestParamsBuilder withPn(int pn) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setPn(pn);
        return instance;
    }

    public RequestParamsBuilder withTopicId(int topicId) {
        if (body == null) {
            body = new RequestBodyBean();
        }
        body.setTopicId(topicId);
        return instance;
    }

    public RequestParamsBuilder withRn(int rn) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setRn(rn);
        return instance;
    }

    public RequestParamsBuilder withType(int type) {
        if (body == null) {
            body = new RequestBodyBean();
        }
        body.setType(type);
        return instance;
    }

    /**
     * The uid is the one body field that build carries into the next body, so a chain that skips
     * this call still sends the previous chain's uid.
     */
    public RequestParamsBuilder withUid(long uid) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setUid(uid);
        return instance;
    }

    public RequestParamsBuilder withCouponKey(String couponKey) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setCouponKey(couponKey);
        return instance;
    }

    public RequestParamsBuilder withCityName(String cityName) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setCityName(cityName);
        return instance;
    }

    public RequestParamsBuilder withLocationName(String locationName) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setLocationName(locationName);
        return instance;
    }

    public RequestParamsBuilder withLat(double lat) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setLat(lat);
        return instance;
    }

    public RequestParamsBuilder withLon(double lon) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setLon(lon);
        return instance;
    }

    public RequestParamsBuilder withToid(int toid) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setToid(toid);
        return instance;
    }

    public RequestParamsBuilder withOid(int oid) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setOid(oid);
        return instance;
    }

    public RequestParamsBuilder withCouponId(int couponId) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setCouponId(couponId);
        return instance;
    }

    public RequestParamsBuilder withAid(int aid) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setAid(aid);
        return instance;
    }

    public RequestParamsBuilder withSelfGet(int selfGet) {
        if (body == null) {
            body = new RequestBodyBean();
        }
        body.setSelfGet(selfGet);
        return instance;
    }

    public RequestParamsBuilder withUname(String uname) {
        if (body == null) {
            body = new RequestBodyBean();
        }
        body.setUname(uname);
        return instance;
    }

    public RequestParamsBuilder withCommunityId(int communityId) {
        if (body == null) {
            body = new RequestBodyBean();
        }
        body.setCommunityId(communityId);
        return instance;
    }

    public RequestParamsBuilder withPhone(String phone) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setPhone(phone);
        return instance;
    }

    public RequestParamsBuilder withPassword(String pwd) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setPassword(pwd);
        return instance;
    }

    public RequestParamsBuilder withVerifyCode(String code) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setVerifyCode(code);
        return instance;
    }

    public RequestParamsBuilder withAddress(String address) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setAddress(address);
        return instance;
    }

    public RequestParamsBuilder withProvinceName(String provinceName) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setProvinceName(provinceName);
        return instance;
    }

    public RequestParamsBuilder withRecName(String recName) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setRecName(recName);
        return instance;
    }

    public RequestParamsBuilder withPayType(int payType) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setPayType(payType);
        return instance;
    }

    public RequestParamsBuilder withMessage(String message) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setMessage(message);
        return instance;
    }

    public RequestParamsBuilder withFlag(int flag) {
        if (body == null) {
            body = new RequestBodyBean();
        }

        body.setFlag(flag);
        return instance;
    }

    /**
     * The body is never null in the result, and the next chain gets a new one with the same uid. A
     * head is attached only once withMethodId has been called on this instance.
     */
    public RequestParamsMode build() {
        RequestParamsMode paramsMode = new RequestParamsMode();
        if (body == null) {
            body = new RequestBodyBean();
        }
        paramsMode.setBody(body);
        // The uid is read before the swap so that the new body can inherit it. For example, after
        // withUid(7).withPid(3).build() the result has uid 7 and pid 3, and the next chain starts
        // with uid 7 and no pid.
        Long uid = body.getUid();
        // The body is replaced rather than cleared, so later setters cannot write into the object
        // just handed out.
        body = new RequestBodyBean();
        body.setUid(uid);

        if (head != null) {
            paramsMode.setHead(head);
        }
        return paramsMode;
    }
}
