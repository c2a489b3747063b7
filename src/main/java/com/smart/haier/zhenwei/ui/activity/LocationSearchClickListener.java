/*
 * Click listener that forwards each click to LocationSearchActivity.handleSearchClick, passing the
 * activity stored by create and the clicked view.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.view.View;

final class LocationSearchClickListener implements View.OnClickListener
{
  private final LocationSearchActivity activity;

  private LocationSearchClickListener(LocationSearchActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(LocationSearchActivity activity)
  {
    return new LocationSearchClickListener(activity);
  }

  @Override
  public void onClick(View v)
  {
    LocationSearchActivity.handleSearchClick(activity, v);
  }
}
