/*
 * Click listener that routes each click on its view to ConfirmOrderActivity.handleSaveClick,
 * supplying the activity fixed at creation and the view that was clicked.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.view.View;

final class ConfirmOrderSaveClickListener implements View.OnClickListener
{
  private final ConfirmOrderActivity activity;

  private ConfirmOrderSaveClickListener(ConfirmOrderActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(ConfirmOrderActivity activity)
  {
    return new ConfirmOrderSaveClickListener(activity);
  }

  @Override
  public void onClick(View v)
  {
    ConfirmOrderActivity.handleSaveClick(activity, v);
  }
}
