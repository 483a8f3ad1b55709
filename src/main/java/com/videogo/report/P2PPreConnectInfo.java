/*
 * Builds a report payload for a device before a P2P connection, capturing client, phone and
 * network details plus the device's own network type. The constructor reads LocalInfo, AppManager,
 * ConnectionDetector and DeviceManager once, so every value is a snapshot from construction time.
 * ReportInfo later turns the annotated fields into JSON under their short keys.
 */
package com.videogo.report;

import android.app.Application;
import android.os.Build;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.main.AppManager;
import com.videogo.restful.annotation.Serializable;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;

public class P2PPreConnectInfo extends ReportInfo {

    @Serializable(key = "clientType")
    public int clientType = 358;

    @Serializable(key = "cnt")
    public int netTypeCode;

    @Serializable(key = "clnver")
    public String clientVersion;

    @Serializable(key = "clnid")
    public String clientId;

    @Serializable(key = "sysver")
    public String systemVersion;

    @Serializable(key = "net")
    public int netFlag;
    
    @Serializable(key = "netType")
    public String netType = "0";

    @Serializable(key = "operatorsType")
    public int ispType;
    
    /**
     * Stays -1 when DeviceManager has no entry for the serial passed to the constructor.
     */
    @Serializable(key = "dnt0")
    public int deviceNetType = -1;

    public P2PPreConnectInfo(String deviceSerial) {

        super();

        LocalInfo localInfo = LocalInfo.getInstance();

        Application context = localInfo.application;

        netTypeCode = AppManager.getInstance().getNetType();

        clientVersion = localInfo.versionName;

        clientId = localInfo.getHardwareCode();

        systemVersion = Build.VERSION.RELEASE;

        // A connection type of 3 gives netFlag 0; any other value gives 1.
        netFlag = (ConnectionDetector.getConnectionType(context) == 3 ? 0 : 1);// 获取是否有可用网络

        // With netFlag 0 the network type is the literal "0" and getNetworkType is not called.
        netType = netFlag == 0 ? "0" : (ConnectionDetector.getNetworkType(context));// 获取网络类型

        ispType = AppManager.getInstance().getISPType(true);

        DeviceManager deviceManager = DeviceManager.getInstance();

        DeviceInfoEx deviceInfoEx = deviceManager.getDeviceInfoExById(deviceSerial);

        if (deviceInfoEx != null) {

            deviceNetType = deviceInfoEx.getNetType();

        }
    }

    private static final String TAG2 = "P2PPreConnectInfo";

}
