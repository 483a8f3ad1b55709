/*
 * Checks that the plug's switch log lists both an on and an off entry after the plug is switched
 * through DeviceInfoCtrl. The log screen is reached from the settings screen's log row.
 */
package com.oblatix.devicemgt.socket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.devicemgt.DeviceInfoCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketLogActivityTest extends DeviceJobTest {

    @Test
    public void switchLogShowsPlugChanges() throws Exception {
        addDevice("P10000001", "Plug", "CS-T30", 1, "supportExt", "{\"support_switch_log\":1}");
        // the plug is switched on and off, as its button on the device list does
        DeviceInfoCtrl.switchPlug("P10000001", 1, 14);
        // On, then off, so the log holds one entry of each; the wait below needs both texts.
        DeviceInfoCtrl.switchPlug("P10000001", 0, 14);

        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "P10000001");
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.socket_log_layout).performClick();
        Activity log = Robolectric.buildActivity(SocketLogActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Both strings must be on screen at the same time; one without the other keeps the wait
        // going.
        waitUntil(() -> shows(log, log.getString(R.string.switch_on)) && shows(log, log.getString(R.string.switch_off)));
    }
}
