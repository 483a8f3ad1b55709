package com.videogo.add.device.wificonfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.device.DeviceManager;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Device;
import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class SmartConfigAddTest extends AddTestSupport {

    /** The phone is on the Wi-Fi network "home". */
    static void phoneOnWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void newCameraJoinsTheWifiAndIsAdded() throws Exception {
        cloud.addNewDevice("C50000005", "CS-C1C", "ABCDEF", 1);
        Device camera = Devices.get("C50000005");
        camera.online = false;
        camera.configMode = true;
        camera.nearbyWifi.add(new Device.Wifi("home", 80, 4));
        camera.nearbyWifi.get(0).password = "secret88";
        phoneOnWifi("home");

        DeviceConfigPrama config = new DeviceConfigPrama("C50000005", "ABCDEF", "CS-C1C", null, true);
        config.setSupportWifi(true);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(config));
        AutoWifiNetConfigActivity wifiPage = Robolectric.buildActivity(AutoWifiNetConfigActivity.class, intent).setup().get();
        ((EditText) wifiPage.findViewById(R.id.edtPassword)).setText("secret88");
        wifiPage.findViewById(R.id.btnNext).performClick();

        next(AutoWifiConnectingActivity.class);
        waitFor(() -> DeviceManager.getInstance().getDeviceInfoExById("C50000005") != null);
        assertEquals("home", camera.wifiSsid);
        assertEquals("demo", cloud.device("C50000005").get("owner"));
    }
}
