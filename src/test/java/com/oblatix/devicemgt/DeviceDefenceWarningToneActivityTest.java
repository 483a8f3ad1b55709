/*
 * Checks that a hub on the short alarm sound can be switched to the long one. The back press, with
 * any dialog confirmed, must store alarmSoundMode 1 on the service, and after a reload a newly
 * built screen must show long checked.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.oblatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceDefenceWarningToneActivityTest extends DeviceJobTest {

    @Test
    public void longAlarmSound() throws Exception {
        addDevice("A10000001", "Hub", "CS-A1S", 1, "supportExtShort", support(1, 1, 7, 1));
        // as the hub's settings screen opens it
        Intent intent = new Intent().putExtra("serialno", "A10000001");
        Activity tone = Robolectric.buildActivity(DeviceDefenceWarningToneActivity.class, intent).setup().get();
        assertTrue(((CheckBox) tone.findViewById(R.id.short_warningtone_onoff)).isChecked());

        tone.findViewById(R.id.long_warningtone_lr).performClick();
        tone.onBackPressed();
        confirmDialog();
        waitUntil(tone::isFinishing);
        // The service must store mode 1 once the screen has finished, so the choice is saved when
        // the screen is left.
        assertEquals(1, cloud.device("A10000001").get("alarmSoundMode"));

        reloadDevices();
        Activity again = Robolectric.buildActivity(DeviceDefenceWarningToneActivity.class, intent).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.long_warningtone_onoff)).isChecked());
    }
}
