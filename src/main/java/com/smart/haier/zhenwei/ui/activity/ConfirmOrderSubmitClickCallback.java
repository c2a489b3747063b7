/*
 * Exposes the submit handling of one ConfirmOrderActivity as an ActionCallback, bound once when it
 * is built.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Forwards the callback value to the activity's onSubmitClick; holds a strong reference to the
 * activity.
 */
final class ConfirmOrderSubmitClickCallback implements ActionCallback
{
  private final ConfirmOrderActivity activity;

  private ConfirmOrderSubmitClickCallback(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Returns the interface type, so callers depend only on ActionCallback; every call creates a
   * fresh instance.
   */
  public static ActionCallback create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderSubmitClickCallback(activity);
  }

  @Override
  public void call(Object value)
  {
    activity.onSubmitClick(value);
  }
}
