/*
 * Drives a one-shot attempt to join a target Wi-Fi network and reports the outcome through
 * ActionListener. connect stores the target and succeeds at once if the device is already on it.
 * Otherwise it registers a broadcast receiver and starts the Scanner handler, which runs up to
 * three ScanResultsRunnable rounds on a thread pool, roughly five seconds apart. The receiver
 * reports success when a broadcast shows the target connected; when rounds run out or
 * configuration fails, handleWifiChanged checks the connection once more. Each outcome passes
 * through disconnect, which unregisters the receiver, cancels scans and clears the shared
 * isActiveScan flag.
 */
package com.videogo.add.device.wificonnecter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.util.List;

public class WiFiConnecter {
    public static final String TAG = "WiFiConnecter";

    /**
     * Static and volatile because the pool runnable reads it between steps while the handler and
     * receiver set or clear it; being static, it is shared by every instance.
     */
    static volatile boolean isActiveScan = false;
    private boolean receiverRegistered;
    /**
     * Set to the unquoted SSID the device was on when connect began, or null when it was already
     * on the target.
     */
    private static String currentSsid;

    private final BroadcastReceiver wifiReceiver;
    private final IntentFilter intentFilter;

    /**
     * Callback order: onStarted once for a non-empty SSID, then either onSuccess followed by
     * onFinished(true, true), or onFailure followed by onFinished(false, targetFound).
     */
    public interface ActionListener {
        void onStarted(String ssid);

        void onSuccess(WifiInfo wifiInfo);

        void onFailure();

        void onFinished(boolean success, boolean targetFound);
    }

    public Context context;
    public WifiManager wifiManager;

