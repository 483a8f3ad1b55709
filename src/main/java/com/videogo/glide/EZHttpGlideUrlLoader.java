package com.videogo.glide;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * A wrapper for loading images from an {@link java.io.InputStream} containing
 * bytes that represent an image pointed to by a {@link GlideUrl}.
 */
public class EZHttpGlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * A loader factory for loading {@link InputStream}'s from
     * {@link GlideUrl}'s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One cache of up to 500 entries, shared by every loader this factory builds.
         */
        private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<GlideUrl, GlideUrl>(500);

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new EZHttpGlideUrlLoader(modelCache);
        }
    }

    /**
     * An integer option that may be set in the
     * {@link com.bumptech.glide.request.RequestOptions} of individual requests to override the
     * default timeout used for this fetch (default = 5000ms).
     */
    public static final Option<Integer> TIMEOUT_OPTION = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout",
            5000);

    /**
     * Null when built with the no-argument constructor. Each model is then used as given.
     */
    @Nullable
    private final ModelCache<GlideUrl, GlideUrl> modelCache;

    /**
     * Default constructor for this ModelLoader
     */
    public EZHttpGlideUrlLoader() {
        this(null);
    }

    /**
     * Constructor for this ModelLoader that takes a
     * {@link com.bumptech.glide.load.model.ModelCache}
     *
     * @param modelCache A cache that maps Urls to {@link GlideUrl}s
     */
    public EZHttpGlideUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height,
                                         Options options) {
        // When the cache returns an instance, it replaces the model for both the load key and the
        // fetch.
        GlideUrl url = model;
        if (modelCache != null) {
            GlideUrl cached = modelCache.get(model, 0, 0);
            if (cached == null) {
                modelCache.put(model, 0, 0, model);
            } else {
                url = cached;
            }
        }

        // Milliseconds, defaulting to 5000. The fetcher uses it for both the connect and the read
        // timeout.
        int timeout = options.get(TIMEOUT_OPTION);
        return new LoadData<InputStream>(url, new EZHttpUrlFetcher(url, timeout));
    }

    @Override
    public final boolean handles(GlideUrl model) {
        return true;
    }
}
