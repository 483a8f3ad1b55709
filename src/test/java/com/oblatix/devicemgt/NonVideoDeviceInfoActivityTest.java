/*
 * Tests a hub's info screen and a recorder's linked-device list: arming and disarming through the
 * mode switch, silencing the siren, and opening a linked camera that DeviceManager has not loaded.
 * Each test acts on the screen, then checks the device's record on the service, a toast or the
 * intent the screen started.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.ExSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class NonVideoDeviceInfoActivityTest extends DeviceJobTest {

    private Activity openHub() throws Exception {
        // support(64, 1) sets only position 64 of the hub's supportExtShort value.
        addDevice("A10000001", "Hub", "CS-A1S", 1, "supportExtShort", support(64, 1));
        // as the device list opens a hub's card
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A10000001");
        return Robolectric.buildActivity(NonVideoDeviceInfoActivity.class, intent).setup().get();
    }

    @Test
    public void armAtHomeThenDisarm() throws Exception {
        Activity activity = openHub();
        ExSwitch mode = activity.findViewById(R.id.mode_switch);
        // The mode switch must show index 2 when the screen opens.
        assertEquals(2, mode.getValue());

        mode.setCurrentIndex(0, true);
        // Index 0 must store defence 8 on the service, and the next wait lasts until the progress
        // dialog closes before the switch is read.
        waitUntil(() -> Integer.valueOf(8).equals(cloud.device("A10000001").get("defence")));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, mode.getValue());

        mode.setCurrentIndex(2, true);
        // Going back to index 2 must store defence 0.
        waitUntil(() -> Integer.valueOf(0).equals(cloud.device("A10000001").get("defence")));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, mode.getValue());
    }

    @Test
    public void silenceSiren() throws Exception {
        Activity activity = openHub();
        // The alarm status is set on the service after the screen opened, so the tap acts on 1 and
        // must reset it to 0.
        cloud.device("A10000001").put("alarmStatus", 1);

        activity.findViewById(R.id.siren_off_layout).performClick();
        waitUntil(() -> activity.getString(R.string.cancel_whistle_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, cloud.device("A10000001").get("alarmStatus"));
    }

    /** A recorder's linked camera that the device list has not loaded yet opens its own settings. */
    @Test
    public void openLinkedCameraNotYetLoaded() throws Exception {
        addDevice("N10000001", "Recorder", "CS-N1", 4);
        // This camera is added on the service only, with no reload, so DeviceManager lacks it when
        // the screen opens.
        cloud.addDevice("demo", "C10000002", "Porch", "CS-C6N", 1);
        // The camera entry ties C10000002 to channel 2 of the recorder, which puts it in the
        // recorder's linked list.
        cloud.cameras.add(CloudStandIn.obj("deviceSerial", "N10000001", "deviceSerialNo", "C10000002", "name", "Porch",
                "channelNo", 2, "status", 1, "online", true));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "N10000001");
        Activity activity = Robolectric.buildActivity(NonVideoDeviceInfoActivity.class, intent).setup().get();
        PinnedSectionListView list = activity.findViewById(R.id.associated_device_list);
        // A one-element array, because the lambda cannot assign a local variable; -1 means not
        // found yet.
        int[] porch = {-1};
        waitUntil(() -> {
            // The loop keeps the last matching position and is run again until the linked list has
            // loaded the camera.
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof DeviceInfoEx && "C10000002".equals(((DeviceInfoEx) item).getDeviceID())) {
                    porch[0] = i;
                }
            }
            return porch[0] >= 0;
        });

        // The click is made by position only, with no row view.
        list.performItemClick(null, porch[0], porch[0]);
        Intent[] opened = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the assignment inside the
        // condition keeps the first one found.
        waitUntil(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The camera must open DeviceSettingActivity with its own serial, not the recorder's.
        assertEquals(DeviceSettingActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("C10000002", opened[0].getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID"));
    }
}
