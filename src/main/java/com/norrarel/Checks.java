/*
 * Static guards that fail at once: a NullPointerException carrying the caller's message, or an
 * IllegalStateException naming the current thread.
 */
package com.norrarel;

import android.os.Looper;

public final class Checks {

    private Checks() {
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkUiThread() {
        // A thread without a looper gets null here, which never equals the main looper, so it
        // throws too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().getName());
        }
    }
}
