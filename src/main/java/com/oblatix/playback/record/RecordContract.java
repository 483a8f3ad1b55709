/*
 * Declares the clip-recording presenter and view for playback. The view starts and stops recording
 * and reports a start with its file path or a failure with an error code. It also shows a bitmap
 * for the record or a failure message. The presenter is asked to show that bitmap from a Context
 * and a record image path.
 */
package com.oblatix.playback.record;

import android.content.Context;
import android.graphics.Bitmap;

import com.videogo.ui.BaseContract;

/** MVP contract for recording a clip during playback. */
public class RecordContract {

    public interface Presenter extends BaseContract.Presenter {

        void showRecordBitmap(Context context, String recordImgPath);
    }

    public interface View extends BaseContract.View<Presenter> {

        void startRecord();

        void stopRecord();

        void showRecordBitmap(Bitmap bitmap);

        void showRecordBitmapFail(String msg);

        void displayStartRecordSuccess(String filePath);

        void displayStartRecordFailed(int errorCode);
    }
}
