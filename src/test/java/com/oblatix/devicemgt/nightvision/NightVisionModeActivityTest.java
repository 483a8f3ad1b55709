/*
 * Checks night vision mode switching on a camera added with a supportExtShort value built from
 * support(205, 1). The first test follows the settings screen from color to black and white, then
 * rebuilds it to see the new label. The second opens the mode screen directly, with the device's
 * ext status cleared, and picks color. Each polls the checkbox instead of asserting right after
 * the click.
 */
package com.oblatix.devicemgt.nightvision;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.device.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NightVisionModeActivityTest extends DeviceJobTest {

    @Test
    public void blackAndWhiteNightVision() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1, "supportExtShort", support(205, 1));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        waitUntil(() -> shows(settings, settings.getString(R.string.night_vision_mode_color)));

        settings.findViewById(R.id.night_vision_mode_layout).performClick();
        Activity mode = Robolectric.buildActivity(NightVisionModeActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The mode screen opens with color checked, matching the label the settings screen showed.
        assertTrue(((CheckBox) mode.findViewById(R.id.color_night_vision_cb)).isChecked());
        mode.findViewById(R.id.black_white_night_vision_ly).performClick();
        waitUntil(() -> ((CheckBox) mode.findViewById(R.id.black_white_night_vision_cb)).isChecked());

        // Clearing the in-memory ext status before the rebuild puts the device in the same
        // unloaded-status state the second test starts from, and the black-and-white label is
        // still expected.
        DeviceManager.getInstance().getDeviceInfoExById("C10000001").setDeviceExtStatus(null);
        Activity again = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        waitUntil(() -> shows(again, again.getString(R.string.night_vision_mode_black_white)));
    }

    /** A camera whose status the list has not loaded still switches to color night vision. */
    @Test
    public void colorNightVisionWithoutLoadedStatus() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1, "supportExtShort", support(205, 1));
        DeviceManager.getInstance().getDeviceInfoExById("C10000001").setDeviceExtStatus(null);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        // The screen is built straight from the device-id intent rather than from a settings
        // screen, so nothing has loaded the status first.
        Activity mode = Robolectric.buildActivity(NightVisionModeActivity.class, intent).setup().get();

        mode.findViewById(R.id.color_night_vision_ly).performClick();
        waitUntil(() -> ((CheckBox) mode.findViewById(R.id.color_night_vision_cb)).isChecked());
    }
}
