/*
 * Reply whose body.list holds OrderItem entries; it has no head or pubCode fields, so any such
 * keys in the data are not kept.
 */
package com.smart.haier.zhenwei.model;

import com.smart.haier.norrarel.model.OrderItem;
import java.util.List;

public class Order {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<OrderItem> list;

        public List<OrderItem> getList() {
            return list;
        }
    }
}
