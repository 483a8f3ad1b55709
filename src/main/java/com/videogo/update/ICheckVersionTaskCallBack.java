package com.videogo.update;

import com.videogo.restful.bean.resp.RemoteVersion;

/**
 * Result of {@link CheckVersionAsyncTask}: the result code, the server's version, and whether the
 * downloaded package already matches it.
 */
public interface ICheckVersionTaskCallBack {

    void callback(int resultType, RemoteVersion version, boolean isExist);
}
