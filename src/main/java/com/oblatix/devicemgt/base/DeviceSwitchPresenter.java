/*
 * Sends one device switch change (enable value and switch type for a device channel) through the
 * v3 device API and reports the outcome to the view. Each callback passes the original request
 * arguments back, so the view can tell which switch the result belongs to.
 */
package com.oblatix.devicemgt.base;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BaseActivity;
import com.videogo.ui.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DeviceSwitchPresenter extends BasePresenter implements DeviceSwitchContract.Presenter{

    private DeviceSwitchContract.View mView;

    private BaseActivity mActivity;

    public DeviceSwitchPresenter(BaseActivity activity, DeviceSwitchContract.View view) {
        this.mActivity = activity;
        this.mView = view;
    }

    @Override
    public void deviceSwitchEnable(final String deviceSerial, final int channelNo, final int enable, final int switchType) {
        // A new Retrofit service is created on each call, and the returned Observable is
        // subscribed through BasePresenter's subscribeAsync.
        Observable<BaseRespV3> baseRespV3Observable = RetrofitFactory.createV3().create(DeviceApi.class).deviceSwitch(deviceSerial, channelNo, enable, switchType);
        subscribeAsync(baseRespV3Observable, new Observer<BaseRespV3>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                // The response body is not inspected; any emitted BaseRespV3 counts as success.
                if (mView != null) {
                    mView.deviceSwitchEnableSuccess(deviceSerial, channelNo, enable, switchType);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error of another type reaches the view with the response adapter's
                // unknown-error code.
                VideoGoNetSDKException be = e instanceof VideoGoNetSDKException ? (VideoGoNetSDKException) e
                        : new VideoGoNetSDKException(e.getMessage(), 99996);
                // The failure callback gets the converted exception along with the same four
                // arguments that the success callback receives.
                mView.deviceSwitchEnableFail(be, deviceSerial, channelNo, enable, switchType);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
