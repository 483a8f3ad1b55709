package com.videogo.add.device.wificonfig;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SmartConfigAddTest extends AddTestSupport {

    @Test
    public void newCameraJoinsTheWifiAndIsAdded() throws Exception {
        cloud.addNewDevice("C50000005", "CS-C1C", "ABCDEF", 1);
        Device camera = cameraWaitingForWifi("C50000005");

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
