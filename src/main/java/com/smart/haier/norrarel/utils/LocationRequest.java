/*
 * Sends coordinates to the server under method code1602 through the shared request builder.
 */
package com.smart.haier.norrarel.utils;

import com.norrarel.ApiCodes;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.zhy.http.okhttp.callback.Callback;

public class LocationRequest {

    public static void request(double lat, double lon, Callback callback, Object tag) {
        // The body also carries whatever uid the builder kept from its previous build.
        HttpRequests.postToServer(RequestParamsBuilder.getInstance()
                .withMethodId(ApiCodes.code1602)
                .withLat(lat)
                .withLon(lon)
                .build(), callback, tag);
    }
}
