/*
 * Retrofit Call wrapper that times each request and logs one HttpApiEvent for it. execute and
 * enqueue build the event from the request path and the lower-cased method, record the HTTP status
 * and, for BaseResp or BaseRespV3 bodies, the business result code, then log the elapsed
 * milliseconds. Failures are logged as well, with -2 for JSON parse errors and -1 for I/O,
 * argument or state errors, before they are passed on. The remaining Call methods forward to the
 * delegate.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.OblatixLog;
import com.google.gson.JsonParseException;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.util.LogUtil;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogCall<T> implements Call<T> {
    private Call<T> delegate;
    private static final String logTag = LogCall.class.getSimpleName();
    private static final String[] skipPaths = {"v3/users/login", "v3/users/oauth/login", "v3/sms/nologin/checkcode", "v3/users/regist","api/group/list", "v3/devices", "v3/alarms", "api/cloud/hasVideoDays", "api/cloud/videosIncrPerDay", "api/cloud/videoDetails"};

    public LogCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Response<T> execute() throws IOException {
        // The event is built before sending, so it exists even when execute throws.
        final String path = this.request().url().encodedPath();
        final HttpApiEvent event = new HttpApiEvent(path, this.request().method().toLowerCase());
        final long startTime = System.nanoTime();
        try {
            Response<T> response = delegate.execute();
            event.responseCode = response.code();
            // Bodies of other types leave bizResultCode at 0.
            if (response.body() instanceof BaseResp) {
                event.bizResultCode = ((BaseResp) response.body()).resultCode;
            } else if (response.body() instanceof BaseRespV3) {
                event.bizResultCode = ((BaseRespV3) response.body()).meta.code;
            }
            logEvent(event, startTime);
            return response;
        } catch (Exception e) {
            // Any other exception type leaves responseCode at 0; the exception is logged and
            // rethrown unchanged.
            if (e instanceof JsonParseException) {
                event.responseCode = -2;
            } else if (e instanceof IOException || e instanceof IllegalArgumentException
                    || e instanceof IllegalStateException) {
                event.responseCode = -1;
            }
            logEvent(event, startTime);
            throw e;
        }
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        final String path = this.request().url().encodedPath();
        final HttpApiEvent event = new HttpApiEvent(path, this.request().method().toLowerCase());
        final long startTime = System.nanoTime();
        // The event is logged before the caller's callback runs, and a null callback is allowed.
        this.delegate.enqueue(new Callback<T>() {

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                event.responseCode = response.code();
                if (response.body() instanceof BaseResp) {
                    event.bizResultCode = ((BaseResp) response.body()).resultCode;
                } else if (response.body() instanceof BaseRespV3) {
                    event.bizResultCode = ((BaseRespV3) response.body()).meta.code;
                }
                logEvent(event, startTime);
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (t instanceof JsonParseException) {
                    event.responseCode = -2;
                } else if (t instanceof IOException || t instanceof IllegalArgumentException
                        || t instanceof IllegalStateException) {
                    event.responseCode = -1;
                }
                logEvent(event, startTime);
                if (callback != null) {
                    callback.onFailure(call, t);
                }
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // The cloned delegate is wrapped again so that the copy is timed and logged too.
        return new LogCall<T>(delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public okio.Timeout timeout() {
        return delegate.timeout();
    }

    private static void logEvent(HttpApiEvent event, long startTime) {
        // The nanoTime difference divided by 1,000,000 gives whole milliseconds, truncated:
        // 2,499,999 ns is logged as 2.
        event.costTime = (int) ((System.nanoTime() - startTime) / 1000000);
        LogUtil.debugLog(logTag, "log > url=" + event.url + " m=" + event.method + " ct=" + event.costTime + " rc=" + event.responseCode + " brc=" + event.bizResultCode);
        OblatixLog.log(event);
    }
}
