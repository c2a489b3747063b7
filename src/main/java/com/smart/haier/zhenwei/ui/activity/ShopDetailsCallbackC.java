package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Callback that passes the received object to ShopDetailsActivity.close.
 */
final class ShopDetailsCallbackC implements ActionCallback {
  private final ShopDetailsActivity activity;

  private ShopDetailsCallbackC(ShopDetailsActivity shopDetailsActivity) {
    this.activity = shopDetailsActivity;
  }

  public static ActionCallback create(ShopDetailsActivity shopDetailsActivity) {
    return new ShopDetailsCallbackC(shopDetailsActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.close(obj);
  }
}
