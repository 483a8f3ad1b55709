/*
 * Holds one EZStreamClientManager for the app and wires its global callbacks into device state,
 * reporting and the process lifecycle. init creates the client once and registers a listener. The
 * listener records preconnect results on DeviceInfoEx, retries dropped pre-connections through
 * PreRealPlayHelper on the preconnect pool, forwards statistics to OblatixLog and ends the process
 * after a long offline period. release drops the client and clears the reverse-direct, P2P-param
 * and P2P-config flags, so a later init and the setters start over. setP2PPublicParam and
 * setP2PConfig call the client without a null check, so they need init to have run.
 */
package com.videogo.player;

import android.app.Application;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.jna.EZStreamSDKJNA;
import com.oblatix.stream.EZStreamClientManager;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.pre.data.configuration.ConfigurationRepository;
import com.videogo.pre.http.bean.v3.configuration.P2PConfigInfo;
import com.videogo.pre.http.bean.v3.device.P2PSecret;
import com.videogo.pre.model.user.GrayConfigType;
import com.videogo.report.DirectPreConnectInfo;
import com.videogo.report.NetCheckPingInfo;
import com.videogo.report.P2PPreConnectInfo;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

public class StreamClientManager {
    private static StreamClientManager instance = null;

    /**
     * Double-checked: the class lock is taken only while the instance is still null.
     */
    public static StreamClientManager getInstance() {
        if (instance == null) {
            synchronized (StreamClientManager.class) {
                if (instance == null) {
                    instance = new StreamClientManager();
                }
            }
        }
        return instance;
    }

    private Application application = null;
    /**
     * Null before init and after release; set only inside the synchronized init.
     */
    public EZStreamClientManager ezStreamClientManager = null;
    private EZStreamClientManager.OnGlobalListener globalListener = null;
    /**
     * True while the reverse-direct server runs; it makes startReverseDirect and stopReverseDirect
     * no-ops when repeated.
     */
    boolean reverseDirectStarted = false;
    private StreamClientManager() {
    }

