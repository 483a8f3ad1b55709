/*
 * Loads a picture for Glide by sending an asynchronous OkHttp request for the url with its
 * headers, and the fetcher itself serves as the OkHttp callback. loadData stores Glide's data
 * callback and enqueues the call. onResponse hands Glide a length-checked stream of the body, or
 * an HttpException carrying the status message and code, and onFailure passes the IO error on.
 * cleanup closes the stream and body once Glide is done, and cancel stops a call in flight.
 */
package com.videogo.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Fetches a picture over OkHttp with the url's headers. */
public class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {

    private final OkHttpClient client;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody body;
    private DataCallback<? super InputStream> callback;
    /**
     * volatile so a cancel from another thread sees the call set by loadData; cancel copies it to
     * a local before the null check.
     */
    private volatile Call call;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        Request.Builder builder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // Stored before enqueue so it is already set when OkHttp calls back on its own thread.
        this.callback = callback;
        call = client.newCall(builder.build());
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Kept even for an unsuccessful response so cleanup can close it.
        body = response.body();
        if (response.isSuccessful() && body != null) {
            // ContentLengthInputStream wraps the body so a stream ending short of the declared
            // content length surfaces as a read error.
            stream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength());
            callback.onDataReady(stream);
        } else {
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
            // nothing to do
        }
        if (body != null) {
            body.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
