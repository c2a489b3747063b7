/*
 * Bundles a list of TrolleyBean entries with two double totals, totleMoney and dTotle, behind
 * plain accessors. Nothing here keeps the totals in step with the list, so whoever fills it must
 * set all three.
 */
package com.smart.haier.zhenwei.model;

import java.util.List;

public class TrolleyDecorateMode {

    private List<TrolleyBean> mList;

    private double totleMoney;

    private double dTotle;


    public List<TrolleyBean> getList() {
        return mList;
    }

    public void setList(List<TrolleyBean> mList) {
        this.mList = mList;
    }

    public double getTotleMoney() {
        return totleMoney;
    }

    public void setTotleMoney(double totleMoney) {
        this.totleMoney = totleMoney;
    }

    public double getdTotle() {
        return dTotle;
    }

    public void setdTotle(double dTotle) {
        this.dTotle = dTotle;
    }
}
