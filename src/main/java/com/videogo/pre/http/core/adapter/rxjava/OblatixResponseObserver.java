/*
 * Adapts the Rx response stream to OblatixResponseCallBack. Subscription and completion go
 * straight to the wrapped child observer, while each response and each failure is handed to a
 * callback built around that child.
 */
package com.videogo.pre.http.core.adapter.rxjava;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.core.adapter.call.OblatixResponseCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

final class OblatixResponseObserver<T> implements Observer<Response<T>> {

    private static final String TAG = "OblatixResponseObserver";

    private OblatixResponseCallBack callback;

    private final Observer<? super Response<T>> child;

    public OblatixResponseObserver(Observer<? super Response<T>> observer) {
        child = observer;
        callback = new OblatixResponseCallBack<T>(null, child);

    }

    @Override
    public void onSubscribe(Disposable d) {
        child.onSubscribe(d);
    }

    @Override
    public final void onNext(Response<T> response) {
        // A VideoGoNetSDKException thrown by the callback is printed here and is not passed to the
        // child; onError handles it the same way.
        try {
            callback.onResponse(response);

        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onComplete() {
        child.onComplete();
    }


    @Override
    public final void onError(Throwable t) {

        try {
            callback.onFailure(t);
        } catch (VideoGoNetSDKException e) {
          e.printStackTrace();
        }


    }


}
