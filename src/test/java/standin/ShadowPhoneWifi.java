package standin;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.videogo.add.device.WifiConfigUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in: Robolectric's WifiManager finds no network, and keeps the networks the app adds and enables but never
 * joins one. As a phone does, its scan finds the hotspots in range, and it joins the network the app enables
 * (enableNetwork with attemptConnect) when that is in range: the hotspot of a device waiting for Wi-Fi (configMode),
 * whose name ends with its serial. The device then answers at the hotspot address (the "ap_device_ip" setting), and
 * the phone's Wi-Fi broadcasts tell the app. Registered in robolectric.properties.
 */
@Implements(WifiManager.class)
public class ShadowPhoneWifi extends ShadowWifiManager {

    /** The networks in range, unless a test set them: the hotspots of the devices waiting for Wi-Fi, by the name they give them. */
    @Implementation
    protected List<ScanResult> getScanResults() {
        List<ScanResult> results = super.getScanResults();
        if (results == null) {
            results = new ArrayList<>();
            for (Device d : Devices.all()) {
                if (d.configMode) {
                    results.add(ShadowScanResult.newInstance(WifiConfigUtil.getRouterNamePrefix(null) + d.serial, "02:00:00:00:00:01",
                            "[WPA2-PSK-CCMP][ESS]", -50, 2412));
                }
            }
        }
        return results;
    }

    @Implementation
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        boolean enabled = super.enableNetwork(netId, attemptConnect);
        for (WifiConfiguration c : getConfiguredNetworks()) {
            String ssid = c.SSID == null ? "" : c.SSID.replace("\"", "");
            for (Device d : Devices.all()) {
                if (attemptConnect && c.networkId == netId && d.configMode && !ssid.isEmpty() && ssid.endsWith(d.serial)) {
                    new Handler(Looper.getMainLooper()).post(() -> join(ssid, d));
                }
            }
        }
        return enabled;
    }

    private static void join(String ssid, Device device) {
        device.lan = true;
        device.ip = com.videogo.util.LocalInfo.getInstance().getString("ap_device_ip", "192.168.8.1");
        com.videogo.add.AddTestSupport.phoneOnWifi(ssid);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
