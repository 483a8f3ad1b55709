package com.oblatix.leavemessage;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.oblatix.R;
import com.oblatix.message.HomeTestEnv;
import com.oblatix.realplay.MediaTestSupport;
import com.videogo.leavemessage.LeaveMessageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** In a process of its own: the app keeps the voice cases' messages, under the same ids, in its caches. */
@RunWith(RobolectricTestRunner.class)
public class LeaveVideoMessageTest {
    private final LeaveMessageActivityTest app = new LeaveMessageActivityTest();

    @Before
    public void setUp() throws Exception {
        app.setUp();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    /** A video message left at the door plays in its row from the cloud; at its end the row offers it again. */
    @Test
    public void playVideoMessage() throws Exception {
        app.cloud.addLeaveMessage(HomeTestEnv.CAMERA, "Visitor", 2, 2);
        // the newest message plays as the screen opens
        final LeaveMessageActivity page = app.openFromList();
        assertTrue(HomeTestEnv.waitFor(() -> page.findViewById(R.id.play_sv) != null && page.findViewById(R.id.play_sv).isShown()));
        final SurfaceView video = page.findViewById(R.id.play_sv);
        // the screen hands the shown surface to its callbacks
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(MediaTestSupport.screenHolder());
        }
        // playing: the picture without the waiting sign; then the play sign again, with no error
        assertTrue(HomeTestEnv.waitFor(() -> video.isShown() && !page.findViewById(R.id.watting_pb).isShown()));
        assertTrue(HomeTestEnv.waitFor(() -> page.findViewById(R.id.play_iv).isShown()));
        assertNull(ShadowToast.getLatestToast());
    }

    /** On its own screen a video message paused with the pause button plays on from the play button. */
    @Test
    public void pausedVideoMessageResumes() throws Exception {
        String id = (String) app.cloud.addLeaveMessage(HomeTestEnv.CAMERA, "Visitor", 20, 2).get("messageId");
        ActivityController<LeaveVideoActivity> screen = openVideoMessage(id);
        LeaveVideoActivity page = screen.get();
        final View pause = page.findViewById(R.id.leavevideo_pause_btn);
        final View play = page.findViewById(R.id.leavevideo_playback_play_btn);
        assertTrue(HomeTestEnv.waitFor(pause::isShown));
        pause.performClick();
        // paused; a tap on play (as soon as the pause is through) plays on, with no error
        assertTrue(HomeTestEnv.waitFor(() -> pause.isShown() || play.isShown() && !play.performClick()));
        assertNull(ShadowToast.getLatestToast());
        screen.pause().stop().destroy();
    }

    /** A video message that has played to its end on its own screen plays again from the play button. */
    @Test
    public void endedVideoMessagePlaysAgain() throws Exception {
        String id = (String) app.cloud.addLeaveMessage(HomeTestEnv.CAMERA, "Visitor", 2, 2).get("messageId");
        ActivityController<LeaveVideoActivity> screen = openVideoMessage(id);
        LeaveVideoActivity page = screen.get();
        final View pause = page.findViewById(R.id.leavevideo_pause_btn);
        final View play = page.findViewById(R.id.leavevideo_playback_play_btn);
        // it plays to its end and its job keeps the download under the '#' name; then a tap on play shows it again
        File kept = new File(LeaveMessageManager.getLeaveMessageDir(), "#" + id);
        assertTrue(HomeTestEnv.waitFor(pause::isShown));
        assertTrue(HomeTestEnv.waitFor(() -> !pause.isShown() && play.isShown() && kept.exists()));
        Thread.sleep(100);
        play.performClick();
        assertTrue(HomeTestEnv.waitFor(pause::isShown));
        assertNull(ShadowToast.getLatestToast());
        screen.pause().stop().destroy();
    }

    /** The leave-message list opens a video message by its id; it plays as the screen opens, on the shown surface. */
    private static ActivityController<LeaveVideoActivity> openVideoMessage(String id) {
        ActivityController<LeaveVideoActivity> screen = Robolectric.buildActivity(LeaveVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaveVideoActivity.class).putExtra("messageId", id)).setup();
        SurfaceView video = screen.get().findViewById(R.id.leavevideo_playback_wnd_sv);
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(MediaTestSupport.screenHolder());
        }
        return screen;
    }
}
