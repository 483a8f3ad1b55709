/*
 * Loads and saves a camera channel's motion-detection area through the VideoGo SDK and reports
 * each outcome to the contract view. Both operations wrap a blocking SDK call in Observable.defer,
 * so the call runs only when subscribeAsync subscribes. The observer then maps the single emission
 * or error to a success or failure callback. Only the save shows a waiting dialog, and it
 * dismisses that dialog on both outcomes.
 */
package com.oblatix.devicemgt.area;

import com.videogo.device.DeviceModel;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.ConfigMotionDetectAreaRequest;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.ui.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;

public class AlarmDetectAreaSettingPresenter extends BasePresenter implements AlarmDetectAreaSettingContract.Presenter {

    private AlarmDetectAreaSettingContract.View view;

    public AlarmDetectAreaSettingPresenter(AlarmDetectAreaSettingContract.View view) {
        this.view = view;
    }

    @Override
    public void loadAlarmArea(final String deviceSerial, final int channelNo) {
        // A null area object is reported through getAlarmAreaFail, the same callback as an error.
        Observer<AlarmMotionDetectAreaInfo> observer = new Observer<AlarmMotionDetectAreaInfo>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AlarmMotionDetectAreaInfo info) {
                if (info != null) {
                    view.getAlarmAreaSuccess(info);
                } else {
                    view.getAlarmAreaFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.getAlarmAreaFail();
            }

            @Override
            public void onComplete() {

            }
        };
        // Because of defer, the SDK request is made at subscription time inside subscribeAsync,
        // not when this method builds the Observable.
        subscribeAsync(Observable.defer(new Callable<ObservableSource<? extends AlarmMotionDetectAreaInfo>>() {
            @Override
            public ObservableSource<? extends AlarmMotionDetectAreaInfo> call() {
                try {
                    AlarmMotionDetectAreaInfo areaInfo = VideoGoNetSDK.getInstance().getMotionDetectArea(deviceSerial, channelNo);
                    return Observable.just(areaInfo);
                } catch (VideoGoNetSDKException e) {
                    // The SDK's checked exception becomes an error emission, which reaches onError
                    // and so getAlarmAreaFail.
                    return Observable.error(e);
                }
            }
        }), observer);
    }

    @Override
    public void saveAlarmArea(final DeviceModel deviceModel, final String deviceSerial, final int channelNo,
                              final AlarmMotionDetectAreaInfo areaInfo) {
        // The dialog opens before the request starts, and only onNext and onError close it. An
        // Observable that completed without emitting would leave it open.
        view.showWaitingDialog(null);
        Observer<Boolean> observer = new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean b) {
                view.dismissWaitingDialog();
                view.saveAlarmAreaSuccess();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                view.saveAlarmAreaFail();
            }

            @Override
            public void onComplete() {

            }
        };
        subscribeAsync(Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                // Encoding must come before the request, because the width, height and data passed
                // below are read from areaInfo after this call has updated it for the given device
                // model.
                areaInfo.encodeAreaToData(deviceModel);
                try {
                    VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
                    // The BooleanResponse is filled but never read. Success means only that
                    // request returned without throwing, and any SDK failure is routed to onError.
                    RestfulUtils.request(new ConfigMotionDetectAreaRequest(sdk, deviceSerial, channelNo,
                                    areaInfo.getWidth(), areaInfo.getHeight(), areaInfo.getData()),
                            "/api/device/configMotionDetectArea", new BooleanResponse(), false);
                    return Observable.just(true);
                } catch (VideoGoNetSDKException e) {
                    return Observable.error(e);
                }
            }
        }), observer);
    }
}
