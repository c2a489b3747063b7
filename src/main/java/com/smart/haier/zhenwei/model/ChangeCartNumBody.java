/*
 * Request payload built only through setters: batchCartBean holds uid, wid and a list of products,
 * each a pid with a num. With no getters, its values can be read back only by reflection, such as
 * a JSON serializer.
 */
package com.smart.haier.zhenwei.model;

import java.util.List;

public class ChangeCartNumBody {
    private BatchCartBeanBean batchCartBean;

    public void setBatchCartBean(BatchCartBeanBean batchCartBean) {
        this.batchCartBean = batchCartBean;
    }

    public static class BatchCartBeanBean {
        private long uid;
        private int wid;
        private List<ProductsBean> products;

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setWid(int wid) {
            this.wid = wid;
        }

        /**
         * The list is stored as given, not copied, so later changes to it show up in the payload.
         */
        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public static class ProductsBean {
            private int pid;
            private int num;

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
