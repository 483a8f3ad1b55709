package com.videogo.pre.http.core.adapter.call;

/**
 * Callback of {@link OblatixCall#enqueue}: onPrepare on the caller's thread before the request is
 * sent, then onResponse or onFailure on the main thread.
 */
public interface OblatixCallback<T> {
    void onPrepare(OblatixCall<T> call);

    void onResponse(OblatixCall<T> call, T response);

    void onFailure(OblatixCall<T> call, Throwable t);
}
