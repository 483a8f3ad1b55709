/*
 * Walks a camera from PAL to NTSC video mode. The settings screen first shows PAL, and its video
 * mode row opens the mode screen with PAL checked. Tapping NTSC then checks NTSC. A freshly built
 * settings screen must show NTSC, so the change has to be stored where a new screen reads it.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoModeSettingActivityTest extends DeviceJobTest {

    @Test
    public void switchToNtsc() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(119, 1));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        // The row is clicked only once the PAL label shows, and the mode screen is then expected
        // to open with PAL already checked.
        waitUntil(() -> shows(settings, settings.getString(R.string.video_mode_pal)));

        settings.findViewById(R.id.video_mode_lly).performClick();
        // Robolectric records started activities but does not launch them, so the mode screen is
        // built from the intent the settings screen queued.
        Activity mode = Robolectric.buildActivity(VideoModeSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(((CheckBox) mode.findViewById(R.id.mode_pal_onoff)).isChecked());
        mode.findViewById(R.id.mode_ntsc).performClick();
        waitUntil(() -> ((CheckBox) mode.findViewById(R.id.mode_ntsc_onoff)).isChecked());

        Activity again = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        waitUntil(() -> shows(again, again.getString(R.string.video_mode_ntsc)));
    }
}
