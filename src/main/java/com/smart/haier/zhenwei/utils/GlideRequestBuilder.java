/*
 * Subclasses the library's RequestBuilder so options can be set by name and chained on a builder
 * of this type. Each inherited short-named method is overridden to forward to a named twin:
 * transition to transitionOptions, a(gu) to listener, a(gv) to apply, load to loadObject, and b()
 * and clone to copyBuilder. Each twin calls the super version directly, so an override and its
 * twin never call each other in a loop. The option setters read the current options through a(),
 * update a GlideRequestOptions and store the result in the inherited field b.
 */
package com.smart.haier.zhenwei.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.norrarel.al;
import com.norrarel.bk;
import com.norrarel.gu;
import com.norrarel.gv;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
  @Override
  public RequestBuilder transition(TransitionOptions options) {
    return transitionOptions(options);
  }

  @Override
  public RequestBuilder a(gu listener) {
    return listener(listener);
  }

  @Override
  public RequestBuilder a(gv options) {
    return apply(options);
  }

  @Override
  public RequestBuilder load(Object model) {
    return loadObject(model);
  }

  @Override
  public RequestBuilder b() {
    return copyBuilder();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copyBuilder();
  }

  /**
   * Package-private, so only code in this package creates it; GlideRequests.asType is where it is
   * created.
   */
  GlideRequestBuilder(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass) {
    super(glide, requestManager, transcodeClass);
  }

  /**
   * If a() already returns a GlideRequestOptions, its named setter is used directly. Otherwise the
   * current b is first copied into a new GlideRequestOptions with apply, so settings made earlier
   * survive. Example: after placeholder has converted b, a following error call finds
   * GlideRequestOptions and adds to it. The same pattern repeats in the five setters below.
   */
  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(bk strategy) {
    if (a() instanceof GlideRequestOptions) {
      b =  ((GlideRequestOptions)a()).diskCacheStrategy(strategy);
    } else {
      b = new GlideRequestOptions().apply(b).diskCacheStrategy(strategy);
    }
    return this;
  }

  public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
    if (a() instanceof GlideRequestOptions) {
      b =  ((GlideRequestOptions)a()).placeholder(drawable);
    } else {
      b = new GlideRequestOptions().apply(b).placeholder(drawable);
    }
    return this;
  }

  public GlideRequestBuilder<TranscodeType> error(Drawable drawable) {
    if (a() instanceof GlideRequestOptions) {
      b =  ((GlideRequestOptions)a()).error(drawable);
    } else {
      b = new GlideRequestOptions().apply(b).error(drawable);
    }
    return this;
  }

  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
    if (a() instanceof GlideRequestOptions) {
      b =  ((GlideRequestOptions)a()).skipMemoryCache(skip);
    } else {
      b = new GlideRequestOptions().apply(b).skipMemoryCache(skip);
    }
    return this;
  }

  public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
    if (a() instanceof GlideRequestOptions) {
      b =  ((GlideRequestOptions)a()).overrideSize(width, height);
    } else {
      b = new GlideRequestOptions().apply(b).overrideSize(width, height);
    }
    return this;
  }

  public GlideRequestBuilder<TranscodeType> transformBitmap(al<Bitmap> transformation) {
    if (a() instanceof GlideRequestOptions) {
      b =  ((GlideRequestOptions)a()).transformBitmap(transformation);
    } else {
      b = new GlideRequestOptions().apply(b).transformBitmap(transformation);
    }
    return this;
  }

  /**
   * Each twin casts what super returns. This holds only while super returns a GlideRequestBuilder;
   * anything else ends in ClassCastException.
   */
  public GlideRequestBuilder<TranscodeType> apply(gv options) {
    return (GlideRequestBuilder) super.a(options);
  }

  public GlideRequestBuilder<TranscodeType> transitionOptions(
      TransitionOptions<?, ? super TranscodeType> options) {
    return (GlideRequestBuilder) super.transition(options);
  }

  public GlideRequestBuilder<TranscodeType> listener(gu<TranscodeType> listener) {
    return (GlideRequestBuilder) super.a(listener);
  }

  public GlideRequestBuilder<TranscodeType> loadObject(Object model) {
    return (GlideRequestBuilder) super.load(model);
  }

  public GlideRequestBuilder<TranscodeType> copyBuilder() {
    return (GlideRequestBuilder) super.b();
  }
}
