/*
 * Click listener that sends each click to LocationSearchActivity.handleRetryClick with the
 * activity captured at creation and the clicked view; the private constructor leaves create as the
 * only way to make one.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.view.View;

final class LocationSearchRetryClickListener implements View.OnClickListener
{
  private final LocationSearchActivity activity;

  private LocationSearchRetryClickListener(LocationSearchActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(LocationSearchActivity activity)
  {
    return new LocationSearchRetryClickListener(activity);
  }

  @Override
  public void onClick(View v)
  {
    LocationSearchActivity.handleRetryClick(activity, v);
  }
}
