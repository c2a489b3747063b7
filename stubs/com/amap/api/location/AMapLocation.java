// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation: one fix, or its failure.
package com.amap.api.location;

/**
 * Unlike the SDK's AMapLocation, which extends android.location.Location and has setters, this
 * stub fixes its values in a package-private constructor.
 */
public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String aoiName;
    private final String city;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(double latitude, double longitude, String aoiName, String city, int errorCode, String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.aoiName = aoiName;
        this.city = city;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
