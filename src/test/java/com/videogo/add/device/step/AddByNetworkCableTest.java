/*
 * Walks the wired-camera add path from start to finish. An unbound camera is registered in the
 * cloud with its verify code, and a config marked wired-only goes to the cable prepare page. The
 * confirm button moves the flow to the connecting page. The test then polls until DeviceManager
 * holds the camera and checks that the cloud records the signed-in account as owner.
 */
package com.videogo.add.device.step;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
public class AddByNetworkCableTest extends AddTestSupport {

    @Test
    public void cabledCameraIsFoundOnlineAndAdded() throws Exception {
        cloud.addNewDevice("C50000005", "CS-C1C", "ABCDEF", 1);
        phoneOnWifi("home");
        DeviceConfigPrama config = new DeviceConfigPrama("C50000005", "ABCDEF", "CS-C1C", null, true);
        config.setSupportWifi(false);
        config.setSupportLine(true);
        // The add pages read the config from this extra key, wrapped with Parceler.
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(config));
        AutoWifiLineConnectPrepareActivity prepare =
                Robolectric.buildActivity(AutoWifiLineConnectPrepareActivity.class, intent).setup().get();
        prepare.findViewById(R.id.btnLineConnetOk).performClick();

        next(AutoWifiConnectingActivity.class);
        waitFor(() -> DeviceManager.getInstance().getDeviceInfoExById("C50000005") != null);
        assertEquals("demo", cloud.device("C50000005").get("owner"));
    }
}
