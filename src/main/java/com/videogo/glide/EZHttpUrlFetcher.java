/*
 * Fetches a GlideUrl over HTTP or HTTPS for Glide. loadData calls fetchWithRedirects, which opens
 * a connection with the URL's headers and the timeout, follows redirects recursively and returns
 * the body stream for a 2xx reply. The body is wrapped in ProgressInputStream, which reports bytes
 * read to ProgressManager.progressListener under the URL string. The connection and stream fields
 * are shared by loadData, fetchWithRedirects and cleanup, which closes both. cancel only sets a
 * flag that is checked once, after connecting.
 */
package com.videogo.glide;

import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.LogTime;
import com.videogo.glide.progress.ProgressManager;
import com.videogo.util.HttpsUtils;
import com.videogo.util.LogUtil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * A DataFetcher that retrieves an {@link java.io.InputStream}
 * for a Url.
 */
public class EZHttpUrlFetcher implements DataFetcher<InputStream> {
    private static final String TAG = "HttpUrlFetcher";
    /**
     * The call reached with redirects equal to this value throws before connecting, so one load
     * opens at most five connections: the first one plus four redirects.
     */
    private static final int MAXIMUM_REDIRECTS = 5;

    private final GlideUrl glideUrl;

    private InputStream stream;
    private HttpURLConnection connection;
    /**
     * Volatile because cancel may run on a different thread from the one fetching.
     */
    private volatile boolean isCancelled;

    private final int timeout;
    /**
     * Shared by every instance built through the public constructor; it holds no state.
     */
    static final HttpUrlConnectionFactory DEFAULT_CONNECTION_FACTORY =new DefaultHttpUrlConnectionFactory();
    private final HttpUrlConnectionFactory connectionFactory;

    public EZHttpUrlFetcher(GlideUrl url, int timeout) {
        this(url, timeout, DEFAULT_CONNECTION_FACTORY);
    }

    /**
     * The factory decides how each URL becomes a connection.
     */
    private EZHttpUrlFetcher(GlideUrl glideUrl, int timeout, HttpUrlConnectionFactory connectionFactory) {
        this.glideUrl = glideUrl;
        this.timeout = timeout;
        this.connectionFactory = connectionFactory;
    }

    /**
     * On failure it reports -1 for both sizes with done set, then calls onLoadFailed. On success
     * it reports the content length as both read and total with done set before handing over the
     * stream; ProgressInputStream reports again as Glide reads.
     */
    @Override
    public final void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
        long startTime = LogTime.getLogTime();
        try {
            // Returns null when cancelled after connecting, and that null is passed to onDataReady
            // unchanged.
            stream = fetchWithRedirects(glideUrl.toURL(), /*redirects=*/0, /*lastUrl=*/null,
                    glideUrl.getHeaders());
        } catch (Exception e) {
            LogUtil.debugLog(TAG, "Failed to load data for url:" + glideUrl);
            ProgressManager.progressListener.onProgress(glideUrl.toStringUrl(), -1, -1, true, null);

            callback.onLoadFailed(e);
            return;
        }

        LogUtil.verboseLog("HttpUrlFetcher", "Finished http url fetcher fetch in " + LogTime.getElapsedMillis(startTime) + " ms and loaded");

        // Stays -1 when the length is unknown or the query throws.
        int length = -1;
        try {
            length = connection.getContentLength();
        } catch (Exception e) {
        }

