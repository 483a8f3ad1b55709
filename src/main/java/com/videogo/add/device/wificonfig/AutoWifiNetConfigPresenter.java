/*
 * Drives three steps of adding a device over Wi-Fi, each ending in a call on the view. connectWifi
 * joins a network through WiFiConnecter and reports success or failure when it finishes.
 * checkRouterConnected runs a background task that keeps trying to log into the device for up to
 * 20 seconds, and the checking flag stops overlapping runs. configDeviceWifi logs into the device,
 * reads its Wi-Fi settings, replaces SSID, security, password and optionally MAC, writes them back
 * and logs out, recording each step's result in DeviceAddReport, ApReportUtil and the scene log.
 * On API 23 and above, both the check and the config step unbind the process from any chosen
 * network when they finish.
 */
package com.videogo.add.device.wificonfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_WIFI_CFG;
import com.videogo.add.R;
import com.videogo.add.device.HCNETUtil;
import com.videogo.add.device.apconfig.ApReportUtil;
import com.videogo.add.device.wificonnecter.WiFiConnecter;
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
import java.util.concurrent.Callable;

public class AutoWifiNetConfigPresenter extends BasePresenter implements AutoWifiNetConfigContract.Presenter {
    private static final String TAG = AutoWifiNetConfigPresenter.class.getName();
    private final Context context;
    private final AutoWifiNetConfigContract.View view;
    /**
     * True from the start of checkRouterConnected until CheckRouterConnected.onPostExecute ends,
     * which is the only place it is reset.
     */
    private boolean checking = false;

