/*
 * Single shared Function whose apply ignores its input and deletes every stored trolley row,
 * returning TrolleyFragment.deleteAllTrolleys' result.
 */
package com.norrarel;

final class DeleteAllFunction implements Function {
    private final static DeleteAllFunction instance = new DeleteAllFunction();

    private DeleteAllFunction() {
    }

    public static Function get() {
        return instance;
    }

    @Override
    public Object apply(Object value) {
        return TrolleyFragment.deleteAllTrolleys(value);
    }
}
