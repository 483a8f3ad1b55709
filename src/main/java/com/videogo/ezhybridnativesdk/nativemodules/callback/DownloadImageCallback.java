package com.videogo.ezhybridnativesdk.nativemodules.callback;

public interface DownloadImageCallback {
}
