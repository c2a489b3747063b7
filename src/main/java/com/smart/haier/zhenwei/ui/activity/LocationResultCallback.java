package com.smart.haier.zhenwei.ui.activity;

import com.amap.api.location.AMapLocation;
import com.norrarel.ActionCallback;

/**
 * Captures the location at creation, so the later callback value reaches finishWithLocation paired
 * with that same location on the listener.
 */
final class LocationResultCallback implements ActionCallback
{
  private final LocationListenerImpl activity;
  private final AMapLocation location;

  private LocationResultCallback(LocationListenerImpl activity, AMapLocation location)
  {
    this.activity = activity;
    this.location = location;
  }

  public static ActionCallback create(LocationListenerImpl activity, AMapLocation location)
  {
    return new LocationResultCallback(activity, location);
  }

  @Override
  public void call(Object value)
  {
    activity.finishWithLocation(location, value);
  }
}
