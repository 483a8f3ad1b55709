/*
 * Covers invitations to a friend's camera named "Garden", set up after login by
 * HomeTestEnv.inviteToFriendsCamera. One test rejects the invitation on the invitations screen;
 * the other accepts it after reaching that screen from the device list. Each check goes through
 * HomeTestEnv.waitFor because the screens fill from the server in the background. tearDown waits
 * for those tasks before stopping the server.
 */
package com.oblatix.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.cameralist.CameraListActivity;
import com.oblatix.login.AccountTestSupport;
import com.oblatix.main.MainTabActivity;
import com.oblatix.message.HomeTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShareReceiveActivityTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() throws Exception {
        AccountTestSupport.awaitBackgroundTasks();
        cloud.stop();
    }

    /** An invitation to a camera is listed; rejecting it answers the service and empties the list. */
    @Test
    public void rejectInvitation() throws Exception {
        cloud = HomeTestEnv.login();
        HomeTestEnv.inviteToFriendsCamera(cloud);

        final ShareReceiveActivity activity = Robolectric.buildActivity(ShareReceiveActivity.class).setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(activity, "Garden")));
        activity.getWindow().getDecorView().findViewById(R.id.reject_button).performClick();
        // The rejection is checked on the server first: the first share record's state must become
        // 2. Only then must the row leave the screen.
        assertTrue(HomeTestEnv.waitFor(() -> Integer.valueOf(2).equals(cloud.shares.get(0).get("state"))));
        assertTrue(HomeTestEnv.waitFor(() -> !HomeTestEnv.shows(activity, "Garden")));
    }

    /** With devices in the list, its invitation row opens the invitations; the accepted camera is on the list on return. */
    @Test
    public void acceptInvitationFromTheDeviceList() throws Exception {
        cloud = HomeTestEnv.login();
        HomeTestEnv.inviteToFriendsCamera(cloud);
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        final CameraListActivity list = (CameraListActivity) main.get().getCurrentActivity();
        // The invitations row title is share_my_title filled with "1", the number of pending
        // invitations.
        String invitations = list.getString(R.string.share_my_title, "1");
        // Waits until both the friend's camera and the invitations row are listed.
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, HomeTestEnv.CAMERA_NAME) && HomeTestEnv.shows(list, invitations)));
        View row = HomeTestEnv.find(list.getWindow().getDecorView(), invitations);
        // Climbs from the matched text view up through its parents until one holds
        // myTitleContainer, the part of the row that takes the click.
        while (row.findViewById(R.id.myTitleContainer) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.myTitleContainer).performClick();

        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareReceiveActivity.class.getName(), open.getComponent().getClassName());
        // Main is paused while the invitation screen is in front. It is resumed only after the
        // acceptance, and then the list must show Garden and no longer show the invitations row.
        main.pause();
        final ShareReceiveActivity activity = Robolectric.buildActivity(ShareReceiveActivity.class, open).setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(activity, "Garden")));
        activity.getWindow().getDecorView().findViewById(R.id.accept_button).performClick();
        // Accepting finishes the invitation screen, and this waits for that.
        assertTrue(HomeTestEnv.waitFor(activity::isFinishing));
        main.resume();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, "Garden") && !HomeTestEnv.shows(list, invitations)));
    }
}
