/*
 * Logs in to a LAN device through the HCNetSDK and then refreshes the abilities of that device's
 * cameras, reporting each result to the view. login and getAvility each wrap one blocking step in
 * Observable.defer, hand it to subscribeAsync and forward the outcome to
 * LanDeviceListContract.View. The view is expected to call getAvility from onLoginSuccess, after
 * the device has been registered in LanDeviceManage. Until then the waiting dialog opened by login
 * stays open, because login's onNext does not close it; only getAvility's callbacks do.
 */
package com.oblatix.localmgt.landevice;

import android.content.Context;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.LanDeviceInfo;
import com.videogo.deviceability.DeviceAbilityHelper;
import com.videogo.exception.BaseException;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.Callable;

public class LanDeviceListPresenter extends BasePresenter implements LanDeviceListContract.Presenter {
    private final Context mContext;
    private static String TAG = LanDeviceListPresenter.class.toString();
    private final LanDeviceListContract.View mView;

    public LanDeviceListPresenter(LanDeviceListContract.View view, Context context) {
        this.mView = view;
        this.mContext = context;
    }

    @Override
    public void login(final LanDeviceInfo lanDeviceInfo, final String user, final String password) {
        mView.showWaitingDialog("");
        // Created outside the deferred block so the SDK fills it during login and onNext can hand
        // the same filled object to the view.
        final NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
        subscribeAsync(Observable.defer(new Callable<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() throws Exception {
                // The SDK signals failure with a negative user id; zero or more is a usable login
                // handle.
                int iUserId = HCNetSDK.getInstance().NET_DVR_Login_V30(lanDeviceInfo.getSzIPv4Address(), lanDeviceInfo.getDwPort(), user, password, deviceInfo);
                if (iUserId < 0) {
                    int iLastErr = HCNetSDK.getInstance().NET_DVR_GetLastError();

                    INT_PTR iptrError = new INT_PTR();
                    iptrError.iValue = iLastErr;
                    String errMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(iptrError);
                    LogUtil.d(TAG, "NET_DVR_Login is failed!Err:" + iLastErr);
                    // The raw SDK error code travels in the BaseException so onError can offset
                    // it; the looked-up message is kept only as the exception text.
                    return Observable.error(new BaseException(errMsg, iLastErr));
                }
                // Credentials are written onto the caller's LanDeviceInfo only after a successful
                // login, so a failed attempt leaves it unchanged.
                lanDeviceInfo.setLoginName(user);
                lanDeviceInfo.setLoginPwd(password);
                LogUtil.d(TAG, "NET_DVR_Login is Successful!");
                return Observable.just(iUserId);
            }
        }), new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer iUserId) {

                mView.onLoginSuccess(deviceInfo, iUserId, password);
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                if (e instanceof BaseException) {
                    BaseException he = (BaseException) e;
                    // SDK codes are shifted into the 330000 range; SDK code 1 becomes 330001, one
                    // of the values the view treats as an account or password error.
                    int errorCode = 330000 + he.getErrorCode();
                    // Any other throwable only closes the dialog and reaches no view callback.
                    mView.onLoaginFailed(errorCode, "");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getAvility(final DeviceInfoEx deviceInfoEx) {
        subscribeAsync(Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() throws Exception {
                // getLanCameras returns null for an empty device ID and an empty list when no
                // camera matches; either case skips the loop.
                List<CameraInfoEx> cameraInfoExes = LanDeviceManage.getInstance().getLanCameras(deviceInfoEx.getDeviceID());
                if (cameraInfoExes != null && cameraInfoExes.size() > 0) {
                    for (CameraInfoEx cameraInfoEx : cameraInfoExes) {
                        DeviceAbilityHelper.refreshAbility(deviceInfoEx, cameraInfoEx);
                    }
                }
                // Always emits true; an exception thrown by refreshAbility ends the stream through
                // onError instead.
                return Observable.just(true);
            }
        }), new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                mView.dismissWaitingDialog();
                mView.onGetDeviceAbilitySuccess(deviceInfoEx.getLandevice());
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                if (e instanceof BaseException) {
                    BaseException he = (BaseException) e;
                    // Same 330000 offset as login, so both failure callbacks share one code range.
                    int errorCode = 330000 + he.getErrorCode();
                    mView.onGetDeviceAbilityFailed(errorCode, "");
                    return;
                }

                // Errors without an SDK code are reported as code 0 with the exception text as the
                // message.
                mView.onGetDeviceAbilityFailed(0, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
