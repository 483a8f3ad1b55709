package okhttp3;

import android.content.Context;

import java.io.File;

import okhttp3.internal.cache.InternalCache;

/**
 * The HTTP response cache of the API clients: an OkHttp disk cache in the app's cache folder. It
 * lives in this package to reach the cache's internal interface and the builder's slot for it.
 */
public final class EzvizHttpCache {
    private static final long MAX_SIZE = 10 * 1024 * 1024;

    private final Cache cache;
    public final InternalCache internalCache;

    public EzvizHttpCache(Context context) {
        cache = new Cache(new File(context.getCacheDir(), "http_cache"), MAX_SIZE);
        internalCache = cache.internalCache;
    }

    /**
     * Makes the clients built by the builder answer from, and store into, the given cache.
     */
    public static void setCache(OkHttpClient.Builder builder, InternalCache internalCache) {
        builder.internalCache = internalCache;
        builder.cache = null;
    }
}
