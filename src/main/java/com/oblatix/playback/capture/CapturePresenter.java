/*
 * Loads a saved capture file into a Bitmap with Glide and hands the result, or an error text, back
 * to the capture view. showCaptureBitmap wraps the blocking Glide load in a deferred Observable
 * and passes it to subscribeAsync from BasePresenter, and the observer then calls
 * showCapturebitmap or showCapturebitmapFail.
 */
package com.oblatix.playback.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.oblatix.R;
import com.videogo.ui.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 加载捕获成功的bitmap
 **/
public class CapturePresenter extends BasePresenter implements CaptureContract.Presenter {
    private final static String TAG = CapturePresenter.class.getSimpleName();
    private Context mContext;

    private CaptureContract.View mView;

    /**
     * mContext is used only for the failure string; the Context passed to showCaptureBitmap is the
     * one Glide loads with.
     */
    CapturePresenter(Context context, CaptureContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void showCaptureBitmap(final Context context, final String filePath) {
        // A null or empty path skips the load, and the view gets no callback at all.
        if (!TextUtils.isEmpty(filePath)) {
            // defer postpones the file load until subscription, so it runs where subscribeAsync
            // subscribes.
            subscribeAsync(Observable.defer(new Callable<Observable<Bitmap>>() {
                @Override
                public Observable<Bitmap> call() {
                    File imgFile = new File(filePath);
                    try {
                        // submit().get() blocks until Glide has decoded the file; any failure,
                        // including a missing file, becomes an error event for onError.
                        Bitmap bitmap = Glide.with(context).asBitmap().load(imgFile).submit().get();
                        return Observable.just(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Observable.error(e);
                    }
                }
            }), new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Bitmap result) {
                    if (result != null) {
                        mView.showCapturebitmap(result);
                    } else {
                        mView.showCapturebitmapFail(mContext.getString(R.string.remoteplayback_capture_fail));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    // The exception message goes straight to the view and may be null.
                    mView.showCapturebitmapFail(throwable.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
