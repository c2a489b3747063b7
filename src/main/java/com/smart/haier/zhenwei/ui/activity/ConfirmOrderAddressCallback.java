/*
 * Turns an ActionCallback call into a call on one ConfirmOrderActivity chosen at creation.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Forwards the callback value to the activity's onAddressClick; holds a strong reference to the
 * activity.
 */
final class ConfirmOrderAddressCallback implements ActionCallback
{
  private final ConfirmOrderActivity activity;

  private ConfirmOrderAddressCallback(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Static factory behind the private constructor; each call builds a new object, so two callbacks
   * for the same activity are distinct instances.
   */
  public static ActionCallback create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderAddressCallback(activity);
  }

  @Override
  public void call(Object value)
  {
    activity.onAddressClick(value);
  }
}
