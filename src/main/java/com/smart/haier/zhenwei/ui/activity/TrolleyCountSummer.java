package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.nc;

import java.util.List;

/**
 * Shared, stateless step that turns a list of TrolleyBean rows into their total quantity.
 */
final class TrolleyCountSummer implements nc {
    private static final TrolleyCountSummer INSTANCE = new TrolleyCountSummer();

    private TrolleyCountSummer() {
    }

    public static nc get() {
        return INSTANCE;
    }

    @Override
    public Object a(Object obj) {
        return XinXiaochuMainActivity.sumTrolleyNums((List) obj);
    }
}
