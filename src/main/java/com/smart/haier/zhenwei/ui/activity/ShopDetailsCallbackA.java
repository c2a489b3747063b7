package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.mz;

/**
 * Callback that passes the received object to the ShopDetailsActivity it was created with.
 */
final class ShopDetailsCallbackA implements mz {
  private final ShopDetailsActivity activity;

  private ShopDetailsCallbackA(ShopDetailsActivity shopDetailsActivity) {
    this.activity = shopDetailsActivity;
  }

  public static mz create(ShopDetailsActivity shopDetailsActivity) {
    return new ShopDetailsCallbackA(shopDetailsActivity);
  }

  @Override
  public void call(Object obj) {
    ShopDetailsActivity.access$3800(this.activity, obj);
  }
}
