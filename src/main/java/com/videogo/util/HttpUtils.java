/*
 * Runs blocking GET requests through one shared OkHttp client, whose connection pool is reused
 * between calls.
 */
package com.videogo.util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The body of a GET, or null when the request fails. */
    public static String get(String url) {
        // execute blocks, so this must run off the main thread. The try block closes the response.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.errorLog("HttpUtils", "get " + url, e);
            return null;
        }
    }
}
