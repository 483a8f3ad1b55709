/*
 * Connects the volume screen to the video intercom business object that BizFactory creates.
 * getBeelVoice reports progress through loadingMode codes and hands the response to the view.
 * setBeelVoice shows a waiting dialog, sends the new level, and reports either that level or the
 * error code back to the view. Both requests run through subscribeAsync with anonymous observers
 * that only call back into the stored view.
 */
package com.oblatix.devicemgt.doorbell;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.bean.device.GetBeelVoiceResp;
import com.videogo.ui.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class MicphoneVoiceActivityPresenter extends BasePresenter implements MicphoneVoiceActivityContract.Presenter {

    private MicphoneVoiceActivityContract.View mView;
    private IVideoIntercomBiz iVideoIntercomBiz;

    public MicphoneVoiceActivityPresenter(MicphoneVoiceActivityContract.View mView) {
        this.mView = mView;
        iVideoIntercomBiz = BizFactory.create(IVideoIntercomBiz.class);
    }

    @Override
    public void getBeelVoice(String deviceSerial) {
        // 0: loading, 1: success, 2: fail
        mView.loadingMode(0);
        Observable<GetBeelVoiceResp> observable = iVideoIntercomBiz.getBeelVoice(deviceSerial);
        subscribeAsync(observable, new Observer<GetBeelVoiceResp>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull GetBeelVoiceResp getBeelVoiceResp) {
                // loadingMode(1) is reported before the data is handed over, so the view leaves
                // its loading state first.
                mView.loadingMode(1);
                mView.getBeelVoiceSuccess(getBeelVoiceResp);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.loadingMode(2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void setBeelVoice(String deviceSerial, int type, final int voiceLevel) {
        Observable<Boolean> observable = iVideoIntercomBiz.setBeelVoice(deviceSerial, type, voiceLevel);
        mView.showWaitingDialog("");
        subscribeAsync(observable, new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                // The Boolean result is not checked; any emitted value reports the requested
                // voiceLevel, which is why that parameter is final.
                mView.setBeelVoiceSuccess(voiceLevel);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Reads the error code by casting to VideoGoNetSDKException; the dialog is also
                // closed here because in RxJava onError and onComplete never both occur.
                VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                mView.setBeelVoiceFail(exception.getErrorCode());
                mView.dismissWaitingDialog();
            }

            @Override
            public void onComplete() {
                mView.dismissWaitingDialog();
            }
        });
    }
}
