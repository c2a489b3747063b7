/*
 * Single entry point the image loader uses to get a GlideRequests for a context from
 * GlideApp.with.
 */
package com.smart.haier.zhenwei.utils;

import android.content.Context;

public final class GlideHelper {

    public static GlideRequests getRequests(Context context) {
        return GlideApp.with(context);
    }
}
