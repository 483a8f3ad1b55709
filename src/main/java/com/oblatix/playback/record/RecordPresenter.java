/*
 * Turns a finished recording path into a bitmap for the record view: it loads the file with Glide
 * inside a deferred Observable passed to subscribeAsync, then reports either the bitmap or a
 * failure message back to the view.
 */
package com.oblatix.playback.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.oblatix.R;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.Callable;

public class RecordPresenter extends BasePresenter implements RecordContract.Presenter {
    private static final String TAG = RecordPresenter.class.getSimpleName();
    private RecordContract.View mView;

    RecordPresenter(RecordContract.View view) {
        mView = view;
    }

    @Override
    public void showRecordBitmap(final Context context, final String recordImgPath) {
        // A null or empty path produces no callback at all, so the view is left as it is.
        if (TextUtils.isEmpty(recordImgPath)) {
            return;
        }

        // defer holds back the blocking Glide get until subscription, so the load runs under
        // whatever scheduling subscribeAsync applies.
        subscribeAsync(Observable.defer(new Callable<Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call() {
                File path = new File(recordImgPath);
                try {
                    Bitmap bitmap = Glide.with(context).asBitmap()
                            .load(path).submit()
                            .get();
                    return Observable.just(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A load failure becomes an error item, which onError turns into a message for
                    // the view.
                    return Observable.error(e);
                }
            }
        }), new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Bitmap value) {
                if (value != null)
                    mView.showRecordBitmap(value);
                else
                    mView.showRecordBitmapFail(context.getString(R.string.remoteplayback_record_fail));
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.log(TAG + "  showRecordBitmap", e.getMessage());
                // The message passed on is the exception's own text and may be null.
                mView.showRecordBitmapFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