    public WiFiConnecter(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Only network-state and connectivity broadcasts are acted on; the other registered
        // actions are just logged, and scan results are read by ScanResultsRunnable instead.
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String action = intent.getAction();
                LogUtil.infoLog(TAG, "handleWifiChangedActionEvent action：" + action);
                if(TextUtils.isEmpty(action)){
                    return;
                }
                if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)){
                    NetworkInfo parcelableExtra =
                            (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    // The NetworkInfo extra must report connected; the SSID comes from current
                    // connection info, whose quoted form isSameSsid accepts.
                    if(connectionInfo != null && parcelableExtra != null
                            && parcelableExtra.isConnected()
                            && connectionInfo.getSSID() != null){
                        boolean isSameSsid = WiFi.isSameSsid(targetSsid, connectionInfo.getSSID());
                        LogUtil.debugLog(TAG, "handleWifiChangedActionEvent:"
                                + ",currentwifi:" + connectionInfo.getSSID()
                                + ",target Wifi:" + targetSsid);
                        if(isSameSsid){
                            // Clearing the flag first stops any scan round still running on the
                            // pool.
                            isActiveScan = false;
                            onConnected(connectionInfo);
                        }
                    }
                } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    LogUtil.debugLog(TAG, "handleWifiChangedActionEvent:" + connectionInfo.toString());
                    LogUtil.debugLog(TAG, "handleWifiChangedActionEvent:"
                            + ",currentwifi:" + connectionInfo.getSSID()
                            + ",target Wifi:" + targetSsid);
                    // Connectivity changes count only once the supplicant has completed
                    // association with the target, the same test handleWifiChanged uses.
                    if (connectionInfo.getSSID() != null
                            && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED
                            && WiFi.isSameSsid(targetSsid, connectionInfo.getSSID())) {
                        isActiveScan = false;
                        onConnected(connectionInfo);
                    }
                }
            }
        };

        // Handler() binds to the looper of the thread running this constructor, so it must be
        // built on a thread that has one, and scan messages and posted callbacks run there.
        scanner = new Scanner();
    }

    private ActionListener listener;
    /**
     * Target state for the current attempt, read by ScanResultsRunnable; connect overwrites all
     * three on each call.
     */
    boolean targetFound;
    String targetSsid;
    String targetPassword;

    public final void connect(String ssid, String password, ActionListener listener) {
        this.listener = listener;
        this.targetSsid = ssid;
        this.targetPassword = password;
        this.targetFound = false;
        // An empty SSID skips onStarted and goes straight to handleWifiChanged, which reports
        // failure because isSameSsid never matches an empty string.
        if (TextUtils.isEmpty(targetSsid)) {
            handleWifiChanged();
            return;
        }
        if (listener != null) {
            listener.onStarted(ssid);
        }

        // When Wi-Fi is on and already joined to the target, success is reported without
        // registering the receiver or scanning.
        if (wifiManager.isWifiEnabled()) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && connectionInfo.getSSID() != null) {
                if (WiFi.isSameSsid(targetSsid, connectionInfo.getSSID())) {
                    currentSsid = null;
                    onConnected(connectionInfo);
                    return;
                }
                currentSsid = StringUtils.removeQuotes(connectionInfo.getSSID());
            }
        }
        if (!this.receiverRegistered) {
            this.context.registerReceiver(this.wifiReceiver, intentFilter);
            this.receiverRegistered = true;
        }
        // scheduleScan drops any queued message 0 before sending a new one, so a queued round is
        // replaced rather than added to.
        this.scanner.scheduleScan();
    }

    /**
     * Undoes what connect set up. The receiver is unregistered if registered, cancelScan resets
     * attempts and isActiveScan, and tasks in the thread pool named TAG are cancelled. Exceptions
     * from unregistering are logged, not thrown.
     */
    public final void disconnect() {
        try {
            if (receiverRegistered) {
                context.unregisterReceiver(wifiReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }

        scanner.cancelScan();
        ThreadManager.getThreadPool(TAG).cancel();
    }

    /**
     * Final check when no broadcast matched. It is reached from the Scanner after three rounds,
     * from ScanResultsRunnable when configuration fails, and from connect with an empty SSID. It
     * disconnects first, stopping the receiver and scan rounds before the result is reported.
     */
    final void handleWifiChanged() {
        disconnect();
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        LogUtil.debugLog(TAG, "handleWifiChangedActionEvent:" + connectionInfo.toString());
        LogUtil.debugLog(TAG, "handleWifiChangedActionEvent:"
                + ",currentwifi:" + connectionInfo.getSSID()
                + ",target Wifi:" + targetSsid);
        if (connectionInfo.getSSID() != null
                && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED
                && WiFi.isSameSsid(targetSsid, connectionInfo.getSSID())) {
            isActiveScan = false;
            onConnected(connectionInfo);
        } else {
            if (listener != null) {
                listener.onFailure();
                // targetFound tells the listener whether the target appeared in any scan round,
                // separating a network never seen from one seen but not joined.
                listener.onFinished(false, this.targetFound);
            }
        }
    }

    /**
     * Called from the receiver, from handleWifiChanged and from connect; it disconnects before
     * notifying, so the listener runs after scanning has stopped.
     */
    private void onConnected(WifiInfo wifiInfo) {
        disconnect();
        if (listener != null) {
            listener.onSuccess(wifiInfo);
            listener.onFinished(true, true);
        }
    }

    /**
     * Builds a fresh configuration for the given cipher type and replaces any saved configuration
     * with the same quoted SSID. It enables the new network only if its id then appears in the
     * configured list. It returns false for a null manager or cipher type. ScanResultsRunnable
     * calls it with WPA2 when the target is missing from scan results.
     */
    @SuppressWarnings("deprecation")
    public final boolean connectWithCipher(final String ssid, final String password,
                                           WiFi.WifiCipherType cipherType) {
        if (wifiManager == null || cipherType == null) {
            return false;
        }

        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        configuration.SSID = "\"" + ssid + "\"";

        switch (cipherType) {
            case NONE:
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case IEEE8021XEAP:
            // IEEE8021XEAP and WEP add no security settings, so the saved configuration carries
            // only the quoted SSID.
            case WEP:
                break;
            case WPA:
                configuration.preSharedKey = "\"" + password + "\"";
                configuration.hiddenSSID = true;
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                configuration.status = WifiConfiguration.Status.ENABLED;
                break;
            case WPA2:
                configuration.preSharedKey = "\"" + password + "\"";
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                configuration.status = WifiConfiguration.Status.ENABLED;
                break;
            default:
                configuration = null;
                break;
        }

        //配置网络时，先删除原有配置
        WifiConfiguration wifiNetworkConfig = findConfiguredNetwork(configuration);
        // Any saved entry with the same quoted SSID is removed before adding, so only the new
        // configuration remains for that SSID.
        if (null != wifiNetworkConfig) {
            wifiManager.removeNetwork(wifiNetworkConfig.networkId);
        }

        //添加网络
        int newNetworkId = -255;
        if (null != configuration) {
            newNetworkId = wifiManager.addNetwork(configuration);
        }

        //只有当创建好配置后才真正执行连接操作
        if (-255 != newNetworkId) {
            List<WifiConfiguration> localWifiConfig = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration savedNetworkConfig : localWifiConfig) {
                if (savedNetworkConfig.networkId == newNetworkId) {
                    LogUtil.infoLog(TAG, "没找到wifi 自建wifi networkId:" + newNetworkId);
                    return wifiManager.enableNetwork(newNetworkId, true);
                }
            }
        }
        return false;
    }

    /**
     * 给定一个新的 wifi 网络配置项, 返回已存储的老的配置项, 如果没有则为空
     *
     * @param config the given config
     */
    private WifiConfiguration findConfiguredNetwork(WifiConfiguration config) {
        if (null == config) {
            return null;
        }
        List<WifiConfiguration> localWifiConfig = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration savedNetworkConfig : localWifiConfig) {
            if (savedNetworkConfig.SSID.equals(config.SSID)) {
                return savedNetworkConfig;
            }
        }
        return null;
    }


    /**
     * Runs the scan rounds on its looper. Each message 0 counts an attempt, turns Wi-Fi on if
     * needed, starts a scan and hands ScanResultsRunnable to the pool, which sends the next
     * message 0 after five seconds. With attempts capped at 3, rounds start at about 0, 5 and 10
     * seconds. The fourth message, at about 15 seconds, resets the counter and calls
     * handleWifiChanged.
     */
    @SuppressLint("HandlerLeak")
    class Scanner extends Handler {
        private int attempts = 0;

        @Override
        public void handleMessage(Message msg) {
            if (attempts < 3) {
                attempts++;
                // Set before the runnable is queued because the runnable returns at once while the
                // flag is false.
                isActiveScan = true;
                boolean isWifiEnable = wifiManager.isWifiEnabled();
                if (!isWifiEnable) {
                    try {
                        isWifiEnable = wifiManager.setWifiEnabled(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                LogUtil.debugLog(TAG, "setWifiEnabled:" + isWifiEnable);
                if (isWifiEnable) {
                    boolean isStartScan = false;
                    try {
                        isStartScan = wifiManager.startScan();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    LogUtil.d(TAG, "startScan:" + isStartScan);
                }
                LogUtil.d(TAG, "handleScanResults startScan： true"
                        + ",isActiveScan:" + isActiveScan);
                // Queued even when Wi-Fi could not be enabled or startScan failed; the runnable
                // then works from whatever getScanResults returns.
                ThreadManager.getThreadPool(TAG).execute(new ScanResultsRunnable(WiFiConnecter.this));
                return;
            }
            attempts = 0;
            isActiveScan = false;
            handleWifiChanged();
        }

        final void scheduleScan() {
            // Removing queued message 0 first keeps at most one pending round in the queue.
            removeMessages(0);
            sendEmptyMessage(0);
        }

        final void cancelScan() {
            attempts = 0;
            isActiveScan = false;
            removeMessages(0);
        }
    }

    /**
     * Created last in the constructor and shared with ScanResultsRunnable, which uses it to
     * reschedule rounds and to post handleWifiChanged.
     */
    final Scanner scanner;

}
