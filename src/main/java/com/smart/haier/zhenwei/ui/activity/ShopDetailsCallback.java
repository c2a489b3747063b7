/*
 * Lets a ShopDetailsActivity be handed out as an ActionCallback; every call is routed through the
 * static access$3800 method, with the stored activity as its first argument and the received
 * object passed along unchanged.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to the ShopDetailsActivity it was created with.
 */
final class ShopDetailsCallback implements ActionCallback {
  private final ShopDetailsActivity activity;

  private ShopDetailsCallback(ShopDetailsActivity shopDetailsActivity) {
    this.activity = shopDetailsActivity;
  }

  public static ActionCallback create(ShopDetailsActivity shopDetailsActivity) {
    return new ShopDetailsCallback(shopDetailsActivity);
  }

  @Override
  public void call(Object obj) {
    ShopDetailsActivity.access$3800(this.activity, obj);
  }
}
