package com.oblatix.realplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.jna.EZStreamSDKStandIn;
import com.videogo.util.LocalInfo;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CloudStandIn;
import standin.Devices;

/** Live view from a camera card's Play: the stream, and an encrypted camera unlocked with its code. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    private CloudStandIn cloud;
    private ActivityController<MultiRealPlayActivity> screen;

    private RealPlayerControl open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiRealPlayActivity.class)
                .putExtra("deviceSerial", MediaTestSupport.SERIAL).putExtra("channelNo", 1);
        screen = Robolectric.buildActivity(MultiRealPlayActivity.class, intent).setup();
        RealPlayerControl control = screen.get().getmRealPlayControlList().get(0);
        control.surfaceCreated(MediaTestSupport.screenHolder());
        return control;
    }

    private static boolean playing(final RealPlayerControl control) throws Exception {
        if (!MediaTestSupport.waitFor(15, () -> control.getmStatus() == 3)) {
            return false;
        }
        final long played = control.getmRealPlayMgr().getPlayedTime();
        return MediaTestSupport.waitFor(5, () -> control.getmRealPlayMgr().getPlayedTime() > played);
    }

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
    public void liveViewPlaysTheCamera() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        View loading = control.getmScreenFrameLayout().findViewById(R.id.realplay_loading_pb_ly);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void snapshotAndClipAreSaved() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        final RealPlayerControl control = open();
        assertTrue(playing(control));
        final File pictures = new File(LocalInfo.getPicturePath());
        final File records = new File(LocalInfo.getInstance().getRecordPath());
        screen.get().findViewById(R.id.realplay_previously_btn).performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> MediaTestSupport.largestFile(pictures, ".jpg") > 0));
        screen.get().findViewById(R.id.realplay_video_btn).performClick();
        assertTrue(MediaTestSupport.waitFor(10, control::isRecordStatus));
        Thread.sleep(1000);
        screen.get().findViewById(R.id.realplay_video_btn).performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> !control.isRecordStatus()));
        assertTrue(MediaTestSupport.largestFile(records, "") > 0);
    }

    @Test
    public void talkOpensTheTalkChannelToTheCamera() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        RealPlayerControl control = open();
        assertTrue(playing(control));
        screen.get().findViewById(R.id.realplay_talk_btn).performClick();
        assertTrue(MediaTestSupport.waitFor(10, () -> EZStreamSDKStandIn.isTalking(MediaTestSupport.SERIAL)));
    }

    @Test
    public void encryptedVideoAsksForTheCodeAndPlaysWithIt() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        Devices.get(MediaTestSupport.SERIAL).encrypted = true;
        RealPlayerControl control = open();
        assertTrue(MediaTestSupport.waitFor(15, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText code = dialog.findViewById(R.id.new_password);
        assertNotNull(code);
        code.setText(Devices.get(MediaTestSupport.SERIAL).verifyCode);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(playing(control));
    }
}
