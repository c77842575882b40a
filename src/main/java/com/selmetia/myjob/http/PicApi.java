/*
 * Produces Retrofit clients for RestClientV1, pointed at the host chosen by getApiHost. v1 builds
 * one client with HttpInterceptor on first use and returns that same client afterwards. v1_1
 * builds a fresh client without an interceptor on every call. Debug builds log requests in full,
 * and other builds log nothing.
 */
package com.selmetia.myjob.http;

import com.pelbeza.library.http.HttpInterceptor;
import com.pelbeza.library.http.JsonConvert;
import com.pelbeza.library.tools.DevUtil;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

public class PicApi {
    public static final String test = "http://image.baidu.com";
    public static final String API_HOST_ONLINE = "http://www.doumi.com";
    public static final String API_HOST_DEV = "http://www.doumi.com";
    public static final String API_HOST_LOCALHOST = "http://192.168.11.107:8080";

    /** The setting myjob.apiHost (a system property) points debug builds at another host. */
    private static String apiHost = System.getProperty("myjob.apiHost", API_HOST_ONLINE);

    private static boolean switchToOnline;

    private static RestClientV1 restClientV1;

    public static String getApiHost() {
        // Debug builds use apiHost unless setSwitchToOnline(true) was called; all other builds
        // always get the online host.
        return !switchToOnline && DevUtil.isDebug() ? apiHost : API_HOST_ONLINE;
    }

    public static RestClientV1 v1() {
        // The cached client keeps the endpoint it was built with, so a later setSwitchToOnline
        // call does not move it.
        if (restClientV1 == null) {
            restClientV1 = new RestAdapter.Builder()
                    .setEndpoint(getApiHost())
                    .setConverter(new JsonConvert())
                    .setRequestInterceptor(new HttpInterceptor())
                    .setLog(new AndroidLog("Retrofit-ishop"))
                    .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build()
                    .create(RestClientV1.class);

        }
        return restClientV1;
    }
    public static RestClientV1 v1_1() {
        return new RestAdapter.Builder()
                .setEndpoint(getApiHost())
                .setConverter(new JsonConvert())
                .setLog(new AndroidLog("Retrofit-ishop"))
                .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build()
                .create(RestClientV1.class);
    }

    /**
     * Affects only clients built after the call: every later v1_1 client, and the v1 client if it
     * is not yet cached.
     */
    public static void setSwitchToOnline(boolean isSwitchToOnline) {
        switchToOnline = isSwitchToOnline;
    }
}
