/*
 * One test that switches a camera to the power-saving battery mode: it checks the device setting
 * sent to the cloud and that a reopened screen shows the new mode.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.oblatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatterySettingActivityTest extends DeviceJobTest {

    @Test
    public void powerSavingBatteryMode() throws Exception {
        // support(119, 1) sets the camera's supportExtShort, under which the battery settings
        // screen is opened.
        addDevice("C10000001", "Garden", "CS-C6P", 1, "supportExtShort", support(119, 1));
        // as the camera's settings screen opens it
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001")
                .putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1);
        Activity battery = Robolectric.buildActivity(BatterySettingActivity.class, intent).setup().get();
        // The loaded mode starts out as high, so the switch below is a real change.
        waitUntil(() -> ((CheckBox) battery.findViewById(R.id.battery_mode_high_ckb)).isChecked());

        battery.findViewById(R.id.battery_mode_power_stretch).performClick();
        waitUntil(() -> ((CheckBox) battery.findViewById(R.id.battery_mode_power_stretch_ckb)).isChecked());
        // The click stores 3 under the device's mode18821 setting.
        assertEquals(3, setting("C10000001", "mode18821"));

        // A new screen built with the same intent must load the mode back from the service.
        Activity again = Robolectric.buildActivity(BatterySettingActivity.class, intent).setup().get();
        waitUntil(() -> ((CheckBox) again.findViewById(R.id.battery_mode_power_stretch_ckb)).isChecked());
    }
}
