/*
 * Backs the Wi-Fi connecting screen with two actions: opening a help web page, and checking
 * whether a device came online. The help page address is built from the server URL and the cached
 * user's area id. The online check builds a deferred stream that refreshes the device status and
 * passes it to the inherited subscribeAsync. The result reaches the view as a single true or false
 * through onConfigFinished. SDK errors during the refresh are only logged, so the verdict then
 * rests on whatever online state the device object already holds.
 */
package com.videogo.add.device.center;

import android.content.Context;

import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.add.ActivityUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;

public class AutowifiConnectingPresenter extends BasePresenter implements AutoWifiConnectingContract.Presenter {
    private static final String TAG = AutowifiConnectingPresenter.class.getName();
    private final Context context;
    private final AutoWifiConnectingContract.View view;

    public AutowifiConnectingPresenter(AutoWifiConnectingContract.View view,
                                       Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void showHelpPage() {
        // URL is server URL + "/ysMobile/view/help.html?areaId=" + area id; with area id 3 it ends
        // in "help.html?areaId=3".
        UserInfo userInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        ActivityUtil.openWebPage(LocalInfo.getInstance().getServerUrl(false)
                + "/ysMobile/view/help.html"
                + "?areaId=" + userInfo.getAreaId());
    }

    @Override
    public final void showHelpPageAgain() {
        // Builds the same address as showHelpPage, from the cached user's area id.
        UserInfo userInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        ActivityUtil.openWebPage(LocalInfo.getInstance().getServerUrl(false)
                + "/ysMobile/view/help.html"
                + "?areaId=" + userInfo.getAreaId());
    }

    @Override
    public final void checkOnline(final DeviceInfoEx deviceInfo) {
        // defer postpones the status refresh until subscription, so nothing runs when checkOnline
        // returns and each new subscription refreshes again.
        Observable<DeviceInfoEx> defer =
                Observable.defer(new Callable<ObservableSource<DeviceInfoEx>>() {
                    @Override
                    public ObservableSource<DeviceInfoEx> call() throws Exception {
                        return loadDeviceInfo();
                    }

                    private Observable<DeviceInfoEx> loadDeviceInfo() {
                        try {
                            // The same deviceInfo passed here is emitted below, so onNext reads
                            // the online state it holds after this call.
                            VideoGoNetSDK.getInstance().refreshDeviceStatus(deviceInfo);
                        } catch (VideoGoNetSDKException e) {
                            LogUtil.d(TAG, e.getErrorCode() + ":" + e.getResultDes());
                        }
                        return Observable.just(deviceInfo);
                    }
                });

        subscribeAsync(defer, new Observer<DeviceInfoEx>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DeviceInfoEx deviceInfo) {
                // Null or offline gives false; only a non-null online device gives true.
                if (deviceInfo == null || !deviceInfo.isOnline()) {
                    view.onConfigFinished(false);
                } else {
                    view.onConfigFinished(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onConfigFinished(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
