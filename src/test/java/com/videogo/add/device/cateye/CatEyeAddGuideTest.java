/*
 * Checks that reconnecting a cat-eye camera from its settings runs its own guide and hands the
 * connecting page a wired-only config. The camera is owned by the demo account and loaded into
 * DeviceManager first, because the start call is given the device info from there. A bare Activity
 * serves as the settings page that starts the flow.
 */
package com.videogo.add.device.cateye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceManager;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatEyeAddGuideTest extends AddTestSupport {

    /** Putting a cat-eye camera back on the network from its settings goes through its own guide, by cable. */
    @Test
    public void catEyeGuideLeadsToTheWiredConnection() throws Exception {
        cloud.addDevice("demo", "E90000009", "Peephole", "CS-DH1", 1);
        CameraMgtCtrl.loadCamerasByGroup("E90000009");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        WifiConfigUtil.startAddFromDeviceSetting(settings, DeviceManager.getInstance().getDeviceInfoExById("E90000009"), null);

        next(CatEyeDeviceAddPageActivity.class).findViewById(R.id.btnNext).performClick();
        AutoWifiConnectingActivity connecting = next(AutoWifiConnectingActivity.class);
        // The config the guide passed on, unwrapped from the same extra the pages read; it must
        // allow cable and not Wi-Fi.
        DeviceConfigPrama config = Parcels.unwrap(connecting.getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        assertEquals("E90000009", config.getDeviceId());
        assertTrue(config.isSupportLine());
        assertFalse(config.isSupportWifi());
    }
}
