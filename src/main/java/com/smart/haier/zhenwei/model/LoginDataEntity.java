/*
 * Holds a logged-in user's mobile, uid and uname, with a getter and a setter for each; uid is a
 * long, like the uid in RegistMode's body, so it copies across without narrowing.
 */
package com.smart.haier.zhenwei.model;

public class LoginDataEntity {
    private String mobile;
    private long uid;
    private String uname;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
