/*
 * Function holding a list fixed at creation: apply deletes the stored rows of the incoming list
 * and returns the held list, which feeds the next step.
 */
package com.norrarel;

import java.util.List;

final class DeleteListFunction implements Function {
    private final List list;

    private DeleteListFunction(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new DeleteListFunction(list);
    }

    @Override
    public Object apply(Object value) {
        return TrolleyFragment.deleteTrolleys(this.list, (List) value);
    }
}
