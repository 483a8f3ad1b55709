package com.oblatix.leavemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.oblatix.R;
import com.oblatix.message.HomeTestEnv;
import com.oblatix.message.LeaveMessageListActivity;
import com.videogo.cameralist.CameraListCtrl;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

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
        playsAndStops(openFromList());
    }

    /** Waits for the voice bubble, sees the voice play, then stop. */
    private static void playsAndStops(final LeaveMessageActivity page) throws Exception {
        assertTrue(HomeTestEnv.waitFor(() -> page.findViewById(R.id.voice_content_ly) != null
                && page.findViewById(R.id.voice_content_ly).isShown()));
        // opened for it, the screen fetches the voice and plays it when it is in, unless the fetch is still
        // closing then; a tap plays it once it is idle and its file in place (a tap while it starts stops it)
        final View bubble = page.findViewById(R.id.voice_content_ly);
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.leavemessage_listview)).refreshableView;
        final LeaveMessageItem voice = (LeaveMessageItem) list.getItemAtPosition(list.getPositionForView(bubble));
        assertTrue(HomeTestEnv.waitFor(() -> playing(page) || voice.position == 0 && voice.localPath != null
                && new File(voice.localPath).exists() && !bubble.performClick()));
        assertTrue(HomeTestEnv.waitFor(() -> !playing(page)));
    }

    /** A voice message whose cloud server is named without a port is fetched and played all the same. */
    @Test
    public void playVoiceMessageFromServerWithoutPort() throws Exception {
        cloud.addLeaveMessage(HomeTestEnv.CAMERA, "Visitor", 2).put("cloudServerUrl", "127.0.0.1");
        playsAndStops(openFromList());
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

    /** Each pull on the leave-message list fetches it again and ends, not only the first pull. */
    @Test
    public void pullRefreshesListAgain() throws Exception {
        cloud.addLeaveMessage(HomeTestEnv.CAMERA, "Visitor", 2);
        Activity leaves = Robolectric.buildActivity(com.oblatix.leavemessage.LeaveMessageListActivity.class).setup().get();
        final PullToRefreshListView list = leaves.findViewById(R.id.leavemessage_listview);
        for (int pull = 0; pull < 2; pull++) {
            list.setRefreshing();
            assertTrue(HomeTestEnv.waitFor(() -> !list.isRefreshing()));
        }
    }
}
