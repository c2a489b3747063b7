/*
 * Eager singleton executor that queues every task on the main looper through one Handler; post
 * always enqueues, so even a call from the main thread runs later, in posting order.
 */
package com.norrarel;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor for ObservableSource.observeOn: posts to the main looper.
 */
public final class MainThreadScheduler implements Executor {
    private static final MainThreadScheduler INSTANCE = new MainThreadScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadScheduler() {
    }

    public static MainThreadScheduler mainThread() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
