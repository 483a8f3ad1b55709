/*
 * Retrofit consults get for each API method, and this factory claims only methods whose raw return
 * type is Observable. Each call is wrapped in a LogCall, run through OblatixCallExecuteObservable,
 * and then unwrapped by BodyObservable from Response to body. BodyObservable hands the subscriber
 * a SerialDisposable up front and swaps in the upstream disposable later, so disposing works both
 * before and after the call starts. A terminated flag lets at most one error, and no completion
 * after it, reach the subscriber.
 */
package com.videogo.pre.http.core.adapter.rxjava;

import com.videogo.log.LogCall;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapts API methods returning Observable&lt;Foo&gt;: the call runs on the subscribing thread, error
 * codes in the body arrive as VideoGoNetSDKException in onError, and the body of a good answer as
 * onNext.
 */
public final class OblatixRxJava2CallAdapterFactory extends CallAdapter.Factory {

    /**
     * Returns a new instance that keeps no state; with the constructor private, this is the only
     * way to obtain one.
     */
    public static OblatixRxJava2CallAdapterFactory create() {
        return new OblatixRxJava2CallAdapterFactory();
    }

    private OblatixRxJava2CallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to ask the next registered factory, so methods returning
        // other types are left alone.
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        // A raw Observable names no body type, so responseType could not be given; throwing here
        // surfaces the mistake when Retrofit builds the method.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo>");
        }
        // The upper bound of the first type argument: for Observable<? extends Foo> this is Foo,
        // the type Retrofit's converter decodes the body into.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Observable<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Observable<?> adapt(Call<Object> call) {
                // Built once per Call. The execute observable emits Response<Object>, and
                // BodyObservable turns each one into its body alone.
                return new BodyObservable<>(new OblatixCallExecuteObservable<>(new LogCall<>(call)));
            }
        };
    }

    /**
     * A null body is turned into a NullPointerException naming the status, for example "Empty
     * body, HTTP 204" for a 204 answer.
     */
    private static final class BodyObservable<T> extends Observable<T> {
        private final Observable<Response<T>> upstream;

        BodyObservable(Observable<Response<T>> upstream) {
            this.upstream = upstream;
        }

        @Override
        protected void subscribeActual(final Observer<? super T> observer) {
            // The subscriber is handed a holder here before the call runs, which takes up the call's
            // disposable once it arrives; operators such as flatMap need it to pass on errors.
            final SerialDisposable serial = new SerialDisposable();
            observer.onSubscribe(serial);
            upstream.subscribe(new Observer<Response<T>>() {
                // Set once an error has gone downstream, so later onError or onComplete calls from
                // upstream are dropped.
                private boolean terminated;

                @Override
                public void onSubscribe(Disposable d) {
                    // If the subscriber already disposed serial, replace disposes d at once, which
                    // stops the call.
                    serial.replace(d);
                }

                @Override
                public void onNext(Response<T> response) {
                    // Once disposed, no further body is delivered downstream.
                    if (serial.isDisposed()) {
                        return;
                    }
                    if (response.body() != null) {
                        observer.onNext(response.body());
                    } else {
                        // Marked before onError so that the upstream's own following onComplete or
                        // onError is swallowed.
                        terminated = true;
                        observer.onError(new NullPointerException("Empty body, HTTP " + response.code()));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    if (!terminated && !serial.isDisposed()) {
                        terminated = true;
                        observer.onError(t);
                    }
                }

                @Override
                public void onComplete() {
                    // Skipped after an empty-body error, since that error already ended the stream
                    // for the subscriber.
                    if (!terminated && !serial.isDisposed()) {
                        observer.onComplete();
                    }
                }
            });
        }
    }
}
