/*
 * Sends intercom requests to a device by serialising a request bean to JSON and passing it to
 * DeviceApi.transmit with the device serial. The reply's data string is then parsed back into a
 * typed response bean with JsonUtils.fromJson. Every method runs the same chain: transmit, parse
 * in map, then a flatMap on the bean's rc field. An rc of 1 yields one value followed by
 * completion; any other rc yields a VideoIntercomException carrying that code. The answer, refuse
 * and hangup calls differ only in the command id they pass to a shared private helper. Nothing is
 * sent until the returned observable is subscribed.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.GetBeelVoiceReq;
import com.videogo.pre.http.bean.device.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.SetBeelVoiceReq;
import com.videogo.pre.http.bean.device.SetBeelVoiceResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.CallReq;
import com.videogo.pre.http.bean.device.transmission.CallResp;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusReq;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoReq;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoResp;
import com.videogo.pre.http.bean.device.transmission.UnlockReq;
import com.videogo.pre.http.bean.device.transmission.UnlockResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

class VideoIntercomBiz implements IVideoIntercomBiz {

    /**
     * Built once in the constructor and used by every method except the two bell voice methods,
     * which create their own client on each call.
     */
    private DeviceApi mDeviceApi;

    VideoIntercomBiz() {
        mDeviceApi = RetrofitFactory.create().create(DeviceApi.class);
    }

    @Override
    public Observable<Boolean> unlock(int lockId, String deviceSerial, int userType) {
        // lockId goes into srcId and userType into channel. The serialised bean is the entire
        // payload sent to the device.
        final UnlockReq req = new UnlockReq();
        req.srcId = lockId;
        req.channel = userType;
        // If fromJson throws, or returns null (which RxJava's map rejects), the chain ends in
        // onError before the rc check runs.
        return mDeviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map(new Function<TransmissionResp, UnlockResp>() {
                    @Override
                    public UnlockResp apply(TransmissionResp input) {
                        // 实际解析
                        return JsonUtils.fromJson(input.data, UnlockResp.class);
                    }
                }).flatMap(new Function<UnlockResp, Observable<Boolean>>() {

                    @Override
                    public Observable<Boolean> apply(final UnlockResp unlockResp) {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) {
                                // rc 1 is the only success code. Any other rc becomes the
                                // exception's code, so subscribers can tell failures apart.
                                if (unlockResp.rc == 1) {
                                    e.onNext(true);
                                    e.onComplete();
                                } else {
                                    e.onError(new VideoIntercomException(unlockResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Call-control helper: builds a CallReq carrying only cmdId, transmits it, and emits true when
     * the reply's rc is 1. Otherwise it errors with that rc, the same way unlock does.
     */
    private Observable<Boolean> apply(int cmdId, String deviceSerial) {
        final CallReq req = new CallReq();
        req.cmdId = cmdId;

        return mDeviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map(new Function<TransmissionResp, CallResp>() {
                    @Override
                    public CallResp apply(TransmissionResp input) {
                        // 实际解析
                        return JsonUtils.fromJson(input.data, CallResp.class);
                    }
                })
                .flatMap(new Function<CallResp, Observable<Boolean>>() {

                    @Override
                    public Observable<Boolean> apply(final CallResp applyResp) {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) {
                                if (applyResp.rc == 1) {
                                    e.onNext(true);
                                    e.onComplete();
                                } else {
                                    e.onError(new VideoIntercomException(applyResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Boolean> answer(String deviceSerial) {
        // Command id 2 is all that separates answer from refuse (3) and hangup (5); all three
        // share the reply handling in apply.
        return apply(2, deviceSerial);
    }

    @Override
    public Observable<Boolean> refuse(String deviceSerial) {
        return apply(3, deviceSerial);
    }

    @Override
    public Observable<Boolean> hangup(String deviceSerial) {
        // Id 5. Like answer and refuse, it emits a single true on success and carries no other
        // reply data.
        return apply(5, deviceSerial);
    }

    @Override
    public Observable<Integer> getCallStatus(String deviceSerial) {
        // This method sets no fields on the request, so the payload is whatever a fresh
        // GetCallStatusReq serialises to.
        final GetCallStatusReq req = new GetCallStatusReq();
        return mDeviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map(new Function<TransmissionResp, GetCallStatusResp>() {
                    @Override
                    public GetCallStatusResp apply(TransmissionResp input) {
                        return JsonUtils.fromJson(input.data, GetCallStatusResp.class);
                    }
                })
                .flatMap(new Function<GetCallStatusResp, Observable<Integer>>() {

                    @Override
                    public Observable<Integer> apply(final GetCallStatusResp getCallStatusResp) {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> e) {
                                if (getCallStatusResp.rc == 1) {
                                    // Only callStatus is emitted, not the whole bean; its values
                                    // are interpreted by the caller.
                                    e.onNext(getCallStatusResp.callStatus);
                                    e.onComplete();
                                } else {
                                    e.onError(new VideoIntercomException(getCallStatusResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<GetCallerInfoResp> getCallerInfo(String deviceSerial) {
        final GetCallerInfoReq req = new GetCallerInfoReq();
        return mDeviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map(new Function<TransmissionResp, GetCallerInfoResp>() {
                    @Override
                    public GetCallerInfoResp apply(TransmissionResp input) {
                        return JsonUtils.fromJson(input.data, GetCallerInfoResp.class);
                    }
                })
                .flatMap(new Function<GetCallerInfoResp, Observable<GetCallerInfoResp>>() {

                    @Override
                    public Observable<GetCallerInfoResp> apply(final GetCallerInfoResp getCallerInfoResp) {
                        return Observable.create(new ObservableOnSubscribe<GetCallerInfoResp>() {
                            @Override
                            public void subscribe(ObservableEmitter<GetCallerInfoResp> e) {
                                if (getCallerInfoResp.rc == 1) {
                                    // The whole response bean is emitted so callers can read all
                                    // of its fields. On this path its rc is 1.
                                    e.onNext(getCallerInfoResp);
                                    e.onComplete();
                                } else {
                                    e.onError(new VideoIntercomException(getCallerInfoResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial) {
        // A new DeviceApi is built here instead of using mDeviceApi, so each call goes through
        // RetrofitFactory.create() again.
        DeviceApi deviceApi = RetrofitFactory.create().create(DeviceApi.class);
        final GetBeelVoiceReq req = new GetBeelVoiceReq();

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map(new Function<TransmissionResp, GetBeelVoiceResp>() {
                    @Override
                    public GetBeelVoiceResp apply(TransmissionResp input) {
                        return JsonUtils.fromJson(input.data, GetBeelVoiceResp.class);
                    }
                })
                .flatMap(new Function<GetBeelVoiceResp, Observable<GetBeelVoiceResp>>() {

                    @Override
                    public Observable<GetBeelVoiceResp> apply(final GetBeelVoiceResp getBeelVoiceResp) {
                        return Observable.create(new ObservableOnSubscribe<GetBeelVoiceResp>() {
                            @Override
                            public void subscribe(ObservableEmitter<GetBeelVoiceResp> e) {
                                // As with getCallerInfo, the full bean is passed on rather than
                                // one field, so the caller reads the voice settings from it.
                                if (getBeelVoiceResp.rc == 1) {
                                    e.onNext(getBeelVoiceResp);
                                    e.onComplete();
                                } else {
                                    e.onError(new VideoIntercomException(getBeelVoiceResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Boolean> setBeelVoice(String deviceSerial, int type, int value) {
        DeviceApi deviceApi = RetrofitFactory.create().create(DeviceApi.class);
        final SetBeelVoiceReq req = new SetBeelVoiceReq();
        // type and value are copied into the request unchecked. The reply is reduced to true on rc
        // 1, and its other fields are dropped.
        req.type = type;
        req.value = value;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map(new Function<TransmissionResp, SetBeelVoiceResp>() {
                    @Override
                    public SetBeelVoiceResp apply(TransmissionResp input) {
                        return JsonUtils.fromJson(input.data, SetBeelVoiceResp.class);
                    }
                })
                .flatMap(new Function<SetBeelVoiceResp, Observable<Boolean>>() {

                    @Override
                    public Observable<Boolean> apply(final SetBeelVoiceResp setBeelVoiceResp) {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) {
                                if (setBeelVoiceResp.rc == 1) {
                                    e.onNext(true);
                                    e.onComplete();
                                } else {
                                    e.onError(new VideoIntercomException(setBeelVoiceResp.rc));
                                }
                            }
                        });
                    }
                });
    }
}
