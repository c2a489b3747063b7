/*
 * Turns a ShopDetailsActivity into an ActionCallback whose call closes it; create fixes the
 * activity, so each callback always acts on the instance it was built with.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to ShopDetailsActivity.close.
 */
final class ShopDetailsCloseCallback implements ActionCallback {
  private final ShopDetailsActivity activity;

  private ShopDetailsCloseCallback(ShopDetailsActivity shopDetailsActivity) {
    this.activity = shopDetailsActivity;
  }

  public static ActionCallback create(ShopDetailsActivity shopDetailsActivity) {
    return new ShopDetailsCloseCallback(shopDetailsActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.close(obj);
  }
}
