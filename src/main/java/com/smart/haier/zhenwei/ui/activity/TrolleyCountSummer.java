/*
 * Stateless singleton Function that casts its input to a List and returns the Integer total from
 * XinXiaochuMainActivity.sumTrolleyNums.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.Function;

import java.util.List;

final class TrolleyCountSummer implements Function {
    private static final TrolleyCountSummer INSTANCE = new TrolleyCountSummer();

    private TrolleyCountSummer() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return XinXiaochuMainActivity.sumTrolleyNums((List) obj);
    }
}
