/*
 * Shared singleton function that passes its input unchanged to TrolleyFragment.loadTrolleys and
 * returns that result; it holds no state of its own.
 */
package com.norrarel;

final class LoadTrolleysFunction implements Function {
    private static final LoadTrolleysFunction INSTANCE = new LoadTrolleysFunction();

    private LoadTrolleysFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return TrolleyFragment.loadTrolleys(value);
    }
}
