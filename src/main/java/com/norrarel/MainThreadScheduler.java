package com.norrarel;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor for ObservableSource.observeOn: posts to the main looper. All the accessors return the
 * same instance.
 */
public final class MainThreadScheduler implements Executor {
    private static final MainThreadScheduler INSTANCE = new MainThreadScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadScheduler() {
    }

    public static MainThreadScheduler get() {
        return INSTANCE;
    }

    public static MainThreadScheduler getInstance() {
        return INSTANCE;
    }

    public static MainThreadScheduler instance() {
        return INSTANCE;
    }

    public static MainThreadScheduler mainThread() {
        return INSTANCE;
    }

    public static MainThreadScheduler create() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
