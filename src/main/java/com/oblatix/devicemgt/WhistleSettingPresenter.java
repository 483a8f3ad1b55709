/*
 * Sends whistle settings to the server through the v3 device API and reports the outcome to the
 * bound View. Each save builds a new DeviceApi, runs the request on the io scheduler and delivers
 * callbacks on the main thread. A response maps to the matching success callback, and an error
 * maps to the failure callback. Both methods map errors the same way: a VideoGoNetSDKException
 * supplies its own code, and any other error falls back to 100000.
 */
package com.oblatix.devicemgt;

import android.content.Context;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.SetWhistleByChannelReq;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.ui.BasePresenter;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WhistleSettingPresenter extends BasePresenter implements WhistleSettingContract.Presenter {

    private Context mContext;
    private WhistleSettingContract.View view;

    public WhistleSettingPresenter(Context context, WhistleSettingContract.View view){
        mContext = context;
        this.view = view;
    }

    @Override
    public void setWhistleStatus(DeviceWhistle deviceWhistle) {
        // A fresh service is created on each call, and nothing is kept between saves.
        DeviceApi mApi = RetrofitFactory.createV3().create(DeviceApi.class);

        // Status, duration and volume are all read from the model and sent together, so fields the
        // caller left alone are sent again unchanged next to the edited one.
        mApi.setDeviceWhistle(deviceWhistle.getDeviceSerial(),
                        deviceWhistle.getStatus(),
                        deviceWhistle.getDuration(),
                        deviceWhistle.getVolume()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespV3>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRespV3 alarmSoundRespV3) {
                        // Success passes back the same object that was sent, not data read from
                        // the response.
                        view.setWhistleStatusSuccess(deviceWhistle);

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // This default is kept only when the error is not a
                        // VideoGoNetSDKException.
                        int errorCode = 100000;
                        if (e instanceof VideoGoNetSDKException) {
                            VideoGoNetSDKException exception = (VideoGoNetSDKException)e;
                            errorCode = exception.getErrorCode();
                        }
                        view.setWhistleStatusFail(errorCode, e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setChannelWhistle(String deviceSerial, List<ChannelWhistle> channelWhistles) {
        // Logs the channel list as JSON before it is sent.
        LogUtil.debugLog("setChannelWhistle", JsonUtils.toJson(channelWhistles));
        DeviceApi mApi = RetrofitFactory.createV3().create(DeviceApi.class);

        SetWhistleByChannelReq setWhistleByChannelReq = new SetWhistleByChannelReq();
        // The cast requires the caller to pass an ArrayList; the activity passes the list it read
        // from its intent.
        setWhistleByChannelReq.channelWhistleList = (ArrayList<ChannelWhistle>)channelWhistles;

        mApi.setChannelWhistle(deviceSerial,
                        setWhistleByChannelReq
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespV3>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRespV3 baseRespV3) {
                        // Any delivered response counts as success, and the response body is not
                        // examined here.
                        view.setChannelWhistleSuccess();
                        
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        int errorCode = 100000;
                        if (e instanceof VideoGoNetSDKException) {
                            VideoGoNetSDKException exception = (VideoGoNetSDKException)e;
                            errorCode = exception.getErrorCode();
                        }
                        // The same error mapping as the duration save: the SDK code if present,
                        // otherwise 100000, plus the exception message.
                        view.setChannelWhistleFail(errorCode, e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
