/*
 * Supplies Glide with a loader that fetches GlideUrl models as InputStreams through OkHttp. Every
 * Factory hands each loader it builds one lazily created OkHttpClient, and each load request wraps
 * the URL in an OkHttpStreamFetcher that uses that client.
 */
package com.videogo.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.videogo.util.HttpsUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@Deprecated
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * Glide calls build whenever it needs a loader, and each loader gets this factory's client
     * reference.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Volatile so that the double-checked locking in createClient publishes a fully built
         * client to other threads.
         */
        private static volatile OkHttpClient sharedClient;
        /**
         * Set once per factory instance, but createClient returns the single static client, so all
         * factories share it.
         */
        private OkHttpClient client = createClient();

        private static OkHttpClient createClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        final HttpsUtils.SSLParams sslParams = HttpsUtils.getSslParams();
                        // Runs at most once: 30-second connect, read and write timeouts, with the
                        // socket factory, trust manager and hostname verifier taken from
                        // HttpsUtils.
                        sharedClient = new OkHttpClient.Builder()
                                .connectTimeout(30, TimeUnit.SECONDS)
                                .readTimeout(30, TimeUnit.SECONDS)
                                .writeTimeout(30, TimeUnit.SECONDS)
                                .sslSocketFactory(sslParams.sslSocketFactory,sslParams.trustManager)
                                .hostnameVerifier(HttpsUtils.hostnameVerifier)
                                .build();
                    }
                }
            }
            return sharedClient;
        }

        @Override
        public void teardown() {
        }

        @Override
        public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }
    }

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public final LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself serves as the cache key of the returned load data.
        return new LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    @Override
    public final boolean handles(GlideUrl model) {
        // Accepts every GlideUrl, so this loader never declines a model.
        return true;
    }
}
