/*
 * Opens the cloud recording of an alarm from the alarm's picture screen. It checks that playback
 * advances, and that a capture made during playback lands as a .jpg and appears in the album under
 * today's date. playAlarmVideo signs in with the one-camera account and gives the camera a cloud
 * file around the alarm time. It then opens the message screen, clicks its video button and builds
 * the playback screen from the intent that click started. The controller and the cloud are kept in
 * fields so tearDown can close whatever a test reached.
 */
package com.oblatix.remoteplayback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.SeekBar;

import com.oblatix.R;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.message.HomeTestEnv;
import com.oblatix.message.MessageImageActivity;
import com.oblatix.realplay.MediaTestSupport;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.util.LocalInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.CloudStandIn;

/** The video of an alarm message, opened from the message's picture. */
@RunWith(RobolectricTestRunner.class)
public class AlarmVideoTest {
    private CloudStandIn cloud;
    private ActivityController<RemotePlayBackActivity> screen;

    /**
     * The player screen is paused, stopped and destroyed before the cloud stops, so playback ends
     * while its server still answers. Each step is skipped if the test failed before setting its
     * field.
     */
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
        final SeekBar progress = playAlarmVideo().findViewById(R.id.remoteplayback_progress_seekbar);
        // MediaTestSupport.waitFor scales the 20 s by three, so this allows up to 60 s of real
        // time for the seek bar to pass 2.
        assertTrue(MediaTestSupport.waitFor(20, () -> progress.getProgress() > 2));
    }

    /** Capture on the playing alarm video puts a picture in the album. */
    @Test
    public void alarmVideoCaptureLandsInTheAlbum() throws Exception {
        // Marks external storage mounted for this test only, before the capture writes under
        // LocalInfo's picture path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RemotePlayBackActivity video = playAlarmVideo();
        final SeekBar progress = video.findViewById(R.id.remoteplayback_progress_seekbar);
        assertTrue(MediaTestSupport.waitFor(20, () -> progress.getProgress() > 2));
        // This click is the capture. The next wait looks for any .jpg under the picture path,
        // subfolders included.
        video.findViewById(R.id.remoteplayback_previously_btn).performClick();
        final File pictures = new File(LocalInfo.getPicturePath());
        assertTrue(MediaTestSupport.waitFor(10, () -> MediaTestSupport.largestFile(pictures, ".jpg") > 0));
        final ImagesManagerActivity album = Robolectric.buildActivity(ImagesManagerActivity.class).setup().get();
        // Today's date is written as yyyy.MM.dd with Locale.US; this is the text the album must
        // show for the new picture.
        final String today = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(album, today)));
    }

    /** Opens the video of an alarm from its message and starts it on the phone's surface. */
    private RemotePlayBackActivity playAlarmVideo() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // The alarm is set 30 minutes back (1800000 ms). The cloud file runs from one minute
        // before it to five minutes after (300000 ms), so the file covers the alarm and lies
        // wholly in the past.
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
        // The holder from screenHolder returns a real Surface from getSurface, and false, 0 or
        // null from every other call.
        screen.get().surfaceCreated(MediaTestSupport.screenHolder());
        // Runs the remaining lifecycle by hand once the surface is set, ending with the screen
        // resumed, visible and top-resumed. postCreate gets no saved state.
        screen.start().postCreate(null).resume().visible().topActivityResumed(true);
        return screen.get();
    }
}
