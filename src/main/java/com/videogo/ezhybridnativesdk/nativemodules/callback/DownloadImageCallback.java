package com.videogo.ezhybridnativesdk.nativemodules.callback;

public interface DownloadImageCallback {
    /** The saved picture's path. */
    void success(String path);
}
