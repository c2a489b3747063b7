/*
 * Shared stateless singleton that passes any value unchanged to TrolleyFragment.loadTrolleysAgain
 * and returns its result, so one instance serves every caller.
 */
package com.norrarel;

final class LoadTrolleysAgainFunction implements Function {
    private static final LoadTrolleysAgainFunction INSTANCE = new LoadTrolleysAgainFunction();

    private LoadTrolleysAgainFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return TrolleyFragment.loadTrolleysAgain(value);
    }
}
