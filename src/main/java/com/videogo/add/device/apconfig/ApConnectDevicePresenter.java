/*
 * Configures the Wi-Fi of a device reached over its own hotspot, using the HCNetSDK. loginDevice
 * starts a background task that retries a device login for up to 20 seconds and reports either
 * readiness or an error code to the view. configWifi logs in with the verify code, reads the
 * device's Wi-Fi settings, overwrites the SSID, password and optional MAC, writes them back and
 * logs out. Both paths record outcomes in DeviceAddReport, ApReportUtil and scene logs, and clear
 * any process network binding on API 23+ before notifying the view. routerCheckRunning and
 * loginRunning turn repeat calls into no-ops until the running attempt reports back. SDK failures
 * become codes of 330000 plus the SDK's last error number.
 */
package com.videogo.add.device.apconfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_WIFI_CFG;
import com.videogo.add.device.HCNETUtil;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.log.DeviceAddReport;
import com.videogo.add.log.DeviceApLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.common.HikAsyncTask;
import com.videogo.eventbus.ApDeviceWifiConfigSuccessEvent;
import com.videogo.exception.BaseException;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

public class ApConnectDevicePresenter extends BasePresenter implements ApConnectDeviceContract.Presenter {
    /**
     * Log tag passed to LogUtil throughout this presenter.
     */
    private static final String className = "com.videogo.add.device.apconfig.ApConnectDevicePresenter";

    private final Context context;
    private final ApConnectDeviceContract.View view;
    /**
     * Set by loginDevice and cleared only at the end of CheckRouterConnected.onPostExecute, so
     * calls made while a check runs are ignored rather than queued.
     */
    private boolean routerCheckRunning = false;
    /**
     * Set by configWifi and cleared in the observer's onNext or onError, so a second configuration
     * cannot start while one is in progress.
     */
    private boolean loginRunning = false;