    public AutoWifiNetConfigPresenter(AutoWifiNetConfigContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Splits on colons and parses each part as hex into one byte; for "AA:BB:CC:01:02:03" the
     * first part gives 170, stored as byte -86, and the last gives 3. With fewer than six parts
     * the tail bytes stay 0. Seven or more parts overflow the array, and a non-hex part makes
     * Integer.valueOf throw.
     */
    public static byte[] macToBytes(String paramString) {
        byte[] arrayOfByte = new byte[6];
        String[] arrayOfString = paramString.split(":");
        for (int i = 0; ; i++) {
            if (i >= arrayOfString.length) {
                return arrayOfByte;
            }
            arrayOfByte[i] = Integer.valueOf(arrayOfString[i], 16).byteValue();
        }
    }

    // Reads the SDK's last error; codes are offset by 330000 for the app.
    private static BaseException getLastSdkException() {
        int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
        INT_PTR iNT_PTR = new INT_PTR();
        iNT_PTR.iValue = errorCode;
        String error = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(iNT_PTR);
        // For example, SDK error 1 becomes 330001, the same code CheckRouterConnected treats as
        // the device having answered.
        int resultCode = errorCode + 330000;
        LogUtil.d(TAG, "NET_DVR_Login is failed!Err:" + resultCode + ",errorMsg:" + error);
        return new BaseException(error, resultCode);
    }

    /**
     * A new WiFiConnecter is made for each call. Only onStarted and onFinished touch the view:
     * onStarted shows the waiting dialog, and onFinished dismisses it and then calls exactly one
     * of onWifiConnectFailed or onWifiConnected.
     */
    public final void connectWifi(String bssid, String password) {
        WiFiConnecter wiFiConnecter = new WiFiConnecter(context);
        wiFiConnecter.connect(bssid, password, new WiFiConnecter.ActionListener() {
            // Only logs; the view gets its result from onFinished.
            public final void onFailure() {
                LogUtil.info(TAG, "wifi connect onFailure errorCode：");
            }

            public final void onFinished(boolean isSuccessed, boolean isForbidden) {
                AutoWifiNetConfigPresenter.this.view.dismissWaitingDialog();
                LogUtil.info(TAG, "wifi connect onFinished isSuccessed:" + isSuccessed);
                if (!isSuccessed) {
                    AutoWifiNetConfigPresenter.this.view.onWifiConnectFailed(isForbidden);
                    return;
                }
                AutoWifiNetConfigPresenter.this.view.onWifiConnected();
            }

            public final void onSuccess(WifiInfo paramAnonymousWifiInfo) {
                LogUtil.info(TAG, "wifi connect onSuccess:info:" + paramAnonymousWifiInfo.getSSID() + ",mac:" + paramAnonymousWifiInfo.getMacAddress());
            }

            public final void onStarted(String paramAnonymousString) {
                LogUtil.info(TAG, "wifi connect start:ssid:" + paramAnonymousString);
                AutoWifiNetConfigPresenter.this.view.showWaitingDialog(context.getString(R.string.setting));
            }
        });
    }

    public final void checkRouterConnected(String ssid) {
        // A call made while a check is running returns at once, with no dialog and no callback,
        // and leaves the running task to report.
        if (this.checking) {
            return;
        }
        this.checking = true;
        // The dialog is shown before the task starts and is dismissed in onPostExecute on both
        // outcomes.
        this.view.showWaitingDialog(this.context.getString(R.string.setting));
        (new CheckRouterConnected(ssid)).execute(new Void[0]);
    }

    public final void configDeviceWifi(final String mac, final byte[] ssid, final String wifiPassword, final String type) {

        // Set before login so the recorded duration covers login, reading and writing.
        ApReportUtil.getInstance().configStartTime = System.currentTimeMillis();
        this.view.showWaitingDialog("");
        new NET_DVR_DEVICEINFO_V30();
        // defer makes the SDK calls run when subscribeAsync subscribes, not when this method is
        // called. Every failure returns Observable.error and so reaches onError rather than
        // throwing.
        subscribeAsync(Observable.defer(new Callable<ObservableSource<?>>() {
            public final ObservableSource<?> call() throws Exception {
                // A negative result means failure; otherwise it is the session id used by every
                // later SDK call and by the logouts.
                int n = HCNETUtil.loginDevice(type);
                if (n < 0) {
                    BaseException apException = getLastSdkException();
                    // apLoginStatus holds the offset error code after a failure and 1 after a
                    // success.
                    DeviceAddReport.getInstance().apLoginStatus = apException.getErrorCode();
                    SceneErrorLogInfo.SceneErrorBuilder loginErrorBuilder = SceneErrorLogInfo.newBuilder();
                    loginErrorBuilder.sceneInfo = AddOpt.CONFIG_WIFI_LOGIN_DEVICE;
                    loginErrorBuilder = loginErrorBuilder.setErrorCode(apException.getErrorCode());
                    loginErrorBuilder.errorDesc = apException.getResultDes();
                    AddOblatixSceneLog.logError(loginErrorBuilder.build());
                    return Observable.error(apException);
                }
                DeviceAddReport.getInstance().apLoginStatus = 1;
                SceneErrorLogInfo.SceneErrorBuilder loginBuilder = SceneErrorLogInfo.newBuilder();
                loginBuilder.sceneInfo = AddOpt.CONFIG_WIFI_LOGIN_DEVICE;
                AddOblatixSceneLog.logError(loginBuilder.setErrorCode(0).build());
                LogUtil.d(TAG, "NET_DVR_Login is Successful!");
                DeviceApLog deviceApLog = HCNETUtil.getDeviceApLog(n);
                if (deviceApLog != null && deviceApLog.info != null && deviceApLog.info.wifiLog != null){
                    DeviceAddReport.getInstance().wifiLog = deviceApLog.info.wifiLog;
                }
                LocalInfo.getInstance();
                if (LocalInfo.isDomainUpdateRequired()){
                    HCNETUtil.updateDomainName(n);
                }
                NET_DVR_WIFI_CFG net_dvr_wifi_cfg = new NET_DVR_WIFI_CFG();
                // The current settings are read first so that every field not set below keeps the
                // device's own value. On failure the session is logged out here because the login
                // already succeeded.
                if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(n, 307, -1, net_dvr_wifi_cfg)) {
                    BaseException apException = getLastSdkException();
                    HCNetSDK.getInstance().NET_DVR_Logout_V30(n);
                    ApReportUtil.getInstance().getConfigResult = apException.getErrorCode();
                    DeviceAddReport.getInstance().apSendWifiInfo = apException.getErrorCode();
                    return Observable.error(apException);
                }
                ApReportUtil.getInstance().getConfigResult = 0;
                // Marks the read as done; the write's result overwrites this field below.
                DeviceAddReport.getInstance().apSendWifiInfo =1 ;
                LogUtil.d(TAG,"NET_DVR_GetDVRConfig 获取网络配置信息 is Successful!");
                net_dvr_wifi_cfg.dwMode=0;
                // Zero-filling first means a shorter SSID leaves none of the old one behind.
                Arrays.fill(net_dvr_wifi_cfg.sEssid,(byte) 0);
                int length=ssid.length;
                int copyLength;
                // The copy is capped at the buffer size: if sEssid held 32 bytes, a 40-byte SSID
                // would keep only its first 32.
                if(length<=net_dvr_wifi_cfg.sEssid.length){
                    copyLength=length;
                }else {
                    copyLength=net_dvr_wifi_cfg.sEssid.length;
                }
                System.arraycopy(ssid,0,net_dvr_wifi_cfg.sEssid,0,copyLength);
                // An empty or null password sets dwSecurity to 0 and leaves the key buffer as
                // read. Otherwise dwSecurity is 4 and the key buffer is cleared before the
                // password's default-charset bytes are copied in.
                if(TextUtils.isEmpty(wifiPassword)){
                    net_dvr_wifi_cfg.dwSecurity=0;
                }else {
                    net_dvr_wifi_cfg.dwSecurity=4;
                    byte bytes[] = wifiPassword.getBytes();
                    Arrays.fill(net_dvr_wifi_cfg.wpa_psk.sKeyInfo,(byte) 0);
                    System.arraycopy(bytes,0,net_dvr_wifi_cfg.wpa_psk.sKeyInfo,0,bytes.length);
                }
                LogUtil.info(TAG, "mac:" + mac);

                // With no MAC given, the MAC read from the device is sent back unchanged;
                // otherwise the six parsed bytes replace it.
                if (!TextUtils.isEmpty(mac)){
                    byte[] arrayOfByte1=macToBytes(mac);
                    byte[]arrayOfByte2=net_dvr_wifi_cfg.struEtherNet.byMACAddr;
                    System.arraycopy(arrayOfByte1,0,arrayOfByte2,0,6);
                }
                ApReportUtil.getInstance().sendWifiTime = System.currentTimeMillis();
                boolean bool = HCNetSDK.getInstance().NET_DVR_SetDVRConfig(n, 306, -1, net_dvr_wifi_cfg);
                // The write's error is read before logout, which would overwrite it; logout runs
                // before the result is checked, so both outcomes close the session.
                BaseException apException = bool ? null : getLastSdkException();
                HCNetSDK.getInstance().NET_DVR_Logout_V30(n);
                // A failed write is logged as a send-Wi-Fi scene with the offset SDK code and ends
                // the chain through onError.
                if (!bool) {
                    DeviceAddReport.getInstance().apSendWifiInfo = apException.getErrorCode();
                    ApReportUtil.getInstance().sendWifiResult = apException.getErrorCode();
                    SceneErrorLogInfo.SceneErrorBuilder sendErrorBuilder = SceneErrorLogInfo.newBuilder();
                    sendErrorBuilder.sceneInfo = AddOpt.CONFIG_WIFI_SEND_WIFIINFO;
                    sendErrorBuilder = sendErrorBuilder.setErrorCode(apException.getErrorCode());
                    sendErrorBuilder.errorDesc = apException.getResultDes();
                    AddOblatixSceneLog.logError(sendErrorBuilder.build());
                    return Observable.error(apException);
                }
                ApReportUtil.getInstance().sendWifiResult = 0;
                DeviceAddReport.getInstance().apSendWifiInfo=1;
                SceneErrorLogInfo.SceneErrorBuilder sendBuilder = SceneErrorLogInfo.newBuilder();
                sendBuilder.sceneInfo = AddOpt.CONFIG_WIFI_SEND_WIFIINFO;
                AddOblatixSceneLog.logError(sendBuilder.setErrorCode(0).build());
                // Only reached after a successful write, so the emitted value is always true.
                return Observable.just(Boolean.valueOf(bool));
            }
        }), new Observer<Object>() {
            public void onComplete() {
            }

            // bindProcessToNetwork(null) clears any network binding so later traffic uses the
            // default network; the method exists from API 23. Only a BaseException reaches
            // showLoginError. Any other error just closes the dialog.
            public void onError(Throwable paramAnonymousThrowable) {
                if (Build.VERSION.SDK_INT >= 23) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) LocalInfo.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        connectivityManager.bindProcessToNetwork(null);
                    }
                }
                view.dismissWaitingDialog();
                if ((paramAnonymousThrowable instanceof BaseException)) {
                    int errorCode = ((BaseException) paramAnonymousThrowable).getErrorCode();
                    String errorMsg = paramAnonymousThrowable.getMessage();
                    view.showLoginError(errorCode, errorMsg);
                }
            }

