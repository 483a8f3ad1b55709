/*
 * Turns a Retrofit call into an Observable that runs the request synchronously on the subscribing
 * thread and sends its single Response through an OblatixResponseObserver wrapper. Each
 * subscription works on its own clone of the call. The CallDisposable given to the downstream
 * observer cancels that clone, and the call's cancel state is checked before each signal.
 */
package com.videogo.pre.http.core.adapter.rxjava;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Response;

final class OblatixCallExecuteObservable<T> extends io.reactivex.Observable<Response<T>> {
    private final Call<T> originalCall;

    OblatixCallExecuteObservable(Call<T> originalCall) {
        this.originalCall = originalCall;
    }

    @Override
    public final void subscribeActual(Observer<? super Response<T>> observer) {
        // Since Call is a one-shot type, clone it for each new observer.
        Call<T> call = originalCall.clone();
        OblatixResponseObserver responseObserver = new OblatixResponseObserver<T>(observer);
        // The disposable is handed over before execute, so the downstream can cancel the request
        // while it blocks.
        responseObserver.onSubscribe(new CallDisposable(call));

        // This is set just before onComplete, so an exception caught after it came from the
        // terminal signal. Such an exception cannot go to onError again, so it is reported to
        // RxJavaPlugins instead.
        boolean terminated = false;
        try {
            Response<T> response = call.execute();
            if (!call.isCanceled()) {
                responseObserver.onNext(response);
            }
            if (!call.isCanceled()) {
                terminated = true;
                responseObserver.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!call.isCanceled()) {
                // If onError itself throws, both throwables are joined and reported globally.
                try {
                    responseObserver.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    static final class CallDisposable implements Disposable {
        private final Call<?> call;

        CallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return call.isCanceled();
        }
    }

}
