/*
 * Drives the message screens against a `CloudStandIn` started and logged in by
 * `HomeTestEnv.login()`: the alarm list, an alarm's picture page and the voice-message list. Each
 * test adds messages on the cloud, builds the screen with Robolectric and waits until the camera's
 * name is shown, since the lists fill from background requests. Results are then checked on the
 * cloud's own lists, on toasts, saved files or the picture's image matrix. Each test assigns the
 * `cloud` field, and `tearDown` stops it after the background work has finished.
 */
package com.oblatix.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.oblatix.R;
import com.oblatix.login.AccountTestSupport;
import com.videogo.filesmgt.Image;
import com.videogo.util.LocalInfo;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * Assigned by each test through `HomeTestEnv.login()` and stopped in `tearDown`.
     */
    private CloudStandIn cloud;

    @After
    public void tearDown() throws Exception {
        // the screens' last answers are handed over here, not in the next test's reset
        AccountTestSupport.awaitBackgroundTasks();
        shadowOf(Looper.getMainLooper()).idle();
        cloud.stop();
    }

    /** The alarm tab lists the service's alarm messages; "edit", "check all" and "read" marks them read, "delete" deletes them. */
    @Test
    public void browseMarkReadAndDeleteAlarms() throws Exception {
        cloud = HomeTestEnv.login();
        cloud.addMessage(HomeTestEnv.CAMERA, 1, 10000);
        final MessageTabActivity tab = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
        // The tab screen hosts the alarm list as its current child activity.
        final MessageActivity alarms = (MessageActivity) tab.getCurrentActivity();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(alarms, HomeTestEnv.CAMERA_NAME)));

        // Check mode on, every row checked, then "read": the cloud's first alarm must get
        // `isChecked` equal to 1.
        tab.findViewById(R.id.message_tab_check_mode).performClick();
        alarms.findViewById(R.id.check_all).performClick();
        alarms.findViewById(R.id.read_button).performClick();
        assertTrue(HomeTestEnv.waitFor(() -> Integer.valueOf(1).equals(cloud.alarms.get(0).get("isChecked"))));

        alarms.findViewById(R.id.del_button).performClick();
        // The delete button opens a confirm dialog; it is taken as the latest dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            // A dialog slot with no button gives null, hence the check before its text is
            // compared.
            Button b = confirm.getButton(which);
            // "delete" for the checked messages, "confirm" when none is checked (all are deleted)
            if (b != null && (b.getText().toString().equals(alarms.getString(R.string.delete))
                    || b.getText().toString().equals(alarms.getString(R.string.confirm)))) {
                b.performClick();
            }
        }
        // Deleting must empty the cloud's alarm list and remove the camera's row from the screen.
        assertTrue(HomeTestEnv.waitFor(() -> cloud.alarms.isEmpty() && !HomeTestEnv.shows(alarms, HomeTestEnv.CAMERA_NAME)));
    }

    /** An alarm whose time is not in the expected pattern leaves the other alarms listed. */
    @Test
    public void anAlarmWithAnOddTimeLeavesTheOthersListed() throws Exception {
        cloud = HomeTestEnv.login();
        cloud.addMessage(HomeTestEnv.CAMERA, 1, 10000);
        // newest first, so the odd one comes first in the list
        cloud.addMessage(HomeTestEnv.CAMERA, 1, 10000).put("alarmStartTime", "2099/01/01 10:00:00");
        final MessageTabActivity tab = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
        final MessageActivity alarms = (MessageActivity) tab.getCurrentActivity();
        // The check passes when any shown row carries the camera's name.
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(alarms, HomeTestEnv.CAMERA_NAME)));
    }

    /** An alarm's picture opens from the list with its type; it is saved to the album and handed to a share target. */
    @Test
    public void viewSaveAndShareAlarmPicture() throws Exception {
        cloud = HomeTestEnv.login();
        cloud.addMessage(HomeTestEnv.CAMERA, 1, 10000);
        // Saving needs mounted external storage, and free space registered for `LocalInfo`'s root
        // path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(LocalInfo.getRootPath(), 100000, 100000, 100000);
        Intent open = tapCameraAlarm();
        assertEquals(MessageImageActivity.class.getName(), open.getComponent().getClassName());
        final MessageImageActivity picture = Robolectric.buildActivity(MessageImageActivity.class, open).setup().get();
        final View image = picture.findViewById(R.id.image);
        // The image view gets a tag only once the picture has loaded, so the type label is checked
        // after that.
        assertTrue(HomeTestEnv.waitFor(() -> image.getTag() != null));
        assertTrue(HomeTestEnv.shows(picture, picture.getString(R.string.alarm_type_infrared)));

        picture.findViewById(R.id.menu_download).performClick();
        assertEquals(picture.getString(R.string.alarm_message_save_success), ShadowToast.getTextOfLatestToast());
        // The saved picture is looked up through the app's image content provider; its first row's
        // `filePath` must name an existing file.
        Cursor saved = picture.getContentResolver().query(Image.ImageColumns.CONTENT_URI, null, null, null, null);
        assertTrue(saved.moveToFirst());
        assertTrue(new File(saved.getString(saved.getColumnIndex("filePath"))).isFile());
        saved.close();

        picture.findViewById(R.id.menu_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog's friend entry is found by its text; tapping it must write
        // `share_temp.jpg` under `CaptureImage` in `LocalInfo`'s file path.
        HomeTestEnv.find(share.getWindow().getDecorView(), picture.getString(R.string.share_item_friend)).performClick();
        assertTrue(new File(LocalInfo.getFilePath(), "/CaptureImage/share_temp.jpg").isFile());
    }

    /** The leave-message tab lists the service's voice messages. */
    @Test
    public void browseLeaveMessages() throws Exception {
        cloud = HomeTestEnv.login();
        cloud.addLeaveMessage(HomeTestEnv.CAMERA, "Visitor", 8);
        final LeaveMessageListActivity leaves = Robolectric.buildActivity(LeaveMessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaveMessageListActivity.class)).setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(leaves, HomeTestEnv.CAMERA_NAME)));
        // The cloud must still hold the one voice message that was added.
        assertEquals(1, cloud.leaves.size());
    }

    /** Zoomed in, moved and double-tapped back to normal size, an alarm's picture sits where it first did. */
    @Test
    public void alarmPictureZoomedBackSitsInPlace() throws Exception {
        cloud = HomeTestEnv.login();
        cloud.addMessage(HomeTestEnv.CAMERA, 1, 10000);
        Intent open = tapCameraAlarm();
        final MessageImageActivity picture = Robolectric.buildActivity(MessageImageActivity.class, open).setup().get();
        final ImageView image = picture.findViewById(R.id.image);
        assertTrue(HomeTestEnv.waitFor(() -> image.getTag() != null));
        // The matrix right after loading is the reference the final matrix must match within 0.01.
        float[] fit = new float[9];
        image.getImageMatrix().getValues(fit);

        long t = SystemClock.uptimeMillis();
        // Double tap to zoom in, then at t+1000 drag from (100,100) to (180,160), 80 by 60 pixels.
        // A second double tap at t+2000 zooms back. The gaps of about a second keep these gestures
        // apart.
        doubleTap(image, t, 60, 60);
        touch(image, t + 1000, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, t + 1050, MotionEvent.ACTION_MOVE, 140, 130);
        touch(image, t + 1100, MotionEvent.ACTION_MOVE, 180, 160);
        touch(image, t + 1150, MotionEvent.ACTION_UP, 180, 160);
        doubleTap(image, t + 2000, 60, 60);
        float[] back = new float[9];
        image.getImageMatrix().getValues(back);
        assertArrayEquals(fit, back, 0.01f);
    }

    /**
     * Two down-up pairs at one point, the second starting 150 ms after the first, which the
     * gesture handling reads as a double tap.
     */
    private static void doubleTap(View view, long t, float x, float y) {
        touch(view, t, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t + 50, MotionEvent.ACTION_UP, x, y);
        touch(view, t + 150, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t + 200, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, long t, int action, float x, float y) {
        // Each event carries its own down and event time, so gestures are judged by these times;
        // it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Opens the alarm list, taps the camera's alarm row and returns what it starts. */
    private static Intent tapCameraAlarm() throws Exception {
        final MessageTabActivity tab = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
        final MessageActivity alarms = (MessageActivity) tab.getCurrentActivity();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(alarms, HomeTestEnv.CAMERA_NAME)));
        View row = HomeTestEnv.find(alarms.findViewById(R.id.message_list), HomeTestEnv.CAMERA_NAME);
        // The found view is a text inside the row, so the loop walks up the parents to the first
        // view with a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The started intent is read from the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
