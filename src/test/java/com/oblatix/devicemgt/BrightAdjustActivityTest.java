/*
 * One test that opens the brightness screen from the settings and light screens of a camera and
 * drags the slider from 50 to 80. It checks the success toast and the slider value, and that a
 * reopened screen shows 80.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.widget.MoveControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrightAdjustActivityTest extends DeviceJobTest {

    @Test
    public void dragBrightnessTo80() throws Exception {
        // support(113, 1) sets the camera's supportExtShort, under which the settings screen's
        // light entry is shown.
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(113, 1));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        waitUntil(() -> settings.findViewById(R.id.light_layout).isShown());
        settings.findViewById(R.id.light_layout).performClick();
        Activity light = Robolectric.buildActivity(LightSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        light.findViewById(R.id.bright_layout).performClick();
        Intent brightIntent = shadowOf(light).getNextStartedActivity();
        Activity bright = Robolectric.buildActivity(BrightAdjustActivity.class, brightIntent).setup().get();
        MoveControlView slider = bright.findViewById(R.id.move_control);
        // The slider shows 50 once the current brightness has loaded, and the drag below starts
        // from there.
        waitUntil(() -> slider.getSpeed() == 50);

        // the finger takes the knob (at 50 of 0..100) and drags it to 80
        float radius = 12 * bright.getResources().getDisplayMetrics().density;
        float track = slider.getWidth() - 2 * radius;
        float y = slider.getHeight() / 2f;
        float x = track * 0.5f + radius;
        float to = track * 0.805f + radius;
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one down time, and each event goes straight to the slider,
        // forming one drag.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, y, 0));
        // The success toast comes only after the brightness has been set.
        waitUntil(() -> bright.getString(R.string.set_bright_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(80, slider.getSpeed());

        // A new screen from the same intent must load 80 back.
        Activity again = Robolectric.buildActivity(BrightAdjustActivity.class, brightIntent).setup().get();
        waitUntil(() -> ((MoveControlView) again.findViewById(R.id.move_control)).getSpeed() == 80);
    }
}
