/*
 * Wraps one ShopDetailsActivity as an ActionCallback, so its addItem method can be passed where a
 * callback object is expected; create builds each instance around the given activity.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to ShopDetailsActivity.addItem.
 */
final class ShopDetailsAddItemCallback implements ActionCallback {
  private final ShopDetailsActivity activity;

  private ShopDetailsAddItemCallback(ShopDetailsActivity shopDetailsActivity) {
    this.activity = shopDetailsActivity;
  }

  public static ActionCallback create(ShopDetailsActivity shopDetailsActivity) {
    return new ShopDetailsAddItemCallback(shopDetailsActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.addItem(obj);
  }
}
