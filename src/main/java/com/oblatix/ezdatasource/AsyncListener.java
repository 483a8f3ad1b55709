package com.oblatix.ezdatasource;

/**
 * Receives the single result of an asynchronous request, or its error, on the main thread. Errors
 * are dropped unless onError is overridden.
 */
public abstract class AsyncListener<T, E> {
    public abstract void onResult(T result, From from);

    public void onError(E e) {
    }
}
