/*
 * Checks, for the Wi-Fi setup screen, whether a device is online: it reloads the camera list for
 * the serial number, reads that device from the device manager and reports to the view. An online
 * device leads to onDeviceOnline; an offline or missing device, or any exception, leads to
 * showConfigFailed.
 */
package com.videogo.add.device.offlineconfig;

import android.content.Context;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.ui.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;

public class AutoWifiOfflinePresenter extends BasePresenter implements AutoWifiOfflineContract.Presenter {
    private static final String TAG = "com.videogo.add.device.offlineconfig.AutoWifiOfflinePresenter";
    private final AutoWifiOfflineContract.View view;
    private final Context context;

    public AutoWifiOfflinePresenter(AutoWifiOfflineContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override public final void checkDeviceOnline(final String deviceId) {
        // defer runs the loading at subscription, inside subscribeAsync, instead of when
        // checkDeviceOnline is called.
        Observable<DeviceInfoEx> observable = Observable.defer(new Callable<ObservableSource<DeviceInfoEx>>() {
            @Override public ObservableSource<DeviceInfoEx> call() throws Exception {
                return loadDeviceInfo();
            }

            private Observable<DeviceInfoEx> loadDeviceInfo() {
                DeviceInfoEx deviceInfoEx;
                try {
                    CameraMgtCtrl.loadCamerasByGroup(deviceId);
                    deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return Observable.error(ex);
                }
                // A missing device becomes an error so that onError reports the failure to the
                // view.
                return deviceInfoEx != null ? Observable.just(deviceInfoEx) : Observable.<DeviceInfoEx>error(new NullPointerException("deviceInfoEx is null"));
            }
        });
        Observer<DeviceInfoEx> observerTempDevice = new Observer<DeviceInfoEx>() {
            @Override public void onSubscribe(Disposable d) {

            }
            @Override public void onNext(DeviceInfoEx deviceInfoEx) {
                if (deviceInfoEx != null && deviceInfoEx.isOnline()) {
                    view.onDeviceOnline();
                } else {
                    view.showConfigFailed();
                }
            }
            @Override public void onError(Throwable e) {
                view.showConfigFailed();
            }
            @Override public void onComplete() {

            }
        };
        // The loading and callbacks are handed to the base presenter's subscribeAsync.
        subscribeAsync(observable, observerTempDevice);
    }
}
