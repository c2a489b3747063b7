/*
 * Generic response whose body may hold any JSON value; getBody flattens it to text.
 */
package com.smart.haier.zhenwei.model;

import com.google.gson.JsonElement;

public class BaseModel {
    private RequestHeadBean head;
    private PubCodeBean pubCode;
    // A string for most commands; the WeChat pay answer's object (read again as CallWxParam) comes back as its JSON.
    private JsonElement body;

    public RequestHeadBean getHead() {
        return head;
    }

    public PubCodeBean getPubCode() {
        return pubCode;
    }

    public String getBody() {
        // A JSON string "ok" returns ok without quotes, the number 5 returns "5", an object
        // returns its JSON text, and an absent body or JSON null returns null.
        return body == null || body.isJsonNull() ? null : body.isJsonPrimitive() ? body.getAsString() : body.toString();
    }
}
