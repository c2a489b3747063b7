/*
 * Write-only entry of an int type, an Object style and a msg of type T; T is erased, so msg is an
 * Object at run time.
 */
package com.smart.haier.zhenwei.model;

public class TangramItem<T> {
    private int type;
    private T msg;
    private Object style;

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public void setStyle(Object style) {
        this.style = style;
    }
}
