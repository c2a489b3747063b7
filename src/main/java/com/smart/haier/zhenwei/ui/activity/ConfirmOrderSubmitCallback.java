/*
 * ActionCallback that forwards each result value to ConfirmOrderActivity.handleSubmit along with
 * the activity captured by create; it keeps no state beyond that reference.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

final class ConfirmOrderSubmitCallback implements ActionCallback
{
  private final ConfirmOrderActivity activity;

  private ConfirmOrderSubmitCallback(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  public static ActionCallback create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderSubmitCallback(activity);
  }

  @Override
  public void call(Object value)
  {
    ConfirmOrderActivity.handleSubmit(activity, value);
  }
}
