/*
 * Wraps a Retrofit call and offers three ways to run it: blocking, queued with results delivered
 * on the main thread, or as an RxJava Observable. Each path routes the raw response through
 * OblatixResponseCallBack, which turns server error codes and HTTP or transport failures into
 * VideoGoNetSDKException. Callers therefore see either a body or that exception.
 */
package com.videogo.pre.http.core.adapter.call;

import android.os.Handler;
import android.os.Looper;

import com.videogo.exception.VideoGoNetSDKException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OblatixCall<T> {

    private static final String TAG = "OblatixCall";

    private Call<T> call;
    /**
     * Main-thread handler shared by all instances; enqueue posts both outcomes through it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public OblatixCall(Call<T> call) {
        this.call = call;
    }

    /**
     * The callback has no listener, so its failure path throws; an exception thrown by onResponse
     * is also caught below and goes through onFailure, which rethrows it, so this returns the
     * response or throws.
     */
    public Response<T> rawExecute() throws VideoGoNetSDKException {
        OblatixResponseCallBack<T> callBack = new OblatixResponseCallBack<>();
        try {
            Response<T> response = call.execute();
            callBack.onResponse(response);
            return response;
        } catch (Throwable t) {
            callBack.onFailure(t);
            return null;
        }
    }

    /**
     * Yields the body only for a 2xx response, otherwise null.
     */
    public T execute() throws VideoGoNetSDKException {
        Response<T> response = rawExecute();
        return response != null && response.isSuccessful() ? response.body() : null;
    }

    public void rawEnqueue(Callback<T> callback) {
        // The wrapper checks the result codes first, so the given callback sees onResponse only
        // for accepted responses.
        call.enqueue(new OblatixResponseCallBack<>(callback, null));
    }

    public void enqueue(final OblatixCallback<T> callback) {
        if (callback != null) {
            // Runs on the caller's thread before the request is queued.
            callback.onPrepare(this);
        }
        rawEnqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(OblatixCall.this, response != null && response.isSuccessful() ? response.body() : null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(OblatixCall.this, t);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the blocking path on whatever thread subscribes; a null body completes with no item,
     * and only the mapped exception reaches onError.
     */
    public Observable<T> rx() {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                if (!emitter.isDisposed()) {
                    try {
                        Response<T> response = rawExecute();
                        T body = response != null && response.isSuccessful() ? response.body() : null;
                        if (body != null) {
                            emitter.onNext(body);
                        }
                        emitter.onComplete();
                    } catch (VideoGoNetSDKException e) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    public boolean isExecuted() {
        return call.isExecuted();
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    public Request request() {
        return call.request();
    }
}
