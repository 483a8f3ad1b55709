/*
 * Presenter behind the device settings screen: each public method issues one or two v3 HTTP
 * requests for a device serial and reports the outcome to the view passed to the constructor. The
 * callingNoDisturb toggle, the chime info and the managed-device info go through the base
 * presenter's subscribeAsync. The whistle status combines two requests with Observable.zip. The
 * absence reminder reads time plans through DeviceRepository and regroups them by time slot. Only
 * callingNoDisturb shows a waiting dialog and writes its result into the device cached by
 * DeviceManager, and it is the only method that uses the activity, for toasts and error handlers.
 */
package com.oblatix.devicemgt.setting;

import android.app.Activity;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.DeviceRepository;
import com.videogo.pre.http.api.v3.CateyeApi;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.bean.device.GetWhistleByChannelResp;
import com.videogo.pre.http.bean.device.GetWhistleByDeviceResp;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.http.bean.v3.device.TimingPlanInfo;
import com.videogo.pre.http.bean.v3.device.TimingPlanInfoItem;
import com.videogo.pre.http.bean.v3.device.TimingPlanInfoItemResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.pre.model.v3.device.DeviceDefenceBasic;
import com.videogo.pre.model.v3.device.DeviceNoremindInfo;
import com.videogo.ui.BasePresenter;
import com.videogo.util.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSettingPresenter extends BasePresenter implements DeviceSettingContract.Presenter {

    /**
     * Held for the presenter's lifetime and used as the context for toasts and for the
     * ActivityUtils error handlers.
     */
    private Activity mActivity;
    private DeviceSettingContract.View mView;

    public DeviceSettingPresenter(Activity activity, DeviceSettingContract.View deviceSettingView) {
        mActivity = activity;
        mView = deviceSettingView;
    }

    /**
     * Sends the enable flag for the device and shows a waiting dialog until a result or error
     * arrives. On success it updates the cached DeviceInfoEx, so a later read of that device sees
     * the new flag without a refetch.
     */
    @Override
    public void callingNoDisturb(final String deviceSerial, final int enable) {
        mView.showWaitingDialog("");

        Observable<BaseRespV3> observable = RetrofitFactory.createV3()
                .create(CateyeApi.class)
                .callingNoDisturb(deviceSerial, enable);

        subscribeAsync(observable, new Observer<BaseRespV3>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                mView.dismissWaitingDialog();
                // Only the value 1 picks the close-success text; any other value, such as 0, picks
                // the set-success text. The same split chooses between the two failure texts in
                // onError.
                if (enable == 1) {
                    Utils.showToast(mActivity, com.oblatix.R.string.alarm_setted_close_success);
                } else {
                    Utils.showToast(mActivity, com.oblatix.R.string.alarm_setted_success);
                }
                // The cached device changes only on success, so a failed request leaves the
                // previous flag in place.
                DeviceManager.getInstance().getDeviceInfoExById(deviceSerial).setCallingEnable(enable);
                mView.callingNoDisturbSuccess(enable);
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                // Only a VideoGoNetSDKException gets a message; any other throwable just dismisses
                // the dialog. Within it, three specific codes get their own handling, and every
                // other code falls through to the generic failure toast chosen by enable.
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException apiException = (VideoGoNetSDKException) e;
                    final int retCode = apiException.getErrorCode();
                    apiException.getResultDes();
                    final int code = apiException.getErrorCode();
                    if (code == 99991) {
                        if (enable == 1) {
                            Utils.showErrorToast(mActivity, retCode, com.oblatix.R.string.disable_fause_network);
                        } else {
                            Utils.showErrorToast(mActivity, retCode, com.oblatix.R.string.enable_fause_network);
                        }
                    } else if (code == 99997) {
                        ActivityUtils.handleSessionException(mActivity);
                    } else if (code == 106002) {// 设备硬件故障
                        ActivityUtils.handleHardwareError(mActivity, null);
                    } else {
                        if (enable == 1) {
                            Utils.showErrorToast(mActivity, retCode, com.oblatix.R.string.disable_fause_exception);
                        } else {
                            Utils.showErrorToast(mActivity, retCode, com.oblatix.R.string.enable_fause_exception);
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Switches the view into its loading state, fetches the chime info for the device channel, and
     * either hands the result to the view or switches the view to its retry state.
     */
    @Override
    public void getDeviceChimeInfo(final String mDeviceSerial, int mChannelNo) {
        mView.showDoorBellChimeInfoLoading();
        Observable<ChimeInfo> observable = RetrofitFactory.createV3()
                .create(DeviceApi.class)
                .getDeviceChimeInfo(mDeviceSerial, mChannelNo);
        subscribeAsync(observable, new Observer<ChimeInfo>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ChimeInfo chimeInfo) {
                mView.onGetDeviceChimeSuccess(chimeInfo);
            }

            @Override
            public void onError(Throwable throwable) {
                // The retry state is shown for every error. The failure callback fires only for a
                // BaseException and carries its code offset by 99999 (code 1 becomes 100000)
                // together with the exception message.
                mView.showDoorBellChimeInfoRetry();
                if (throwable instanceof BaseException) {
                    int errorCode = ((BaseException) throwable).getErrorCode();
                    errorCode += 99999;
                    String errorInfo = throwable.getMessage();
                    mView.onGetDeviceChimeFaied(errorCode, errorInfo);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Requests the whistle status by device and by channel and combines the two answers into one
     * WhistleStatus before anything reaches the view.
     */
    @Override
    public void getWhistleStatus(final String mDeviceSerial) {

        Observable<GetWhistleByDeviceResp> whistlebyDeviceObservable = RetrofitFactory.createV3().create(DeviceApi.class)
                .getWhistleStatusByDevice(mDeviceSerial);
        Observable<GetWhistleByChannelResp> whistlebyChannelObservable = RetrofitFactory.createV3().create(DeviceApi.class)
                .getWhistleStatusByChannel(mDeviceSerial);

        // zip pairs the first response of each request. If either request fails, the combiner
        // never runs and onError receives that failure.
        Observable.zip(whistlebyDeviceObservable, whistlebyChannelObservable, new BiFunction<GetWhistleByDeviceResp, GetWhistleByChannelResp, WhistleStatus>() {
            @Override
            public WhistleStatus apply(GetWhistleByDeviceResp getWhistleByDeviceResp, GetWhistleByChannelResp getWhistleByChannelResp) {
                WhistleStatus status = new WhistleStatus();
                status.deviceWhistle = getWhistleByDeviceResp.getWhistleStatusByDevice;
                status.channelWhistleList = getWhistleByChannelResp.getWhistleStatusByChannel.channelWhistleList;
                return status;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WhistleStatus>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WhistleStatus whistleStatus) {
                // Nothing reaches the view when the device-level status is null. The cast requires
                // the channel list to be an ArrayList at runtime; otherwise the cast throws
                // ClassCastException.
                if (whistleStatus != null) {
                    if (whistleStatus.deviceWhistle != null) {
                        mView.getWhistleStatusSuccess(whistleStatus.deviceWhistle, (ArrayList<ChannelWhistle>) whistleStatus.channelWhistleList);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // 100000 is the code passed to the view when the error is not a
                // VideoGoNetSDKException; an SDK exception's own code replaces it.
                int errorCode = 100000;
                if (e instanceof VideoGoNetSDKException) {
                    errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                }
                String errorInfo = e.getMessage();
                mView.getWhistleStatusFail(errorCode, errorInfo);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fetches the managed-device info and passes its managedDeviceInfo field to the view. An error
     * produces no view callback.
     */
    @Override
    public void getManagerDeviceInfo(String mDeviceSerial) {
        Observable<ManagedDeviceInfoResp> observable = RetrofitFactory.createV3()
                .create(DeviceApi.class)
                .getManagedDeviceInfo(mDeviceSerial);
        subscribeAsync(observable, new Observer<ManagedDeviceInfoResp>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ManagedDeviceInfoResp baseRespV3) {
                mView.getManagerDeviceInfoSuccess(baseRespV3.managedDeviceInfo);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof BaseException) {
                    int errorCode = ((BaseException) e).getErrorCode();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Loads one page of time plans for the device from the remote source, passing offset and
     * length through unchanged, and turns them into a DeviceNoremindInfo for the view. A null
     * response produces no callback.
     */
    @Override
    public void getAbsenceReminder(final String deviceSerial, int offset, int length) {
        DeviceRepository.getTimePlanInfos(deviceSerial, offset, length).asyncRemote(new AsyncListener<TimingPlanInfoItemResp, VideoGoNetSDKException>() {
            @Override
            public void onResult(TimingPlanInfoItemResp timingPlanInfoResp, From from) {
                if (timingPlanInfoResp != null) {
                    TimingPlanInfo timingPlanInfo = new TimingPlanInfo();
                    timingPlanInfo.enable = timingPlanInfoResp.enable;
                    timingPlanInfo.timingPlanBasicInfos = new ArrayList<>();

                    // merge the days that share the same start and end time
                    HashMap<String, DeviceDefenceBasic> map = new HashMap<>();
                    // A null or empty plan list, or days without time slots, still produce a
                    // success callback, with an empty slot list.
                    if (timingPlanInfoResp.timingPlanInfos != null && timingPlanInfoResp.timingPlanInfos.size() > 0) {
                        int size = timingPlanInfoResp.timingPlanInfos.size();
                        for (int i = 0; i < size; i++) {
                            TimingPlanInfoItem timingPlanInfoItem = timingPlanInfoResp.timingPlanInfos.get(i);
                            if (timingPlanInfoItem.timeVos != null && timingPlanInfoItem.timeVos.size() > 0) {
                                for (int j = 0; j < timingPlanInfoItem.timeVos.size(); j++) {
                                    TimingPlanInfoItem.TimeVos timeVos = timingPlanInfoItem.timeVos.get(j);
                                    // Slots are grouped by start and end time joined with an
                                    // underscore. Example: day "1" and day "3" both with start A
                                    // and end B yield one DeviceDefenceBasic with week "1,3",
                                    // while a day with a different slot gets its own entry. Days
                                    // are appended in the order they appear in the response.
                                    String period = timeVos.startTime + "_" + timeVos.endTime;
                                    if (map.containsKey(period)) {
                                        DeviceDefenceBasic basic = map.get(period);
                                        String week = basic.getWeek();
                                        basic.setWeek(week.concat(",").concat(timingPlanInfoItem.week));
                                    } else {
                                        DeviceDefenceBasic basic = new DeviceDefenceBasic();
                                        basic.setEndTime(timeVos.endTime);
                                        basic.setStartTime(timeVos.startTime);
                                        basic.setWeek(timingPlanInfoItem.week);
                                        map.put(period, basic);
                                    }
                                }

                            }

                        }
                    }

                    // HashMap iteration order is unspecified, so the merged slots reach the view
                    // in no guaranteed order.
                    for (Map.Entry<String, DeviceDefenceBasic> entity : map.entrySet()) {
                        ((ArrayList) timingPlanInfo.timingPlanBasicInfos).add(entity.getValue());
                    }

                    // The view receives the serial from the request, the enable flag from the
                    // response and the merged slot list.
                    DeviceNoremindInfo noremindInfo = new DeviceNoremindInfo();
                    noremindInfo.setDeviceSerial(deviceSerial);
                    noremindInfo.setEnable(timingPlanInfo.enable);
                    noremindInfo.setDeviceDefenceBasicInfos(timingPlanInfo.timingPlanBasicInfos);

                    mView.getAbsenceReminderSuccess(noremindInfo);
                }
            }

        });

    }

    /**
     * Holder for the zipped whistle responses. It is non-static, so each instance keeps a
     * reference to the presenter.
     */
    public class WhistleStatus {
        public DeviceWhistle deviceWhistle;
        public List<ChannelWhistle> channelWhistleList;
    }


}
