/*
 * Plays doorbell calls through the push path: a call is added on the cloud, then a push naming its
 * calling id is delivered, and the app must start `DoorVideoActivity`. The first test answers,
 * follows the talk state in `EZStreamSDKStandIn`, hangs up and opens the call records. The second
 * delivers two calls and checks that the second page starts only once the first is hung up and
 * destroyed. The `screen` and `cloud` fields let `tearDown` close the open page, stop push and
 * stop the cloud.
 */
package com.oblatix.play.doorvideo.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;
import com.oblatix.androidpn.PushTest;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.devicemgt.cateye.DetectionAndBellCallRecordActivity;
import com.oblatix.jna.EZStreamSDKStandIn;
import com.oblatix.message.HomeTestEnv;
import com.oblatix.realplay.MediaTestSupport;
import com.videogo.androidpn.EZPushManager;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.util.LocalInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.CloudStandIn;

/** A doorbell's call, as its push opens the call page: answering it opens the talk to the doorbell, hanging up ends it, and the call is listed as received. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallTest {
    private CloudStandIn cloud;
    private ActivityController<DoorVideoActivity> screen;

    @After
    public void tearDown() {
        // Both fields are checked for null before use, since a test can end before assigning them.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        EZPushManager.getInstance().stopPush();
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void aCallPushIsAnsweredAndHungUp() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // a doorbell: it talks (capability 2)
        cloud.device(MediaTestSupport.SERIAL).put("supportExtShort", "0|1");
        // Loads the camera from the cloud after its `supportExtShort` change, before the call is
        // pushed.
        CameraMgtCtrl.loadCamerasByGroup(MediaTestSupport.SERIAL);
        Map<String, Object> call = cloud.addCall(MediaTestSupport.SERIAL, 0);
        // The push setting is turned on and the job library started before `startPush`.
        LocalInfo.getInstance().pushEnabled = true;
        HomeTestEnv.startWorkManager();
        EZPushManager.getInstance().startPush();
        PushTest.deliver("c1", "14,1," + MediaTestSupport.SERIAL + ",1,," + call.get("callingId") + ",", "Front door: calling");
        // Waits up to 5 s for the push to start a screen; peeking leaves the intent in place for
        // the get that follows.
        assertTrue(MediaTestSupport.waitFor(5, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoorVideoActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(DoorVideoActivity.class, intent).setup();
        // the call rings until it is answered
        MediaTestSupport.waitFor(1, () -> false);
        assertFalse(screen.get().isFinishing());
        screen.get().findViewById(R.id.answer).performClick();
        // Talk starts in the background after answering, so up to 15 s is allowed.
        assertTrue(MediaTestSupport.waitFor(15, () -> EZStreamSDKStandIn.isTalking(MediaTestSupport.SERIAL)));
        screen.get().findViewById(R.id.hang_up).performClick();
        // Hanging up finishes the page at once, while talk may stop later, hence the wait after.
        assertTrue(screen.get().isFinishing());
        assertTrue(MediaTestSupport.waitFor(10, () -> !EZStreamSDKStandIn.isTalking(MediaTestSupport.SERIAL)));

        // the doorbell's call records list the call as received
        Intent records = new Intent().putExtra("com.mculaviewone.EXTRA_DETECTOR_ID", MediaTestSupport.SERIAL);
        // The records screen is given the device serial as its detector id.
        Activity list = Robolectric.buildActivity(DetectionAndBellCallRecordActivity.class, records).setup().get();
        assertTrue(MediaTestSupport.waitFor(10, () -> DeviceJobTest.shows(list, list.getString(R.string.received_call))));
    }

    @Test
    public void aSecondDoorbellsCallWaitsForTheFirstPage() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        // A second camera, loaded into the app, so the second push names a device the app knows.
        cloud.addDevice("demo", "C10000002", "Back door", "CS-C6N", 1);
        CameraMgtCtrl.loadCamerasByGroup("C10000002");
        LocalInfo.getInstance().pushEnabled = true;
        HomeTestEnv.startWorkManager();
        EZPushManager.getInstance().startPush();
        PushTest.deliver("c1", "14,1," + MediaTestSupport.SERIAL + ",1,," + cloud.addCall(MediaTestSupport.SERIAL, 0).get("callingId") + ",", "Front door: calling");
        PushTest.deliver("c2", "14,1,C10000002,1,," + cloud.addCall("C10000002", 0).get("callingId") + ",", "Back door: calling");
        assertTrue(MediaTestSupport.waitFor(5, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // One second passes after the first page is taken, time enough for the second push to be
        // handled; `early` records whether that started a page yet.
        MediaTestSupport.waitFor(1, () -> false);
        Intent early = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        screen = Robolectric.buildActivity(DoorVideoActivity.class, first).setup();
        screen.get().findViewById(R.id.hang_up).performClick();
        // Destroying the first page comes before reading the second intent, which must be there
        // only now.
        screen.pause().stop().destroy();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoorVideoActivity.class.getName(), second.getComponent().getClassName());
        screen = Robolectric.buildActivity(DoorVideoActivity.class, second).setup();
        // one call page at a time: the second call's page opens only once the first is hung up
        assertNull(early);
    }
}
