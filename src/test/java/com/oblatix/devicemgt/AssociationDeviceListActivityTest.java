package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.oblatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class AssociationDeviceListActivityTest extends DeviceJobTest {

    @Test
    public void cameraPairedWithStationIsListed() throws Exception {
        addDevice("W10000001", "Station", "CS-W2D", 1);
        addDevice("C10000001", "Garden", "CS-C6P", 1);
        // as the station's screen opens the association guide
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "W10000001");
        Activity guide = Robolectric.buildActivity(AssociationDescribeActivity.class, intent).setup().get();
        guide.findViewById(R.id.okbtn).performClick();
        ActivityController<AssociationDeviceListActivity> controller = Robolectric.buildActivity(
                AssociationDeviceListActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        Activity list = controller.get();

        // the camera pairs with the station over the air, and the station reports it as a channel
        cloud.cameras.add(CloudStandIn.obj("cameraId", "W100000012", "cameraName", "Garden", "deviceSerial", "W10000001",
                "channelNo", 2, "ipcSerial", "C10000001", "status", 1, "visible", 1));
        waitUntil(() -> shows(list, "Garden"));
        // leaving the screen stops its polling
        controller.pause().stop().destroy();
    }

    @Test
    public void refreshReloadsAndDoneReturnsToStation() throws Exception {
        addDevice("W10000001", "Station", "CS-W2D", 1);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "W10000001");
        ActivityController<AssociationDeviceListActivity> controller = Robolectric.buildActivity(
                AssociationDeviceListActivity.class, intent).setup();
        Activity list = controller.get();
        waitUntil(() -> list.findViewById(R.id.no_associated_device_tip).isShown());

        addDevice("C10000001", "Garden", "CS-C6P", 1);
        cloud.cameras.add(CloudStandIn.obj("cameraId", "W100000012", "cameraName", "Garden", "deviceSerial", "W10000001",
                "channelNo", 2, "ipcSerial", "C10000001", "status", 1, "visible", 1));
        list.findViewById(R.id.refresh_bar).performClick();
        // the refresh spins at once and reloads the list
        assertNotNull(list.findViewById(R.id.refresh_bar).getAnimation());
        waitUntil(() -> shows(list, "Garden"));

        list.findViewById(R.id.complete_btn).performClick();
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(NonVideoDeviceInfoActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("W10000001", back.getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID"));
        controller.pause().stop().destroy();
    }

    /** A pass whose camera load fails lists nothing and is polled again (the call's error reaches the screen's retry). */
    @Test
    public void failedCameraLoadIsRetried() throws Exception {
        addDevice("W10000001", "Station", "CS-W2D", 1);
        // the station reports a camera that is not in the account, so loading it fails
        cloud.cameras.add(CloudStandIn.obj("cameraId", "W100000012", "cameraName", "Porch", "deviceSerial", "W10000001",
                "channelNo", 2, "ipcSerial", "C20000002", "status", 1, "visible", 1));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "W10000001");
        ActivityController<AssociationDeviceListActivity> controller = Robolectric.buildActivity(
                AssociationDeviceListActivity.class, intent).setup();
        Activity list = controller.get();
        // the pass fails: no list comes, and the next pass starts with the refresh still turning
        View refresh = list.findViewById(R.id.refresh_bar);
        waitUntil(() -> refresh.getAnimation() != null);
        Animation firstPass = refresh.getAnimation();
        waitUntil(() -> refresh.getAnimation() != firstPass);
        assertNotNull(refresh.getAnimation());
        assertFalse(shows(list, "Porch"));
        // the camera joins the account: a later pass loads and lists it
        cloud.addDevice("demo", "C20000002", "Porch", "CS-C6P", 1);
        waitUntil(() -> shows(list, "Porch"));
        controller.pause().stop().destroy();
    }
}
