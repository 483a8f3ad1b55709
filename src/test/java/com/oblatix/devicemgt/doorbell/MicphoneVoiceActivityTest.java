package com.oblatix.devicemgt.doorbell;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MicphoneVoiceActivityTest extends DeviceJobTest {

    @Test
    public void setMicrophoneVolume() throws Exception {
        addDevice("D10000001", "Doorbell", "CS-DB1", 1, "supportExt", "{\"support_micro_voice\":1}");
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "D10000001");
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        waitUntil(() -> settings.findViewById(R.id.micro_layout).isShown());
        settings.findViewById(R.id.micro_layout).performClick();
        Activity volume = Robolectric.buildActivity(MicphoneVoiceActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // the finger lifts over the eighth of ten cells, 30 px in from the left and 2 px apart
        View bar = volume.findViewById(R.id.track_bar);
        // This is the width minus the two 30 px margins and 22 px more, split ten ways; for a 1000
        // px bar, (1000 - 60 - 22) / 10 = 91 by integer division.
        int cell = (bar.getWidth() - 60 - 22) / 10;
        // x is one cell plus 3 px plus seven cell-and-gap steps: 91 + 3 + 93 * 7 = 745, which the
        // expected volume of 8 places over the eighth cell.
        float x = cell + 3 + (cell + 2) * 7;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        waitUntil(() -> Integer.valueOf(8).equals(setting("D10000001", "bell1")));
        // neither reading nor setting the volume failed
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
