/*
 * Wraps the AMap SDK for three asynchronous jobs: one-shot high-accuracy location, keyword or
 * category POI search, and reverse geocoding. Callers go through the lazily created singleton;
 * requestLocation creates a fresh location client per call and records it in pendingClients, and
 * the static onLocationResult reports to the callback, then stops and destroys that client and
 * removes it from the list. destroy tears down any clients still waiting. POI and geocode requests
 * report through their own callbacks and keep no state besides the last PoiSearch.
 */
package com.smart.haier.zhenwei.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图辅助类
 */
public class MapHelper {

    /**
     * Created lazily under the class lock in getInstance; onLocationResult reaches the shared
     * client list through it.
     */
    private static MapHelper instance;
    /**
     * Rebuilt by initOption on each requestLocation call before it is set on that call's new
     * client.
     */
    private AMapLocationClientOption clientOption;
    /**
     * Holds only the most recent search; starting another replaces it, while the earlier search's
     * listener keeps its own callback.
     */
    private PoiSearch poiSearch;
    /**
     * The clients of requests that have not had their result yet.
     */
    private final List<AMapLocationClient> pendingClients = new ArrayList<>();

    private MapHelper() {
    }

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls get the
     * same instance.
     */
    public static synchronized MapHelper getInstance() {
        if (instance == null) {
            instance = new MapHelper();
        }
        return instance;
    }

    private AMapLocationClient createLocationClient(Context context) {
        return new AMapLocationClient(context);
    }

    private void initOption() {
        // 初始化单次高精度定位参数
        clientOption = new AMapLocationClientOption();
        // High-accuracy mode, a single location and the latest fix preferred, so each client is
        // set up to yield one result.
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setOnceLocation(true);
        clientOption.setOnceLocationLatest(true);
    }

    /**
     * 定位接口
     */
    public interface LocationCallback {
        void onLocationStart();
        void onLocationSuccess(AMapLocation location);
        void onLocationFailed(String errorInfo);
    }

    /**
     * 请求定位（单次）
     */
    public void requestLocation(Context context, LocationCallback callback) {
        initOption();
        // A new client is made per request, and the listener releases it after its first result.
        AMapLocationClient locationClient = createLocationClient(context);
        locationClient.setLocationOption(clientOption);
        pendingClients.add(locationClient);

        // The lambda captures this particular client, so onLocationResult stops and removes the
        // one that produced the result.
        locationClient.setLocationListener(location -> onLocationResult(callback, locationClient, location));

        // onLocationStart runs synchronously before startLocation, so the callback sees the start
        // before any result.
        callback.onLocationStart();
        locationClient.startLocation();
    }

    /**
     * Error code 0 means success; any other code passes the SDK's error text to onLocationFailed.
     * Cleanup follows the callback in both cases.
     */
    static void onLocationResult(LocationCallback callback, AMapLocationClient locationClient, AMapLocation location) {
        // 定位成功
        if (location.getErrorCode() == 0) {
            callback.onLocationSuccess(location);
        } else {
            // 定位失败
            callback.onLocationFailed(location.getErrorInfo());
        }
        // Stopping and destroying here ends the one-shot client, and removing it keeps destroy
        // from destroying it a second time.
        locationClient.stopLocation();
        locationClient.onDestroy();
        getInstance().pendingClients.remove(locationClient);
    }

    /**
     * 释放资源
     */
    public void destroy(Context context) {
        // Clients that already reported were removed by onLocationResult, so only requests still
        // waiting are destroyed here.
        for (AMapLocationClient locationClient : pendingClients) {
            locationClient.onDestroy();
        }
        pendingClients.clear();
    }

    /**
     * POI搜索接口
     */
    public interface PoiCallback {
        void onPoiResult(PoiResult result);
        void onPoiError(String errorInfo);
    }

    /**
     * 搜索POI
     */
    public void searchPoi(Context context, String keyword, String category,
                          String cityCode, PoiCallback callback) {
        PoiSearch.Query query = buildQuery(keyword, category, cityCode);
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Only result code 1000 with a non-null result whose query equals the one sent
                // reaches onPoiResult; a different query gives a generic error text, and every
                // other case reports that nothing was found.
                if (rCode == 1000) {
                    if (poiResult != null && poiResult.getQuery() != null) {
                        if (poiResult.getQuery().equals(query)) {
                            callback.onPoiResult(poiResult);
                        } else {
                            callback.onPoiError("未知错误");
                        }
                    } else {
                        callback.onPoiError("未搜索到结果");
                    }
                } else {
                    callback.onPoiError("未搜索到结果");
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
                // POI详情搜索结果不处理
            }
        });
        poiSearch.searchPOIAsyn();
    }

    private PoiSearch.Query buildQuery(String keyword, String category, String cityCode) {
        PoiSearch.Query query;
        // A non-empty keyword wins and the category is ignored; otherwise the search uses the
        // category alone. Either way the city code is passed along, with 10 results per page
        // starting at page 0.
        if (!TextUtils.isEmpty(keyword)) {
            query = new PoiSearch.Query(keyword, "", cityCode);
        } else {
            query = new PoiSearch.Query("", category, cityCode);
        }
        query.setPageSize(10);
        query.setPageNum(0);
        return query;
    }

    /**
     * 获取逆地理编码
     */
    public void reverseGeocode(Context context, double latitude, double longitude,
                               GeocodeSearch.OnGeocodeSearchListener listener) {
        // The query carries the point, a radius of 1000 and the "autonavi" coordinate type in the
        // order RegeocodeQuery's constructor takes them; the result goes straight to the caller's
        // listener.
        RegeocodeQuery query = new RegeocodeQuery(
                new LatLonPoint(latitude, longitude), 1000, "autonavi");
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(listener);
        geocodeSearch.getFromLocationAsyn(query);
    }
}
