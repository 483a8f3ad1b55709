package com.oblatix.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatix.R;
import com.oblatix.message.HomeTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShareReceiveActivityTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** An invitation to a camera is listed; rejecting it answers the service and empties the list. */
    @Test
    public void rejectInvitation() throws Exception {
        cloud = HomeTestEnv.login();
        cloud.addAccount("friend", "friend1234", "15500000002", "friend@example.com");
        cloud.addDevice("friend", "C20000002", "Garden", "CS-C6N", 1);
        cloud.addShare("C20000002", "friend", HomeTestEnv.USER, 0);

        final ShareReceiveActivity activity = Robolectric.buildActivity(ShareReceiveActivity.class).setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(activity, "Garden")));
        activity.getWindow().getDecorView().findViewById(R.id.reject_button).performClick();
        assertTrue(HomeTestEnv.waitFor(() -> Integer.valueOf(2).equals(cloud.shares.get(0).get("state"))));
        assertTrue(HomeTestEnv.waitFor(() -> !HomeTestEnv.shows(activity, "Garden")));
    }
}
