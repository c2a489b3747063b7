/*
 * Trolley reply: body.list holds TrolleyBean lines, body.giftList holds gifts, and total and
 * d_total are sums reported by the reply, not computed here. Absent totals read 0.0 and absent
 * lists read null.
 */
package com.smart.haier.zhenwei.model;

import java.util.List;

public class TrolleyProduce {
    private RequestHeadBean head;
    private PubCodeBean pubCode;
    private BodyBean body;

    public RequestHeadBean getHead() {
        return head;
    }

    public PubCodeBean getPubCode() {
        return pubCode;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<TrolleyBean> list;
        private List<GiftListBean> giftList;
        private double total;
        private double d_total;

        public List<TrolleyBean> getList() {
            return list;
        }

        public List<GiftListBean> getGiftList() {
            return giftList;
        }

        public double getTotal() {
            return total;
        }

        public double getD_total() {
            return d_total;
        }

        /**
         * A gift line with num, title, pid and discount, the same names and types TrolleyBean
         * uses, so the values can be copied into a TrolleyBean through its setters.
         */
        public static class GiftListBean {
            private int num;
            private String title;
            private int pid;
            private double discount;

            public int getNum() {
                return num;
            }

            public String getTitle() {
                return title;
            }

            public int getPid() {
                return pid;
            }

            public double getDiscount() {
                return discount;
            }
        }
    }
}
