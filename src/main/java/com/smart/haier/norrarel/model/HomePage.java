/*
 * Describes the home-page reply as a head, a public result code and a BodyBean that groups several
 * lists. These are cheap commodities, top and bottom banners, home-page sections and new products.
 * Accessors store and return each list as given, so any list left unset is null.
 */
package com.smart.haier.norrarel.model;

import java.util.List;

public class HomePage {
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
        private List<Commodity> cheapList;

        /**
         * The field has the same name as its element type, bannerList, and the getter and setter
         * use that type too.
         */
        private List<bannerList> bannerList;

        public List<ActivityMode> getBottomBannerList() {
            return bottomBannerList;
        }

        public void setBottomBannerList(List<ActivityMode> bottomBannerList) {
            this.bottomBannerList = bottomBannerList;
        }

        /**
         * bottomBannerList holds ActivityMode entries, a different type from the bannerList items
         * at the top.
         */
        private List<ActivityMode> bottomBannerList;

        public List<Commodity> getCheapList() {
            return cheapList;
        }

        public void setCheapList(List<Commodity> cheapList) {
            this.cheapList = cheapList;
        }



        public List<bannerList> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<bannerList> bannerList) {
            this.bannerList = bannerList;
        }

        /**
         * homePageList and newList are declared between accessors but are ordinary BodyBean fields
         * like the rest.
         */
        private List<homePageList> homePageList;

        private List<ProduceMode> newList;

        public List<homePageList> getHomePageList() {
            return homePageList;
        }

        public void setHomePageList(List<homePageList> homePageList) {
            this.homePageList = homePageList;
        }

        public List<ProduceMode> getNewList() {
            return newList;
        }

        public void setNewList(List<ProduceMode> newList) {
            this.newList = newList;
        }


    }
}
