/*
 * Request envelope that pairs a RequestHeadBean with any body object.
 */
package com.smart.haier.zhenwei.model;

import com.google.gson.Gson;

public class RequestParamsMode {
    private RequestHeadBean head;
    private Object body;

    public void setHead(RequestHeadBean head) {
        this.head = head;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Gson writes body by its runtime type and skips null fields, so unset body fields and an
        // unset head are left out.
        return new Gson().toJson(this);
    }
}
