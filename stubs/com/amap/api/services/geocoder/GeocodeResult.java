// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeResult: only the parameter type of
// OnGeocodeSearchListener.onGeocodeSearched; the app does no forward geocoding, so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
