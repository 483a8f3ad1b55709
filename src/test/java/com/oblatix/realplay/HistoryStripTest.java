package com.oblatix.realplay;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.CloudStandIn;
import standin.Device;
import standin.Devices;

/** SD-card playback from live view: the day's timeline under the picture, dragged to a recording. */
@RunWith(RobolectricTestRunner.class)
public class HistoryStripTest {
    private CloudStandIn cloud;
    private ActivityController<MultiRealPlayActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (cloud != null) {
            cloud.stop();
        }
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void timelineDraggedToARecordingPlaysIt() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        long start = System.currentTimeMillis() - 3600000;
        Devices.get(MediaTestSupport.SERIAL).records.add(new Device.Record(1, start, start + 600000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiRealPlayActivity.class)
                .putExtra("deviceSerial", MediaTestSupport.SERIAL).putExtra("channelNo", 1);
        screen = Robolectric.buildActivity(MultiRealPlayActivity.class, intent).setup();
        RealPlayerControl control = screen.get().getmRealPlayControlList().get(0);
        control.surfaceCreated(MediaTestSupport.screenHolder());
        assertTrue(MediaTestSupport.waitFor(15, () -> control.getmStatus() == 3));
        screen.get().findViewById(R.id.realplay_playback_ly).performClick();
        final TextView time = screen.get().findViewById(R.id.remoteplayback_time_tv);
        View timeline = screen.get().findViewById(R.id.remoteplayback_timebar);
        MediaTestSupport.waitFor(2, () -> false);
        touch(timeline, MotionEvent.ACTION_DOWN);
        touch(timeline, MotionEvent.ACTION_UP);
        assertTrue(MediaTestSupport.waitFor(15, () -> !"00:00:00".equals(time.getText().toString())));
        final String first = time.getText().toString();
        assertTrue(MediaTestSupport.waitFor(5, () -> !first.equals(time.getText().toString())));
    }
}
