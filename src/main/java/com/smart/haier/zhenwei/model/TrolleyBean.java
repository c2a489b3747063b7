/*
 * One trolley line, kept as a LitePal row and also as an item in TrolleyProduce's reply list. It
 * also carries isSelected, a public field read and written directly with no accessor. clone gives
 * a separate copy for edits that must not touch the original.
 */
package com.smart.haier.zhenwei.model;

import org.litepal.crud.DataSupport;

public class TrolleyBean extends DataSupport implements Cloneable {
    private long id;
    private int pid;
    private String title;
    private String pic;
    private int num;
    private int product_num;
    private double actPrice;
    private double discount;
    private boolean gift;
    public boolean isSelected;

    public long getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getProduct_num() {
        return product_num;
    }

    public void setProduct_num(int product_num) {
        this.product_num = product_num;
    }

    public double getActPrice() {
        return actPrice;
    }

    public void setActPrice(double actPrice) {
        this.actPrice = actPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    /**
     * Object.clone copies every field, inherited ones included. All own fields are primitives or
     * Strings, so changing the copy's num or isSelected leaves the original alone.
     */
    @Override
    public TrolleyBean clone() {
        try {
            return (TrolleyBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reachable while the class implements Cloneable; wrapping the checked exception
            // in an error keeps the signature free of throws.
            throw new AssertionError(e);
        }
    }
}
