/*
 * Same shape as the tab-one wrapper, but it routes to onTimeTab2Click on its bound
 * ConfirmOrderActivity.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

/**
 * Forwards the callback value to the activity's onTimeTab2Click; holds a strong reference to the
 * activity.
 */
final class ConfirmOrderTimeTab2Callback implements ActionCallback
{
  private final ConfirmOrderActivity activity;

  /**
   * Private, so create is the only way in; the activity stays fixed for the life of this object.
   */
  private ConfirmOrderTimeTab2Callback(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  public static ActionCallback create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderTimeTab2Callback(activity);
  }

  @Override
  public void call(Object value)
  {
    activity.onTimeTab2Click(value);
  }
}
