/*
 * Home entry holding banner items. getTYPE always returns TYPE_BANNER, ignoring the inherited TYPE
 * field, and the banner list is stored as given.
 */
package com.smart.haier.norrarel.model;

import java.util.List;

public class MyBannerMode extends HomeBaseModel{

    @Override
    public int getTYPE() {
        return TYPE_BANNER;
    }

    private List<bannerList> mBannerLists;

    public List<bannerList> getBannerLists() {
        return mBannerLists;
    }

    public void setBannerLists(List<bannerList> bannerLists) {
        mBannerLists = bannerLists;
    }
}
