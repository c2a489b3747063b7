package com.smart.haier.zhenwei.model;

public class BaseModel {
    private RequestHeadBean head;
    private PubCodeBean pubCode;
    private String body;

    public RequestHeadBean getHead() {
        return head;
    }

    public PubCodeBean getPubCode() {
        return pubCode;
    }

    public String getBody() {
        return body;
    }
}
