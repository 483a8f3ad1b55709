/*
 * Robolectric tests of the local album screen and of the detail screen it opens. Each test marks
 * external storage as mounted and writes files into a day-named folder under the app's picture
 * path. It records them through DatabaseUtil.insertImageDatabase, builds ImagesManagerActivity,
 * and polls with HomeTestEnv.waitFor because loading runs in the background. To open an item, a
 * test clicks a cell, reads the intent the album started for a result, and builds
 * ImageDetailActivity from that intent by hand. playShownSurface steps the main looper and the
 * fake clock itself so that clip playback can move forward.
 */
package com.oblatix.filesmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.filesmgt.preview.ImageDetailActivity;
import com.oblatix.login.AccountTestSupport;
import com.oblatix.message.HomeTestEnv;
import com.oblatix.realplay.MediaTestSupport;
import com.videogo.common.HikAsyncTask;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class ImagesManagerActivityTest {

    /** A picture saved from a camera shows in the album under its day; opened and deleted, its file is gone. */
    @Test
    public void browseOpenAndDeletePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before anything is built, so the activity finds storage mounted when it starts
        // loading.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.JANUARY, 2);
        // The folder name is the same day that was set on the Calendar, so the record's day and
        // the file's folder agree.
        File folder = new File(LocalInfo.getPicturePath(), "20260102");
        folder.mkdirs();
        final File picture = new File(folder, "C10000001_01.jpg");
        File thumb = new File(folder, "C10000001_01_thumb.jpg");
        // The same four bytes go into both files, so each one exists and is non-empty before it is
        // recorded.
        for (File f : new File[] {picture, thumb}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
        }
        // The returned flag is asserted, so a failed insert stops the test here and not later as a
        // missing day.
        assertTrue(DatabaseUtil.insertImageDatabase(app, "C10000001_1", "C10000001", day, picture.getPath(), thumb.getPath(), 0));

        final ImagesManagerActivity album = Robolectric.buildActivity(ImagesManagerActivity.class).setup().get();
        // The day header is searched for in the window text, and the test polls because the list
        // fills only after the background load.
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(album, "2026.01.02")));

        // The click goes to the first image cell of the list's second child, the row that follows
        // position 0.
        ListView list = album.findViewById(R.id.listView);
        ((ViewGroup) list.getChildAt(1)).findViewById(R.id.imageview1).performClick();
        // The start is polled for, not read at once, since it may happen after the click has
        // returned.
        assertTrue(HomeTestEnv.waitFor(() -> shadowOf(album).peekNextStartedActivityForResult() != null));
        Intent open = shadowOf(album).getNextStartedActivityForResult().intent;
        // Robolectric only records the started intent, so the detail screen is built from that
        // intent here.
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, open).setup().get();
        // The delete button brings up a confirmation dialog, and the dialog's positive button is
        // pressed to confirm.
        detail.findViewById(R.id.imagedetail_delete_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal happens off the click, so the test polls until the file no longer exists.
        assertTrue(HomeTestEnv.waitFor(() -> !picture.exists()));
    }

    /** A picture whose day folder is gone from the card leaves no empty day behind: the no-pictures tip shows. */
    @Test
    public void aRemovedDayFolderLeavesNoDay() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.JANUARY, 4);
        // Only a path is built; neither the day folder nor the file is created, so the record
        // points at nothing on storage.
        String picture = new File(LocalInfo.getPicturePath(), "20260104/C10000001_05.jpg").getPath();
        // The same missing path is recorded as both the picture and its thumbnail.
        assertTrue(DatabaseUtil.insertImageDatabase(RuntimeEnvironment.getApplication(), "C10000001_1", "C10000001", day, picture, picture, 0));
        final ImagesManagerActivity album = Robolectric.buildActivity(ImagesManagerActivity.class).setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> album.findViewById(R.id.no_Images_tip_Layout).getVisibility() == View.VISIBLE));
    }

    /** Storage taken out while the pictures still load leaves the no-pictures tip, not the pictures read before. */
    @Test
    public void storageRemovedWhileLoadingLeavesTheTip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.JANUARY, 5);
        File picture = new File(LocalInfo.getPicturePath(), "20260105/C10000001_06.jpg");
        // The day folder must exist before the stream can create the file inside it.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        assertTrue(DatabaseUtil.insertImageDatabase(app, "C10000001_1", "C10000001", day, picture.getPath(), picture.getPath(), 0));
        // every pool thread is kept busy, so the load is still waiting when the storage goes
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HikAsyncTask.THREAD_POOL_EXECUTOR;
        CountDownLatch hold = new CountDownLatch(1);
        // Every core thread gets one task parked on the same latch, so a single countDown releases
        // all of them at once.
        for (int i = 0; i < pool.getCorePoolSize(); i++) {
            pool.execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag rather than dropping it, so the pool thread can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
            });
        }
        ImagesManagerActivity album = Robolectric.buildActivity(ImagesManagerActivity.class).setup().get();
        // Sent while the load is still held back, so the album learns the storage is gone before
        // its load can finish.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(picture)));
        // Releasing the latch frees the pool threads and lets the waiting load run.
        hold.countDown();
        // Background tasks finish first, then the main looper drains, so any result they posted to
        // the main thread is delivered before the check.
        AccountTestSupport.awaitBackgroundTasks();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_Images_tip_Layout).getVisibility());
    }

    /**
     * A clip with its picture, filed beside a photo: the photo opens, and the clip opens and plays once the phone
     * hands the page the surface it shows for the player.
     */
    @Test
    public void openClipAndPictureBesideIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(LocalInfo.getPicturePath(), "20260103");
        folder.mkdirs();
        File clip = new File(folder, "C10000001_03.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096 * 25 * 3]); // three seconds of the player's frames
        }
        File clipThumb = new File(folder, "C10000001_03_thumb.jpg");
        File photo = new File(folder, "C10000001_04.jpg");
        for (File f : new File[] {clipThumb, photo}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A real 64x36 bitmap compressed at quality 90 is written to both the clip's
                // picture and the photo, so each file holds a decodable image.
                Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.JANUARY, 3);
        // Clip and photo share the camera and day; they differ in the files recorded and in the
        // last argument, 1 for the clip and 0 for the photo.
        assertTrue(DatabaseUtil.insertImageDatabase(app, "C10000001_1", "C10000001", day, clip.getPath(), clipThumb.getPath(), 1));
        assertTrue(DatabaseUtil.insertImageDatabase(app, "C10000001_1", "C10000001", day, photo.getPath(), photo.getPath(), 0));

        final ImagesManagerActivity album = Robolectric.buildActivity(ImagesManagerActivity.class).setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(album, "2026.01.03")));
        ListView list = album.findViewById(R.id.listView);
        // Neither cell is assumed to be the clip; an enabled play button marks the one to play,
        // and played must end up true for at least one of them.
        boolean played = false;
        for (int cell : new int[] {R.id.imageview_layout1, R.id.imageview_layout2}) {
            ((ViewGroup) list.getChildAt(1)).findViewById(cell).findViewById(R.id.imageview1).performClick();
            // Each pass takes the next started intent, so the second click's start is found after
            // the first one has been consumed.
            assertTrue(HomeTestEnv.waitFor(() -> shadowOf(album).peekNextStartedActivityForResult() != null));
            final ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class,
                    shadowOf(album).getNextStartedActivityForResult().intent).setup().get();
            // the gallery lays out the opened item and its neighbour, the clip's picture among them
            assertTrue(HomeTestEnv.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.imagedetail_picture_gallery)).getChildCount() == 2));
            if (detail.findViewById(R.id.imagedetail_play_btn).isEnabled()) {
                playShownSurface(detail);
                played = true;
            }
        }
        assertTrue(played);
    }

    /** Plays the opened clip; the phone hands the page a surface once the player's view shows, as a screen does. */
    private static void playShownSurface(ImageDetailActivity detail) throws Exception {
        final TextView total = detail.findViewById(R.id.imagedetail_end_time_tv);
        final TextView played = detail.findViewById(R.id.imagedetail_start_time_tv);
        View player = detail.findViewById(R.id.imagedetail_playback_wnd_sv);
        // Play is pressed while the page has no surface yet; the surface is handed over only once
        // the player view is shown.
        detail.findViewById(R.id.imagedetail_play_btn).performClick();
        boolean fed = false;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The loop runs for at most ten seconds of wall time; the asserts after it tell whether
        // playback got far enough.
        long end = System.currentTimeMillis() + 10000;
        while (!("00:00:03".equals(total.getText().toString()) && !"00:00:00".equals(played.getText().toString()))
                && System.currentTimeMillis() < end) {
            // fed makes sure surfaceCreated is called at most once, the first time the view is
            // shown.
            if (!fed && player.isShown()) {
                // Called directly on the activity with a test holder, since Robolectric creates no
                // real surface.
                detail.surfaceCreated(MediaTestSupport.screenHolder());
                fed = true;
            }
            // When the main looper is idle, the fake clock moves 10 ms and the thread sleeps 10
            // ms, so delayed messages come due and the player's threads get time. Otherwise one
            // queued task runs per turn. For example, a message posted 500 ms ahead comes due
            // after about 50 idle turns.
            if (main.isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        assertEquals("00:00:03", total.getText().toString());
        assertNotEquals("00:00:00", played.getText().toString());
    }
}
