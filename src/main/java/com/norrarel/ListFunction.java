/*
 * Shared stateless function that casts its input to a List and returns
 * TrolleyFragment.buildDecorateMode of it; non-List input throws ClassCastException.
 */
package com.norrarel;

import java.util.List;

final class ListFunction implements Function {
    private static final ListFunction INSTANCE = new ListFunction();

    private ListFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return TrolleyFragment.buildDecorateMode((List) value);
    }
}
