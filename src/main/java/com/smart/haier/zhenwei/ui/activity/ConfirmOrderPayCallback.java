/*
 * ActionCallback whose call passes the received value unchanged to ConfirmOrderActivity.handlePay,
 * along with the activity it was created for; create is the only way to build one.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.ActionCallback;

final class ConfirmOrderPayCallback implements ActionCallback
{
  private final ConfirmOrderActivity activity;

  private ConfirmOrderPayCallback(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  public static ActionCallback create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderPayCallback(activity);
  }

  @Override
  public void call(Object value)
  {
    ConfirmOrderActivity.handlePay(activity, value);
  }
}
