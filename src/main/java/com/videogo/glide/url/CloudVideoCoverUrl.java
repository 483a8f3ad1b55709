package com.videogo.glide.url;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * The cover picture of a cloud recording. Its address carries changing access parameters, so the
 * picture is cached under the address without them.
 */
public class CloudVideoCoverUrl extends GlideUrl {

    public CloudVideoCoverUrl(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        String url = toStringUrl();
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }
}
