/*
 * Product record read only through getters: ids and counts as ints, price and discount as doubles,
 * six is-prefixed int flags, and an optional iext whose icon holds a color and a content string.
 */
package com.smart.haier.zhenwei.model;

public class Commodity {
    private int pid;
    private String title;
    private String pic;
    private String sverse_pic;
    private String content;
    private String summary;
    private double price;
    /**
     * Held apart from price; nothing here relates or checks the two.
     */
    private double discount;
    private int cartNum;
    private int productNum;
    private int isnew;
    private int ispro;
    /**
     * These flags are ints, not booleans, so a value other than 0 or 1 is passed through
     * unchanged.
     */
    private int isdis;
    private int isgift;
    private int islimit;
    private int isimport;
    /**
     * Null when absent, as is its icon, so getIext().getIcon() needs a null check at each level.
     */
    private IextBean iext;

    public int getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getSverse_pic() {
        return sverse_pic;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public int getCartNum() {
        return cartNum;
    }

    public int getProductNum() {
        return productNum;
    }

    public int getIsnew() {
        return isnew;
    }

    public int getIspro() {
        return ispro;
    }

    public int getIsdis() {
        return isdis;
    }

    public int getIsgift() {
        return isgift;
    }

    public int getIslimit() {
        return islimit;
    }

    public int getIsimport() {
        return isimport;
    }

    public IextBean getIext() {
        return iext;
    }

    public static class IextBean {
        private IconBean icon;

        public IconBean getIcon() {
            return icon;
        }

        public static class IconBean {
            private String color;
            private String content;

            public String getColor() {
                return color;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
