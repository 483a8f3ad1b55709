/*
 * Sends a doorbell's chime type and ring duration through DeviceApi.setDeviceChimeInfo and reports
 * the outcome to its view. A waiting dialog is shown before the request and dismissed on success
 * or error. Both chime screens use this presenter with themselves as view and context.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChimeNoInstallPresenter extends BasePresenter implements ChimeNoInstallContract.Presenter {
    private static final String TAG = ChimeNoInstallContract.class.getName();
    private final ChimeNoInstallContract.View view;
    private final Context context;

    public ChimeNoInstallPresenter(ChimeNoInstallContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void setChimeInfo(String deviceId, int chimeType, final int duringSec) {
        view.showWaitingDialog("");
        // subscribeAsync from BasePresenter subscribes the observer below to the request. The
        // second argument is always the fixed value 1.
        subscribeAsync(RetrofitFactory.createV3().create(DeviceApi.class).setDeviceChimeInfo(deviceId, 1, chimeType, duringSec), new Observer() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                view.dismissWaitingDialog();
                // On success, the view receives the requested duration as it was passed in, not a
                // value read from the response.
                view.onSetupDone(duringSec);
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                // Only BaseException errors call onSetupFailed. Any other error just closes the
                // dialog, and the view gets no callback.
                if (e instanceof BaseException) {
                    ((BaseException) e).getErrorCode();
                    e.getMessage();
                    view.onSetupFailed();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
