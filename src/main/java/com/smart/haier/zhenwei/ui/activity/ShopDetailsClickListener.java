/*
 * Click listener that hands the clicked view to ShopDetailsActivity.access$3500, together with the
 * activity captured in create; every create call returns a new instance.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.view.View;

final class ShopDetailsClickListener implements View.OnClickListener {
  private final ShopDetailsActivity activity;

  private ShopDetailsClickListener(ShopDetailsActivity shopDetailsActivity) {
    this.activity = shopDetailsActivity;
  }

  public static View.OnClickListener create(ShopDetailsActivity shopDetailsActivity) {
    return new ShopDetailsClickListener(shopDetailsActivity);
  }

  @Override
  public void onClick(View view) {
    ShopDetailsActivity.access$3500(this.activity, view);
  }
}
