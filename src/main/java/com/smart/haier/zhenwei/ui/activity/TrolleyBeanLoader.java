package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.nc;

/**
 * Shared, stateless step that ignores its input and returns all stored TrolleyBean rows.
 */
final class TrolleyBeanLoader implements nc {
    private static final TrolleyBeanLoader INSTANCE = new TrolleyBeanLoader();

    private TrolleyBeanLoader() {
    }

    public static nc get() {
        return INSTANCE;
    }

    @Override
    public Object a(Object obj) {
        return XinXiaochuMainActivity.loadTrolleyBeans(obj);
    }
}
