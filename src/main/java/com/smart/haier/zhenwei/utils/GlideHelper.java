package com.smart.haier.zhenwei.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static GlideRequests getRequests(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
