/*
 * Adapts the map SDK's location listener by forwarding each location update to
 * MapHelper.onLocationResult. The callback and location client captured at creation are passed
 * along with it.
 */
package com.smart.haier.norrarel.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

final class LocationListenerImpl implements AMapLocationListener {
    private final MapHelper.LocationCallback callback;
    private final AMapLocationClient locationClient;

    private LocationListenerImpl(MapHelper.LocationCallback callback, AMapLocationClient locationClient) {
        this.callback = callback;
        this.locationClient = locationClient;
    }

    /**
     * This is the only way to build one, since the constructor is private. Both arguments are
     * stored as given.
     */
    public static AMapLocationListener create(MapHelper.LocationCallback callback, AMapLocationClient locationClient) {
        return new LocationListenerImpl(callback, locationClient);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        MapHelper.onLocationResult(callback, locationClient, aMapLocation);
    }
}
