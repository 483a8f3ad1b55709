/*
 * Drives the SIM and cellular settings screen of a device: each public method sends one
 * configuration write or switch request through DeviceApi, hands the stream to subscribeAsync, and
 * reports the outcome to the contract view and the hosting activity. Accepted values are written
 * into the device's ext status held by DeviceManager, so that cache and the view stay in step with
 * what the device took. The PIN lock flow is the most involved: on a failed write it waits,
 * re-reads the device's PIN state to decide between success and a PIN error, and may then refresh
 * the 4G state. Cellular and roaming toggles share one private switch helper keyed by a type code,
 * and a successful cellular toggle chains two read-only refreshes.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.model.devicemgr.DeviceStatus4GInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusAPNInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusSimTraffic;
import com.videogo.ui.BaseActivity;
import com.videogo.ui.BasePresenter;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 运营商设置
 */
public class OperatorSettingPresenter extends BasePresenter implements OperatorSettingContract.Presenter {
    private static final String TAG = "OperatorSettingPresenter";
    private BaseActivity mActivity;
    private OperatorSettingContract.View mView;
    /**
     * Holds the failure of the current PIN write so that every later branch of the recovery chain
     * can re-emit that same error instead of its own; cleared at the start of each
     * simPINLockEnable run.
     */
    Throwable throwableConfig = null;
    /**
     * Set when the device rejects the PIN outright or the re-read shows a consumed unlock attempt,
     * and passed to simPINLockEnableFail so the view can tell a wrong PIN from other failures.
     */
    private boolean isPinError = false;

    /**
     * Keeps the activity for resources, toasts, error handlers and finishing the screen, and the
     * view for waiting dialogs and result callbacks.
     */
    public OperatorSettingPresenter(BaseActivity baseActivity, OperatorSettingContract.View view) {
        this.mActivity = baseActivity;
        this.mView = view;
    }

    @Override
    public void mobileCellularNetworkEnable(String deviceSerial, int enable) {
        // Type code 35 also makes the success handler in deviceSwitchEnable refresh the APN and
        // traffic settings.
        deviceSwitchEnable(deviceSerial, enable, 35);

    }

    @Override
    public void dataRoamingEnable(String deviceSerial, int enable) {
        // Type code 34 only reports the roaming result to the view; no follow-up reads are made.
        deviceSwitchEnable(deviceSerial, enable, 34);

    }

