/*
 * Builds and caches OkHttp clients, one per integer mode, where bits of the mode select features.
 * Construction takes SSL parameters from bundled and downloaded certificates unless a fixed server
 * URL is set. It then adds the request interceptor, hostname verifier, HTTP cache and body
 * logging, and applies the optional bit-controlled overrides. getInstance returns the cached
 * client for a mode or builds it, and clearCache drops all clients so later lookups rebuild them.
 */
package com.videogo.pre.http.core.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.videogo.main.AppManager;
import com.videogo.util.HttpsUtils;
import com.videogo.util.IOUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.EzvizHttpCache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OblatixHttpClient {

    /**
     * These are bit flags to be OR-ed together. 64, 32, 16 and 8 are single bits, while the low
     * three bits carry a version value in which V2 is 0, V3 is 1 and V1 is 2.
     */
    public static final int CLIENT_FORCE_NO_SESSION = 64;
    public static final int CLIENT_DOMAIN = 32;
    public static final int CLIENT_QUICK_TIMEOUT = 16;
    public static final int CLIENT_ALLOW_ALL = 8;
    public static final int CLIENT_VERSION_V1 = 2;
    public static final int CLIENT_DEFAULT = 0;
    public static final int CLIENT_VERSION_V2 = 0;//默认 v2
    public static final int CLIENT_VERSION_V3 = 1;
    public static final int CLIENT_DEFAULT_TIMEOUT = 0;

    private static final String TAG = OblatixHttpClient.class.getSimpleName();

    private static final int DEFAULT_CONNECT_TIMEOUT = 30 * 1000;
    private static final int DEFAULT_READ_TIMEOUT = 30 * 1000;
    private static final int DEFAULT_WRITE_TIMEOUT = 30 * 1000;

    private static final int QUICK_CONNECT_TIMEOUT = 5 * 1000;
    private static final int QUICK_READ_TIMEOUT = 5 * 1000;
    private static final int QUICK_WRITE_TIMEOUT = 5 * 1000;


    private static SparseArray<OblatixHttpClient> httpClientMap = new SparseArray<OblatixHttpClient>(4);

    /**
     * The application context is read once at class load and used for every client that
     * getInstance builds.
     */
    private static Context context = AppManager.getInstance().getApplication();

    private OkHttpClient httpClient;

    private OblatixHttpClient(Context context, int mode) {
        HttpsUtils.SSLParams sslParams;
        if (TextUtils.isEmpty(LocalInfo.getFixedServerUrl())) {
            sslParams = createSSLSocketFactoryByCert(context);
        } else {
            sslParams = HttpsUtils.getSslParams();
        }

        // The interceptor gets the version from the low three bits and two flags from bits 5 and
        // 6. For example, mode 48 (32|16) passes version 0, domain true and no-session false.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .addInterceptor(new OblatixHttpInterceptor(mode & 0x7, ((mode >> 5) & 0x1) == 1, ((mode >> 6) & 0x1) == 1))//基础mode
                .hostnameVerifier(new OblatixHostnameVerifier())
                .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);

        EzvizHttpCache.setCache(builder, new EzvizHttpCache(context).internalCache);

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.e("okhttp", message);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(httpLoggingInterceptor);

        // Bit 3 replaces the SSL factory and hostname verifier set above with those from
        // HttpsUtils, because later builder calls override earlier ones.
        if (((mode >> 3) & 0x1) == 1) {
            HttpsUtils.SSLParams sslParams1 = HttpsUtils.getSslParams();
            builder.sslSocketFactory(sslParams1.sslSocketFactory, sslParams1.trustManager)
                    .hostnameVerifier(HttpsUtils.hostnameVerifier);
        }

        // Bit 4 chooses the timeouts: 0 gives 30-second connect, write and read limits, and 1
        // gives 5 seconds each.
        switch ((mode >> 4) & 0x1) {
            case 0:
                builder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS);
                break;
            case 1:
                builder.connectTimeout(QUICK_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(QUICK_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(QUICK_READ_TIMEOUT, TimeUnit.MILLISECONDS);

            default:
        }
        httpClient = builder.build();
    }

    /**
     * The mode value itself is the map key, so modes 16 and 48 get separate clients. The locks
     * ensure each mode is built at most once until clearCache runs.
     */
    public static synchronized OblatixHttpClient getInstance(int mode) {
        OblatixHttpClient httpClient = httpClientMap.get(mode);
        if (httpClient == null) {
            synchronized (OblatixHttpClient.class) {
                httpClient = httpClientMap.get(mode);
                if (httpClient == null) {
                    OblatixHttpClient client = new OblatixHttpClient(context, mode);
                    httpClientMap.put(mode, client);
                    return client;
                }
            }
        }
        return httpClient;
    }

    public static OblatixHttpClient getInstance() {
        return getInstance(0);
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 获取SSLParams
     */
    public static HttpsUtils.SSLParams createSSLSocketFactoryByCert(Context context) {
        // Trust material is the three bundled asset certificates followed by any local certificate
        // files. With two local files the array has 5 slots, and the local files land at indices 3
        // and 4.
        File[] localCert = CertUpdateHelper.getInstance().getLocalCert();
        String[] assetCert = new String[]{
                "entrust_ca.cer",
                "entrust_2048_ca.cer",
                "entrust_g2.crt"
        };
        int assetCertlength = assetCert.length;
        int localCertLength = localCert != null ? localCert.length : 0;
        int length = assetCertlength + localCertLength;
        InputStream[] inputStreams = new InputStream[length];
        try {
            int index = 0;
            for (; index < assetCert.length; index++) {
                inputStreams[index] = context.getAssets().open(assetCert[index]);
            }
            if (localCert != null) {
                for (int i = 0; i < localCert.length; i++) {
                    inputStreams[i + index] = new FileInputStream(localCert[i]);
                }
            }

            // The finally block closes the streams only after this call has read them.
            return HttpsUtils.getSslParams(inputStreams);
        } catch (Exception e) {
            // Any failure opening or reading a certificate is logged, and the method falls back to
            // the no-argument HttpsUtils.getSslParams().
            LogUtil.d(TAG, e.getMessage(), e);
        } finally {
            for (InputStream inputStream : inputStreams) {
                IOUtil.closeQuietly(inputStream);
            }
        }
        return HttpsUtils.getSslParams();
    }

    /**
     * Later getInstance calls build fresh clients, which re-read the fixed server URL and the
     * certificates.
     */
    public static synchronized void clearCache() {
        httpClientMap.clear();
    }

}
