// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient: the position is the
// system property zhenwei.location ("lat,lon"); unset, every fix fails. Results arrive on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class AMapLocationClient {
    static final String SETTING = "zhenwei.location";
    static final int ERROR_NO_POSITION = 12;
    private static final long INTERVAL_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    /**
     * The context goes unused in this stub, whereas the SDK needs it to reach the device's
     * location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!started || listener == null) {
            return;
        }
        // A single fix stops the client; otherwise it reports again after the interval.
        if (option.onceLocation) {
            started = false;
        } else {
            handler.postDelayed(report, INTERVAL_MS);
        }
        listener.onLocationChanged(locate());
    }

    private static AMapLocation locate() {
        String setting = System.getProperty(SETTING, "").trim();
        if (setting.isEmpty()) {
            return new AMapLocation(0, 0, "", "", ERROR_NO_POSITION, "定位失败：没有可用的位置（" + SETTING + " 未设置）");
        }
        String[] latLon = setting.split(",");
        LatLonPoint point = new LatLonPoint(Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim()));
        // The place name and city of a fix are those of the nearest known place.
        PoiItem place = Places.near(point, Double.MAX_VALUE).get(0);
        return new AMapLocation(point.getLatitude(), point.getLongitude(), place.getTitle(), place.getCityName(), 0, "success");
    }
}
