/*
 * compareAndSet lets exactly one of several unsubscribe calls win; the winner runs onUnsubscribe
 * directly on the main thread or posts it there, so a call from a background thread cleans up
 * later.
 */
package com.norrarel;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A subscription whose onUnsubscribe runs once, on the main thread.
 */
public abstract class UiThreadSubscription {
    private final AtomicBoolean unsubscribed = new AtomicBoolean();

    public final void unsubscribe() {
        if (unsubscribed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onUnsubscribe();
            } else {
                MainThreadScheduler.mainThread().execute(this::onUnsubscribe);
            }
        }
    }

    protected abstract void onUnsubscribe();
}
