/*
 * Reads and writes a device's video mode and per-channel battery mode by sending short XML request
 * strings through DeviceApi.transmit, each with a numeric command code. The get methods search the
 * reply's data text for a Mode value and turn it into an integer. The set methods treat any reply
 * as success. Each chain ends in a flatMap that emits either one value followed by completion, or
 * a VideoIntercomException. Nothing is sent until the returned observable is subscribed.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.core.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

class DeviceBiz implements IDeviceBiz {

    /**
     * Built once in the constructor and used by all four methods; it is the class's only state.
     */
    private DeviceApi mDeviceApi;

    DeviceBiz() {
        mDeviceApi = RetrofitFactory.create().create(DeviceApi.class);
    }

    @Override
    public Observable<Integer> getDeviceVideoMode(String deviceSerial) {
        // OperationCode goes out empty, so only the numeric code passed to transmit selects the
        // operation.
        String input = "<Request><OperationCode></OperationCode></Request>";
        return mDeviceApi.transmit(deviceSerial, 18817, input).map(new Function<TransmissionResp, Integer>() {
            @Override
            public Integer apply(TransmissionResp s) {
                // This is a substring search, not XML parsing. Mode 1 is tested before Mode 2, so
                // data containing both yields 1, and a match at index 0 is not counted because of
                // the > 0 test. Any other content, for example <Mode>3</Mode>, maps to -10001,
                // which the next step turns into an error. A null data field throws here and
                // reaches the subscriber as onError.
                return s.data.indexOf("<Mode>1</Mode>") > 0 ? 1 : s.data.indexOf("<Mode>2</Mode>") > 0 ? 2 : -10001;
            }
        }).flatMap(new Function<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> apply(final Integer mode) {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) {
                        // Only 1 and 2 pass through; the -10001 sentinel becomes the exception's
                        // code.
                        if (mode == 1 || mode == 2) {
                            e.onNext(mode);
                            e.onComplete();
                        } else {
                            e.onError(new VideoIntercomException(mode));
                        }
                    }
                });
            }
        });
    }

    @Override
    public Observable<Boolean> setDeviceVideoMode(String deviceSerial, int mode) {
        // The mode is concatenated unchecked, so any int value, negatives included, is sent as the
        // Mode text.
        String input = "<Request><OperationCode></OperationCode><Mode>" + mode + "</Mode></Request>";
        return mDeviceApi.transmit(deviceSerial, 18819, input).map(new Function<TransmissionResp, Boolean>() {
            @Override
            public Boolean apply(TransmissionResp s) {
                // The reply body is not read, so success means only that transmit emitted a
                // response. Errors emitted by transmit pass through map and flatMap unchanged.
                return true;
            }
        }).flatMap(new Function<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(final Boolean result) {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) {
                        if (result) {
                            e.onNext(true);
                            e.onComplete();
                        } else {
                            e.onError(new VideoIntercomException(0));
                        }
                    }
                });
            }
        });
    }

    @Override
    public Observable<Integer> getDeviceBatteryMode(String deviceSerial, int channelNum) {
        String input = "<Request><OperationCode></OperationCode><Channel>" + channelNum + "</Channel></Request>";
        return mDeviceApi.transmit(deviceSerial, 18821, input).map(new Function<TransmissionResp, Integer>() {
            @Override
            public Integer apply(TransmissionResp s) {
                // Only the closing part of a Mode element is matched, so attributes on its opening
                // tag make no difference. For example, data containing Channel="1">2</Mode> yields
                // 2. Values are tried in the order 1, 2, 3 and the first match wins; if none
                // matches the result is -10001.
                return s.data.indexOf(">1</Mode>") > 0
                        ? 1 : s.data.indexOf(">2</Mode>") > 0
                        ? 2 : s.data.indexOf(">3</Mode>") > 0
                        ? 3 : -10001;
            }
        }).flatMap(new Function<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> apply(final Integer mode) {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) {
                        // This tests against the sentinel rather than a list of allowed values,
                        // but the map step can only produce 1, 2, 3 or -10001.
                        if (mode != -10001) {
                            e.onNext(mode);
                            e.onComplete();
                        } else {
                            e.onError(new VideoIntercomException(mode));
                        }
                    }
                });
            }
        });
    }

    @Override
    public Observable<Boolean> setDeviceBatteryMode(String deviceSerial, int channel, int mode) {
        // Here the channel travels as an attribute of Mode, whereas getDeviceBatteryMode sends it
        // as a separate Channel element.
        String input = "<Request><OperationCode></OperationCode><Mode Channel=\"" + channel + "\">" + mode
                + "</Mode></Request>";
        return mDeviceApi.transmit(deviceSerial, 18823, input).map(new Function<TransmissionResp, Boolean>() {
            @Override
            public Boolean apply(TransmissionResp s) throws Exception {
                // As in setDeviceVideoMode, any reply counts as success regardless of its content.
                return true;
            }
        }).flatMap(new Function<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(final Boolean result) {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) {
                        if (result) {
                            e.onNext(true);
                            e.onComplete();
                        } else {
                            e.onError(new VideoIntercomException(0));
                        }
                    }
                });
            }
        });
    }
}
