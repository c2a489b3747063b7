/*
 * Click listener bound to one ConfirmOrderActivity; every click passes that activity and the
 * clicked view to the static handleConfirmClick, so the handling logic stays in the activity.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.view.View;

final class ConfirmOrderConfirmClickListener implements View.OnClickListener
{
  private final ConfirmOrderActivity activity;

  private ConfirmOrderConfirmClickListener(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderConfirmClickListener(activity);
  }

  @Override
  public void onClick(View v)
  {
    ConfirmOrderActivity.handleConfirmClick(activity, v);
  }
}
