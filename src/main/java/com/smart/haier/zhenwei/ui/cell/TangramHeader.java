/*
 * Card header holder filled by setters; type is an int and is always written, as 0 if unset, while
 * a null msg is left out.
 */
package com.smart.haier.zhenwei.ui.cell;

import java.util.Map;

/**
 * Header of a Tangram card, written with Gson as {type, msg}.
 */
public class TangramHeader {
    private int type;
    private Map<String, Object> msg;

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(Map<String, Object> msg) {
        this.msg = msg;
    }
}
