package com.oblatix.devicemgt.body;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class DetectionPeopleSettingActivityTest extends DeviceJobTest {

    @Test
    public void humanDetectionOn() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(100, 1));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.detection_layout).performClick();
        Activity people = Robolectric.buildActivity(DetectionPeopleSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View button = people.findViewById(R.id.detection_people_button);
        assertEquals(R.drawable.autologin_off, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        waitUntil(() -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.autologin_on);
        // No dialog is confirmed here, unlike the siren test, so the single tap alone is expected
        // to set the switch.
        assertEquals(Boolean.TRUE, Devices.get("C10000001").switches.get(200));

        // Devices are reloaded before the settings screen is rebuilt, so the detection label is
        // expected to follow the reloaded device data.
        reloadDevices();
        Activity again = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        waitUntil(() -> again.getString(R.string.on).equals(((TextView) again.findViewById(R.id.detection_text)).getText().toString()));
    }
}
