package com.oblatix.playback;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.oblatix.R;
import com.oblatix.playback.core.PlaybackController;
import com.oblatix.realplay.MediaTestSupport;
import com.videogo.util.LocalInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Calendar;

import standin.CloudStandIn;
import standin.Device;
import standin.Devices;

/** Playback of a camera's recordings: its SD card on the day timeline, and its cloud files. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private CloudStandIn cloud;
    private ActivityController<PlaybackActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (cloud != null) {
            cloud.stop();
        }
    }

    /** Opens the playback page as the live view's playback button does, and hands it the screen's surface. */
    private PlaybackController open(PlaybackActivity.PlaybackIndex index, long time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("com.mculaviewone.EXTRA_DEVICE_ID", MediaTestSupport.SERIAL)
                .putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1)
                .putExtra("com.mculaviewone.EXTRA_CALENDAR_TIME", time)
                .putExtra("com.mculaviewone.EXTRA_INDEX", index.ordinal());
        screen = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        TextureView view = screen.get().findViewById(R.id.play_view);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        return screen.get().getPlaybackController();
    }

    /** Whether the played time (the picture's OSD time) moves on. */
    private static boolean playing(final PlaybackController controller) throws Exception {
        if (!MediaTestSupport.waitFor(15, () -> controller.getOSDTime() != null)) {
            return false;
        }
        final long at = controller.getOSDTime().getTimeInMillis();
        return MediaTestSupport.waitFor(5, () -> controller.getOSDTime().getTimeInMillis() > at);
    }

    private static long todayAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void sdCardRecordingPlaysOnTheDayTimeline() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        long start = todayAt(0) + 60000;
        Devices.get(MediaTestSupport.SERIAL).records.add(new Device.Record(1, start, start + 600000));
        assertTrue(playing(open(PlaybackActivity.PlaybackIndex.HISTORY, start)));
    }

    @Test
    public void cloudRecordingPlays() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        long start = todayAt(0) + 120000;
        cloud.addCloudFile(MediaTestSupport.SERIAL, 1, start, start + 300000);
        assertTrue(playing(open(PlaybackActivity.PlaybackIndex.CLOUD, start)));
    }

    @Test
    public void cloudRecordingIsDeletedFromPlayback() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        long start = todayAt(0) + 120000;
        cloud.addCloudFile(MediaTestSupport.SERIAL, 1, start, start + 300000);
        assertTrue(playing(open(PlaybackActivity.PlaybackIndex.CLOUD, start)));
        screen.get().findViewById(R.id.delete_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> cloud.cloudFiles.isEmpty()));
    }

    @Test
    public void pictureAndClipAreSavedFromPlayback() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        long start = todayAt(0) + 60000;
        Devices.get(MediaTestSupport.SERIAL).records.add(new Device.Record(1, start, start + 600000));
        assertTrue(playing(open(PlaybackActivity.PlaybackIndex.HISTORY, start)));
        final File pictures = new File(LocalInfo.getPicturePath());
        final File records = new File(LocalInfo.getInstance().getRecordPath());
        screen.get().findViewById(R.id.capture_button).performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> MediaTestSupport.largestFile(pictures, ".jpg") > 0));
        View record = screen.get().findViewById(R.id.record_button);
        record.performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> Boolean.TRUE.equals(record.getTag(R.id.tag_key_value))));
        Thread.sleep(1000);
        record.performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> MediaTestSupport.largestFile(records, "") > 0));
    }
}
