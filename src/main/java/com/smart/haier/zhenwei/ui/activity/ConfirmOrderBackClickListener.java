/*
 * Click listener that forwards each click and the clicked view to
 * ConfirmOrderActivity.handleBackClick, together with the activity that was captured when create
 * built the listener.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.view.View;

final class ConfirmOrderBackClickListener implements View.OnClickListener
{
  private final ConfirmOrderActivity activity;

  private ConfirmOrderBackClickListener(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderBackClickListener(activity);
  }

  @Override
  public void onClick(View v)
  {
    ConfirmOrderActivity.handleBackClick(activity, v);
  }
}
