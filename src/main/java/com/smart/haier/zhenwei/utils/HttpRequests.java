/*
 * Posts request models as JSON through OkHttpUtils. postToServer and postToServerDefault pick the
 * fixed endpoint. postRequest serializes the model with toString and logs it, then postJson sends
 * the body with the given tag after backendUrl may replace the scheme and host. cancelRequests
 * cancels requests by that same tag.
 */
package com.smart.haier.zhenwei.utils;

import com.smart.haier.zhenwei.model.RequestParamsMode;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

public class HttpRequests {

    private static boolean debug = false;
    private static final Map<String,String> defaultHeaders = new LinkedHashMap<>();

    public static void postRequest(String baseUrl,RequestParamsMode paramsMode,Callback callback,
                                   Object tag) {
        // A null paramsMode sends nothing, and the callback is never invoked.
        if (paramsMode != null) {
            String jsonContent = paramsMode.toString();
            LogUtils.logDebug("baseUrl = " + baseUrl);
            LogUtils.logDebug("jsonContent = " + jsonContent);
            postJson(baseUrl, jsonContent, callback, tag);
        }
    }

    /**
     * The tag goes on the request, so cancelRequests(tag) cancels it.
     */
    public static void postJson(String baseUrl, String jsonContent, Callback callback, Object tag) {
        OkHttpUtils
                .postString()
                .url(backendUrl(baseUrl))
                .tag(tag)
                .content(jsonContent)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    /**
     * The backend's address is one setting, the system property "zhenwei.backend"
     * (e.g. "http://127.0.0.1:8008"): it replaces the scheme, host and port of every request's
     * address. Unset, the address that the caller names is used.
     */
    static String backendUrl(String baseUrl) {
        String backend = System.getProperty("zhenwei.backend");
        // An empty property counts as unset, just like a missing one.
        if (backend == null || backend.isEmpty()) {
            return baseUrl;
        }
        // The regex is anchored and stops at the first slash after the host, so only a leading
        // http or https scheme with host and port is removed and the path is kept. A base with any
        // other scheme, or none, is appended whole after the backend.
        return backend + baseUrl.replaceFirst("^https?://[^/]+", "");
    }

    public static void postToServer(RequestParamsMode paramsMode, Callback callback,Object tag) {
        // Both entry points post to the same endpoint.
        String baseUrl = "http://203.0.113.10:8008/AppApi/v1/json";
        postRequest(baseUrl,paramsMode,callback,tag);
    }

    /**
     * Passes a null tag, so cancelRequests cannot single this request out by tag.
     */
    public static void postToServerDefault(RequestParamsMode paramsMode, Callback callback) {
        String baseUrl = "http://203.0.113.10:8008/AppApi/v1/json";
        postRequest(baseUrl,paramsMode,callback,null);
    }


    /**
     * Cancels every pending request posted with an equal tag.
     */
    public static void cancelRequests(Object tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

}
