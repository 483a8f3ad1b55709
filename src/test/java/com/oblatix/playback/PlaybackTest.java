/*
 * Checks that a camera's recordings play back, and what the playback page does around a playing
 * picture. Each test seeds recordings, either SD card records in Devices or cloud files in
 * CloudStandIn, then opens PlaybackActivity through open() and waits on the OSD time through
 * playing(). From a playing picture, tests go on to the fisheye placement popup, deletion, capture
 * and recording into the album, and download on Wi-Fi or mobile data. The cloud and screen fields
 * are filled by each test and released in tearDown, the activity before the cloud. One test drives
 * PlaybackControl directly on a temporary file and leaves both fields null.
 */
package com.oblatix.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.ListView;

import com.oblatix.R;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.message.HomeTestEnv;
import com.oblatix.playback.core.PlaybackController;
import com.oblatix.playback.core.cvlist.CloudVideoListActivity;
import com.oblatix.realplay.MediaTestSupport;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.fileplay.PlaybackControl;
import com.videogo.util.LocalInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import standin.CloudStandIn;
import standin.Device;
import standin.Devices;

/** Playback of a camera's recordings: its SD card on the day timeline, and its cloud files. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Set by every test that signs in; the clip test never does, so tearDown checks for null.
     */
    private CloudStandIn cloud;
    /**
     * Set only by open(Intent), so tests that never open the page leave it null.
     */
    private ActivityController<PlaybackActivity> screen;

    @After
    public void tearDown() {
        // A tap's debounce is lifted by a post to the main looper; run it so the next test's first tap goes through.
        shadowOf(Looper.getMainLooper()).idle();
        if (screen != null) {
            // The activity is paused, stopped and destroyed before the cloud is stopped.
            screen.pause().stop().destroy();
        }
        if (cloud != null) {
            cloud.stop();
        }
    }

    /** Opens the playback page as the live view's playback button does, and hands it the screen's surface. */
    private PlaybackController open(PlaybackActivity.PlaybackIndex index, long time) {
        // The index travels as its ordinal, so the page reads it back by PlaybackIndex's
        // declaration order; reordering that enum changes which page a test opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("com.mculaviewone.EXTRA_DEVICE_ID", MediaTestSupport.SERIAL)
                .putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1)
                .putExtra("com.mculaviewone.EXTRA_CALENDAR_TIME", time)
                .putExtra("com.mculaviewone.EXTRA_INDEX", index.ordinal());
        return open(intent);
    }

    /**
     * The texture is set between create() and start(), so the view already holds it by the time
     * the records load.
     */
    private PlaybackController open(Intent intent) {
        // The view holds its texture before the records load, as a drawn TextureView does: a playback that
        // starts after the listener's hand-off (ignored while none runs) takes it from the view.
        screen = Robolectric.buildActivity(PlaybackActivity.class, intent).create();
        TextureView view = screen.get().findViewById(R.id.play_view);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        // topActivityResumed(true) completes the lifecycle that a shown activity would reach.
        screen.start().postCreate(null).resume().visible().topActivityResumed(true);
        // Robolectric does not draw, so the listener's hand-off is called by hand with a 320 by
        // 180 surface.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 180);
        return screen.get().getPlaybackController();
    }

    /** Whether the played time (the picture's OSD time) moves on. */
    private static boolean playing(final PlaybackController controller) throws Exception {
        // False when no OSD time appears within the first limit of 15, meaning the picture never
        // started.
        if (!MediaTestSupport.waitFor(15, () -> controller.getOSDTime() != null)) {
            return false;
        }
        // The time is read once here; the second wait passes only on a strictly later time, so a
        // frozen picture fails.
        final long at = controller.getOSDTime().getTimeInMillis();
        return MediaTestSupport.waitFor(5, () -> controller.getOSDTime().getTimeInMillis() > at);
    }

    /**
     * Midnight in the default time zone plus the given hour; for example, todayAt(0) + 60000 is
     * 00:01:00 today.
     */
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
        // A ten-minute SD record on channel 1, the same channel the intent asks for, running from
        // 00:01 to 00:11.
        Devices.get(MediaTestSupport.SERIAL).records.add(new Device.Record(1, start, start + 600000));
        assertTrue(playing(open(PlaybackActivity.PlaybackIndex.HISTORY, start)));
    }

    @Test
    public void cloudRecordingPickedInTheCloudListPlays() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // The camera's cloud service is opened in the cloud's data and the camera list is reloaded
        // afterwards; without the reload, the app keeps the earlier status.
        cloud.device(MediaTestSupport.SERIAL).put("cloudServiceStatus", 1);
        CameraMgtCtrl.loadCamerasByGroup(MediaTestSupport.SERIAL);
        long start = todayAt(0) + 120000;
        // A five-minute cloud file on channel 1, from 00:02 to 00:07 today.
        cloud.addCloudFile(MediaTestSupport.SERIAL, 1, start, start + 300000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudVideoListActivity.class)
                .putExtra("com.mculaviewone.EXTRA_DEVICE_ID", MediaTestSupport.SERIAL)
                .putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1);
        CloudVideoListActivity list = Robolectric.buildActivity(CloudVideoListActivity.class, intent).setup().get();
        // The cover appears only once the list has loaded the file from the cloud.
        assertTrue(MediaTestSupport.waitFor(10, () -> list.findViewById(R.id.cover_image) != null));
        list.findViewById(R.id.cover_image).performClick();
        // The intent the list started is opened as it is, so the page gets exactly the extras the
        // list gave it.
        assertTrue(playing(open(shadowOf(list).getNextStartedActivity())));
    }

    @Test
    public void fisheyeCameraPicksItsPlacementInThePlaybackPopup() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // Capability 91 (fisheye) is set.
        cloud.device(MediaTestSupport.SERIAL).put("supportExtShort", new String(new char[90]).replace("\0", "0|") + "1");
        CameraMgtCtrl.loadCamerasByGroup(MediaTestSupport.SERIAL);
        long start = todayAt(0) + 60000;
        Devices.get(MediaTestSupport.SERIAL).records.add(new Device.Record(1, start, start + 600000));
        PlaybackController controller = open(PlaybackActivity.PlaybackIndex.HISTORY, start);
        assertTrue(playing(controller));
        screen.get().findViewById(R.id.panorama_button).performClick();
        // The popup is taken right after the tap, before the looper runs.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The panorama tap's debounce lets the next tap through once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        popup.findViewById(R.id.well_btn).performClick();
        assertTrue(popup.findViewById(R.id.well_imageView).isSelected());
        // The well placement picked in the popup reaches the controller as place mode 1.
        assertEquals(1, controller.getFecPlaceMode());
    }

    @Test
    public void aSavedClipPlaysAgainAfterItWasStopped() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        // The clip holds 4096 zero bytes.
        Files.write(clip.toPath(), new byte[4096]);
        // The listener ignores every message, and no surface view is involved; the control gets
        // its texture directly.
        PlaybackControl control = new PlaybackControl(RuntimeEnvironment.getApplication(), (message, data) -> { });
        control.setSurface(new SurfaceTexture(0));
        control.startPlay(clip.getPath());
        control.stopPlay();
        // A second start on the same file after a stop is what the playStatus check covers.
        control.startPlay(clip.getPath());
        assertEquals(1, control.playStatus);
        // Stopped so playback does not run past the test.
        control.stopPlay();
    }

    @Test
    public void cloudRecordingIsDeletedFromPlayback() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        long start = todayAt(0) + 120000;
        cloud.addCloudFile(MediaTestSupport.SERIAL, 1, start, start + 300000);
        assertTrue(playing(open(PlaybackActivity.PlaybackIndex.CLOUD, start)));
        screen.get().findViewById(R.id.delete_button).performClick();
        // The delete tap shows a confirm dialog; its positive button sends the delete.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passes once the cloud's file list is empty.
        assertTrue(MediaTestSupport.waitFor(10, () -> cloud.cloudFiles.isEmpty()));
    }

    /** A recording the cloud does not delete (here one already deleted from another phone) is not reported deleted. */
    @Test
    public void cloudRecordingTheCloudDoesNotDeleteIsReportedNotDeleted() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        long start = todayAt(0) + 120000;
        cloud.addCloudFile(MediaTestSupport.SERIAL, 1, start, start + 300000);
        assertTrue(playing(open(PlaybackActivity.PlaybackIndex.CLOUD, start)));
        // The files are cleared only after the picture plays, so the page still shows the
        // recording while the cloud no longer has it.
        cloud.cloudFiles.clear();
        screen.get().findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for any toast, then checks that it is the delete-failure text.
        assertTrue(MediaTestSupport.waitFor(10, () -> ShadowToast.getLatestToast() != null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.playback_video_delete_fail),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureAndClipAreSavedFromPlaybackToTheAlbum() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // Storage is reported mounted before either capture is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long start = todayAt(0) + 60000;
        Devices.get(MediaTestSupport.SERIAL).records.add(new Device.Record(1, start, start + 600000));
        assertTrue(playing(open(PlaybackActivity.PlaybackIndex.HISTORY, start)));
        final File pictures = new File(LocalInfo.getPicturePath());
        final File records = new File(LocalInfo.getInstance().getRecordPath());
        screen.get().findViewById(R.id.capture_button).performClick();
        // Passes once a non-empty .jpg exists in the picture folder.
        assertTrue(MediaTestSupport.waitFor(10, () -> MediaTestSupport.largestFile(pictures, ".jpg") > 0));
        View record = screen.get().findViewById(R.id.record_button);
        record.performClick();
        // The tag turns TRUE once recording has started; stopping before that would record
        // nothing.
        assertTrue(MediaTestSupport.waitFor(10, () -> Boolean.TRUE.equals(record.getTag(R.id.tag_key_value))));
        // One second of recording so that the clip gets content before the stop tap.
        Thread.sleep(1000);
        record.performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> MediaTestSupport.largestFile(records, ".mp4") > 0));
        // the album shows today's clip (newest, marked as video) and picture
        ImagesManagerActivity album = Robolectric.buildActivity(ImagesManagerActivity.class).setup().get();
        // Locale.US keeps the digits and dots in the form the album's date heading is matched
        // against.
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
        assertTrue(MediaTestSupport.waitFor(10, () -> HomeTestEnv.shows(album, today)));
        // The list's second child is expected to be the row that holds today's clip and picture.
        View row = ((ListView) album.findViewById(R.id.listView)).getChildAt(1);
        // The first slot shows the video watermark, so it holds the clip.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageview_layout1).findViewById(R.id.video_file_watermark1).getVisibility());
        View picture = row.findViewById(R.id.imageview_layout2);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The second slot is shown without the watermark, so it holds the picture.
        assertEquals(View.INVISIBLE, picture.findViewById(R.id.video_file_watermark1).getVisibility());
    }

    @Test
    public void cloudRecordingIsDownloadedFromPlayback() throws Exception {
        // The phone's storage is mounted, and it is on Wi-Fi, so the download starts without the mobile-data prompt.
        playCloudFileOn(ConnectivityManager.TYPE_WIFI);
        final File files = new File(LocalInfo.getFilePath());
        screen.get().findViewById(R.id.download_button).performClick();
        // Up to 20 for the download, longer than the other waits.
        assertTrue(MediaTestSupport.waitFor(20, () -> MediaTestSupport.largestFile(files, ".mp4") > 0));
    }

    @Test
    public void cloudDownloadOnMobileDataAsksBeforeItStarts() throws Exception {
        playCloudFileOn(ConnectivityManager.TYPE_MOBILE);
        screen.get().findViewById(R.id.download_button).performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // On mobile data the tap stops at a prompt; a showing dialog is all that is checked.
        assertTrue(prompt != null && prompt.isShowing());
    }

    /** Plays a cloud recording with the phone's storage mounted, then puts the phone on the given network. */
    private void playCloudFileOn(int networkType) throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        long start = todayAt(0) + 120000;
        // A 20-second cloud file starting at 00:02.
        cloud.addCloudFile(MediaTestSupport.SERIAL, 1, start, start + 20000);
        assertTrue(playing(open(PlaybackActivity.PlaybackIndex.CLOUD, start)));
        // Storage and network are set only after the picture plays, so the download tap is the
        // first thing that sees them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager network = (ConnectivityManager) screen.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments in order: connected, the given type, subtype 0, available, and state
        // CONNECTED.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
    }
}