    /**
     * PIN码锁功能配置：先发送配置->失败时延时5秒->获取配置信息(4G部分也是如此)
     */
    @Override
    public void simPINLockEnable(String deviceSerial, DeviceStatusPINInfo deviceStatusPINInfo) {
        // Both fields are reset because the callbacks of the previous run wrote to the same
        // fields.
        throwableConfig = null;
        isPinError = false;

        // The write's errors are intercepted so a failed write can still end in success if the
        // re-read shows the device applied the requested state.
        Observable observable = RetrofitFactory.createV3().create(DeviceApi.class).devconfigOption(deviceSerial, 0, "PIN_Info", JsonUtils.toJson(deviceStatusPINInfo)).onErrorResumeNext(new Function<Throwable, Observable<BaseRespV3>>() {
            @Override
            public Observable<BaseRespV3> apply(Throwable throwable) {
                throwableConfig = throwable;

                // Only a VideoGoNetSDKException whose response carries DEVICE_EXCEPTION equal to
                // "2" is taken as a definite PIN rejection; every other failure falls through to
                // the delayed re-read.
                if (throwable instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException videoGoException = (VideoGoNetSDKException) throwable;
                    Object object = videoGoException.getObject();
                    if (object instanceof BaseRespV3) {
                        BaseRespV3 respBean = (BaseRespV3) object;
                        if (respBean.meta != null && respBean.meta.moreInfo != null) {

                            if (respBean.meta.moreInfo.containsKey("DEVICE_EXCEPTION") && "2".equalsIgnoreCase(respBean.meta.moreInfo.get("DEVICE_EXCEPTION"))) {
                                // Counts down the remaining unlock attempts without going below
                                // zero, so 3 becomes 2 and 0 stays 0, and mirrors that count into
                                // the cached PIN info before failing without any re-read.
                                if (deviceStatusPINInfo.getLeftunlock() <= 0) {
                                    deviceStatusPINInfo.setLeftunlock(0);
                                } else {
                                    deviceStatusPINInfo.setLeftunlock(deviceStatusPINInfo.getLeftunlock() - 1);
                                }
                                isPinError = true;
                                DeviceManager.getInstance().getDeviceInfoExById(deviceSerial).getDeviceExtStatus().getDeviceStatusPINInfo().setLeftunlock(deviceStatusPINInfo.getLeftunlock());
                                return Observable.error(throwableConfig);
                            }
                        }
                    }
                }
                // Wrapping the re-read request in just, delaying that single emission by 5 s and
                // flattening it means the PIN_Info GET is only subscribed after the delay, not at
                // once.
                return Observable.just(RetrofitFactory.createV3().create(DeviceApi.class).getDevconfig(deviceSerial, 1, "PIN_Info").flatMap(new Function<BaseRespV3, Observable<BaseRespV3>>() {
                    @Override
                    public Observable<BaseRespV3> apply(BaseRespV3 respBean) {
                        if (respBean != null && !TextUtils.isEmpty(respBean.valueInfo)) {
                            DeviceStatusPINInfo deviceStatusPINInfo1 = JsonUtils.fromJson(respBean.valueInfo, DeviceStatusPINInfo.class);
                            if (deviceStatusPINInfo1 != null) {
                                // The write counts as applied when the device reports the
                                // requested status and enable values with the counter back at 3;
                                // that response then flows on as if the write had succeeded.
                                if (deviceStatusPINInfo1.getStatus() == deviceStatusPINInfo.getStatus() && deviceStatusPINInfo1.getEnable() == deviceStatusPINInfo.getEnable() && deviceStatusPINInfo1.getLeftunlock() == 3) {
                                    return Observable.just(respBean);
                                } else {
                                    // A counter that is neither 3 nor the locally held value means
                                    // an attempt was consumed, e.g. local 2 but device 1, so the
                                    // failure is flagged as a PIN error; the device's own PIN info
                                    // replaces the cache in every mismatch case.
                                    if (deviceStatusPINInfo1.getLeftunlock() != 3 && deviceStatusPINInfo1.getLeftunlock() != deviceStatusPINInfo.getLeftunlock()) {
                                        isPinError = true;
                                    }
                                    DeviceManager.getInstance().getDeviceInfoExById(deviceSerial).getDeviceExtStatus().setDeviceStatusPINInfo(deviceStatusPINInfo1);
                                }
                            }
                        }
                        // A mismatch, empty valueInfo or unparsable response all end with the
                        // original write failure.
                        return Observable.error(throwableConfig);
                    }
                }).onErrorResumeNext(new Function<Throwable, Observable<? extends BaseRespV3>>() {
                    @Override
                    public Observable<? extends BaseRespV3> apply(Throwable throwable) {
                        // Failures of the re-read itself are also replaced with the original write
                        // failure, so the view always receives the error from the write.
                        return Observable.error(throwableConfig);
                    }
                })).delay(5 * 1000, TimeUnit.MILLISECONDS).flatMap(new Function<Observable<BaseRespV3>, Observable<BaseRespV3>>() {
                    @Override
                    public Observable<BaseRespV3> apply(Observable<BaseRespV3> baseRespV3Observable) {
                        return baseRespV3Observable;
                    }
                });
            }
        }).flatMap(new Function<BaseRespV3, Observable<BaseRespV3>>() {
            @Override
            public Observable<BaseRespV3> apply(BaseRespV3 baseRespV3) {
                // A requested status of 1 triggers a 4G_Info read after another 5 s delay using
                // the same just-delay-flatten pattern; the result is only cached, and the PIN
                // response is passed on whether that read succeeds or fails.
                if (deviceStatusPINInfo.getStatus() == 1) {
                    return Observable.just(RetrofitFactory.createV3().create(DeviceApi.class).getDevconfig(deviceSerial, 1, "4G_Info").flatMap(new Function<BaseRespV3, Observable<?>>() {
                        @Override
                        public Observable<BaseRespV3> apply(BaseRespV3 respBean) {
                            if (respBean != null && !TextUtils.isEmpty(respBean.valueInfo)) {
                                DeviceStatus4GInfo deviceStatus4GInfo = JsonUtils.fromJson(respBean.valueInfo, DeviceStatus4GInfo.class);
                                if (deviceStatus4GInfo != null) {
                                    DeviceManager.getInstance().getDeviceInfoExById(deviceSerial).getDeviceExtStatus().setDeviceStatus4GInfo(deviceStatus4GInfo);
                                }
                            }
                            return Observable.just(baseRespV3);
                        }
                    }).onErrorResumeNext(new Function<Throwable, Observable<BaseRespV3>>() {
                        @Override
                        public Observable<BaseRespV3> apply(Throwable throwable) {
                            return Observable.just(baseRespV3);
                        }
                    })).delay(5 * 1000, TimeUnit.MILLISECONDS).flatMap(new Function<Observable, Observable<BaseRespV3>>() {
                        @Override
                        public Observable<BaseRespV3> apply(Observable observable) {
                            return observable;
                        }
                    });
                } else {
                    return Observable.just(baseRespV3);
                }
            }
        });


        Observer observer = new Observer<BaseRespV3>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                mView.simPINLockEnableFail(e, isPinError);
            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                // On success the cached PIN info becomes the submitted info with the counter reset
                // to 3 and status set to 0, whatever the response contains.
                deviceStatusPINInfo.setLeftunlock(3);
                deviceStatusPINInfo.setStatus(0);
                DeviceManager.getInstance().getDeviceInfoExById(deviceSerial).getDeviceExtStatus().setDeviceStatusPINInfo(deviceStatusPINInfo);

                mView.dismissWaitingDialog();
                mView.simPINLockEnableSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        };

