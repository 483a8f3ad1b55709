/*
 * Keeps a static map from picture url to the listener that displays it. Fetchers report through
 * the shared progressListener, which looks up the url's listener and reposts the report to the
 * main thread. A report with isDone removes the entry before the post, so later reports for that
 * url are dropped until a listener registers again. Registering a second listener for the same url
 * replaces the first.
 */
package com.videogo.glide.progress;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands the download progress of a picture url to the target that shows it, on the main thread. */
public class ProgressManager {

    public interface OnProgressListener {
        void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, View view);
    }

    private static final Map<String, OnProgressListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The fetchers report here; it finds the listener of the url. */
    public static final OnProgressListener progressListener = new OnProgressListener() {
        @Override
        public void onProgress(final String url, final long bytesRead, final long totalBytes, final boolean isDone, final View view) {
            // A null url is skipped here because ConcurrentHashMap rejects null keys.
            final OnProgressListener listener = url == null ? null : LISTENERS.get(url);
            if (listener == null) {
                return;
            }
            if (isDone) {
                LISTENERS.remove(url);
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(url, bytesRead, totalBytes, isDone, view);
                }
            });
        }
    };

    public static void addListener(String url, OnProgressListener listener) {
        if (url != null && listener != null) {
            LISTENERS.put(url, listener);
        }
    }

    public static void removeListener(String url) {
        if (url != null) {
            LISTENERS.remove(url);
        }
    }
}
