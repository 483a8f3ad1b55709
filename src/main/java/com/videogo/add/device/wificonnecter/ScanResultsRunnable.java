/*
 * Runs one scan round for WiFiConnecter on its thread pool. It reads the current scan results,
 * looks for the target SSID and asks the system to join it, then schedules the next round on the
 * connecter's Scanner handler five seconds later. Each step first checks the shared static
 * isActiveScan flag, which the connecter clears on connection or cancellation, so a running round
 * stops early. A configuration failure ends the loop by posting handleWifiChanged instead of
 * rescheduling.
 */
package com.videogo.add.device.wificonnecter;

import android.net.wifi.ScanResult;

import com.videogo.util.LogUtil;

import java.util.List;

class ScanResultsRunnable implements Runnable {
    final WiFiConnecter wifiConnecter;
    /**
     * Always true as constructed, so each round that finishes normally queues another.
     */
    final boolean repeat;

    ScanResultsRunnable(WiFiConnecter wifiConnecter) {
        this.wifiConnecter = wifiConnecter;
        this.repeat = true;
    }

    public void run() {
        if (!WiFiConnecter.isActiveScan) {
            LogUtil.d(WiFiConnecter.TAG, "handleScanResults isActiveScan false return... ");
            return;
        }
        List<ScanResult> scanResults = wifiConnecter.wifiManager.getScanResults();
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                if (!WiFiConnecter.isActiveScan) {
                    LogUtil.d(WiFiConnecter.TAG, "handleScanResults isActiveScan false return... ");
                    return;
                }

                if (!WiFi.isSameSsid(wifiConnecter.targetSsid, scanResult.SSID)) {
                    continue;
                }
                // Set before configuring so that a failure reported through handleWifiChanged
                // still tells the listener the network was seen in a scan.
                wifiConnecter.targetFound = true;
                boolean configResult = false;
                try {
                    // Exceptions from configureNetwork or reassociate are caught here, leaving
                    // configResult false so the failure path below runs.
                    configResult = WiFi.configureNetwork(wifiConnecter.wifiManager, wifiConnecter.targetSsid, wifiConnecter.targetPassword, scanResult);
                    boolean reassociateResult = wifiConnecter.wifiManager.reassociate();
                    LogUtil.d(WiFiConnecter.TAG, "系统切换指令WiFi.configWifiInfo 结果：" + configResult + ",reassociate:" + reassociateResult);
                } catch (Exception e) {
                    LogUtil.d(WiFiConnecter.TAG, "WiFi.configWifiInfo failed:" + e.getMessage());
                }
                if (!configResult) {
                    WiFiConnecter wiFiConnecter = wifiConnecter;
                    // Posted rather than called directly so handleWifiChanged, which unregisters
                    // the receiver and cancels the handler, runs on the Scanner handler's thread.
                    wiFiConnecter.scanner.post(new Runnable() {
                        public void run() {
                            wifiConnecter.handleWifiChanged();
                        }
                    });
                    return;
                }

                break;
            }

            //////////////2、没找到WIFI
            if (!wifiConnecter.targetFound
                    && wifiConnecter.targetPassword != null) {
                // Runs only when no scan result matched and a password was given; it saves a new
                // WPA2 configuration for the target and enables it.
                try {
                    boolean connectResult = wifiConnecter.connectWithCipher(wifiConnecter.targetSsid, wifiConnecter.targetPassword, WiFi.WifiCipherType.WPA2);
                    boolean reassociateResult = wifiConnecter.wifiManager.reassociate();
                    LogUtil.d(WiFiConnecter.TAG, "没找到WIFI 自动切换  系统切换指令WiFi.configWifiInfo 结果：" + connectResult + ",connectToNewNetwork1:" + ",reassociate:" + reassociateResult);

                } catch (Exception e) {
                    LogUtil.d(WiFiConnecter.TAG, "没找到WIFI 自动切换  系统切换指令WiFi.configWifiInfo 失败" + e.getMessage());
                }
            }

            LogUtil.d(WiFiConnecter.TAG, "handleScanResults found target Wifi " + wifiConnecter.targetSsid + "：" + wifiConnecter.targetFound);
        } else {
            LogUtil.d(WiFiConnecter.TAG, "mWifiManager.getScanResults() results ==null");
        }

        if (repeat && WiFiConnecter.isActiveScan) {
            // Message 0 makes Scanner.handleMessage start the next attempt; after the third
            // attempt that handler stops and calls handleWifiChanged.
            wifiConnecter.scanner.sendEmptyMessageDelayed(0, 5000L);
        }
    }
}