        ProgressManager.progressListener.onProgress(glideUrl.toStringUrl(), length, length, true, null);
        callback.onDataReady(stream);
    }

    /**
     * Loop detection compares only with the URL just left, and is skipped when either URL cannot
     * become a URI.
     */
    private InputStream fetchWithRedirects(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
        if (redirects >= MAXIMUM_REDIRECTS) {
            throw new HttpException("Too many (> 5) redirects!");
        } else {
            try {
                if (lastUrl != null && url.toURI().equals(lastUrl.toURI())) {
                    throw new HttpException("In re-direct loop");
                }
            } catch (URISyntaxException e) {
                // Ignored.
            }
        }
        

        // Each hop overwrites the field; the previous connection was disconnected by cleanup
        // before recursing.
        connection = connectionFactory.openConnection(url);
        for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
            connection.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
        }
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        // Caching is off, so each fetch goes to the server.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.connect();

        // Cancellation cannot interrupt connect; it is only seen here, before the status is read.
        if (isCancelled) {
            return null;
        }

        final int statusCode = connection.getResponseCode();
        // Integer division groups codes: 204 gives 2, 302 gives 3 and 404 gives 4.
        final int statusCodeClass = statusCode / 100;
        if (statusCodeClass == 2) {
            // A declared body of 0 to 149 bytes counts as an error reply, while -1 for an unknown
            // length passes.
            if (connection.getContentLength() >= 0 && connection.getContentLength() < 150) {
                throw new HttpException("Received error content");
            }
            return getStreamForSuccessfulRequest(connection);
        } else if (statusCodeClass == 3) {
            String redirectUrlString = connection.getHeaderField("Location");
            if (TextUtils.isEmpty(redirectUrlString)) {
                throw new HttpException("Received empty or null redirect url");
            }
            URL redirectUrl = new URL(url, redirectUrlString);
            cleanup();
            return fetchWithRedirects(redirectUrl, redirects + 1, url, headers);
        } else {
            // getResponseCode gives -1 when the reply is not valid HTTP, which leaves no message
            // to report.
            if (statusCode == -1) {
                throw new HttpException(statusCode);
            }
            throw new HttpException(connection.getResponseMessage(), statusCode);
        }
    }

    /**
     * Returns the source stream for the connection, wrapped so that read progress is reported.
     *
     * @param urlConnection The connection whose source stream we want to get.
     */
    private InputStream getStreamForSuccessfulRequest(HttpURLConnection urlConnection) throws IOException {
        InputStream stream;
        // Without a content encoding, the declared length matches the bytes read, so it serves as
        // the total. With an encoding such as gzip it would not, so the total comes from
        // available() instead.
        if (TextUtils.isEmpty(urlConnection.getContentEncoding())) {
            int contentLength = urlConnection.getContentLength();
            long contentLengthLong = contentLength;
            stream = ContentLengthInputStream.obtain(new ProgressInputStream(urlConnection.getInputStream(), contentLengthLong),
                    contentLengthLong);
        } else {
            LogUtil.debugLog(TAG, "Got non empty content encoding: " + urlConnection.getContentEncoding());
            stream = new ProgressInputStream(urlConnection.getInputStream());
        }
        return stream;
    }

    @Override
    public final void cleanup() {
        // Also runs before each redirect hop, where it disconnects the connection just used.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public final void cancel() {
        // Only sets the flag; a fetch already past the check in fetchWithRedirects runs to the
        // end.
        isCancelled = true;
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    /**
     * Counts the bytes passing through and reports each change to the progress listener along with
     * a fixed total.
     */
    class ProgressInputStream extends FilterInputStream {
        long bytesRead;
        long totalBytes;

        ProgressInputStream(InputStream inputStream) {
            super(inputStream);
            try {
                // available() counts only bytes readable without blocking, so this total can be
                // below the body size; on IOException it stays 0.
                this.totalBytes = this.available();
            } catch (IOException e) {
            }
        }

        ProgressInputStream(InputStream inputStream, long totalBytes) {
            super(inputStream);
            this.totalBytes = totalBytes;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int bytesRead = super.read(buffer, offset, count);
            updateProgress(bytesRead);
            return bytesRead;
        }

        @Override
        public int read() throws IOException {
            int value = super.read();
            // A single-byte read adds 1, and the end of the stream reports done.
            updateProgress(value == -1 ? -1 : 1);
            return value;
        }

        @Override
        public long skip(long byteCount) throws IOException {
            long skipValue = super.skip(byteCount);
            updateProgress(skipValue);
            return skipValue;
        }

        /**
         * A value of -1 marks the end of the stream: the count is left unchanged and the report
         * carries done set to true.
         */
        private void updateProgress(long byteCount) {
            if (byteCount != -1) {
                bytesRead += byteCount;
            }

            boolean done = byteCount == -1;
            ProgressManager.progressListener.onProgress(glideUrl.toStringUrl(), bytesRead, totalBytes, done, null);
        }
    }

    private static class DefaultHttpUrlConnectionFactory implements HttpUrlConnectionFactory {
        @Override
        public HttpURLConnection openConnection(URL url) throws IOException {
            HttpURLConnection  httpURL;
            httpURL =  (HttpURLConnection) url.openConnection();
            // For HTTPS, the socket factory and hostname verifier come from HttpsUtils; if that
            // throws, the error is printed and the connection keeps its defaults.
            if (httpURL instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) httpURL;
                try {
                    httpsConn.setSSLSocketFactory(HttpsUtils.getSslParams().sslSocketFactory);
                    httpsConn.setHostnameVerifier(HttpsUtils.hostnameVerifier);
                } catch (Exception | Error e){
                    e.printStackTrace();
                }
            }
            return httpURL;
        }
    }

    /**
     * Separates connection creation from fetching; the private constructor accepts any
     * implementation.
     */
    interface HttpUrlConnectionFactory {
        HttpURLConnection openConnection(URL url) throws IOException;
    }
}