            // The process binding is cleared just as in onError, so the next steps use the default
            // network.
            public void onNext(Object paramAnonymousObject) {
                if (Build.VERSION.SDK_INT >= 23) {
                    ConnectivityManager localConnectivityManager = (ConnectivityManager) LocalInfo.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (localConnectivityManager != null) {
                        localConnectivityManager.bindProcessToNetwork(null);
                    }
                }
                view.dismissWaitingDialog();
                // The screens of the hotspot flow wait for this to close.
                EventBus.getDefault().post(new ApDeviceWifiConfigSuccessEvent(type));
                // The view is told after the event is posted.
                view.onWifiConfigSuccess();
            }

            public void onSubscribe(Disposable paramAnonymousDisposable) {
            }
        });
    }

    /**
     * startTime is set when the task is built, so the 20-second window counts from
     * checkRouterConnected and not from when doInBackground starts.
     */
    class CheckRouterConnected extends HikAsyncTask<Void, Void, Boolean> {
        /**
         * Holds the last failed attempt's error; it stays null if no attempt failed.
         */
        private BaseException lastException;
        private long startTime = System.currentTimeMillis();
        private String ssid;

        public CheckRouterConnected(String ssid) {
            this.ssid = ssid;
        }

        @Override
        public Boolean doInBackground(Void... args) {
            return attemptRouterLogin();
        }

        @Override
        public void onPostExecute(Boolean isDeviceOnline) {
            super.onPostExecute(isDeviceOnline);
            if (Build.VERSION.SDK_INT >= 23) {
                ConnectivityManager man = (ConnectivityManager) LocalInfo.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (man != null) {
                    man.bindProcessToNetwork(null);
                }
            }
            view.dismissWaitingDialog();
            // onRouterConnected is called before the success is written to the report and the
            // scene log.
            if (isDeviceOnline) {
                view.onRouterConnected();
                DeviceAddReport.getInstance().apLoginStatus = 1;
                SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.newBuilder();
                builder.sceneInfo = AddOpt.CONFIG_WIFI_LOGIN_DEVICE;
                AddOblatixSceneLog.logError(builder.setErrorCode(0).build());
            } else {
                // If no attempt failed, as when the window ran out before the first try, 0 is
                // reported with an empty description.
                DeviceAddReport.getInstance().apLoginStatus = lastException != null ? lastException.getErrorCode() : 0;
                SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.newBuilder();
                builder.sceneInfo = AddOpt.CONFIG_WIFI_LOGIN_DEVICE;
                builder = builder.setErrorCode(lastException != null ? lastException.getErrorCode() : 0);
                builder.errorDesc = lastException != null ? lastException.getResultDes() : "";
                AddOblatixSceneLog.logError(builder.build());
                view.showRouterCheckFailed("");
            }
            // Reset last, so a new check can start only after the view has been told the result.
            checking = false;
        }

        /**
         * Tries a login, and on success logs out at once and returns true. On failure it stores
         * the offset error, returns true for two codes, or sleeps a second and tries again until
         * 20 seconds have passed since startTime.
         */
        private Boolean attemptRouterLogin() {
            String ssid = this.ssid;
            if (TextUtils.isEmpty(ssid)) {
                // An empty or null SSID is replaced with the fixed value "smile" before it is
                // passed to loginDevice.
                ssid = "smile";
            }
            // The deadline is checked only before each attempt, so a slow login can run past 20
            // seconds; at most about 20 attempts fit, fewer when logins take time.
            while (System.currentTimeMillis() - startTime < 20 * 1000) {
                int iUserID = HCNETUtil.loginDevice(ssid);
                if (iUserID >= 0) {
                    HCNetSDK.getInstance().NET_DVR_Logout_V30(iUserID);
                    return true;
                }
                int iErrorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                INT_PTR iNT_PTR = new INT_PTR();
                iNT_PTR.iValue = iErrorCode;
                String sErrorMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(iNT_PTR);
                LogUtil.d(TAG, "NET_DVR_Login is failed!Err:" + (iErrorCode + 330000) + ",errorMsg:" + sErrorMsg);
                lastException = new BaseException(sErrorMsg, iErrorCode + 330000);
                DeviceAddReport.getInstance().apLoginStatus = lastException.getErrorCode();

                LogUtil.d(TAG, "HcnetLogin:" + this.lastException.getErrorCode() + "," + this.lastException.getResultDes());
                // SDK codes 1 and 17 (330001 and 330017 after the offset) end the loop with true,
                // so onPostExecute reports the router as connected, though lastException stays
                // set.
                if (this.lastException.getErrorCode() == 330001) {
                    return true;
                }
                if (this.lastException.getErrorCode() == 330017) {
                    return true;
                }
                // An interrupt only cuts the sleep short and is printed; the loop keeps going
                // until the deadline.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtil.d(TAG, "NET_DVR_Login is failed!");
                LogUtil.d("testTmobile", "NET_DVR_Login is failed!");
            }
            return false;
        }
    }
}