        subscribeAsync(observable, observer);

    }

    @Override
    public void setApnInfo(String deviceSerial, final DeviceStatusAPNInfo deviceStatusAPNInfo) {
        // The dialog opened here is closed on both the success and the failure paths.
        mView.showWaitingDialog(mActivity.getResources().getString(R.string.saving));

        subscribeAsync(RetrofitFactory.createV3().create(DeviceApi.class).devconfigOption(deviceSerial, 0, "APN_Info", JsonUtils.toJson(deviceStatusAPNInfo)), new Observer<BaseRespV3>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                int errorCode = -1;
                int cmsErrorCode = -1;
                // Only VideoGoNetSDKException errors produce feedback: 99997 goes to session
                // handling, 106002 to hardware error handling, and any other code to a failure
                // toast showing it; other exception types just close the dialog.
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException videogoe = (VideoGoNetSDKException) e;
                    errorCode = videogoe.getErrorCode();
                    videogoe.getResultDes();
                    cmsErrorCode = videogoe.getErrorCode();

                    if (cmsErrorCode == 99997) {
                        ActivityUtils.handleSessionException(mActivity);
                    } else if (cmsErrorCode == 106002) {
                        ActivityUtils.handleHardwareError(mActivity, null);
                    } else {
                        mActivity.showToast(R.string.operational_fail, errorCode);
                    }
                }
            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                // The cache takes the submitted APN values rather than values read back from the
                // device, and the screen closes after the success toast.
                DeviceManager.getInstance().getDeviceInfoExById(deviceSerial).getDeviceExtStatus().setDeviceStatusAPNInfo(deviceStatusAPNInfo);
                Utils.showToast(mActivity, R.string.set_bright_succ);
                mView.dismissWaitingDialog();
                mActivity.finish();

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

    }

    @Override
    public void flowRemindEnable(String deviceSerial, DeviceStatusSimTraffic deviceStatusSimTraffic) {
        mView.showWaitingDialog("");

        Observer observer = new Observer<BaseRespV3>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                int errorCode = -1;
                int cmsErrorCode = -1;
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException videogoe = (VideoGoNetSDKException) e;
                    errorCode = videogoe.getErrorCode();
                    videogoe.getResultDes();
                    cmsErrorCode = videogoe.getErrorCode();

                    if (cmsErrorCode == 99997) {
                        ActivityUtils.handleSessionException(mActivity);
                    } else if (cmsErrorCode == 106002) {
                        ActivityUtils.handleHardwareError(mActivity, null);
                    } else {
                        // Same error routing as setApnInfo, differing only in the failure message.
                        mActivity.showToast(R.string.setup_failed, errorCode);
                    }
                }
            }

            @Override
            public void onNext(BaseRespV3 deviceStatusSimTrafficRespBaseRespV3) {
                // The success toast is shown first, then the submitted traffic settings are cached
                // if the device has an ext status, and the view gets the submitted remind flag
                // either way.
                mActivity.showToast(R.string.setup_succeed);
                if (null != DeviceManager.getInstance().getDeviceInfoExById(deviceSerial).getDeviceExtStatus()) {
                    DeviceManager.getInstance().getDeviceInfoExById(deviceSerial).getDeviceExtStatus().setDeviceStatusSimTraffic(deviceStatusSimTraffic);
                }
                mView.dismissWaitingDialog();
                mView.folwRemindEnable(deviceStatusSimTraffic.getRemind());
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        };
        // The traffic settings are serialised to JSON and written under Traffic_Setting with the
        // same devconfigOption call shape as the PIN and APN writes.
        subscribeAsync(RetrofitFactory.createV3().create(DeviceApi.class).devconfigOption(deviceSerial, 0, "Traffic_Setting", JsonUtils.toJson(deviceStatusSimTraffic)), observer);
    }


    /**
     * Sends deviceSwitch with the given enable value and type code, then maps the outcome to
     * type-specific view callbacks and toasts; enable 0 selects the disable messages and any other
     * value the enable ones.
     */
    private void deviceSwitchEnable(String deviceSerial, final int enable, final int type) {
        mView.showWaitingDialog("");


        Observer observer = new Observer<BaseRespV3>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                int errorCode = -1;
                int cmsErrorCode = -1;
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException videogoe = (VideoGoNetSDKException) e;
                    errorCode = videogoe.getErrorCode();
                    videogoe.getResultDes();
                    cmsErrorCode = videogoe.getErrorCode();
                    // Code 99991 gets a network-specific message and unrecognised codes get the
                    // generic exception message, each in disable or enable form chosen by the
                    // enable value.
                    if (cmsErrorCode == 99991) {
                        if (enable == 0) {
                            mActivity.showToast(R.string.disable_fause_network, errorCode);
                        } else {
                            mActivity.showToast(R.string.enable_fause_network, errorCode);
                        }
                    } else if (cmsErrorCode == 99997) {
                        ActivityUtils.handleSessionException(mActivity);
                    } else if (cmsErrorCode == 106002) {
                        ActivityUtils.handleHardwareError(mActivity, null);
                    } else {
                        if (enable == 0) {
                            mActivity.showToast(R.string.disable_fause_exception, errorCode);
                        } else {
                            mActivity.showToast(R.string.enable_fause_exception, errorCode);
                        }
                    }
                }
            }

            @Override
            public void onNext(BaseRespV3 deviceStatus4GRespBean) {
                mView.dismissWaitingDialog();

                // Only types 35 and 34 reach the view on success; any other type code just closes
                // the dialog.
                if (type == 35) {
                    mView.mobileCellularNetworkEnableSuccess(enable);

                    // The toast checks enable == 1, unlike the error path's enable == 0 check, so
                    // a value other than 0 or 1 reads as "off" here.
                    Utils.showToast(mActivity, (enable == 1) ? R.string.mobile_cellular_network_on : R.string.mobile_cellular_network_off);

                    // After the cellular switch changes, APN and traffic settings are re-read so
                    // the cache and the traffic remind switch reflect the device's new state.
                    getAPNInfo(deviceSerial);
                    getSimTrafficInfo(deviceSerial);
                } else if (type == 34) {
                    mView.dataRoamingEnableSuccess(enable);

                    Utils.showToast(mActivity, (enable == 1) ? R.string.data_roaming_on : R.string.data_roaming_off);
                }

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        };
        // The second argument is fixed at 1 for both switch types; only enable and the type code
        // vary.
        subscribeAsync(RetrofitFactory.createV3().create(DeviceApi.class).deviceSwitch(deviceSerial, 1, enable, type), observer);


    }


    /**
     * 获取接入点名称配置
     */
    private void getAPNInfo(final String deviceSerial) {
        // Fetches APN_Info and caches the parsed result inside flatMap; the observer ignores the
        // value and only prints errors, so nothing reaches the view.
        LogUtil.debugLog(TAG, "getAPNInfo: ");

        Observer observer = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };

        subscribeAsync(RetrofitFactory.createV3().create(DeviceApi.class).getDevconfig(deviceSerial, 1, "APN_Info").flatMap(new Function<BaseRespV3, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(BaseRespV3 baseRespV3) {
                // Empty or unparsable valueInfo leaves the cached APN info unchanged while the
                // response is still emitted.
                if (baseRespV3 != null && !TextUtils.isEmpty(baseRespV3.valueInfo)) {
                    LogUtil.debugLog(TAG, "apply: " + baseRespV3.valueInfo);
                    DeviceStatusAPNInfo deviceStatusAPNInfo = JsonUtils.fromJson(baseRespV3.valueInfo, DeviceStatusAPNInfo.class);
                    if (deviceStatusAPNInfo != null) {
                        DeviceManager.getInstance().getDeviceInfoExById(deviceSerial).getDeviceExtStatus().setDeviceStatusAPNInfo(deviceStatusAPNInfo);
                    }
                }
                return Observable.just(baseRespV3);
            }
        }), observer);
    }


    /**
     * 获取4G流量提醒配置信息
     */
    public void getSimTrafficInfo(final String deviceSerial) {
        // Fetches Traffic_Setting, caches the parsed result, then pushes the cached remind flag to
        // the view; also called after a cellular switch succeeds.
        LogUtil.debugLog(TAG, "getSimTrafficInfo: ");

        Observer observer = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // onNext runs after the flatMap has written the cache, so it reads the freshly
                // parsed settings; if parsing yielded nothing, the previously cached settings are
                // shown instead.
                LogUtil.debugLog(TAG, "onNext: " + o.toString());
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
                mView.folwRemindEnable(deviceInfoEx.getDeviceExtStatus().getDeviceStatusSimTraffic().getRemind());
            }

            @Override
            public void onError(Throwable e) {
                // A failed read leaves the remind switch in the view untouched.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };

        subscribeAsync(RetrofitFactory.createV3().create(DeviceApi.class).getDevconfig(deviceSerial, 1, "Traffic_Setting").flatMap(new Function<BaseRespV3, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(BaseRespV3 baseRespV3) {
                LogUtil.debugLog(TAG, "apply: " + baseRespV3.valueInfo);
                if (baseRespV3 != null && !TextUtils.isEmpty(baseRespV3.valueInfo)) {
                    DeviceStatusSimTraffic deviceStatusSimTraffic = JsonUtils.fromJson(baseRespV3.valueInfo, DeviceStatusSimTraffic.class);
                    // Only a successfully parsed object replaces the cache, so an empty response
                    // keeps the earlier traffic settings.
                    if (deviceStatusSimTraffic != null) {
                        DeviceManager.getInstance().getDeviceInfoExById(deviceSerial).getDeviceExtStatus().setDeviceStatusSimTraffic(deviceStatusSimTraffic);
                    }
                }
                return Observable.just(baseRespV3);
            }
        }), observer);
    }

}
