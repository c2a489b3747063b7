/*
 * Subclasses gv so its option calls can be made by name and return GlideRequestOptions for
 * chaining. Every short-named override forwards to a named method, and every named method calls
 * the matching super method and casts the result. Because the named methods go straight to super,
 * an override and its twin never call each other. GlideRequestBuilder and GlideRequests copy other
 * options into a fresh instance of this class through apply, so the rest of the chain sees this
 * type.
 */
package com.smart.haier.zhenwei.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.norrarel.ag;
import com.norrarel.ah;
import com.norrarel.al;
import com.norrarel.bk;
import com.norrarel.en;
import com.norrarel.gv;

public final class GlideRequestOptions extends gv {
  /**
   * Both a() and clone below route to cloneOptions, so every copy comes back through the same
   * super.a() call.
   */
  @Override
  public gv a() {
    return cloneOptions();
  }

  @Override
  public gv a(float multiplier) {
    return sizeMultiplier(multiplier);
  }

  @Override
  public gv a(int width, int height) {
    return overrideSize(width, height);
  }

  @Override
  public gv a(Drawable drawable) {
    return placeholder(drawable);
  }

  @Override
  public gv a(Priority priority) {
    return priority(priority);
  }

  /**
   * Raw override feeding the generic setOption; at this step the value's type is not checked
   * against the option's type parameter.
   */
  @Override
  public gv a(ah option, Object value) {
    return setOption(option, value);
  }

  @Override
  public gv a(al transformation) {
    return transformBitmap(transformation);
  }

  /**
   * a(en) maps to the method named transformation. The al-based overloads map instead to
   * transformBitmap, optionalTransform and transformFor.
   */
  @Override
  public gv a(en strategy) {
    return transformation(strategy);
  }

  @Override
  public gv a(gv options) {
    return apply(options);
  }

  @Override
  public gv a(Class resourceClass, al transformation) {
    return transformFor(resourceClass, transformation);
  }

  @Override
  public gv a(boolean skip) {
    return skipMemoryCache(skip);
  }

  @Override
  public gv b(Drawable drawable) {
    return error(drawable);
  }

  @Override
  public gv b(ag key) {
    return signature(key);
  }

  @Override
  public gv b(al transformation) {
    return optionalTransform(transformation);
  }

  @Override
  public gv b(bk strategy) {
    return diskCacheStrategy(strategy);
  }

  @Override
  public gv b(Class resourceClass) {
    return resourceClass(resourceClass);
  }

  /**
   * The throws clause is inherited; this body raises no CloneNotSupportedException of its own.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return cloneOptions();
  }

  @Override
  public gv e() {
    return centerCrop();
  }

  @Override
  public gv f() {
    return fitCenter();
  }

  @Override
  public gv g() {
    return centerInside();
  }

  @Override
  public gv h() {
    return circleCrop();
  }

  @Override
  public gv i() {
    return optionalCircleCrop();
  }

  /**
   * Every named method casts the super result. This holds only while super returns this object or
   * another GlideRequestOptions; any other gv subclass ends in ClassCastException.
   */
  public GlideRequestOptions sizeMultiplier(float multiplier) {
    return (GlideRequestOptions) super.a(multiplier);
  }

  public GlideRequestOptions diskCacheStrategy(bk strategy) {
    return (GlideRequestOptions) super.b(strategy);
  }

  public GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions) super.a(priority);
  }

  public GlideRequestOptions placeholder(Drawable drawable) {
    return (GlideRequestOptions) super.a(drawable);
  }

  public GlideRequestOptions error(Drawable drawable) {
    return (GlideRequestOptions) super.b(drawable);
  }

  public GlideRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestOptions) super.a(skip);
  }

  public GlideRequestOptions overrideSize(int width, int height) {
    return (GlideRequestOptions) super.a(width, height);
  }

  public GlideRequestOptions signature(ag key) {
    return (GlideRequestOptions) super.b(key);
  }

  public GlideRequestOptions cloneOptions() {
    return (GlideRequestOptions) super.a();
  }

  /**
   * Callers using this generic form get a compile-time match between the option's type and the
   * value's type.
   */
  public <T> GlideRequestOptions setOption(ah<T> option, T value) {
    return (GlideRequestOptions) super.a(option, value);
  }

  public GlideRequestOptions resourceClass(Class<?> resourceClass) {
    return (GlideRequestOptions) super.b(resourceClass);
  }

  public GlideRequestOptions transformation(en strategy) {
    return (GlideRequestOptions) super.a(strategy);
  }

  public GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.e();
  }

  public GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.f();
  }

  public GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.g();
  }

  public GlideRequestOptions transformBitmap(al<Bitmap> transformation) {
    return (GlideRequestOptions) super.a(transformation);
  }

  public GlideRequestOptions optionalTransform(
      al<Bitmap> transformation) {
    return (GlideRequestOptions) super.b(transformation);
  }

  /**
   * The shared T ties resourceClass to the transformation's type, so a mismatched pair does not
   * compile through this method.
   */
  public <T> GlideRequestOptions transformFor(Class<T> resourceClass, al<T> transformation) {
    return (GlideRequestOptions) super.a(resourceClass, transformation);
  }

  /**
   * Copies another gv's settings into this instance; new GlideRequestOptions().apply(x) is how
   * other option objects are converted to this type.
   */
  public GlideRequestOptions apply(gv options) {
    return (GlideRequestOptions) super.a(options);
  }

  public GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.h();
  }

  public GlideRequestOptions optionalCircleCrop() {
    return (GlideRequestOptions) super.i();
  }
}
