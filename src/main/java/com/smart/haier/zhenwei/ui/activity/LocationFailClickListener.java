/*
 * Click listener that calls openLocationSearch on the LocationFailActivity given to create,
 * passing along the clicked view; it holds no other state.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.view.View;

final class LocationFailClickListener implements View.OnClickListener
{
  private final LocationFailActivity activity;

  private LocationFailClickListener(LocationFailActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(LocationFailActivity activity)
  {
    return new LocationFailClickListener(activity);
  }

  @Override
  public void onClick(View v)
  {
    activity.openLocationSearch(v);
  }
}
