/*
 * Models the home-screen reply: head, pubCode and a body of five independent lists, which are
 * banners, page entries, new-product groups, cheap items and categories. Each list and each nested
 * bean is null when the data leaves it out, so a read such as
 * getBody().getHomeNewProduct().get(0).getProductList().getList() needs a check at every step.
 * Only cheapList and the new-product parts have setters, so those are the only pieces code can
 * replace after parsing.
 */
package com.smart.haier.zhenwei.model;

import java.util.List;

public class NewHomeModel {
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
        private List<BannerListBean> bannerList;
        private List<HomePageListBean> homePageList;
        private List<HomeNewProductBean> homeNewProduct;
        /**
         * Holds Commodity items directly, unlike homeNewProduct, whose Commodity list sits two
         * levels down inside ProductListBean.
         */
        private List<Commodity> cheapList;
        private List<CategoryListBean> categoryList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public List<HomePageListBean> getHomePageList() {
            return homePageList;
        }

        public List<HomeNewProductBean> getHomeNewProduct() {
            return homeNewProduct;
        }

        public List<Commodity> getCheapList() {
            return cheapList;
        }

        /**
         * Replaces the whole list reference; the old list is neither copied nor merged.
         */
        public void setCheapList(List<Commodity> cheapList) {
            this.cheapList = cheapList;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        /**
         * One banner: img and url strings plus an int urlType, which reads 0 when the data lacks
         * it.
         */
        public static class BannerListBean {
            private String img;
            private String url;
            private int urlType;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public int getUrlType() {
                return urlType;
            }
        }

        /**
         * One page entry; status is an int and, like urlType, reads 0 when absent.
         */
        public static class HomePageListBean {
            private String imgurl;
            private String title;
            private String url;
            private int status;

            public String getImgurl() {
                return imgurl;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public int getStatus() {
                return status;
            }
        }

        /**
         * A category as cid and cname; cid reads 0 when absent.
         */
        public static class CategoryListBean {
            private int cid;
            private String cname;

            public int getCid() {
                return cid;
            }

            public String getCname() {
                return cname;
            }
        }

        /**
         * A titled group with a picture and one ProductListBean; title and productList have
         * setters, so a group can be built or relabelled in code.
         */
        public static class HomeNewProductBean {
            private String title;
            private String pic;
            private ProductListBean productList;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public ProductListBean getProductList() {
                return productList;
            }

            public void setProductList(ProductListBean productList) {
                this.productList = productList;
            }

            /**
             * An object around the Commodity list, matching data in which productList is an object
             * with a list inside rather than a bare array.
             */
            public static class ProductListBean {
                private List<Commodity> list;

                public List<Commodity> getList() {
                    return list;
                }

                public void setList(List<Commodity> list) {
                    this.list = list;
                }
            }
        }
    }
}
