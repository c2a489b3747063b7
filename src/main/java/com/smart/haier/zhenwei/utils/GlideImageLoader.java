/*
 * Loads an image source into an ImageView through a GlideRequests cached per integer slot. load
 * first normalizes the source: absolute path strings become File objects and digit strings become
 * Integer resource ids. It then builds a drawable request from the slot's manager and adds
 * placeholder, error drawable, cache choices, size override, listener, a cross-fade and an
 * optional transformation. into starts the request. getRequestManager and clear share
 * requestManagerCache, so one slot keeps reusing its manager for as long as that manager is still
 * reachable elsewhere.
 */
package com.smart.haier.zhenwei.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.smart.haier.zhenwei.application.AppManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.lang.ref.WeakReference;

public class GlideImageLoader {

    /**
     * Holds only weak references, so the cache never keeps a manager alive. An entry whose manager
     * was collected is treated as empty and is overwritten on the next lookup for that slot.
     */
    private static SparseArrayCompat<WeakReference<GlideRequests>> requestManagerCache =
            new SparseArrayCompat<>();
    public static void load(int slot,Context context, Object source,
                            final ImageView imageView, @DrawableRes int placeholder,
                            @DrawableRes int errorPlaceHolder, final boolean disableMemoryCache,
                            final DiskCacheStrategy diskCacheStrategy, final BitmapTransformation transformationBitmap,
                            final int overrideWidth, final int overrideHeight,
                            RequestListener requestListener,final boolean anim,
                            final boolean anim_dontAnimate, final int anim_duration,
                            final int anim_radius) {
        // The source is normalized before the library sees it, so strings holding a path or a
        // numeric resource id load as files or resources instead of as URL strings.
        GlideRequest<Drawable> glideRequestBuilder = buildRequest(getRequestManager(slot,context),source);

        // Resource ids of 0 or below mean "none", so that drawable is left unset; the drawable is
        // resolved against the given context.
        if (placeholder > 0 ) {
            glideRequestBuilder = glideRequestBuilder.placeholder(AppCompatResources.getDrawable(context, placeholder));
        }

        if (errorPlaceHolder > 0) {
            glideRequestBuilder = glideRequestBuilder.error(AppCompatResources.getDrawable(context,errorPlaceHolder));
        }


        // true skips the memory cache; the disk cache strategy is passed through unchanged, with
        // no default substituted.
        glideRequestBuilder = glideRequestBuilder.skipMemoryCache(disableMemoryCache);
        glideRequestBuilder = glideRequestBuilder.diskCacheStrategy(diskCacheStrategy);
        // The override is applied only when both sides are positive. Example: 0x0 or 200x0 keeps
        // the library's own sizing.
        if (overrideWidth > 0 && overrideHeight > 0) {
            glideRequestBuilder = glideRequestBuilder.override(overrideWidth, overrideHeight);
        }
        if (requestListener != null) {
            glideRequestBuilder = glideRequestBuilder.listener(requestListener);
        }

        // Every load gets a fixed 500 ms cross-fade.
        glideRequestBuilder = glideRequestBuilder
                .transition(DrawableTransitionOptions.withCrossFade(500));

        if (transformationBitmap != null) {
            glideRequestBuilder.transform(transformationBitmap);
        }
        // into binds the request to imageView and starts it; every option must be set before this
        // call.
        glideRequestBuilder.into(imageView);
    }


    private static GlideRequest<Drawable> buildRequest(GlideRequests requestManager,Object source) {
        return requestManager.load(normalizeSource(source));
    }

    /**
     * Classifies a source. 0 means leave as is (null, empty string, other text or other types), 1
     * is http text, 2 is a File, 3 is an absolute path string and 4 is a resource id as Integer or
     * digit string.
     */
    private static int sourceType(Object url) {
        if (url != null) {
            if (url instanceof String) {
                String urlStr = (String) url;
                if (TextUtils.isEmpty(urlStr)){
                    return 0;
                }
                // This is a plain prefix test, so https text and any string beginning with those
                // four letters return 1.
                if (urlStr.startsWith("http")) {
                    return 1;
                } else if (urlStr.startsWith(File.separator)) {
                    return 3;
                } else if (TextUtils.isDigitsOnly(urlStr)) {
                    return 4;
                } else {
                    return 0;
                }
            } else if(url instanceof Integer){
                return 4;

            } else if(url instanceof File){
                return 2;
            } else {
                return 0;
            }
        }
        return 0;
    }



    /**
     * Only types 3 and 4 are converted. Every other source is returned as it came in.
     */
    private static Object normalizeSource(Object source) {
        switch (sourceType(source)) {
            case 3://file path
                source = new File((String) source);
                break;
            case 4:
                Integer resId = 0;
                // A digit string beyond int range, such as "99999999999", makes parseInt throw;
                // the exception is swallowed and the source becomes resource id 0.
                try {
                    if (source instanceof String)
                        resId = Integer.parseInt((String) source);
                    else
                        resId = (Integer) source;
                } catch (Exception e) {
                }
                source = resId;
                break;
            default:
                break;
        }
        return source;
    }

    /**
     * Returns the slot's cached manager while it is alive, and otherwise creates one and caches
     * it. The context is used only when a manager has to be created, with AppManager.getContext()
     * taking its place when it is null. A later call with a different context still gets the
     * manager built from the first one.
     */
    public static GlideRequests getRequestManager(int slot,@NonNull Context context) {
        WeakReference<GlideRequests> requestsWeakReference = requestManagerCache.get
                (slot,null);
        GlideRequests requests = null;
        if (requestsWeakReference != null) {
            requests = requestsWeakReference.get();
        }
        // Reached both when the slot was never filled and when its weak reference has been
        // cleared.
        if(requests == null) {
            if (context != null) {
                requests = GlideHelper.getRequests(context);
            } else {
                requests = GlideHelper.getRequests(AppManager.getContext());
            }
            requestManagerCache.put(slot, new WeakReference<>(requests));
        }

        return requests;
    }



    /**
     * Looks up the same slot that load used, so the clear reaches the manager that started the
     * request; if none is alive, a fresh manager is created first.
     */
    public static void clear(int slot,Context context,@NonNull View view) {
        GlideRequests requests = getRequestManager(slot,context);
        if (requests != null) {
            requests.clear(view);
        }
    }

}
