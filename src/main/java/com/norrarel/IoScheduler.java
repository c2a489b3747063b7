package com.norrarel;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor for ObservableSource.subscribeOn: one shared cached thread pool. All the
 * accessors return the same instance.
 */
public final class IoScheduler implements Executor {
    private static final IoScheduler INSTANCE = new IoScheduler();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    private IoScheduler() {
    }

    public static IoScheduler get() {
        return INSTANCE;
    }

    public static IoScheduler getInstance() {
        return INSTANCE;
    }

    public static IoScheduler instance() {
        return INSTANCE;
    }

    public static IoScheduler io() {
        return INSTANCE;
    }

    public static IoScheduler create() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
