/*
 * One entry of MessageList's body. It has getters only, so its fields keep whatever a reflective
 * mapper sets and stay 0, 0L or null where the data had no value.
 */
package com.smart.haier.zhenwei.model;

public class Message {
    private int id;
    private String title;
    private String content;
    private long createTime;
    private int isRead;
    private int type;
    private String ext;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getType() {
        return type;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Standalone nested type with one int oid, read through getOid.
     */
    public static class ExtBean {
        private int oid;

        public int getOid() {
            return oid;
        }
    }
}
