/*
 * Receives location callbacks for LocationSearchActivity and writes directly into its
 * package-visible fields and views. A start shows a progress text and a failure shows an error
 * text. A success shows the AOI name, stores the city, makes the address view clickable and starts
 * a reverse geocode whose nearby POIs fill the activity's result list. Clicking the address turns
 * the located point into a PoiItem and hands it back under the activity's fromType rule.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.MapHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class LocationListenerImpl implements MapHelper.LocationCallback{
    /**
     * Owning screen; the callbacks read and write its addressView, cityName, adapter, resultList
     * and fromType.
     */
    final LocationSearchActivity activity;

    LocationListenerImpl(LocationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationStart() {
        activity.addressView.setText("定位中...");
    }

    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {
        activity.addressView.setText(aMapLocation.getAoiName());
        // Only the field changes. cityView keeps its text, and the activity's searches read the
        // city from that view.
        activity.cityName = aMapLocation.getCity();
        // The address becomes clickable only after a successful fix, and each success replaces the
        // handler with one bound to the newest location.
        ClickUtils.setDebouncedClick(activity.addressView, event -> finishWithLocation(aMapLocation, event));
        MapHelper.getInstance().reverseGeocode(activity.getApplicationContext(),
                aMapLocation.getLatitude(), aMapLocation
                        .getLongitude(), new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult
                                                            regeocodeResult, int i) {
                        // Any code other than 1000 is ignored, so the list stays as it was.
                        if (i == 1000) {
                            List<PoiItem> list = regeocodeResult.getRegeocodeAddress().getPois();
                            // The adapter is created here or by a text search, whichever returns
                            // first, and later results reuse it.
                            if (activity.adapter == null) {
                                activity.adapter = activity.new PoiAdapter(list);
                                activity.resultList.setAdapter(activity.adapter);
                            } else {
                                activity.adapter.updatePois(list);
                            }
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
    }

    final void finishWithLocation(AMapLocation aMapLocation, Object event) {
        LatLonPoint point = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // The id and snippet are empty, and the AOI name becomes the title that applyPoi later
        // stores as the address.
        PoiItem poi = new PoiItem("", point, aMapLocation.getAoiName(), "");
        poi.setCityName(aMapLocation.getCity());
        // fromType 1 asks for confirmation before switching. Any other value posts the POI on
        // EventBus and closes the screen.
        if (activity.fromType == 1) {
            activity.confirmSwitch(poi);
        } else {
            EventBus.getDefault().post(poi);
            activity.finish();
        }
    }

    @Override
    public void onLocationFailed(String error) {
        activity.addressView.setText("获取当前位置失败");
    }
}
