/*
 * Robolectric tests of the device list tab and main screen, run against the cloud object from
 * HomeTestEnv.login. They cover listing the account's devices, an invitation row above a recorder,
 * a rename, a router card, a new cover on an offline camera, the unread badge, the push
 * reliability guide and the network-error tip. Each test logs in itself and stores the cloud
 * object in the field that tearDown stops. Results appear asynchronously, so the checks poll with
 * HomeTestEnv.waitFor.
 */
package com.oblatix.cameralist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.androidpn.EZPushConfigDialog;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.devicemgt.ModifyDeviceNameActivity;
import com.oblatix.login.AccountTestSupport;
import com.oblatix.main.MainTabActivity;
import com.oblatix.message.HomeTestEnv;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CaptureManager;
import com.videogo.device.DeviceManager;
import com.videogo.message.MessageCtrl;
import com.videogo.reactnative.EZReactBizActivity;
import com.videogo.util.LocalInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.CloudStandIn;
import standin.Device;
import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest {
    /**
     * Each test must assign this before tearDown runs, because tearDown calls cloud.stop().
     */
    private CloudStandIn cloud;

    @After
    public void tearDown() throws Exception {
        // Background tasks are awaited before the cloud stops, so none of them is still calling it
        // when it goes away.
        AccountTestSupport.awaitBackgroundTasks();
        cloud.stop();
    }

    /** The device tab lists the account's devices from the service. */
    @Test
    public void browseMyDevices() throws Exception {
        cloud = HomeTestEnv.login();
        // buildActivity only constructs the activity; its lifecycle runs at setup() further down,
        // which leaves room to attach the parent first.
        ActivityController<CameraListActivity> controller = Robolectric.buildActivity(CameraListActivity.class);
        // the list runs as a tab of the main screen, whose intent it reads
        shadowOf(controller.get()).setParent(Robolectric.buildActivity(MainTabActivity.class).create().get());
        final CameraListActivity list = controller.setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, HomeTestEnv.CAMERA_NAME)));
    }

    /** With an invitation waiting, its row comes above the first card, here a recorder's, and the list draws. */
    @Test
    public void theInvitationRowAboveARecorder() throws Exception {
        cloud = HomeTestEnv.login();
        cloud.addDevice(HomeTestEnv.USER, "N20000002", "Recorder", "CS-X5C-104", 4);
        Map<String, Object> recorder = cloud.device("N20000002");
        // Removing the recorder's map and reinserting it at index 0 makes the service list it
        // first, so its card is the first card under the invitation row.
        cloud.devices.remove(recorder);
        cloud.devices.add(0, recorder);
        // A waiting invitation makes the list add its invitation row.
        HomeTestEnv.inviteToFriendsCamera(cloud);
        // the account's devices as the login loads them
        DeviceJobTest.reloadDevices();
        final CameraListActivity list = (CameraListActivity) Robolectric.buildActivity(MainTabActivity.class).setup().get().getCurrentActivity();
        // share_my_title is formatted with 1, for the one waiting invitation.
        String invitation = list.getString(R.string.share_my_title, 1);
        // Both parts must hold at once: the recorder's card text is shown, and the invitation text
        // exists somewhere in the window, whether visible or not.
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, "Recorder 4")
                && hasText(list.getWindow().getDecorView(), invitation)));
    }

    /** Whether a text view under v has the text, shown or not (a reused row may keep its title hidden). */
    private static boolean hasText(View v, String text) {
        // The exact full text is compared, and the view's visibility is ignored.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        // The instanceof test in the loop condition guards the cast, so a leaf view skips the loop
        // and falls through to false. The search is depth first and stops at the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A device renamed from its settings shows its new name when the user comes back to the list. */
    @Test
    public void aRenameShowsOnReturn() throws Exception {
        cloud = HomeTestEnv.login();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        final CameraListActivity list = (CameraListActivity) main.get().getCurrentActivity();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, HomeTestEnv.CAMERA_NAME)));

        // Pausing the main screen before the rename screen opens imitates leaving the list.
        // resume() later brings the list back, and the list should then show the new name.
        main.pause();
        Intent settings = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", HomeTestEnv.CAMERA);
        final ModifyDeviceNameActivity rename = Robolectric.buildActivity(ModifyDeviceNameActivity.class, settings).setup().get();
        ((EditText) rename.findViewById(R.id.name_et)).setText("Garage");
        rename.findViewById(R.id.save_btn).performClick();
        // The rename screen finishes after a save, so waiting for isFinishing waits for the save.
        assertTrue(HomeTestEnv.waitFor(rename::isFinishing));
        main.resume();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, "Garage")));
    }

    /** A router of the account is on the list; its card opens the router's pages. */
    @Test
    public void aRouterOpensItsPages() throws Exception {
        cloud = HomeTestEnv.login();
        // The router is added after login, and the main screen is built after it, so the first
        // load already includes the router.
        cloud.addDevice(HomeTestEnv.USER, "W30000003", "Router", "CS-W3", 0);
        final CameraListActivity list = (CameraListActivity) Robolectric.buildActivity(MainTabActivity.class).setup().get().getCurrentActivity();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, "Router")));
        // The walk climbs from the text view holding the name to the first ancestor that contains
        // a myContent view, which is the card's clickable area.
        View row = HomeTestEnv.find(list.getWindow().getDecorView(), "Router");
        while (row.findViewById(R.id.myContent) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.myContent).performClick();
        // The started activity is read from the application's shadow rather than the list's.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EZReactBizActivity.class.getName(), page.getComponent().getClassName());
        // subSerial must be the router's own serial.
        assertEquals("W30000003", page.getStringExtra("subSerial"));
    }

    /** A cover taken while the card was not on screen shows on the card, here of a camera gone offline since. */
    @Test
    public void aNewCoverShowsOnTheCard() throws Exception {
        cloud = HomeTestEnv.login();
        Device camera = Devices.get(HomeTestEnv.CAMERA);
        // support(14, 1) sets the camera's supportExtShort before reloadDevices, so the app loads
        // it with that value.
        camera.supportExtShort = DeviceJobTest.support(14, 1);
        DeviceJobTest.reloadDevices();
        CameraInfoEx info = CameraManager.getInstance().getCameraInfoEx(HomeTestEnv.CAMERA, 1);
        // get() blocks until the capture finishes, so the new cover exists before the camera goes
        // offline and before the list is built.
        CaptureManager.getInstance().startCapture(info,
                DeviceManager.getInstance().getDeviceInfoExById(HomeTestEnv.CAMERA), null, null).get();
        camera.online = false;

        final CameraListActivity list = (CameraListActivity) Robolectric.buildActivity(MainTabActivity.class).setup().get().getCurrentActivity();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, HomeTestEnv.CAMERA_NAME)));
        View row = HomeTestEnv.find(list.getWindow().getDecorView(), HomeTestEnv.CAMERA_NAME);
        while (row.findViewById(R.id.myContent) == null) {
            row = (View) row.getParent();
        }
        final ImageView cover = row.findViewById(R.id.myContent);
        // The card counts as updated once its drawable was no longer created from the default
        // my_cover620 resource.
        assertTrue(HomeTestEnv.waitFor(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.my_cover620));
    }

    /** Unread alarms of the service show as a count on the message tab of the main screen. */
    @Test
    public void unreadBadge() throws Exception {
        cloud = HomeTestEnv.login();
        // Two unread messages for the camera; the badge should read "2".
        cloud.addMessage(HomeTestEnv.CAMERA, 1, 10000);
        cloud.addMessage(HomeTestEnv.CAMERA, 1, 10000);
        // as the login's message refresh does
        MessageCtrl.getInstance().refreshUnreadCounts();
        // The main screen is built only after the unread total has reached 2.
        assertTrue(HomeTestEnv.waitFor(() -> MessageCtrl.getInstance().getTotalUnreadCount() == 2));
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final TextView badge = main.findViewById(R.id.message_no_tv);
        // The badge must be both shown and reading "2"; a hidden badge with that text would not
        // pass.
        assertTrue(HomeTestEnv.waitFor(() -> badge.isShown() && "2".equals(badge.getText().toString())));
    }

    /** After the list loads, the push reliability guide shows; "never show" closes it for good. */
    @Test
    public void pushReliabilityGuide() throws Exception {
        cloud = HomeTestEnv.login();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // The guide appears only after the list loads, so the test polls until the latest dialog
        // is an EZPushConfigDialog and is showing.
        assertTrue(HomeTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EZPushConfigDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog guide = ShadowDialog.getLatestDialog();
        // "never show" dismisses the guide and clears LocalInfo.showPushConfig, which the next two
        // asserts check.
        guide.findViewById(R.id.never_show).performClick();
        assertFalse(guide.isShowing());
        assertFalse(LocalInfo.getInstance().showPushConfig);
    }

    /** Losing the network shows the network-error tip, which opens the network-error page; coming back hides it. */
    @Test
    public void networkErrorTip() throws Exception {
        cloud = HomeTestEnv.login();
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final CameraListActivity list = (CameraListActivity) main.getCurrentActivity();
        String tip = list.getString(R.string.cameralist_network_error_tv2);
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, HomeTestEnv.CAMERA_NAME)));
        // While online, the tip must not be shown, so the check below really detects a change.
        assertFalse(HomeTestEnv.shows(list, tip));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the shadow's active network is not enough by itself; the CONNECTIVITY_ACTION
        // broadcast is what tells the app's receivers that the network changed.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, tip)));

        // cameralist_advertise_rl is the area holding the tip; clicking it opens
        // NetWorkErrorActivity.
        list.findViewById(R.id.cameralist_advertise_rl).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NetWorkErrorActivity.class.getName(), next.getComponent().getClassName());
        NetWorkErrorActivity page = Robolectric.buildActivity(NetWorkErrorActivity.class, next).setup().get();
        page.findViewById(R.id.close_btn).performClick();
        assertTrue(page.isFinishing());

        // Restoring the saved network and broadcasting again should hide the tip.
        shadowOf(cm).setActiveNetworkInfo(online);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(HomeTestEnv.waitFor(() -> !HomeTestEnv.shows(list, tip)));
    }
}
