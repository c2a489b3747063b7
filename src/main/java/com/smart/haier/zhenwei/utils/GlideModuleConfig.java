/*
 * Sets app-wide Glide options when Glide first initializes.
 */
package com.smart.haier.zhenwei.utils;

import android.content.Context;

import com.smart.haier.zhenwei.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;

@GlideModule
public class GlideModuleConfig extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide keeps each view's request under this tag id, leaving the plain view tag free for
        // other code.
        ViewTarget.setTagId(R.id.j);
    }

    /**
     * Empty, so Glide's default components stay registered.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
