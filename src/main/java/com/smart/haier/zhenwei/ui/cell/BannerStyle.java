/*
 * Banner card style: indicator images, placement and spacing, page ratio and scrolling settings,
 * added to the shared Style fields. There are no getters, so the values leave the object through
 * its fields when the style is serialized.
 */
package com.smart.haier.zhenwei.ui.cell;

/**
 * Style of a Tangram banner card.
 */
public class BannerStyle extends Style {
    private String indicatorImg1;
    private String indicatorImg2;
    private String indicatorGravity;
    private String indicatorPosition;
    /**
     * The int, double and boolean fields can't be null, so unlike the String ones they always
     * appear in the JSON, as 0, 0.0 or false when never set.
     */
    private int indicatorMargin;
    private int indicatorGap;
    private double pageRatio;
    private int autoScroll;
    private boolean infinite;

    public void setIndicatorImg1(String indicatorImg1) {
        this.indicatorImg1 = indicatorImg1;
    }

    public void setIndicatorImg2(String indicatorImg2) {
        this.indicatorImg2 = indicatorImg2;
    }

    public void setIndicatorGravity(String indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public void setIndicatorPosition(String indicatorPosition) {
        this.indicatorPosition = indicatorPosition;
    }

    public void setIndicatorMargin(int indicatorMargin) {
        this.indicatorMargin = indicatorMargin;
    }

    public void setIndicatorGap(int indicatorGap) {
        this.indicatorGap = indicatorGap;
    }

    public void setPageRatio(double pageRatio) {
        this.pageRatio = pageRatio;
    }

    public void setAutoScroll(int autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }
}
