/*
 * Reports a scan: decoded text and image path, or error code and message.
 */
package com.videogo.ezhybridnativesdk.nativemodules.callback;

public interface ScanQRCodeCallback {

    void success(String result, String imagePath);

    void fail(int code, String message);
}
