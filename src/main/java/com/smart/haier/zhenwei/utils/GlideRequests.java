/*
 * Subclasses the library's RequestManager so that asType, asBitmap, asDrawable and loadObject
 * return GlideRequestBuilder, and every options object it receives becomes a GlideRequestOptions.
 * Short-named overrides forward to named methods, which call super and cast.
 */
package com.smart.haier.zhenwei.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.norrarel.fx;
import com.norrarel.gc;
import com.norrarel.gv;

public class GlideRequests extends RequestManager {
  @Override
  public RequestBuilder as(Class resourceClass) {
    return asType(resourceClass);
  }

  @Override
  public RequestBuilder load(Object model) {
    return loadObject(model);
  }

  @Override
  public RequestBuilder g() {
    return asBitmap();
  }

  @Override
  public RequestBuilder h() {
    return asDrawable();
  }

  public GlideRequests(Glide glide, fx lifecycle, gc treeNode) {
    super(glide, lifecycle, treeNode);
  }

  /**
   * The only place in this code that constructs a GlideRequestBuilder, from the inherited field a
   * and this manager; the other methods cast what super returns.
   */
  public <ResourceType> GlideRequestBuilder<ResourceType> asType(
      Class<ResourceType> resourceClass) {
    return new GlideRequestBuilder<>(super.a, this, resourceClass);
  }

  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder) super.g();
  }

  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder) super.h();
  }

  public GlideRequestBuilder<Drawable> loadObject(Object model) {
    return (GlideRequestBuilder) super.load(model);
  }

  /**
   * Options that are not GlideRequestOptions are copied into a fresh one with apply before
   * reaching super, so super.a always receives a GlideRequestOptions.
   */
  @Override
  protected void a(@NonNull gv options) {
    if (options instanceof  GlideRequestOptions) {
      super.a(options);
    } else {
      super.a(new GlideRequestOptions().apply(options));
    }
  }
}
