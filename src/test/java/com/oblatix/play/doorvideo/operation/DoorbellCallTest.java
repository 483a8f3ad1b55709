package com.oblatix.play.doorvideo.operation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.oblatix.R;
import com.oblatix.jna.EZStreamSDKStandIn;
import com.oblatix.realplay.MediaTestSupport;
import com.videogo.alarm.DoorBellPushAlarm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.CloudStandIn;

/** A doorbell's call, as its push opens the call page: answering it opens the talk to the doorbell. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallTest {
    private CloudStandIn cloud;
    private ActivityController<DoorVideoActivity> screen;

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
    public void answeringACallOpensTheTalk() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        Map<String, Object> call = cloud.addCall(MediaTestSupport.SERIAL, 0);
        DoorBellPushAlarm alarm = new Gson().fromJson("{\"callingId\":\"" + call.get("callingId") + "\",\"deviceSerial\":\""
                + MediaTestSupport.SERIAL + "\",\"channelNo\":1,\"maxWaitTime\":60}", DoorBellPushAlarm.class);
        DoorVideoActivity.startVideoCall(alarm);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        screen = Robolectric.buildActivity(DoorVideoActivity.class, intent).setup();
        screen.get().findViewById(R.id.answer).performClick();
        assertTrue(MediaTestSupport.waitFor(15, () -> EZStreamSDKStandIn.isTalking(MediaTestSupport.SERIAL)));
    }
}
