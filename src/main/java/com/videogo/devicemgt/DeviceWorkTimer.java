/*
 * Runs a per-device countdown and sends a sleep-delay command, reporting both through a caller-set
 * listener. startCountDown schedules a one-second java.util.Timer task that measures the time left
 * against startTime and timeoutSeconds. stopCountDown zeroes startTime and cancels the timer, and
 * both startCountDown and delaySleep call it first, so only one timer runs. delaySleep stores the
 * new level in delayTime, transmits the request built by DeviceAbilityRequest and reports the
 * outcome on the Android main thread.
 */
package com.videogo.devicemgt;

import com.videogo.deviceability.DeviceAbilityRequest;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计算设备休眠时间和寻呼设备时间
 */
public class DeviceWorkTimer {

    private DeviceApi deviceApi ;

    private String deviceId;
    private int channel;

    /**
     * Level passed as sleepLevel in every listener callback; delaySleep replaces it.
     */
    public int delayTime;
    /** 设备当前的工作(休眠)方式 */
    public int workType;
    private int timeoutSeconds;

    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Millisecond time the countdown began; 0 means stopped and makes a pending tick cancel
     * itself.
     */
    public long startTime;

    public DeviceWorkTimer(String deviceId, int channel, int delayTime, int timeoutSeconds) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.delayTime = delayTime;
        this.timeoutSeconds = timeoutSeconds;
        deviceApi = RetrofitFactory.create().create(DeviceApi.class);

    }

    public interface OnDeviceWorkTimeListener {
        void onCountDown(String deviceId, int channel, int sleepLevel, int seconds);

        void onOverTime(String deviceId, int channel, int sleepLevel);

        void onDelaySleep(String deviceId, int channel, int sleepLevel, boolean success);
    }

    /**
     * Optional; countdown callbacks run on the Timer's own thread, not the main thread.
     */
    public OnDeviceWorkTimeListener listener;

    public final void startCountDown() {
        // 重置
        stopCountDown();
        // 设置开始运行时间
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (startTime == 0) {
                    stopCountDown();
                    return;
                }
                // Milliseconds remaining; leftTime / 1000 + 1 rounds up, so 9,500 ms left reports
                // 10 and 300 ms reports 1. Nothing is reported until under 10 s remain, and once
                // the value is negative the timer is stopped before onOverTime, so the timeout is
                // reported once.
                int leftTime = (int) (startTime + timeoutSeconds * 1000 - System.currentTimeMillis());
                if (leftTime < 0) {
                    if (listener != null) {
                        stopCountDown();
                        listener.onOverTime(deviceId, channel, delayTime);
                    }
                } else if (leftTime < 10 * 1000) {
                    if (listener != null) {
                        listener.onCountDown(deviceId, channel, delayTime, leftTime / 1000 + 1);
                    }
                }
            }
        };
        // The first tick runs immediately, then every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    public final void stopCountDown() {
        startTime = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public final void delaySleep(int sleepLevel) {
        // Any running countdown is stopped before the request is sent.
        stopCountDown();
        this.delayTime = sleepLevel;

        String request = DeviceAbilityRequest.buildOperationRequest(channel, delayTime);
        Observable<TransmissionResp> observable = deviceApi.transmit(deviceId, 19588, request);
        // The mapped chain is built but never subscribed.
        deviceApi.transmit(deviceId, 19588, request)
                .map(new Function<TransmissionResp, Boolean>() {
                    @Override
                    public Boolean apply(TransmissionResp transmissionResp) throws Exception {
                        return true;
                    }
                })
                .flatMap(new DeviceWorkTimerResultMapper(this));

        // This subscription sends the request, doing network work on the io scheduler and
        // delivering callbacks on the main thread. Any emitted response counts as success, and an
        // error reports false.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object data) {
                        TransmissionResp result = (TransmissionResp) data;
                        LogUtil.debugLog("sendDelaySleep", "result = " + result);
                        if (listener != null) {
                            listener.onDelaySleep(deviceId, channel, delayTime, true);
                        }
                    }

                    @Override
                    public void onError(Throwable errorMsg) {
                        LogUtil.debugLog("sendDelaySleep", "onError");
                        if (listener != null) {
                            listener.onDelaySleep(deviceId, channel, delayTime, false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
