/*
 * Stateless singleton Function used as the first map step of the local cart-count stream; it
 * returns XinXiaochuMainActivity.loadTrolleyBeans for whatever input it gets.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.Function;

final class TrolleyBeanLoader implements Function {
    private static final TrolleyBeanLoader INSTANCE = new TrolleyBeanLoader();

    private TrolleyBeanLoader() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return XinXiaochuMainActivity.loadTrolleyBeans(obj);
    }
}
