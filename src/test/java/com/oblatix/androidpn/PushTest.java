/*
 * Robolectric tests that hand alarm and share pushes to the app's FCM messaging service and check
 * what the user then sees. In the background that is a system notification; in the foreground it
 * is the notice screen and the alarm pages, or the share banner over the device list. Before each
 * test, setUp logs in, clears the alarm log cache, turns push on, and starts the push manager and
 * a camera list refresh. Afterwards, tearDown stops push, waits for background tasks and stops the
 * cloud object. A test picks the background by clearing LocalInfo.appVisible, or the foreground by
 * calling inForeground.
 */
package com.oblatix.androidpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.hikvision.hikconnect.push.client.fcm.EzFirebaseMessageServer;
import com.oblatix.cameralist.CameraListActivity;
import com.oblatix.login.AccountTestSupport;
import com.oblatix.main.MainTabActivity;
import com.oblatix.message.HomeTestEnv;
import com.oblatix.message.MessageActivity;
import com.oblatix.message.MessageImageActivity;
import com.videogo.androidpn.EZPushManager;
import com.videogo.cameralist.CameraListCtrl;
import com.videogo.alarm.AlarmLogInfoManager;
import com.videogo.util.LocalInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // login returns the cloud object, which is kept so tearDown can stop it once the test is
        // done.
        cloud = HomeTestEnv.login();
        // The alarm log manager is a shared instance, so clearing it makes the single entry
        // asserted in alarmPushInBackgroundNotifies come only from this test's pushes.
        AlarmLogInfoManager.getInstance().clearCache();
        LocalInfo.getInstance().pushEnabled = true;
        // as the login screen and the device tab do once logged in with push on
        HomeTestEnv.startWorkManager();
        // The push flag is set on the line before this call, and the work manager is started
        // first.
        EZPushManager.getInstance().startPush();
        CameraListCtrl.getInstance().refreshCameraList(true);
    }

    @After
    public void tearDown() throws Exception {
        // Push stops first, then pending background tasks finish, and only then does the cloud
        // stop, so no task still running talks to a stopped cloud.
        EZPushManager.getInstance().stopPush();
        AccountTestSupport.awaitBackgroundTasks();
        cloud.stop();
    }

    /** Hands an alarm push to the app's FCM service as the system would. */
    private static void deliver(String id) {
        // The default ext carries serial C10000001, which alarmPushInsideAppOpensNotice expects as
        // the deviceSerial extra. The message text is what both alarm tests look for on screen.
        deliver(id, "1,10000,C10000001,1,2026-01-02 03:04:05," + id, "Front door: motion");
    }

    /** Hands a push with the given ext and message to the app's FCM service as the system would. */
    public static void deliver(String id, String ext, String message) {
        // The payload keys id, ext, message and t go straight into a RemoteMessage.
        // buildService(...).create() runs the service's onCreate, and onMessageReceived is then
        // called directly, with a new service instance on each call.
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("ext", ext);
        data.putString("message", message);
        data.putString("t", "1767323045000");
        Robolectric.buildService(EzFirebaseMessageServer.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** With the app in the background an alarm push becomes a notification, once per message. */
    @Test
    public void alarmPushInBackgroundNotifies() throws Exception {
        LocalInfo.getInstance().appVisible = false;
        // The same id is delivered twice, and the assertions below expect exactly one notification
        // and one alarm log entry.
        deliver("a1");
        deliver("a1");

        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Handling may finish off the test thread, so the count is polled until it is exactly 1.
        assertTrue(HomeTestEnv.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Front door: motion", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(1, AlarmLogInfoManager.getInstance().alarmLogList.size());
    }

    private void inForeground() {
        // The ActivityManager shadow reports the app's own process at foreground importance, and
        // appVisible is also set. Both ways the app can tell it is in front therefore agree.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        LocalInfo.getInstance().appVisible = true;
    }

    /** Inside the app an alarm push shows the notice screen; "view" opens that camera's alarm, named after the camera. */
    @Test
    public void alarmPushInsideAppOpensNotice() throws Exception {
        inForeground();

        deliver("a2");
        // The notice screen may start asynchronously, so the test polls with peek, which leaves
        // the intent in place for getNextStartedActivity on the next line.
        assertTrue(HomeTestEnv.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifierActivity.class.getName(), notice.getComponent().getClassName());

        NotifierActivity activity = Robolectric.buildActivity(NotifierActivity.class, notice).setup().get();
        assertTrue(HomeTestEnv.shows(activity, "Front door: motion"));
        // notifier_view is the notice's "view" control; clicking it should open MessageActivity
        // for the serial carried in the push ext.
        activity.findViewById(com.oblatix.R.id.notifier_view).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("C10000001", open.getStringExtra("deviceSerial"));

        // the camera's single new alarm opens its picture, which names the camera
        MessageActivity alarms = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        // Setting up MessageActivity with the camera's single new alarm starts the picture page at
        // once, so that page's intent is the next activity started by the message screen.
        Intent picture = shadowOf(alarms).getNextStartedActivity();
        assertEquals(MessageImageActivity.class.getName(), picture.getComponent().getClassName());
        MessageImageActivity page = Robolectric.buildActivity(MessageImageActivity.class, picture).setup().get();
        // The expected text is the "from" string, a space, then the camera name from HomeTestEnv.
        assertTrue(HomeTestEnv.shows(page, page.getString(com.oblatix.R.string.from) + " " + HomeTestEnv.CAMERA_NAME));
    }

    /** Inside the app a push of a device shared with the user raises the share banner over the device list. */
    @Test
    public void sharePushRaisesTheShareBanner() throws Exception {
        inForeground();
        // getCurrentActivity of a freshly set up main screen is taken as the camera list tab.
        final CameraListActivity list = (CameraListActivity) Robolectric.buildActivity(MainTabActivity.class).setup().get().getCurrentActivity();
        // The test waits for the list to load before the share push, so the banner is checked on a
        // loaded list.
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, HomeTestEnv.CAMERA_NAME)));
        // inviteToFriendsCamera returns a map whose shareId becomes the last field of the share
        // push's ext.
        String shareId = (String) HomeTestEnv.inviteToFriendsCamera(cloud).get("shareId");

        deliver("s1", "4,10,C20000002,0,," + shareId, "friend");
        // share_head_hint is formatted with 1, for the single share that this push announces.
        String banner = list.getString(com.oblatix.R.string.share_head_hint, 1);
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, banner)));
    }
}
