package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Forwards the callback value to the activity's onAddressClick; holds a strong reference to the
 * activity.
 */
final class ConfirmOrderInfoCallback implements ActionCallback
{
  private final ConfirmOrderActivity activity;

  private ConfirmOrderInfoCallback(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  public static ActionCallback create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderInfoCallback(activity);
  }

  @Override
  public void call(Object value)
  {
    activity.onAddressClick(value);
  }
}
