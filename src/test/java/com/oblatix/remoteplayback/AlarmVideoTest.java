package com.oblatix.remoteplayback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.oblatix.R;
import com.oblatix.message.MessageImageActivity;
import com.oblatix.realplay.MediaTestSupport;
import com.videogo.alarm.AlarmLogInfoEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.CloudStandIn;

/** The video of an alarm message, opened from the message's picture. */
@RunWith(RobolectricTestRunner.class)
public class AlarmVideoTest {
    private CloudStandIn cloud;
    private ActivityController<RemotePlayBackActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void alarmVideoPlaysFromTheMessage() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        long alarmTime = System.currentTimeMillis() - 30 * 60000;
        cloud.addCloudFile(MediaTestSupport.SERIAL, 1, alarmTime - 60000, alarmTime + 300000);
        AlarmLogInfoEx alarm = new AlarmLogInfoEx();
        alarm.alarmId = "1";
        alarm.deviceSerial = MediaTestSupport.SERIAL;
        alarm.channelNo = 1;
        alarm.alarmType = 10000;
        alarm.alarmStartTime = CloudStandIn.time(alarmTime);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageImageActivity.class)
                .putExtra("com.mculaviewone.EXTRA_ALARM_INFO", alarm);
        MessageImageActivity message = Robolectric.buildActivity(MessageImageActivity.class, intent).setup().get();
        message.findViewById(R.id.video_button).performClick();
        // The view holds its surface before playback starts in onResume: one handed on to a made player is marked
        // as playing, and the start waits out its 10 s for a free surface.
        screen = Robolectric.buildActivity(RemotePlayBackActivity.class, shadowOf(message).getNextStartedActivity()).create();
        screen.get().surfaceCreated(MediaTestSupport.screenHolder());
        screen.start().postCreate(null).resume().visible().topActivityResumed(true);
        final SeekBar progress = screen.get().findViewById(R.id.remoteplayback_progress_seekbar);
        assertTrue(MediaTestSupport.waitFor(20, () -> progress.getProgress() > 2));
    }
}
