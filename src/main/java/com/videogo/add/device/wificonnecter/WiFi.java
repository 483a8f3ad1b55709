/*
 * Static helpers that compare SSIDs, classify a scanned network's security from its capabilities
 * string, and write a saved Wi-Fi configuration for a scanned network. ScanResultsRunnable calls
 * configureNetwork when the target appears in scan results. It reuses a saved configuration with
 * the same quoted SSID if there is one, resets its cipher settings and fills them from the scan
 * result's capabilities. It then enables the network.
 */
package com.videogo.add.device.wificonnecter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.videogo.util.LogUtil;

import java.util.Iterator;
import java.util.List;

public class WiFi {
    public static final String[] eapMethods = {
            "PEAP", "TLS", "TTLS"
    };
    static final String[] securityKeywords = {
            "WEP", "WPA", "WPA2", "WPA-EAP", "IEEE8021X"
    };

    /**
     * Case-insensitive match that also accepts the second argument being the first one in quotes,
     * as connection info reports SSIDs; for example Home matches home in quotes. A null or empty
     * argument gives false.
     */
    public static boolean isSameSsid(String s, String s2) {
        boolean b = false;
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s2)) {
            b = s.equalsIgnoreCase(s2);
            if (!b) {
                b = StringUtils.addQuotes(s).equalsIgnoreCase(s2);
            }
        }
        return b;
    }

    public static String getSecurityType(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String securityType = "";
        if (wifiManager == null) {
            return securityType;
        }
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                if (isSameSsid(ssid, scanResult.SSID)) {
                    securityType = scanResult.capabilities;
                    // Keywords are checked from last to first so the more specific ones win:
                    // [WPA2-PSK-CCMP][ESS] yields WPA2 before WPA is tried, and a string with none
                    // of them yields Open.
                    for (int i = securityKeywords.length - 1; i >= 0; --i) {
                        if (securityType.contains(securityKeywords[i])) {
                            return securityKeywords[i];
                        }
                    }
                    return "Open";
                }
            }
        }
        // Also reached when no scan result has the SSID, so an empty string means not found rather
        // than open.
        return "";
    }

    @SuppressWarnings("deprecation")
    public static boolean configureNetwork(WifiManager wifiManager, String ssid, String password,
                                    ScanResult scanResult) {
        int cipherType;
        // Any capabilities string containing WPA, WPA2 ones included, is treated as pre-shared-key
        // WPA; a WEP network takes type 1 and anything else is open.
        if (scanResult.capabilities.contains("WPA")) {
            cipherType = 2;
        } else if (scanResult.capabilities.contains("WEP")) {
            cipherType = 1;
        } else {
            cipherType = 0;
        }
        WifiConfiguration wifiConfiguration = null;
        if (wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();
            while (iterator.hasNext()) {
                WifiConfiguration configured = iterator.next();
                // Saved configurations hold the SSID in quotes and are compared case-sensitively
                // here, unlike isSameSsid.
                if (configured != null && configured.SSID.equals("\"" + ssid + "\"")) {
                    wifiConfiguration = configured;
                    break;
                }
            }
        }
        if (wifiConfiguration == null) {
            wifiConfiguration = new WifiConfiguration();
        }

        // The bit sets are cleared because a reused saved configuration may still carry settings
        // from an earlier cipher type.
        wifiConfiguration.allowedAuthAlgorithms.clear();
        wifiConfiguration.allowedGroupCiphers.clear();
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedPairwiseCiphers.clear();
        wifiConfiguration.allowedProtocols.clear();
        wifiConfiguration.SSID = "\"" + ssid + "\"";
        if (cipherType == 0) {
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (cipherType == 1) {
            wifiConfiguration.hiddenSSID = true;
            // Wrapping the password in quotes makes the framework treat it as an ASCII passphrase
            // rather than a hex key.
            wifiConfiguration.wepKeys[0] = "\"" + password + "\"";
            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfiguration.wepTxKeyIndex = 0;
        } else if (cipherType == 2) {
            wifiConfiguration.preSharedKey = "\"" + password + "\"";
            wifiConfiguration.hiddenSSID = true;
            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        }

        // A new WifiConfiguration has networkId -1. Only unsaved configurations are added; saved
        // ones are updated and keep their existing id.
        int networkId = wifiConfiguration.networkId;
        if (networkId == -1) {
            networkId = wifiManager.addNetwork(wifiConfiguration);
        } else {
            wifiManager.updateNetwork(wifiConfiguration);
        }
        LogUtil.infoLog("WiFiConnecter", "netId:" + networkId);
        // Passing true asks the framework to disable the other networks so this one is tried; the
        // returned flag becomes configResult in ScanResultsRunnable.
        return wifiManager.enableNetwork(networkId, true);
    }

    /**
     * Cipher choices for WiFiConnecter.connectWithCipher, where only NONE, WPA and WPA2 fill in
     * security settings.
     */
    public enum WifiCipherType {
        NONE, IEEE8021XEAP, WEP, WPA, WPA2, WPAWPA2
    }
}
