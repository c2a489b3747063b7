/*
 * Request header: version and source start with fixed defaults, while methodId, timeStamp and
 * md5Sign stay null until the caller sets them for each request.
 */
package com.smart.haier.zhenwei.model;

public class RequestHeadBean {
    /**
     * Initialisers run in the no-arg constructor, so a header mapped through that constructor from
     * data without these keys still reports the defaults.
     */
    private String version = "1.0.4";
    private String methodId;
    private String source = "1";
    private String timeStamp;
    private String md5Sign;

    public String getVersion() {
        return version;
    }

    public String getMethodId() {
        return methodId;
    }

    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

    public String getSource() {
        return source;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMd5Sign() {
        return md5Sign;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }
}
