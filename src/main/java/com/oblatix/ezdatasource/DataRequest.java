package com.oblatix.ezdatasource;

/**
 * One call to a repository, not sent until one of these methods runs it. get() and asyncGet read
 * where the request says (local first for cached data), local() and remote() use one side only.
 */
public interface DataRequest<T, E extends Exception> {
    T get() throws E;

    T local();

    T remote() throws E;

    void asyncRemote(AsyncListener<T, E> listener);

    void asyncGet(AsyncListener<T, E> listener);

    void asyncGet(AsyncFlowListener<T, E> listener);
}
