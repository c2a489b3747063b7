/*
 * Convenience entry points that load images into an ImageView, each filling in defaults and
 * passing a chain of calls down to GlideImageLoader.load. loadSimple goes to loadWithPlaceholder,
 * loadRounded goes to loadWithAppContext, and both of those reach load, which calls loadInSlot
 * with slot -1. Every call except a direct loadInSlot therefore shares slot -1's cached request
 * manager, and clear uses that slot as well.
 */
package com.smart.haier.zhenwei.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;

public class ImageLoader {

    /**
     * The slot selects the cached request manager. The context matters only when that slot has no
     * live manager and one must be created.
     */
    public static void loadInSlot(int slot,Context context, Object source,
                                  final ImageView imageView, @DrawableRes int placeholder,
                                  @DrawableRes int errorPlaceHolder, final boolean disableMemoryCache,
                                  final DiskCacheStrategy diskCacheStrategy, final BitmapTransformation transformationBitmap,
                                  final int overrideWidth, final int overrideHeight,
                                  RequestListener requestListener,final boolean anim ,
                                  final boolean anim_dontAnimate, final int anim_duration,
                                  final int anim_radius) {
        GlideImageLoader.load(slot,context,source,imageView,placeholder,errorPlaceHolder,disableMemoryCache,diskCacheStrategy,
                transformationBitmap,overrideWidth,overrideHeight,requestListener,anim,anim_dontAnimate, anim_duration, anim_radius);
    }

    /**
     * Fixed slot -1 means the manager built from the first context seen here keeps serving later
     * calls while it stays reachable.
     */
    public static void load(Context context, Object source,
                            final ImageView imageView, @DrawableRes int placeholder,
                            @DrawableRes int errorPlaceHolder, final boolean disableMemoryCache,
                            final DiskCacheStrategy diskCacheStrategy, final BitmapTransformation transformationBitmap,
                            final int overrideWidth, final int overrideHeight,
                            RequestListener requestListener, boolean anim, final boolean anim_dontAnimate,
                            final int anim_duration, final int anim_radius) {
        loadInSlot(-1,context,source,imageView,placeholder,errorPlaceHolder,disableMemoryCache,diskCacheStrategy,
                transformationBitmap,overrideWidth,overrideHeight,requestListener,anim,anim_dontAnimate, anim_duration, anim_radius);
    }

    /**
     * Passes AppManager.getContext(). Because slot -1 may already hold a live manager, this
     * context is used only when a new one is needed.
     */
    public static void loadWithAppContext(Object source, final ImageView imageView,
                                          @DrawableRes int placeholder,
                                          @DrawableRes int errorPlaceHolder,
                                          final boolean disableMemoryCache,
                                          final DiskCacheStrategy diskCacheStrategy,
                                          final BitmapTransformation transformationBitmap,
                                          final int overrideWidth, final int overrideHeight,
                                          RequestListener requestListener, boolean anim,
                                          final boolean anim_dontAnimate, final int anim_duration,
                                          final int anim_radius) {
        load(AppManager.getContext(),source,imageView,placeholder,errorPlaceHolder,disableMemoryCache,diskCacheStrategy,
                transformationBitmap,overrideWidth,overrideHeight,requestListener,anim,anim_dontAnimate, anim_duration, anim_radius);
    }

    /**
     * Uses R.drawable.ah for both the placeholder and the error drawable. As a non-zero id, it
     * makes GlideImageLoader set both.
     */
    public static void loadWithPlaceholder(Object source, final ImageView imageView,
                                  final boolean disableMemoryCache,
                                  final DiskCacheStrategy diskCacheStrategy, final BitmapTransformation transformationBitmap,
                                  final int overrideWidth, final int overrideHeight,
                                  RequestListener requestListener, boolean anim,
                                  final boolean anim_dontAnimate, final int anim_duration,
                                  final int anim_radius) {
        load(AppManager.getContext(),source, imageView, R.drawable.ah,R.drawable.ah,disableMemoryCache, diskCacheStrategy,
                transformationBitmap, overrideWidth, overrideHeight,requestListener,anim,anim_dontAnimate,anim_duration,anim_radius);
    }


    /**
     * Defaults are: memory cache on, DiskCacheStrategy.ALL, no transformation, 0x0 (no size
     * override), no listener, and animation arguments false or 0.
     */
    public static void loadSimple(Object source,
                                  final ImageView imageView) {
        loadWithPlaceholder(source,imageView,false,DiskCacheStrategy.ALL ,null,0,0,null
                ,false,false,0,0);
    }

    /**
     * A placeholder of 0 is skipped downstream, so only errorPlaceHolder can be set. Each call
     * builds a new RoundTransform from radius, strokeWidth and strokeColor.
     */
    public static void loadRounded(Object source, final ImageView imageView,
                                   float radius, float strokeWidth, int strokeColor,
                                   @DrawableRes int errorPlaceHolder) {
        loadWithAppContext(source,imageView,0,errorPlaceHolder,false,DiskCacheStrategy.ALL ,
                new RoundTransform(AppManager.getContext(),radius,strokeWidth,strokeColor),0,0,null,
                false,false,0,0);
    }

    /**
     * Uses slot -1, the same slot as the load methods above, so it reaches the manager that
     * started their requests.
     */
    public static void clear(Context context,View view) {
        GlideImageLoader.clear(-1,context,view);
    }

}
