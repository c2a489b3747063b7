/*
 * Carries the coupon handling of one ConfirmOrderActivity behind the ActionCallback interface.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Forwards the callback value to the activity's onCouponClick; holds a strong reference to the
 * activity.
 */
final class ConfirmOrderCouponCallback implements ActionCallback
{
  private final ConfirmOrderActivity activity;

  /**
   * Private constructor: instances come only from create, and the final field keeps the bound
   * activity from changing afterwards.
   */
  private ConfirmOrderCouponCallback(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  public static ActionCallback create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderCouponCallback(activity);
  }

  @Override
  public void call(Object value)
  {
    activity.onCouponClick(value);
  }
}
