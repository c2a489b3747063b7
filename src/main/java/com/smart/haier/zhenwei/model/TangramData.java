/*
 * Container built in code through setters: id, type, style, header, a list of items, and load,
 * loadType and hasMore. Only items has a getter; style and header are untyped Objects that accept
 * any value.
 */
package com.smart.haier.zhenwei.model;

import java.util.List;

public class TangramData {
    private String id;
    private int type;
    private Object style;
    private Object header;
    /**
     * The wildcard accepts a list of any TangramItem subclass; reads give TangramItem, but nothing
     * but null can be added through it.
     */
    private List<? extends TangramItem> items;
    private String load;
    private int loadType;
    private boolean hasMore;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStyle(Object style) {
        this.style = style;
    }

    public void setHeader(Object header) {
        this.header = header;
    }

    public List<? extends TangramItem> getItems() {
        return items;
    }

    public void setItems(List<? extends TangramItem> items) {
        this.items = items;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
