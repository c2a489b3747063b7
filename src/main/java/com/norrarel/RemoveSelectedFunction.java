/*
 * Function bound to one TrolleyFragment: apply casts its input to a List and hands it to
 * extractSelected, whose array becomes the pipeline's next value.
 */
package com.norrarel;

import java.util.List;

final class RemoveSelectedFunction implements Function {
    private final TrolleyFragment fragment;

    private RemoveSelectedFunction(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    public static Function create(TrolleyFragment fragment) {
        return new RemoveSelectedFunction(fragment);
    }

    @Override
    public Object apply(Object value) {
        return this.fragment.extractSelected((List) value);
    }
}
