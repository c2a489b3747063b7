/*
 * Throttles a view's clicks so that the action runs for the first click and ignores any further
 * clicks until the time window has passed.
 */
package com.smart.haier.norrarel.utils;

import android.support.annotation.NonNull;
import android.view.View;

import com.norrarel.ActionCallback;
import com.norrarel.ViewClicks;

import java.util.concurrent.TimeUnit;

public class ClickUtils {

    public static void setDebouncedClick(@NonNull View view, long windowDuration, @NonNull ActionCallback action) {
        ViewClicks.clicks(view)
                .throttleFirst(windowDuration, TimeUnit.MILLISECONDS)
                .subscribe(action);
    }

    /**
     * Uses a 1000 ms window, so the action runs at most once per second.
     */
    public static void setDebouncedClick(View anchor, ActionCallback actionCallback) {
        setDebouncedClick(anchor, 1000L, actionCallback);
    }
}
