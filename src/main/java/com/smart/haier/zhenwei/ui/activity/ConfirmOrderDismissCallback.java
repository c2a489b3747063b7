package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Forwards the callback value to the activity's onTimeTab2Click; holds a strong reference to the
 * activity.
 */
final class ConfirmOrderDismissCallback implements ActionCallback
{
  private final ConfirmOrderActivity activity;

  private ConfirmOrderDismissCallback(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  public static ActionCallback create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderDismissCallback(activity);
  }

  @Override
  public void call(Object value)
  {
    activity.onTimeTab2Click(value);
  }
}
