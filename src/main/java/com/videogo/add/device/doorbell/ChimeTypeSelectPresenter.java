/*
 * Fetches a device's chime info for ChimeTypeSelectActivity. loadChimeInfo shows a waiting dialog,
 * then runs the v3 DeviceApi request through subscribeAsync. On either outcome it closes the
 * dialog, then passes the result to showChimeInfo or reports failure through showLoadFailed.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChimeTypeSelectPresenter extends BasePresenter implements ChimeTypeSelectContract.Presenter{

    private final ChimeTypeSelectContract.View view;
    private final Context context;
    private static final String TAG = ChimeTypeSelectPresenter.class.getName();

    /**
     * The activity passes itself as both the view and the context.
     */
    public ChimeTypeSelectPresenter(ChimeTypeSelectContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void loadChimeInfo(String deviceId) {
        view.showWaitingDialog("");
        // The Observer is raw, so the emitted item arrives as Object and onNext casts it to
        // ChimeInfo.
        subscribeAsync(RetrofitFactory.createV3().create(DeviceApi.class).getDeviceChimeInfo(deviceId, 1), new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object result) {
                ChimeInfo resultChonse = (ChimeInfo) result;
                // The dialog is closed before the view updates, so it does not stay over the
                // ticked boxes.
                view.dismissWaitingDialog();
                view.showChimeInfo(resultChonse);
            }

            @Override
            public void onError(Throwable throwable) {
                view.dismissWaitingDialog();
                // Every failure, whether a BaseException or not, ends in the same showLoadFailed
                // toast.
                if (throwable instanceof BaseException) {
                    BaseException exception = (BaseException) throwable;
                    exception.getErrorCode();
                    view.showLoadFailed();
                } else {
                    view.showLoadFailed();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