    public ApConnectDevicePresenter(ApConnectDeviceContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * 将String格式为xx:xx:xx:xx:xx:xx的Mac地址转换为byte数组的Mac地址
     *
     * @param macStr String格式的Mac地址
     * @return byte数组的Mac地址
     */
    public static byte[] parseMacAddress(String macStr) {
        // Each colon-separated part is parsed as hex and cut to a byte; for example "a4" gives
        // 164, stored as the byte 0xA4. Fewer than six parts leave the trailing bytes zero, and a
        // part that is not hex throws NumberFormatException.
        byte[] mac = new byte[6];
        String[] macArray = macStr.split(":");
        for (int i = 0; i < macArray.length; i++) {
            byte temp = Integer.valueOf(macArray[i], 16).byteValue();
            mac[i] = temp;
        }
        return mac;
    }

    @Override
    public final void loginDevice(String ssid) {
        if (routerCheckRunning) {
            return;
        }
        routerCheckRunning = true;
        // This dialog is dismissed in CheckRouterConnected.onPostExecute on both success and
        // failure.
        view.showWaitingDialog("");
        // The upper-cased SSID is the value passed to HCNETUtil.loginDevice on every poll; a null
        // one meets the empty-SSID fallback there.
        new CheckRouterConnected(ssid == null ? null : ssid.toUpperCase(Locale.US)).execute();
    }

    /**
     * Polls the device login off the UI thread and hands the result to onPostExecute. There, the
     * last failure stored in error is turned into a reported code and a view callback.
     */
    class CheckRouterConnected extends HikAsyncTask<Void, Void, Boolean> {
        private String ssid;
        /**
         * Captured when the task is constructed, so the 20-second window also counts any delay
         * before doInBackground starts.
         */
        private long startTime = System.currentTimeMillis();
        /**
         * Holds the most recent failed attempt and is overwritten on each retry. It stays null
         * only if no attempt failed, and onPostExecute then reports code 0.
         */
        BaseException error;

        public CheckRouterConnected(String ssid) {
            this.ssid = ssid;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On API 23+ the process is unbound from any specific network so later traffic uses
            // the default route again. This happens before the view is notified, whatever the
            // result.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                ConnectivityManager cm = (ConnectivityManager) LocalInfo.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        cm.bindProcessToNetwork(null);
                    }
                }
            }
            view.dismissWaitingDialog();
            // On success the login status is reported as 1 and the scene log gets error code 0.
            if (result) {
                view.onReadyToConfig();
                DeviceAddReport.getInstance().apLoginStatus = 1;
                SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.newBuilder();
                builder.sceneInfo = AddOpt.AP_CONFIG_LOGIN_DEVICE;
                AddOblatixSceneLog.logError(builder.setErrorCode(0).build());
            } else {
                LogUtil.d("testTmobile", "CheckRouterConnected :" + (error == null ? 0 : error.getErrorCode()) + "," + (error == null ? "" : error.getResultDes()));
                DeviceAddReport.getInstance().apLoginStatus = error == null ? 0 : error.getErrorCode();
                SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.newBuilder();
                builder.sceneInfo = AddOpt.AP_CONFIG_LOGIN_DEVICE;
                SceneErrorLogInfo.SceneErrorBuilder errorBuilder = builder.setErrorCode(error == null ? 0 : error.getErrorCode());
                errorBuilder.errorDesc = error == null ? "" : error.getResultDes();
                AddOblatixSceneLog.logError(errorBuilder.build());
                view.onConfigError(error == null ? 0 : error.getErrorCode());
            }
            // Cleared last, after the view callbacks, so loginDevice can start a new check only
            // once this one has fully reported.
            routerCheckRunning = false;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            return pollRouterConnected();
        }

        private Boolean pollRouterConnected() {
            if (TextUtils.isEmpty(this.ssid)) {
                this.ssid = "smile";
            }
            // The time check runs before each attempt, so a slow login started near the limit can
            // finish after 20 s. With fast failures and the 1 s sleep, there are roughly 20
            // attempts.
            while (System.currentTimeMillis() - startTime < 20000) {
                int lUserID = HCNETUtil.loginDevice(this.ssid);
                // A non-negative user ID means the login worked. The session is closed straight
                // away because this task only checks that the device answers.
                if (lUserID >= 0) {
                    HCNetSDK.getInstance().NET_DVR_Logout_V30(lUserID);
                    return true;
                }

                int Err = HCNetSDK.getInstance().NET_DVR_GetLastError();
                INT_PTR errR = new INT_PTR();
                errR.iValue = Err;
                String err = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(errR);
                LogUtil.d(className, "NET_DVR_Login is failed!Err:" + (330000 + Err) + ",errorMsg:" + err);
                // The reported code is the SDK error offset by 330000; for example, SDK error 17
                // becomes 330017.
                error = new BaseException(err, 330000 + Err);
                // Updated on every failed attempt, so after a timeout it holds the last attempt's
                // code.
                DeviceAddReport.getInstance().apLoginStatus = error.getErrorCode();
                LogUtil.d(className, "HcnetLogin:" + error.getErrorCode() + "," + error.getResultDes());
                // Login errors 330001 and 330017 are treated as a reachable device
                if (error.getErrorCode() == 330001 || error.getErrorCode() == 330017) {
                    return true;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtil.d(className, "NET_DVR_Login is failed!");
                LogUtil.d("testTmobile", "NET_DVR_Login is failed!");
            }
            // Reached only after the time window has run out. onPostExecute then reports the error
            // left by the last attempt.
            return false;
        }
    }

    @Override
    public final void configWifi(final String mac, final byte[] ssidBytes, final String pwd, final String verifyCode) {
        // ssidBytes must be non-null; it is read here before the guard flag is checked.
        LogUtil.d("testTmobile", "CheckRouterConnected ssidBytes :" + new String(ssidBytes) + ",wifiPwd:***,verifyCode:***");
        if (loginRunning) {
            return;
        }
        loginRunning = true;
        ApReportUtil.getInstance().startTime = System.currentTimeMillis();
        view.showWaitingDialog("");
        new NET_DVR_DEVICEINFO_V30();
        // defer delays all the blocking SDK work until subscribeAsync subscribes the observer
        // below. Each return, whether just or error, ends in exactly one of onNext or onError.
        subscribeAsync(Observable.defer(new Callable<ObservableSource<? extends Boolean>>() {

            @Override
            public ObservableSource<? extends Boolean> call() throws Exception {
                // This login uses verifyCode, whereas CheckRouterConnected logs in with the
                // upper-cased SSID.
                int lUserID = HCNETUtil.loginDevice(verifyCode);
                // No session exists on this branch, so the error is emitted without a logout.
                if (lUserID < 0) {
                    int Err = HCNetSDK.getInstance().NET_DVR_GetLastError();
                    INT_PTR errR = new INT_PTR();
                    errR.iValue = Err;
                    String err = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(errR);
                    LogUtil.d(className, "NET_DVR_Login is failed!Err:" + (330000 + Err) + ",errorMsg:" + err);
                    LogUtil.d("testTmobile", "NET_DVR_Login is failed!Err:" + (330000 + Err) + ",errorMsg:" + err);
                    BaseException error = new BaseException(err, 330000 + Err);
                    DeviceAddReport.getInstance().apLoginStatus = error.getErrorCode();
                    SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.newBuilder();
                    builder.sceneInfo = AddOpt.AP_CONFIG_LOGIN_DEVICE;
                    SceneErrorLogInfo.SceneErrorBuilder errorBuilder = builder.setErrorCode(error.getErrorCode());
                    errorBuilder.errorDesc = error.getResultDes();
                    AddOblatixSceneLog.logError(errorBuilder.build());
                    return Observable.error(error);
                }
                LogUtil.d(className, "NET_DVR_Login is Successful!");
                DeviceAddReport.getInstance().apLoginStatus = 1;
                SceneErrorLogInfo.SceneErrorBuilder loginBuilder = SceneErrorLogInfo.newBuilder();
                loginBuilder.sceneInfo = AddOpt.AP_CONFIG_LOGIN_DEVICE;
                AddOblatixSceneLog.logError(loginBuilder.setErrorCode(0).build());

                //上报wifi信息
                DeviceApLog deviceApLog = HCNETUtil.getDeviceApLog(lUserID);
                // wifiLog is replaced only when the whole chain is present; otherwise the earlier
                // value is kept.
                if (deviceApLog != null && deviceApLog.info != null && deviceApLog.info.wifiLog != null) {
                    DeviceAddReport.getInstance().wifiLog = deviceApLog.info.wifiLog;
                }

                if (LocalInfo.getInstance().isDomainEnabled()) {
                    HCNETUtil.updateDomainName(lUserID);
                }

                NET_DVR_WIFI_CFG wifiInfo = new NET_DVR_WIFI_CFG();
                // The current settings are read first, so fields not overwritten below keep the
                // device's own values when the struct is written back with command 306.
                if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(lUserID, 307, 0xFFFFFFFF, wifiInfo)) {
                    ApReportUtil.getInstance().configErrorCode = 0;
                    DeviceAddReport.getInstance().apSendWifiInfo = 1;
                    LogUtil.d(className, "NET_DVR_GetDVRConfig 获取网络配置信息 is Successful!");
                } else {
                    int Err = HCNetSDK.getInstance().NET_DVR_GetLastError();
                    INT_PTR errR = new INT_PTR();
                    errR.iValue = Err;
                    String err = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(errR);
                    LogUtil.d(className, "NET_DVR_Login is failed!Err:" + (330000 + Err) + ",errorMsg:" + err);
                    LogUtil.d("testTmobile", "NET_DVR_Login is failed!Err:" + (330000 + Err) + ",errorMsg:" + err);
                    BaseException error = new BaseException(err, 330000 + Err);
                    DeviceAddReport.getInstance().apSendWifiInfo = error.getErrorCode();
                    ApReportUtil.getInstance().configErrorCode = error.getErrorCode();
                    HCNetSDK.getInstance().NET_DVR_Logout_V30(lUserID);
                    return Observable.error(error);
                }
                wifiInfo.dwMode = 0;
                // The buffer is zeroed before copying, so a shorter SSID leaves no bytes from the
                // old name. An SSID longer than sEssid is cut to sEssid.length bytes.
                Arrays.fill(wifiInfo.sEssid, (byte) 0);
                System.arraycopy(ssidBytes, 0, wifiInfo.sEssid, 0, ssidBytes.length > wifiInfo.sEssid.length ? wifiInfo.sEssid.length : ssidBytes.length);
                // A null or empty password sets dwSecurity to 0 and leaves the key fields as they
                // were read. Otherwise the key bytes, in the platform default charset, are copied
                // and their count stored; for example, "pass1234" gives 8 bytes and dwKeyLength 8.
                if (TextUtils.isEmpty(pwd)) {
                    wifiInfo.dwSecurity = 0;
                } else {
                    wifiInfo.dwSecurity = 4;
                    byte[] pwdByte = pwd.getBytes();
                    Arrays.fill(wifiInfo.wpa_psk.sKeyInfo, (byte) 0);
                    System.arraycopy(pwdByte, 0, wifiInfo.wpa_psk.sKeyInfo, 0, pwdByte.length);
                    wifiInfo.wpa_psk.dwKeyLength = pwdByte.length;
                }
                LogUtil.infoLog(className, "mac:" + mac);
                // When mac is null or empty, the MAC address read from the device is written back
                // unchanged.
                if (!TextUtils.isEmpty(mac)) {
                    // 修改AP热点上WIFI对应的mac地址
                    byte[] macBytes = parseMacAddress(mac);
                    System.arraycopy(macBytes, 0, wifiInfo.struEtherNet.byMACAddr, 0, macBytes.length);
                }
                // The send timer starts immediately before the write, so it measures only the
                // set-config call.
                ApReportUtil.getInstance().sendWifiStartTime = System.currentTimeMillis();
                boolean enableWiFi = HCNetSDK.getInstance().NET_DVR_SetDVRConfig(lUserID, 306, 0xFFFFFFFF, wifiInfo);
                // The logout comes before the result check, so both branches below end with the
                // session closed.
                HCNetSDK.getInstance().NET_DVR_Logout_V30(lUserID);
                if (enableWiFi) {
                    LogUtil.d("testTmobile", "loginDevice send wifi info result: success");
                    ApReportUtil.getInstance().sendWifiErrorCode = 0;
                    DeviceAddReport.getInstance().apSendWifiInfo = 1;
                    SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.newBuilder();
                    builder.sceneInfo = AddOpt.AP_CONFIG_SEND_WIFIINFO;
                    AddOblatixSceneLog.logError(builder.setErrorCode(0).build());
                    // Emits true, which leads to onNext and the success callbacks.
                    return Observable.just(enableWiFi);
                } else {
                    int Err = HCNetSDK.getInstance().NET_DVR_GetLastError();
                    INT_PTR errR = new INT_PTR();
                    errR.iValue = Err;
                    String err = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(errR);
                    LogUtil.d(className, "NET_DVR_Login is failed!Err:" + (330000 + Err) + ",errorMsg:" + err);
                    LogUtil.d("testTmobile", "NET_DVR_Login is failed!Err:" + (330000 + Err) + ",errorMsg:" + err);
                    BaseException error = new BaseException(err, 330000 + Err);
                    ApReportUtil.getInstance().sendWifiErrorCode = error.getErrorCode();
                    DeviceAddReport.getInstance().apSendWifiInfo = error.getErrorCode();
                    LogUtil.d("testTmobile", "loginDevice send wifi info result:" + error.getErrorCode() + "," + error.getResultDes());
                    SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.newBuilder();
                    builder.sceneInfo = AddOpt.AP_CONFIG_SEND_WIFIINFO;
                    SceneErrorLogInfo.SceneErrorBuilder errorBuilder = builder.setErrorCode(error.getErrorCode());
                    errorBuilder.errorDesc = error.getResultDes();
                    AddOblatixSceneLog.logError(errorBuilder.build());
                    return Observable.error(error);
                }

            }
        }), new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                // The network binding is cleared before the success event and view callback, as in
                // onPostExecute.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    ConnectivityManager cm = (ConnectivityManager) LocalInfo.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            cm.bindProcessToNetwork(null);
                        }
                    }
                }
                LogUtil.d("testTmobile", "loginDevice : susccess");
                // The flag is cleared before the view is told, so a callback that calls configWifi
                // again is not ignored.
                loginRunning = false;
                view.dismissWaitingDialog();
                // The screens of the hotspot flow wait for this to close.
                EventBus.getDefault().post(new ApDeviceWifiConfigSuccessEvent(verifyCode));
                view.onConfigSuccess();
            }

            @Override
            public void onError(Throwable e) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    ConnectivityManager cm = (ConnectivityManager) LocalInfo.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            cm.bindProcessToNetwork(null);
                        }
                    }
                }
                loginRunning = false;
                view.dismissWaitingDialog();
                // Errors that are not BaseException only reset the flag and dialog; no error is
                // shown for them.
                if (e instanceof BaseException) {
                    int errorCode = ((BaseException) e).getErrorCode();
                    LogUtil.d("testTmobile", "loginDevice :" + errorCode + "," + e.getMessage());
                    view.showConfigError(errorCode);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