    /**
     * Repeat calls do nothing until release clears the client.
     */
    public final synchronized void init(Application application) {
        if (ezStreamClientManager != null) {
            return;
        }
        this.application = application;
        ezStreamClientManager = EZStreamClientManager.create(this.application);
        ezStreamClientManager.setOptimizeTimeout(true);
        ezStreamClientManager.setLogPrintEnable(false, true);
        LogUtil.logDebug("StreamClientManager", "EZStreamClientManager version:" + ezStreamClientManager.getVersion());
        globalListener = new EZStreamClientManager.OnGlobalListener() {
            @Override
            public void onDevInfoUpdated(String s, EZStreamSDKJNA.EZ_DEV_INFO ez_dev_info) {

            }

            @Override
            public void onReverseDirectUpnpStatistics(String s) {

            }

            @Override
            public void onP2PPreConnectStatistics(String deviceSerial, String statistics) {
                if (statistics == null) return;
                LogUtil.logDebug("StreamClientManager", "onP2PPreConnectStatistics:" + statistics);
                String reportStr = new P2PPreConnectInfo(deviceSerial).toReportJson(statistics);
                LogUtil.logDebug("StreamClientManager", "P2P预连接信息:" + reportStr);
                OblatixLog.log(reportStr);
            }

            @Override
            public void onDirectPreConnectStatistics(String deviceSerial, String statistics) {
                LogUtil.logDebug("StreamClientManager", "onDirectPreConnectStatistics:" + statistics);
                String reportStr = new DirectPreConnectInfo().toReportJson(statistics);
                LogUtil.logDebug("StreamClientManager", "直连检测信息:" + reportStr);
                OblatixLog.log(reportStr);
            }

            @Override
            public void onEvent(String devSerial, int type, String value) {
                LogUtil.logDebug("StreamClientManager", devSerial + " onP2PPreconnectStatus eventType:" + type);

                // These three event types trigger a retry on the preconnect pool. The device's
                // disconnect count is raised by one and stored through resetPreRealPlay without
                // clearing stream preconnect info, and then the pre-connection is restarted with
                // clearOld. Starting from 0, the first nine events each restart; the tenth stores
                // 10 and stops retrying until a reset stores 0 again.
                switch (type) {
                    case 19002:
                    case 19003:
                    case 19004:
                        ThreadManager.getPreconnectPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The device is looked up when the task runs, so one removed in
                                // the meantime is skipped.
                                DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(devSerial);
                                if (deviceInfo != null) {
                                    int disConnectCount = deviceInfo.getPreP2PDisConnectedCount() + 1;
                                    PreRealPlayHelper.getInstance().resetPreRealPlay(deviceInfo, disConnectCount, false);
                                    // 断开次数少于10次时重新预连接
                                    if (disConnectCount < 10) {
                                        PreRealPlayHelper.getInstance().startPreRealPlay(deviceInfo, true);
                                    }
                                }
                            }
                        });
                        break;

                    case 11:
                        DevPwdUtil.handlePasswordError(devSerial, value);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPreconnectResult(String szDevSerial, int result, boolean bPreconnected) {
                // e.g. result 1 gives type 6, which also sets the P2P pre-connected flag; result 0
                // gives type 5, the only type recorded even when bPreconnected is false.
                int newType = RealPlayConstant.toRealPlayType(result);

                String typeName = RealPlayConstant.getRealPlayTypeName(newType);
                LogUtil.logDebug("StreamClientManager", "onPreconnectResult szDevSerial:" + szDevSerial + "clientType:" + result + "/" + typeName + ", isSuccess:" + bPreconnected);

                if (!bPreconnected && newType != 5) {
                    return;
                }

                DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(szDevSerial);
                if (deviceInfo != null) {
                    LogUtil.logInfo("StreamClientManager", szDevSerial + " onPreconnectResult realPlayType:" + newType + "/" + typeName);

                    if (newType == 6) {
                        deviceInfo.setP2pPreConnected(true);
                    }
                    deviceInfo.setRealPlayType(newType);
                    // Marking the device pre-played makes later startPreRealPlay calls return
                    // early until the flag is cleared.
                    deviceInfo.setPreRealPlayed(true);
                    PreRealPlayHelper.getInstance().stopPreRealPlay(deviceInfo);
                }
            }

            @Override
            public void onData(int size) {
                // offlineSince is 0 while online. A callback with the network up clears it, and
                // the first callback without network records the time. A later callback still
                // without network kills the process once more than 300000 ms have passed; e.g.
                // down at t, a callback at t+200 s does nothing and one at t+301 s kills. The
                // check runs only when onData fires.
                if (offlineSince != 0 && Utils.isNetworkAvailable(application)) {
                    offlineSince = 0;
                    return;
                }

                if (offlineSince == 0 && !Utils.isNetworkAvailable(application)) {
                    offlineSince = System.currentTimeMillis();
                    return;
                }

                // 离线5分钟未联网，退出
                if (offlineSince > 0 && (System.currentTimeMillis() - offlineSince) > (5 * 60 * 1000) && !Utils.isNetworkAvailable(application)) {
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                }
            }

            @Override
            public void onGlobalEventStatistics(int action, String value) {
                LogUtil.logDebug("StreamClientManager", action + " onGlobalEventStatistics:" + value);
                switch (action) {
                    // Only action 1 is turned into a network-check report; other actions are just
                    // logged.
                    case 1:
                        String reportStr = new NetCheckPingInfo().toReportJson(value);
                        LogUtil.logDebug("StreamClientManager", "网络检测信息:" + reportStr);
                        OblatixLog.log(reportStr);
                        break;
                    default:
                        break;
                }
            }
        };
        ezStreamClientManager.setGlobalListener(globalListener);
    }

    /**
     * The field is cleared on release, so a later init creates a new client.
     */
    /** Tells the stream library which network the phone is on, for its P2P links. */
    public final void setNetworkInfo(String macAddress, int netType) {
        // Does nothing before init or after release.
        if (ezStreamClientManager != null) {
            ezStreamClientManager.setNetworkInfo(macAddress, netType);
        }
    }

    public final synchronized void release() {
        // The flags are reset with the client, so reverse direct, P2P params and P2P config are
        // applied again to the next client.
        if (ezStreamClientManager != null) {
            ezStreamClientManager.release();
            ezStreamClientManager = null;
            reverseDirectStarted = false;
            p2pParamSet = false;
            p2pConfigSet = false;
        }
    }

    public final synchronized void startReverseDirect() {
        // Starts only when there is a client, the phone is on Wi-Fi and the server is not already
        // running.
        if (ezStreamClientManager == null || ConnectionDetector.getConnectionType(application) != ConnectionDetector.WIFI || reverseDirectStarted) {
            return;
        }
        UserConfig config = AccountMgtCtrl.getInstance().userConfig;
        if (config.getReverseDirectEnable() == -1) {
            GrayConfigType grayConfigType = GrayConfigType.REVERSE_DIRECT;
        }
        // Only a user-config value of exactly 1 enables it; -1 and every other value return here.
        if (config.getReverseDirectEnable() != 1) {
            return;
        }

        LogUtil.logInfo("StreamClientManager", "startServerOfReverseDirect");
        ezStreamClientManager.startServerOfReverseDirect(null, 0, 0);
        reverseDirectStarted = true;
    }

    public final synchronized void stopReverseDirect() {
        if (ezStreamClientManager == null || !reverseDirectStarted) {
            return;
        }
        LogUtil.logInfo("StreamClientManager", "stopServerOfReverseDirect");
        ezStreamClientManager.stopServerOfReverseDirect();
        reverseDirectStarted = false;
    }

    public boolean p2pParamSet = false;

    public final void setP2PPublicParam(String deviceSerial, int version) {
        // Applied once per client lifetime, and the flag is set before the call. The argument is
        // the connection type for the device, or the caller's version when that type is NONE.
        if (!p2pParamSet) {
            p2pParamSet = true;

            int networkType = ConnectionDetector.getConnectionType(application, deviceSerial);
            ezStreamClientManager.setP2PPublicParam(networkType == ConnectionDetector.NONE ? version : networkType);
        }
    }

    public boolean p2pConfigSet = false;
    /**
     * Milliseconds when onData first saw no network; 0 means online or not yet observed.
     */
    private long offlineSince = 0;

    /**
     * Returns true if the config was already pushed or is pushed now. Returns false when the
     * cached config is missing, has no secret, expires within one hour, or was refreshed more than
     * three days ago.
     */
    public final boolean setP2PConfig() {
        if (p2pConfigSet) {
            return true;
        }

        P2PConfigInfo configInfo = ConfigurationRepository.getP2PConfigInfo().local();
        // expireTime is in seconds and is scaled by 1000; e.g. an expiry 30 minutes ahead fails
        // because now plus 3600000 ms passes it. The refresh limit is 259200000 ms. Zero or
        // negative times skip their own check.
        if (configInfo == null
                || configInfo.getSecret() == null || (configInfo.getSecret().getExpireTime() > 0 && System.currentTimeMillis() + 60 * 60 * 1000L > configInfo.getSecret().getExpireTime() * 1000L)
                || (configInfo.getRefreshTime() > 0 && System.currentTimeMillis() - configInfo.getRefreshTime() > 3 * 24 * 60 * 60 * 1000L)
                ) {
            LogUtil.logVerbose("StreamClientManager", "setP2PConfigInfo empty or invalid");
            return false;
        }
        LogUtil.logVerbose("StreamClientManager", "setP2PConfigInfo configInfo loaded");

        p2pConfigSet = true;
        short[] randomSecret = new short[32];

        P2PSecret secret = configInfo.getSecret();
        String data = secret.getData();
        // data is read as a bracketed comma list: the first and last characters are dropped, and
        // the values are trimmed and parsed as shorts, with at most 32 kept. E.g. "[1, 2]" fills
        // slots 0 and 1, and the rest stay 0.
        String[] dataArr = data.substring(1, data.length() - 1).split(",");
        for (int j = 0; j < dataArr.length && j < 32; ++j) {
            randomSecret[j] = Short.parseShort(dataArr[j].trim());
        }

        int version = secret.getVersion();
        int index = secret.getSaltIndex();
        // The library's boolean result is only logged; the method returns true either way.
        boolean setresult = ezStreamClientManager.setP2PV3ConfigInfo(randomSecret, index, version);
        LogUtil.logVerbose("StreamClientManager", "setP2PConfigInfo setP2PV3ConfigInfo:" + setresult);

        return true;
    }
}
