/*
 * Builds Retrofit instances that share one converter and call-adapter setup, choosing the base URL
 * and HTTP client from a flag and a base URL type. Every overload funnels into the three-argument
 * create. That method first falls back to DEFAULT when no server domain is stored, then builds a
 * fresh instance for CUSTOM and ROUTER, or returns one cached per flag and type. clearCache drops
 * the cached instances and the client cache together, so the next call rebuilds from the current
 * server settings.
 */
package com.videogo.pre.http.core;

import android.text.TextUtils;
import android.util.SparseArray;

import com.videogo.constant.UrlManager;
import com.videogo.pre.http.core.adapter.call.OblatixCallAdapterFactory;
import com.videogo.pre.http.core.adapter.rxjava.OblatixRxJava2CallAdapterFactory;
import com.videogo.pre.http.core.client.OblatixHttpClient;
import com.videogo.util.LocalInfo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    private static String RouterBaseUrl = "http://router.example";

    public enum BaseUrlType {
        DEFAULT, DOMAIN, CUSTOM, ROUTER;
    }

    /**
     * Cache key packs flag and type: createV3() uses flag 1 and DOMAIN (ordinal 1), giving (1 <<
     * 3) | 1 = 9.
     */
    private static SparseArray<Retrofit> mRetrofits = new SparseArray<>();      // (flag << 3) | urlType ordinal
    private static LocalInfo mLocalInfo = LocalInfo.getInstance();
    /**
     * One builder shared by all calls; each call sets client and base URL on it before build, and
     * the synchronized create keeps those settings from interleaving.
     */
    private static Retrofit.Builder mDefaultBuilder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(OblatixCallAdapterFactory.INSTANCE)
            .addCallAdapterFactory(OblatixRxJava2CallAdapterFactory.create());

    public static Retrofit create() {
        return create(0, RetrofitFactory.BaseUrlType.DOMAIN);
    }

    public static Retrofit createV3() {
        return create(1, RetrofitFactory.BaseUrlType.DOMAIN);
    }

    public static Retrofit create(String baseUrl) {
        return create(8, RetrofitFactory.BaseUrlType.CUSTOM, baseUrl);
    }

    public static Retrofit createV3(String baseUrl) {
        return create(9, RetrofitFactory.BaseUrlType.CUSTOM, baseUrl);
    }

    public static Retrofit create(BaseUrlType baseUrlType) {
        return create(0, baseUrlType);
    }

    public static Retrofit create(int flag, BaseUrlType baseUrlType) {
        return create(flag, baseUrlType, null);
    }

    public static Retrofit create(int flag, String baseUrl) {
        return create(flag, BaseUrlType.CUSTOM, baseUrl);
    }

    public static Retrofit createNormal() {
        return create(0, BaseUrlType.ROUTER);
    }

    public static synchronized Retrofit create(int flag, BaseUrlType baseUrlType, String baseUrl) {
        // ROUTER is also downgraded here, so with no stored domain createNormal returns the cached
        // DEFAULT instance instead of using the router URL.
        if (baseUrlType != BaseUrlType.CUSTOM && (TextUtils.isEmpty(mLocalInfo.getServerDomain()) || mLocalInfo.getServerDomain().equals("null"))) {
            baseUrlType = BaseUrlType.DEFAULT;
        }
        // custom and router instances are built anew on every call, the others are cached
        if (baseUrlType == BaseUrlType.CUSTOM) {
            return mDefaultBuilder
                    .client(OblatixHttpClient.getInstance(flag).getHttpClient())
                    .baseUrl(baseUrl)
                    .build();
        } else if (baseUrlType == BaseUrlType.ROUTER) {
            return mDefaultBuilder
                    .client(OblatixHttpClient.getInstance(flag).getHttpClient())
                    .baseUrl(RouterBaseUrl)
                    .build();
        } else {
            int key = (flag << 3) | baseUrlType.ordinal();
            Retrofit retrofit = mRetrofits.get(key);
            if (retrofit == null) {
                synchronized (RetrofitFactory.class) {
                    String realBaseUrl;
                    // Only the low three bits are tested, so flags 2 and 10 both take the
                    // PRE_SERVER URL.
                    if ((flag & 7) == 2) {
                        UrlManager.getInstance();
                        realBaseUrl = UrlManager.getUrl(UrlManager.PRE_SERVER);
                    } else {
                        realBaseUrl = baseUrlType == BaseUrlType.DEFAULT ? mLocalInfo.getServerUrl(true) : mLocalInfo.getServerUrl(false);
                    }
                    // DOMAIN asks OblatixHttpClient for flag | 32; DEFAULT passes the flag
                    // unchanged.
                    retrofit = mDefaultBuilder
                            .client(OblatixHttpClient.getInstance(flag | (baseUrlType == BaseUrlType.DOMAIN ? 32 : 0)).getHttpClient())
                            .baseUrl(realBaseUrl)
                            .build();
                    mRetrofits.put(key, retrofit);
                }
            }
            return retrofit;
        }
    }

    /**
     * Needed after the server settings change, since cached instances keep the base URL they were
     * built with.
     */
    public static void clearCache() {
        mRetrofits.clear();
        OblatixHttpClient.clearCache();
    }

}
