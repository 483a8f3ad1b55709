/*
 * Checks that a new doorbell's add page is its chime guide, and that confirming the chime leads to
 * the first Wi-Fi step with the same serial and model. The doorbell is registered unowned, and the
 * flow starts from a bare Activity through WifiConfigUtil.jumpToAddPage.
 */
package com.videogo.add.device.doorbell;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChimeInstallGuideTest extends AddTestSupport {

    /** A new doorbell's add page is its chime guide; with the chime in place it goes on to the Wi-Fi steps. */
    @Test
    public void doorbellGuideGoesOnToTheWifiStepsOnceTheChimeIsInstalled() throws Exception {
        cloud.addNewDevice("D80000008", "CS-DB1", "ABCDEF", 1);
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        WifiConfigUtil.jumpToAddPage(search, null, new DeviceConfigPrama("D80000008", "ABCDEF", "CS-DB1", null, true));

        next(ChimeInstallGuidActivity.class).findViewById(R.id.btn_has_installed).performClick();
        AutoWifiPrepareStepOneActivity step = next(AutoWifiPrepareStepOneActivity.class);
        // The step page must receive the config unchanged, read back from the extra the pages
        // share.
        DeviceConfigPrama config = Parcels.unwrap(step.getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        assertEquals("D80000008", config.getDeviceId());
        assertEquals("CS-DB1", config.getDeviceType());
    }
}
