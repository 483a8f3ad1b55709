/*
 * Accepts a device shared with the logged-in user on ShareReceiveListActivity. HomeTestEnv logs in
 * against a cloud and creates the invitation. The test checks that the row disappears and that the
 * cloud marks the share as accepted.
 */
package com.oblatix.deviceshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.oblatix.R;
import com.oblatix.message.HomeTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShareReceiveListActivityTest {
    /**
     * A field so that tearDown can stop the cloud the test started.
     */
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** A device shared with me is listed; accepting it takes the row away and the share is accepted. */
    @Test
    public void acceptSharedDevice() throws Exception {
        cloud = HomeTestEnv.login();
        HomeTestEnv.inviteToFriendsCamera(cloud);

        // Built with no intent; the list needs no extras.
        final ShareReceiveListActivity activity = Robolectric.buildActivity(ShareReceiveListActivity.class).setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(activity, "Garden")));
        // The first accept button in the window is the one clicked; only one share exists.
        final View accept = activity.getWindow().getDecorView().findViewById(R.id.accept);
        accept.performClick();
        assertTrue(HomeTestEnv.waitFor(() -> !HomeTestEnv.shows(activity, "Garden")));
        // A state of 1 on the first share records the acceptance.
        assertEquals(1, cloud.shares.get(0).get("state"));
    }
}
