package com.oblatix.ezdatasource;

/**
 * Receives the local result and then the remote result of one request, or its error, on the main
 * thread.
 */
public interface AsyncFlowListener<T, E extends Exception> {
    void onLocal(T result);

    void onRemote(T result);

    void onError(E e);
}
