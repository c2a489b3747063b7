package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to ShopDetailsActivity.addItem.
 */
final class ShopDetailsCallbackB implements ActionCallback {
  private final ShopDetailsActivity activity;

  private ShopDetailsCallbackB(ShopDetailsActivity shopDetailsActivity) {
    this.activity = shopDetailsActivity;
  }

  public static ActionCallback create(ShopDetailsActivity shopDetailsActivity) {
    return new ShopDetailsCallbackB(shopDetailsActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.addItem(obj);
  }
}
