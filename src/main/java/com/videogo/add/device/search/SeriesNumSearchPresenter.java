/*
 * Presenter for the add-device flow that searches by serial number and re-registers devices.
 * searchBySeriesNum queries the device by serial, then fetches a configuration for its model and
 * version. Both steps run inside a deferred observable, and they record an error code, description
 * and configuration in fields that the observer reads to choose between the view's success and
 * failure callbacks. reRegisterDevice shows a waiting dialog and starts a background task that
 * polls the device for up to two minutes, then dismisses the dialog and reports whether the device
 * came online. The search fields are reset at the start of each search and are shared by any
 * searches that overlap.
 */
package com.videogo.add.device.search;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.cameralist.CameraListCtrl;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.ui.BasePresenter;

import custom.CustomUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class SeriesNumSearchPresenter extends BasePresenter implements SeriesNumSearchContract.Presenter {
    private static final String TAG = "com.videogo.add.device.search.SeriesNumSearchPresenter";

    private final SeriesNumSearchContract.View view;
    private final Context context;
    /**
     * Written by the deferred search callable and read by the observer; they carry the outcome of
     * the latest search.
     */
    private String resultDes;
    private DeviceConfigInfo deviceConfigInfo;
    int errorCode = 0;

    public SeriesNumSearchPresenter(SeriesNumSearchContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void reRegisterDevice(DeviceInfoEx deviceInfo) {
        // The dialog is dismissed in ReRegisterTask.onPostExecute whichever way polling ends.
        view.showWaitingDialog(context.getString(R.string.device_add_wait));
        new ReRegisterTask(deviceInfo).execute();
    }

    class ReRegisterTask extends HikAsyncTask<Object, Void, Boolean> {

        private final DeviceInfoEx deviceInfo;
        /**
         * Volatile because the timer thread sets it to false while the background thread reads it
         * as the loop condition.
         */
        volatile boolean running = true;

        public ReRegisterTask(DeviceInfoEx deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        @Override
        public Boolean doInBackground(Object[] params) {
            return checkOnline();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // true only when both online checks below passed before the timeout.
            view.dismissWaitingDialog();
            view.onAddResult(result);

        }

        // Polls the device status every 5 seconds for up to 2 minutes until it reports online
        private Boolean checkOnline() {

            // The timer fires once after 120000 ms and only clears running, so the loop finishes
            // its current iteration before it stops; with a 5 s sleep per iteration that is at
            // most about 24 polls.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    running = false;
                }
            }, 120 * 1000);

            while (running) {
                try {
                    Thread.sleep(5 * 1000);
                    CameraListCtrl.getInstance();
                    VideoGoNetSDK.refreshDeviceStatus(deviceInfo);
                    // An online status from the refresh is confirmed by reloading the camera and
                    // reading it again from DeviceManager; only when both say online does the loop
                    // return true.
                    if (deviceInfo.isOnline()) {
                        try {
                            CameraMgtCtrl.loadCamerasByGroup(deviceInfo.getDeviceID());
                            DeviceInfoEx afterDeviceInfo = DeviceManager.getInstance()
                                    .getDeviceInfoExById(deviceInfo.getDeviceID());
                            if (afterDeviceInfo.isOnline()) {
                                // Cancelling ends the timer's thread now instead of at the
                                // two-minute mark.
                                timer.cancel();
                                return true;
                            }
                        } catch (ExtraException e1) {
                            e1.printStackTrace();
                        }
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
            // Timeout path: the device never passed both online checks.
            timer.cancel();
            return false;
        }

    }

    @Override
    public final void searchBySeriesNum(String seriesNum, String defaultModel) {

        view.showSearching();
        // Reset so the result of the previous search cannot leak into this one.
        errorCode = 0;
        resultDes = "";
        deviceConfigInfo = null;
        // Defer runs the callable only when subscribeAsync subscribes, so the network calls start
        // then and not here.
        subscribeAsync(Observable.defer(new Callable<Observable<SearchDeviceInfo>>() {

            @Override
            public Observable<SearchDeviceInfo> call() throws Exception {
                SearchDeviceInfo searchDeviceInfo = null;
                try {
                    searchDeviceInfo = CameraMgtCtrl.queryCameraBySN(seriesNum);
                } catch (ExtraException e) {
                    e.printStackTrace();
                    // This failure leaves no device object, so the callable ends in
                    // Observable.error and the view gets onSearchFail with null.
                    errorCode = e.getErrorCode();
                    resultDes = e.getResultDes();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    errorCode = e.getErrorCode();
                    resultDes = e.getResultDes();
                    // This exception may still carry the found device; it then reaches onNext with
                    // a non-zero errorCode, so the view gets onSearchFail together with the
                    // device.
                    if (e.getObject() != null && e.getObject() instanceof SearchDeviceInfo) {
                        searchDeviceInfo = (SearchDeviceInfo) e.getObject();
                    }
                }

                String version = null;
                if (searchDeviceInfo != null) {
                    version = searchDeviceInfo.getVersion();
                }
                // The search's model is preferred; if the search failed or returned an empty
                // model, defaultModel is used instead.
                String model = defaultModel;
                if (searchDeviceInfo != null && !TextUtils.isEmpty(searchDeviceInfo.getModel())) {
                    model = searchDeviceInfo.getModel();
                }
                model = CustomUtils.toSystemModel(model);
                // The configuration is fetched only when the mapped model is non-empty; otherwise
                // deviceConfigInfo stays null.
                if (!TextUtils.isEmpty(model)) {
                    try {
                        // A missing or empty version is sent as "".
                        deviceConfigInfo = VideoGoNetSDK.getInstance().getDeviceConfiguration(
                                WifiConfigUtil.getLanguageCountry(), model, TextUtils.isEmpty(version) ? "" : version);
                    } catch (VideoGoNetSDKException e) {
                        // A configuration failure is only logged; the search result is still
                        // delivered, with deviceConfigInfo left null.
                        SceneErrorLogInfo.SceneErrorBuilder sceneErrorBuilder = SceneErrorLogInfo.newBuilder();
                        sceneErrorBuilder.sceneInfo = AddOpt.SEARCH_CONFIGRATION;
                        // The logged code is the earlier search's errorCode, not a code from this
                        // exception, whose description goes into errorDesc.
                        SceneErrorLogInfo.SceneErrorBuilder sceneErrorBuilder1 = sceneErrorBuilder.setErrorCode(errorCode);
                        sceneErrorBuilder1.errorDesc = "model:" + model + " version：" + version + " " + e.getResultDes();
                        AddOblatixSceneLog.logError(sceneErrorBuilder1.build());
                        e.printStackTrace();
                    }
                }
                if (searchDeviceInfo != null) {
                    return (Observable.just(searchDeviceInfo));
                } else {
                    return Observable.error((Throwable) (new NullPointerException("mSearchDevice is NULL")));
                }
            }

        }), new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                SearchDeviceInfo seriesSearchDeviceInfo = (SearchDeviceInfo) o;
                // A non-zero code means the device was found despite an error, so it counts as a
                // failure that still carries device data.
                if (errorCode != 0) {
                    view.onSearchFail(seriesSearchDeviceInfo, errorCode, resultDes, deviceConfigInfo);
                } else {
                    view.onSearchSuccess(seriesSearchDeviceInfo, deviceConfigInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Reached when no device was found, so the view gets null with the recorded code
                // and description.
                view.onSearchFail(null, errorCode, resultDes, deviceConfigInfo);
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
