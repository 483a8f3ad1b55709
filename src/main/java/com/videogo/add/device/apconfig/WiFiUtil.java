/*
 * Static Wi-Fi helpers. scanWifiList turns the latest scan results into one entry per SSID, sorted
 * by signal. The other helpers report the current connection's signal level, request a new scan
 * and classify a frequency as 5 GHz.
 */
package com.videogo.add.device.apconfig;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WiFiUtil {
    private static final String TAG = WiFiUtil.class.getName();

    /**
     * Returns an empty list when no results are available. Results with an empty SSID are first
     * removed from the scan list itself.
     */
    public static List<ScanResult> scanWifiList(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> wifiList = mWifiManager.getScanResults();
        ArrayList<ScanResult> withoutDupliSsidList = new ArrayList<>();
        if(wifiList != null) {

            int size = wifiList.size();
            for(int i = 0;i < size; i++) {
                if(TextUtils.isEmpty(wifiList.get(i).SSID)) {
                    // Steps the index back so the element that slides into slot i is checked too;
                    // size shrinks to match.
                    wifiList.remove(i--);
                    size--;

                }
            }
            // one entry per SSID, a 2.4 GHz result replaces an earlier one
            for (ScanResult scanResult:wifiList){

                boolean contains = false;

                // A 5 GHz duplicate never replaces the kept entry. The kept entry is therefore the
                // last non-5 GHz result for that SSID, or the first result if all of them are 5
                // GHz.
                for (int i = 0; i < withoutDupliSsidList.size(); i++) {
                    if (withoutDupliSsidList.get(i).SSID.equals(scanResult.SSID)) {
                        if (!is5GHzFrequency(scanResult.frequency)) {
                            withoutDupliSsidList.set(i, scanResult);

                        }
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    withoutDupliSsidList.add(scanResult);
                }
            }

            // strongest signal first
            Collections.sort(withoutDupliSsidList, new Comparator() {

                @Override
                public final int compare(Object o1, Object o2) {
                    // Sorts by level, highest first, so a -40 dBm network comes before a -70 one;
                    // equal levels compare as 0.
                    return ((ScanResult) o1).level > ((ScanResult) o2).level ? -1 : ((ScanResult) o1).level < ((ScanResult) o2).level ? 1 : 0;
                }
            });
        }
        return withoutDupliSsidList;
    }



    /** Signal level, 0 (none) to 4, of the Wi-Fi network the phone is on. */
    public static int getWiFiLevel(Context context) {
        // Uses the application context to reach the Wi-Fi service. A missing manager or connection
        // info gives 0, and any other RSSI maps to 0–4 through calculateSignalLevel with 5 levels.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
    }

    public static boolean startScan(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // False when there is no Wi-Fi manager or the system refuses the scan request.
        return wifiManager != null && wifiManager.startScan();
    }

    /**
     * Inclusive 4900–5900 MHz range: 5180 gives true and 2437 gives false.
     */
    public static boolean is5GHzFrequency(int freq) {
        return freq >= 4900 && freq <= 5900;
    }
}
