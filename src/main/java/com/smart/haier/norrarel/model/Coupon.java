/*
 * Models a coupon reply made of a request head, a public result code and a body that is a list of
 * coupon entries rather than a single object. Plain getters and setters store and return each
 * field unchanged, with no checks. Any field left unset stays null or zero.
 */
package com.smart.haier.norrarel.model;

import com.smart.haier.zhenwei.model.PubCodeBean;
import com.smart.haier.zhenwei.model.RequestHeadBean;
import java.util.List;

public class Coupon {
    private RequestHeadBean head;
    private PubCodeBean pubCode;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<BodyBean> body;

    public RequestHeadBean getHead() {
        return head;
    }

    public void setHead(RequestHeadBean head) {
        this.head = head;
    }

    public PubCodeBean getPubCode() {
        return pubCode;
    }

    public void setPubCode(PubCodeBean pubCode) {
        this.pubCode = pubCode;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * One coupon entry. Its two identifiers have different types, couponClusterId as int and
     * couponId as String, so they are not interchangeable.
     */
    public static class BodyBean {
        private int couponClusterId;
        private String cname;
        private String endTime;
        private String range;
        private String couponId;
        /**
         * subTotal and subAmount hold whole numbers, while minAmount and amount below are doubles
         * and keep fractions.
         */
        private int subTotal;
        private int subAmount;
        private String reasonStr;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public int getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(int subTotal) {
            this.subTotal = subTotal;
        }

        public int getSubAmount() {
            return subAmount;
        }

        public void setSubAmount(int subAmount) {
            this.subAmount = subAmount;
        }

        public String getReasonStr() {
            return reasonStr;
        }

        public void setReasonStr(String reasonStr) {
            this.reasonStr = reasonStr;
        }

        /**
         * newTitle, minAmount and amount are declared among the accessors but are ordinary
         * BodyBean fields like those above. Their getters and setters follow further down.
         */
        private String newTitle;
        private double minAmount;


        private double amount;

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public String getNewTitle() {
            return newTitle;
        }

        public void setNewTitle(String newTitle) {
            this.newTitle = newTitle;
        }

        public double getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(double minAmount) {
            this.minAmount = minAmount;
        }

        public int getCouponClusterId() {
            return couponClusterId;
        }

        public void setCouponClusterId(int couponClusterId) {
            this.couponClusterId = couponClusterId;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
