/*
 * Tests the plug's indicator-light screen on two paths: reached from the settings screen after the
 * device status has loaded, and opened directly before any status exists. Both pick a brightness,
 * press the view labelled with the save text and wait for the screen to finish. The first then
 * reloads devices and rebuilds the settings screen so that a new light screen shows the saved
 * level. The second checks the stored kv.signal_light value.
 */
package com.oblatix.devicemgt.socket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.device.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndicatorLightActivityTest extends DeviceJobTest {

    @Test
    public void dimPlugIndicator() throws Exception {
        // The supportExt JSON is what makes the settings screen show the light row.
        addDevice("P10000001", "Plug", "CS-T30", 1, "supportExt", "{\"support_indicator_brightness\":1}");
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "P10000001");
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.socket_light_layout).getVisibility());
        settings.findViewById(R.id.socket_light_layout).performClick();
        // Kept to build the light screen again later with the same extras.
        Intent lightIntent = shadowOf(settings).getNextStartedActivity();
        Activity light = Robolectric.buildActivity(IndicatorLightActivity.class, lightIntent).setup().get();

        light.findViewById(R.id.socket_light_low).performClick();
        // The mark on the chosen level shows at once, before anything is saved.
        assertEquals(View.VISIBLE, light.findViewById(R.id.img_socket_light_low).getVisibility());
        // The save control is found by its text.
        withText(light.getWindow().getDecorView(), light.getString(R.string.save_txt)).performClick();
        waitUntil(light::isFinishing);

        // the settings screen loads the device's status again
        reloadDevices();
        // The settings screen is built only so that it loads the device's status; nothing else
        // from it is used.
        Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        // The second light screen is built only after the status is back, so it can show the saved
        // level.
        waitUntil(() -> DeviceManager.getInstance().getDeviceInfoExById("P10000001").getDeviceExtStatus() != null);
        Activity lightAgain = Robolectric.buildActivity(IndicatorLightActivity.class, lightIntent).setup().get();
        assertEquals(View.VISIBLE, lightAgain.findViewById(R.id.img_socket_light_low).getVisibility());
    }

    @Test
    public void saveBeforeStatusLoads() throws Exception {
        addDevice("P10000001", "Plug", "CS-T30", 1, "supportExt", "{\"support_indicator_brightness\":1}");
        // opened before any screen has loaded the device's status
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "P10000001");
        // Built straight from the intent with no settings screen first, so the device has no ext
        // status when this screen opens.
        Activity light = Robolectric.buildActivity(IndicatorLightActivity.class, intent).setup().get();
        light.findViewById(R.id.socket_light_high).performClick();
        withText(light.getWindow().getDecorView(), light.getString(R.string.save_txt)).performClick();
        waitUntil(light::isFinishing);
        // Light_High in the stored setting shows that saving works even without loaded status.
        assertEquals(IndicatorLightActivity.Light_High, setting("P10000001", "kv.signal_light"));
    }
}
