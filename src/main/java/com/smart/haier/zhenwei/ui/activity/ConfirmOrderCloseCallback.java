/*
 * Lets a ConfirmOrderActivity's close handling be passed wherever an ActionCallback is expected.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Forwards the callback value to the activity's onCloseClick; holds a strong reference to the
 * activity.
 */
final class ConfirmOrderCloseCallback implements ActionCallback
{
  private final ConfirmOrderActivity activity;

  private ConfirmOrderCloseCallback(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  public static ActionCallback create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderCloseCallback(activity);
  }

  @Override
  public void call(Object value)
  {
    // The value is passed on as received, with no check or conversion; the activity must cope with
    // whatever type, or null, arrives.
    activity.onCloseClick(value);
  }
}
