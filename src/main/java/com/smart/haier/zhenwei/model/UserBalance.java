/*
 * Uses the same head, body and pubCode envelope as TempOrderModel, but its nested BodyBean carries
 * one user's balance figures. These are an int uid, cash totals and a freeze amount as doubles,
 * three long timestamps and a phone string. Every field is read and written through plain
 * accessors, with no validation and no derived values. No field is recomputed from the others, so
 * a caller that changes one total must keep the rest consistent itself.
 */
package com.smart.haier.zhenwei.model;

public class UserBalance {

    private RequestHeadBean head;
    private BodyBean body;
    private PubCodeBean pubCode;

    public RequestHeadBean getHead() {
        return head;
    }

    public void setHead(RequestHeadBean head) {
        this.head = head;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public PubCodeBean getPubCode() {
        return pubCode;
    }

    public void setPubCode(PubCodeBean pubCode) {
        this.pubCode = pubCode;
    }

    public static class BodyBean {

        /**
         * An unset uid, total or timestamp reads as 0, and an unset phone reads as null.
         */
        private int uid;
        /**
         * The totals are doubles, so sums built from them carry binary rounding: 0.1 plus 0.2
         * yields 0.30000000000000004. This matters when they are compared for equality or shown
         * unformatted.
         */
        private double totalChargeCash;
        private double totalUseCash;
        private double totalRetMoney;
        private double totalTakeCash;
        private long lastUpdateTime;
        /**
         * The freeze amount, freezeTime and unFreezeTime are stored independently, so nothing here
         * checks that freezeTime precedes unFreezeTime.
         */
        private double freeze;
        private long freezeTime;
        private long unFreezeTime;
        private String phone;


        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public double getTotalChargeCash() {
            return totalChargeCash;
        }

        public void setTotalChargeCash(double totalChargeCash) {
            this.totalChargeCash = totalChargeCash;
        }

        public double getTotalUseCash() {
            return totalUseCash;
        }

        public void setTotalUseCash(double totalUseCash) {
            this.totalUseCash = totalUseCash;
        }

        public double getTotalRetMoney() {
            return totalRetMoney;
        }

        public void setTotalRetMoney(double totalRetMoney) {
            this.totalRetMoney = totalRetMoney;
        }

        public double getTotalTakeCash() {
            return totalTakeCash;
        }

        public void setTotalTakeCash(double totalTakeCash) {
            this.totalTakeCash = totalTakeCash;
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public double getFreeze() {
            return freeze;
        }

        public void setFreeze(double freeze) {
            this.freeze = freeze;
        }

        public long getFreezeTime() {
            return freezeTime;
        }

        public void setFreezeTime(long freezeTime) {
            this.freezeTime = freezeTime;
        }

        public long getUnFreezeTime() {
            return unFreezeTime;
        }

        public void setUnFreezeTime(long unFreezeTime) {
            this.unFreezeTime = unFreezeTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
