/*
 * Copies a city, a street address and coordinates into the static location object on AppManager;
 * the parameters give longitude before latitude.
 */
package com.smart.haier.norrarel.utils;

import com.smart.haier.zhenwei.application.AppManager;

public class AddressStore {

    public static void saveLocation(String city, String address, double lon, double lat) {
        AppManager.locationInfo.setAddress(address);
        AppManager.locationInfo.setCity(city);
        AppManager.locationInfo.setLat(lat);
        AppManager.locationInfo.setLon(lon);
    }
}
