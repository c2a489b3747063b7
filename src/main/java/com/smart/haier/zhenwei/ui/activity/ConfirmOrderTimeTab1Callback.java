/*
 * Wraps the first time tab's handling on one ConfirmOrderActivity as an ActionCallback.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Forwards the callback value to the activity's onTimeTab1Click; holds a strong reference to the
 * activity.
 */
final class ConfirmOrderTimeTab1Callback implements ActionCallback
{
  private final ConfirmOrderActivity activity;

  private ConfirmOrderTimeTab1Callback(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  public static ActionCallback create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderTimeTab1Callback(activity);
  }

  @Override
  public void call(Object value)
  {
    // Passes value straight to the activity without a check; a matching wrapper exists for
    // onTimeTab2Click.
    activity.onTimeTab1Click(value);
  }
}
