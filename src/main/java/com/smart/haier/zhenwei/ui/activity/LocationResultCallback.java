/*
 * ActionCallback that pairs an AMapLocation fixed at creation with a value delivered later; call
 * hands both to the listener's finishWithLocation.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.amap.api.location.AMapLocation;
import com.norrarel.ActionCallback;

final class LocationResultCallback implements ActionCallback
{
  private final LocationListenerImpl listener;
  /**
   * The captured location is kept so that the later callback still has the fix it was created
   * with.
   */
  private final AMapLocation location;

  private LocationResultCallback(LocationListenerImpl listener, AMapLocation location)
  {
    this.listener = listener;
    this.location = location;
  }

  public static ActionCallback create(LocationListenerImpl listener, AMapLocation location)
  {
    return new LocationResultCallback(listener, location);
  }

  @Override
  public void call(Object value)
  {
    listener.finishWithLocation(location, value);
  }
}
