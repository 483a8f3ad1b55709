package com.oblatix.leavemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.message.HomeTestEnv;
import com.oblatix.message.LeaveMessageListActivity;
import com.videogo.cameralist.CameraListCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class LeaveMessageActivityTest {
    CloudStandIn cloud;
    private ActivityController<LeaveMessageActivity> controller;

    @Before
    public void setUp() throws Exception {
        cloud = HomeTestEnv.login();
        CameraListCtrl.getInstance().refreshCameraList(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // leaving the screen stops what it still plays or sends
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        cloud.stop();
    }

    /** Opens the messages of the camera as the leave-message tab does for a tapped row. */
    LeaveMessageActivity openFromList() throws Exception {
        final LeaveMessageListActivity leaves = Robolectric.buildActivity(LeaveMessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaveMessageListActivity.class)).setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(leaves, HomeTestEnv.CAMERA_NAME)));
        View row = HomeTestEnv.find(leaves.getWindow().getDecorView(), HomeTestEnv.CAMERA_NAME);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LeaveMessageActivity.class.getName(), open.getComponent().getClassName());
        controller = Robolectric.buildActivity(LeaveMessageActivity.class, open).setup();
        return controller.get();
    }

    /** A voice message left at the door plays from the cloud: its bubble animates while it plays, then stops. */
    @Test
    public void playVoiceMessage() throws Exception {
        cloud.addLeaveMessage(HomeTestEnv.CAMERA, "Visitor", 2);
        final LeaveMessageActivity page = openFromList();
        assertTrue(HomeTestEnv.waitFor(() -> page.findViewById(R.id.voice_content_ly) != null
                && page.findViewById(R.id.voice_content_ly).isShown()));
        // the first tap fetches the voice from the cloud and plays it when it is in, unless the fetch
        // is still closing then; a tap on a fetched voice plays it
        page.findViewById(R.id.voice_content_ly).performClick();
        if (!HomeTestEnv.waitFor(() -> playing(page))) {
            page.findViewById(R.id.voice_content_ly).performClick();
            assertTrue(HomeTestEnv.waitFor(() -> playing(page)));
        }
        assertTrue(HomeTestEnv.waitFor(() -> !playing(page)));
    }

    private static boolean playing(LeaveMessageActivity page) {
        View status = page.findViewById(R.id.status_iv);
        return status.getBackground() instanceof AnimationDrawable && ((AnimationDrawable) status.getBackground()).isRunning();
    }

    /** Holding the talk button records a voice message; letting go sends it to the device. */
    @Test
    public void recordAndSendVoiceMessage() throws Exception {
        cloud.addLeaveMessage(HomeTestEnv.CAMERA, "Visitor", 2);
        final LeaveMessageActivity page = openFromList();
        View talk = page.findViewById(R.id.leavemessage_button_ly);
        assertTrue(HomeTestEnv.waitFor(talk::isShown));
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 300, 0));
        HomeTestEnv.waitFor(() -> false);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 300, 0));
        assertTrue(HomeTestEnv.waitFor(() -> cloud.leaves.size() == 2));
        assertEquals(1, cloud.leaves.stream().filter(m -> "home".equals(m.get("senderName"))).count());
    }
}
