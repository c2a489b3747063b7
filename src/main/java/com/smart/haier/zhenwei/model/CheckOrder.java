/*
 * Order-check response: the body groups a list of product lines, a list of addresses and a coupon
 * title. Every field is read-only here, and a list absent from the data is null rather than empty.
 */
package com.smart.haier.zhenwei.model;

import java.util.List;

public class CheckOrder {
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
        private List<ProductBean> product;
        private List<AddressBean> address;
        private String couponTitle;

        public List<ProductBean> getProduct() {
            return product;
        }

        public List<AddressBean> getAddress() {
            return address;
        }

        public String getCouponTitle() {
            return couponTitle;
        }

        public static class ProductBean {
            private String title;
            private int num;
            /**
             * A double, so sums over several lines pick up binary rounding; 0.1 + 0.2 gives
             * 0.30000000000000004.
             */
            private double price;
            private int validflag;

            public String getTitle() {
                return title;
            }

            public int getNum() {
                return num;
            }

            public double getPrice() {
                return price;
            }

            public int getValidflag() {
                return validflag;
            }
        }

        /**
         * Differs in shape from AddressMode.BodyBean: it has no provinceName and no prio, and it
         * is not Parcelable, so it cannot be passed through a Parcel as it is.
         */
        public static class AddressBean {
            private int aid;
            private String recName;
            private String phone;
            private String cityName;
            private String areaName;
            private String communityName;
            private String detail;

            public int getAid() {
                return aid;
            }

            public String getRecName() {
                return recName;
            }

            public String getPhone() {
                return phone;
            }

            public String getCityName() {
                return cityName;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getCommunityName() {
                return communityName;
            }

            public String getDetail() {
                return detail;
            }
        }
    }
}
