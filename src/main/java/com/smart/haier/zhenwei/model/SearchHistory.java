/*
 * LitePal record that stores one search string in str, written only through its setter.
 */
package com.smart.haier.zhenwei.model;

import org.litepal.crud.DataSupport;

public class SearchHistory extends DataSupport {
    private String str;

    public void setStr(String str) {
        this.str = str;
    }
}
