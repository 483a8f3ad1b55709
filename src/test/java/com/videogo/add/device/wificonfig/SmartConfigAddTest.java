package com.videogo.add.device.wificonfig;

import android.content.Intent;

import com.videogo.add.AddTestSupport;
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
        joinsHomeAndIsAdded(wifiPage, camera);
    }
}
