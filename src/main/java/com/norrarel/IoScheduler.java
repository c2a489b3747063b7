/*
 * Eager singleton executor handing every task to one cached thread pool, which starts threads on
 * demand and reuses idle ones, so work passed through subscribeOn runs on a pool thread, not the
 * caller's.
 */
package com.norrarel;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor for ObservableSource.subscribeOn: one shared cached thread pool.
 */
public final class IoScheduler implements Executor {
    private static final IoScheduler INSTANCE = new IoScheduler();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    private IoScheduler() {
    }

    public static IoScheduler io() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
