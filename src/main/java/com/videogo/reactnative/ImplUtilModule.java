/*
 * Implements the hybrid SDK's utility hooks: turning a QR-scan activity result into callback
 * values, downloading an image to a local file, and opening a web page through XRouter. scanQRCode
 * starts nothing and returns 0. The image download runs on ThreadManager's pool and posts its
 * result back to the main looper, so the download callback runs on the UI thread.
 */
package com.videogo.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.oblatix.xrouter.XRouter;
import com.videogo.ezhybridnativesdk.nativemodules.callback.DownloadImageCallback;
import com.videogo.ezhybridnativesdk.nativemodules.callback.ScanQRCodeCallback;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UtilModuleInterface;
import com.videogo.util.ThreadManager;
import com.videogo.xrouter.navigator.WebNavigator;

import java.io.File;

import org.json.JSONObject;

public class ImplUtilModule implements UtilModuleInterface {
    @Override
    public void scanQRCodeResultHandler(final Activity activity, int requestCode,
                                        int resultCode, Intent data, ScanQRCodeCallback rnScanCallback) {
        String jsonStr = null;
        if (resultCode == Activity.RESULT_OK) {
            jsonStr = data.getStringExtra("result");
        }
        // A non-OK result, or an OK result without a result extra, falls back to a JSON object
        // whose only key is code -1. That string still parses, and optString returns empty strings
        // for the missing keys, so success is called with two empty values.
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = "{\"code\":-1}";
        }

        if (rnScanCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                rnScanCallback.success(jsonObject.optString("result"), jsonObject.optString("imgPath"));
            } catch (Exception e) {
                e.printStackTrace();
                rnScanCallback.fail(-1, "fail");
            }
        }
    }

    @Override
    public int scanQRCode(Activity activity) {
        return 0;
    }

    @Override
    public void downloadImage(final String URL, final Activity activity, final DownloadImageCallback rnDownloadCallback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String pathName = null;
                try {
                    // Blocks this worker thread until Glide finishes the download; get throws on
                    // failure, which leaves pathName null.
                    File file = Glide.with(activity).downloadOnly().load(URL).submit().get();
                    if (file != null) {
                        pathName = file.getAbsolutePath() + ".jpg";
                        file.renameTo(new File(pathName));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String result;
                if (pathName != null) {
                    result = "file://" + pathName;
                } else {
                    // A failed download is still reported through success, with an empty string
                    // instead of a file URI.
                    result = "";
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rnDownloadCallback.success(result);
                    }
                });
            }
        });
    }

    @Override
    public void openH5(String url) {
        // Null or empty URLs return without routing anywhere.
        if (TextUtils.isEmpty(url)) return;

        XRouter.getRouter().create(WebNavigator.class).toWebViewActivity(url);
    }


}
