package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.videogo.ezhybridnativesdk.nativemodules.callback.DownloadImageCallback;
import com.videogo.ezhybridnativesdk.nativemodules.callback.ScanQRCodeCallback;

/** App services the script pages call: scanning codes, saving pictures, opening web pages. */
public interface UtilModuleInterface {

    /** Starts a scan; returns its request code (0 when none is started). */
    int scanQRCode(Activity activity);

    void scanQRCodeResultHandler(Activity activity, int requestCode, int resultCode, Intent data,
                                 ScanQRCodeCallback callback);

    void downloadImage(String url, Activity activity, DownloadImageCallback callback);

    void openH5(String url);
}
