/*
 * Declares the snapshot presenter and view for playback. The view starts a capture, reports the
 * saved file path and shows the bitmap or a failure with an error code string. The presenter is
 * asked to show the bitmap for a file path.
 */
package com.oblatix.playback.capture;

import android.content.Context;
import android.graphics.Bitmap;

import com.videogo.ui.BaseContract;

/** MVP contract for snapshots during playback. */
public class CaptureContract {

    public interface Presenter extends BaseContract.Presenter {

        void showCaptureBitmap(Context context, String filePath);
    }

    public interface View extends BaseContract.View<Presenter> {

        void startCapture();

        void displayCaptureSuccess(String filepath);

        void showCapturebitmap(Bitmap bitmap);

        void showCapturebitmapFail(String errorCode);
    }
}
