/*
 * Checks alarm push over the app's own connection under Robolectric, plus the push rule round
 * trip. Each test logs in through HomeTestEnv, which returns the test cloud that tearDown stops.
 * Robolectric only records the services the app starts, so startServices creates and starts each
 * one. It runs inside the wait conditions, so services started partway through a flow still run
 * before the server's registrations are checked.
 */
package com.oblatix.androidpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.oblatix.message.HomeTestEnv;
import com.videogo.androidpn.EZPushManager;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.req.push.PushRuleConfig;
import com.videogo.restful.bean.req.push.PushRuleGet;
import com.videogo.restful.model.push.ConfigPushRuleReq;
import com.videogo.restful.model.push.ConfigPushRuleResp;
import com.videogo.restful.model.push.GetPushRuleReq;
import com.videogo.restful.model.push.GetPushRuleResp;
import com.videogo.cameralist.CameraListCtrl;
import com.videogo.util.LocalInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushRegisterTest {
    /**
     * Set by each test and stopped after it.
     */
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** Without cloud messaging the phone registers at the push server, an alarm comes over the app's own connection, and logging out of push unregisters. */
    @Test
    public void registerReceiveAndUnregister() throws Exception {
        cloud = HomeTestEnv.login();
        cloud.startPushServer();
        HomeTestEnv.startWorkManager();
        // the device tab has loaded the account's cameras
        CameraListCtrl.getInstance().refreshCameraList(true);
        final Application app = RuntimeEnvironment.getApplication();
        LocalInfo.getInstance().pushEnabled = true;
        // Push is on and the app is marked as not in view. The alarm is then expected as a system
        // notification.
        LocalInfo.getInstance().appVisible = false;
        final CloudStandIn.Account account = cloud.accounts.get(HomeTestEnv.USER);

        EZPushManager.getInstance().startPush();
        // Each poll runs pending services first, then checks that the server holds a registration.
        assertTrue(HomeTestEnv.waitFor(() -> startServices(app) && !account.pushRegistrations.isEmpty()));
        // The push is repeated until cloud.push returns a positive count.
        assertTrue(HomeTestEnv.waitFor(() -> cloud.push(HomeTestEnv.USER, "1,10000," + HomeTestEnv.CAMERA + ",1,2026-01-02 03:04:05,x1",
                "Front door: motion") > 0));
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Matches the notification by its "android.text" extra, which is the text the push
        // carried.
        assertTrue(HomeTestEnv.waitFor(() -> shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> "Front door: motion".equals(String.valueOf(n.extras.getCharSequence("android.text"))))));

        EZPushManager.getInstance().stopPush();
        // Stopping push must remove the account's registration, again with services run on each
        // poll.
        assertTrue(HomeTestEnv.waitFor(() -> startServices(app) && account.pushRegistrations.isEmpty()));
    }

    /** Push turned on and straight off again leaves the phone registered nowhere. */
    @Test
    public void offRightAfterOnLeavesNoRegistration() throws Exception {
        cloud = HomeTestEnv.login();
        cloud.startPushServer();
        HomeTestEnv.startWorkManager();
        final Application app = RuntimeEnvironment.getApplication();
        LocalInfo.getInstance().pushEnabled = true;
        final CloudStandIn.Account account = cloud.accounts.get(HomeTestEnv.USER);

        EZPushManager.getInstance().startPush();
        EZPushManager.getInstance().stopPush();
        // There is no condition to wait for, so services run about every 100 ms for 5 s. A
        // registration made late in that window still shows up in the check.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            HomeTestEnv.waitFor(() -> startServices(app));
            Thread.sleep(100);
        }
        assertTrue(account.pushRegistrations.isEmpty());
    }

    /** The alarm push rule a phone reads is the one it set. */
    @Test
    public void pushRuleReadAsSet() throws Exception {
        cloud = HomeTestEnv.login();
        PushRuleConfig config = new PushRuleConfig();
        config.setToken("token1");
        config.setRule("1,0,1");
        RestfulUtils.postForm(new ConfigPushRuleReq().buidParams(config), ConfigPushRuleReq.URL, new ConfigPushRuleResp());
        PushRuleGet get = new PushRuleGet();
        get.setToken("token1");
        // Read back with the same token the rule was set with.
        assertEquals("1,0,1", RestfulUtils.postForm(new GetPushRuleReq().buidParams(get), GetPushRuleReq.URL, new GetPushRuleResp()));
    }

    /** Runs the services the app asked the system to start, as the system would; always true. */
    public static boolean startServices(Application app) {
        Intent intent;
        // getNextStartedService pops one recorded intent per call, and null ends the loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                // asSubclass throws ClassCastException if the named class is not a Service.
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Runs the service through create and then a start with flags 0 and start id 1.
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Always true, so the method can sit inside waitFor conditions joined with &&.
        return true;
    }
}
